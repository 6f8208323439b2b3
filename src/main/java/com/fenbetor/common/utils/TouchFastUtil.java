/*
 * Throttles clicks app-wide with a single static timestamp shared by every caller. A click on one
 * control therefore blocks a click on any other control within 800 ms.
 */
package com.fenbetor.common.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class TouchFastUtil {

    private static final long INTERVAL = 800;
    private static long lastClickTime = -1;

    /**
     * 距上一次（未被拦下的）点击不到 800 毫秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        // elapsedRealtime is not affected by wall-clock changes, so adjusting the clock cannot
        // skip or extend the window.
        long time = SystemClock.elapsedRealtime();
        // -1 means no click has been allowed yet. A blocked click does not move the timestamp. For
        // example, clicks at 0, 500 and 900 ms give pass, blocked, pass, since 900 - 0 is at least
        // 800.
        if (lastClickTime >= 0 && time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
