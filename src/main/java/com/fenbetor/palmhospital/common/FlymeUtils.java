/*
 * Reports whether Build.DISPLAY contains "flyme", ignoring case, and returns false when it is
 * null.
 */
package com.fenbetor.palmhospital.common;

import android.os.Build;

/**
 * 魅族 Flyme 系统判断
 */
public class FlymeUtils {

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
