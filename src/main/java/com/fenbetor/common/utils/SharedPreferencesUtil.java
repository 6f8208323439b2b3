/*
 * Stores strings in a private preferences file named after the package. Each getInstance call
 * builds a new instance and rebinds the static preferences field. add, get and delete use only
 * that static field, so getInstance must run before any of them, or they throw
 * NullPointerException.
 */
package com.fenbetor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用偏好设置，getInstance(Context) 初始化后以静态方法存取
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil instance;
    private static SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        // The static field holds preferences from the application context rather than the caller's
        // context, so it keeps no reference to an Activity.
        preferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        instance = new SharedPreferencesUtil(context);
        return instance;
    }

    public static void add(String key, String value) {
        // apply writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate get already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * @return 保存的值，没有时为 null
     */
    public static String get(String key) {
        return preferences.getString(key, null);
    }

    public static void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
