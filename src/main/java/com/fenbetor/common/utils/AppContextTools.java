/*
 * Finds the name of the current process by matching its pid against the running app processes that
 * ActivityManager reports.
 */
package com.fenbetor.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 应用进程相关工具
 */
public class AppContextTools {

    /**
     * @return 当前进程名，找不到时为 ""
     */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // The process list may be null. A null list, or a pid missing from it, gives an empty
        // string rather than null.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
