/*
 * Starts activities with extras copied from a map, optionally finishing the caller, clearing the
 * task or asking for a result. Every path passes its map through putExtras, which picks the
 * putExtra overload by each value's runtime type.
 */
package com.fenbetor.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * 页面跳转
 */
public class IntentUtil {

    public static void startActivity(Activity activity, Intent intent, Map<String, ?> params) {
        putExtras(intent, params);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, Class<?> clazz, Map<String, ?> params) {
        startActivity(activity, new Intent(activity, clazz), params);
    }

    /**
     * 跳转并关闭当前页面
     */
    public static void startActivityWithFinish(Activity activity, Class<?> clazz, Map<String, ?> params) {
        startActivity(activity, clazz, params);
        // finish is requested after startActivity, so the new page is launched before the current
        // one closes.
        activity.finish();
    }

    /**
     * 跳转到新的任务栈，关闭之前所有页面
     */
    public static void startActivityWithFinishAndTop(Activity activity, Class<?> clazz, Map<String, ?> params) {
        Intent intent = new Intent(activity, clazz);
        // CLEAR_TASK takes effect only together with NEW_TASK. Combined, they remove every
        // activity in the target task before the new one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(activity, intent, params);
        activity.finish();
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode, Map<String, ?> params) {
        Intent intent = new Intent(activity, clazz);
        putExtras(intent, params);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void finishActivity(Activity activity) {
        // Skips finish for a page that is already closing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    private static void putExtras(Intent intent, Map<String, ?> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            // A null value is stored as a null String extra, so the key is still present in the
            // extras.
            if (value == null || value instanceof String) {
                intent.putExtra(entry.getKey(), (String) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(entry.getKey(), (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(entry.getKey(), (Serializable) value);
            } else {
                // Only objects that are neither Parcelable nor Serializable reach this branch;
                // they are sent as their String.valueOf text.
                intent.putExtra(entry.getKey(), String.valueOf(value));
            }
        }
    }
}
