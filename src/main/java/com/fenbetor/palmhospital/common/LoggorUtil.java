/*
 * Logging wrappers that write verbose, info and warning messages only when the shared isDebug flag
 * is true.
 */
package com.fenbetor.palmhospital.common;

import android.util.Log;

/**
 * 日志工具，isDebug 由 meta-data ISDEBUG 决定
 */
public class LoggorUtil {

    /**
     * Starts false, so nothing is logged until some other code sets it.
     */
    public static boolean isDebug = false;

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }
}
