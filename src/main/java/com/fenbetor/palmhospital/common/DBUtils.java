/*
 * A process-wide cache stored in a private SharedPreferences file. Each object is saved as Gson
 * JSON under a name, then read back with a caller-supplied Type or removed. builder must run once,
 * typically at startup, before getInstance returns anything but null.
 */
package com.fenbetor.palmhospital.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 应用缓存：以缓存名保存对象的 JSON，供各 Manager 备份与恢复
 */
public class DBUtils {

    private static final String CACHE_NAME = "app_cache";

    private static DBUtils instance;

    /**
     * Opened from the application context, so the singleton keeps no reference to an activity
     * passed in.
     */
    private final SharedPreferences cache;
    private final Gson gson = new Gson();

    private DBUtils(Context context) {
        cache = context.getApplicationContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the current instance. Until the first call, getInstance returns null.
     */
    public static synchronized void builder(Context context) {
        instance = new DBUtils(context);
    }

    public static DBUtils getInstance() {
        return instance;
    }

    /**
     * 立即写入，进程被回收后仍可恢复
     */
    public void addAppCache(String name, Object value) {
        // commit writes to storage synchronously on the calling thread before returning. A value
        // of the same name is overwritten.
        cache.edit().putString(name, gson.toJson(value)).commit();
    }

    /**
     * @return 缓存的对象，没有时为 null
     */
    public Object findAppCacheObject(String name, Type type) {
        // A missing name gives null instead of parsing an empty string.
        String json = cache.getString(name, null);
        if (json == null) {
            return null;
        }
        // The caller's Type decides the result class. Generic types such as a List of beans need a
        // full Type, not just the raw class.
        return gson.fromJson(json, type);
    }

    public void deleteAppCacheByCacheName(String name) {
        cache.edit().remove(name).commit();
    }
}
