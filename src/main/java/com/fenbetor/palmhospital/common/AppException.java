/*
 * A process-wide uncaught-exception handler. It logs the thread name and stack trace, then passes
 * the same exception to whatever default handler was installed before it was created.
 */
package com.fenbetor.palmhospital.common;

import android.util.Log;

/**
 * 未捕获异常处理：记录崩溃信息后交给系统默认的处理
 */
public class AppException implements Thread.UncaughtExceptionHandler {

    private static AppException instance;

    /**
     * Captured once at construction, so it is the default handler in place at the first
     * getAppExceptionHandler call.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppException() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Lazily creates a single instance. The method is synchronized so concurrent first calls can't
     * create two.
     */
    public static synchronized Thread.UncaughtExceptionHandler getAppExceptionHandler() {
        if (instance == null) {
            instance = new AppException();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("AppException", "程序异常退出：" + thread.getName(), ex);
        // When no earlier default handler existed, the exception is only logged and nothing else
        // handles it.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
