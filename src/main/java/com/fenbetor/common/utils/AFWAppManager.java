/*
 * Tracks open activities in a static stack so the app can find the latest one or close them all.
 * Callers must add and remove each activity themselves; the stack holds a strong reference to each
 * activity until it is removed.
 */
package com.fenbetor.common.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 堆栈管理
 */
public class AFWAppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AFWAppManager instance;

    private AFWAppManager() {
    }

    public static synchronized AFWAppManager getAppManager() {
        if (instance == null) {
            instance = new AFWAppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前页面（最后压入的），没有时为 null
     */
    public Activity currentActivity() {
        // lastElement is the most recently added activity, which is not necessarily the one in
        // front if activities were added out of order.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 退出应用，isBackground 为 true 时只关闭页面，不结束进程
     */
    public void AppExit(Context context, boolean isBackground) {
        // The loop runs over a copy, so if finish leads to removeActivity, the stack can change
        // without breaking the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
        if (!isBackground) {
            // When isBackground is false, the process ends right after the finish requests,
            // without waiting for the activities to close.
            System.exit(0);
        }
    }
}
