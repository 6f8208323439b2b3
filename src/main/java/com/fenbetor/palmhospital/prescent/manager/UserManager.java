/*
 * Keeps the signed-in user's profile, login token, device token and authorization in one
 * process-wide object, and mirrors them into the DBUtils app cache under four fixed keys. The
 * constructor runs recorvery, so the first getInstance call restores whatever was cached, and
 * backUp writes the current non-null values back. Plain setters change memory only. backToken and
 * backDeviceToken write through to the cache at once, storing the entry or deleting it when given
 * null. clearManager ends a login but leaves the device token in place.
 */
package com.fenbetor.palmhospital.prescent.manager;

import com.google.gson.reflect.TypeToken;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.common.DBUtils;
import com.fenbetor.palmhospital.common.LoggorUtil;

public class UserManager {
    /**
     * 用户信息
     */
    private User user;

    /**
     * 登录令牌
     */
    private String token = "";


    /**
     * Set only by setDeviceToken, backDeviceToken or a restore, and null until one of them
     * supplies a value.
     */
    private String deviceToken;
    /**
     * 用户授权信息
     */
    private UserAuth userAuth;

    private static volatile UserManager instance;

    private UserManager() {
        recorvery();
    }

    public static UserManager getInstance() {
        // Double-checked lazy creation. The field is volatile, so no thread sees the instance before
        // its constructor has restored the cached state.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public void backUp() {
        LoggorUtil.v("数据管理", "用户数据备份");
        // token starts as the empty string and clearManager resets it to that, so an empty token
        // passes this check and is cached too.
        if (token != null) {
            DBUtils.getInstance().addAppCache("BACK_UP_TOKEN", token);
        }
        if (user != null) {
            DBUtils.getInstance().addAppCache("BACK_UP_USER", user);
        }
        if (userAuth != null) {
            DBUtils.getInstance().addAppCache("BACK_UP_AUTH", userAuth);
        }
        if (deviceToken != null) {
            DBUtils.getInstance().addAppCache("BACK_UP_DEVICE_TOKEN", deviceToken);
        }
    }

    /**
     * Each entry overwrites its field only when the cache returns an object, so a missing key
     * leaves the in-memory value as it was rather than clearing it.
     */
    public void recorvery() {
        LoggorUtil.v("数据管理", "用户数据恢复");
        Object tokenObj = DBUtils.getInstance().findAppCacheObject("BACK_UP_TOKEN", new TypeToken<String>() {
        }.getType());
        if (tokenObj != null) {
            this.token = (String) tokenObj;
            LoggorUtil.v("数据恢复", "BACK_UP_TOKEN");
        }
        Object dtokenObj = DBUtils.getInstance().findAppCacheObject("BACK_UP_DEVICE_TOKEN", new TypeToken<String>() {
        }.getType());
        if (dtokenObj != null) {
            this.deviceToken = (String) dtokenObj;
            LoggorUtil.v("数据恢复", "BACK_UP_DEVICE_TOKEN");
        }
        Object userObj = DBUtils.getInstance().findAppCacheObject("BACK_UP_USER", new TypeToken<User>() {
        }.getType());
        if (userObj != null) {
            this.user = (User) userObj;
            // The restored user is logged through its toString, and the same happens for the
            // authorization below.
            LoggorUtil.v("数据恢复", user.toString());
        }
        Object userAuthObj = DBUtils.getInstance().findAppCacheObject("BACK_UP_AUTH", new TypeToken<UserAuth>() {
        }.getType());
        if (userAuthObj != null) {
            this.userAuth = (UserAuth) userAuthObj;
            LoggorUtil.v("数据恢复", userAuth.toString());
        }
    }

    /**
     * The user, token and auth are dropped from memory and from the cache. The device token stays
     * in memory and cached.
     */
    public void clearManager() {
        userAuth = null;
        user = null;
        token = "";
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_TOKEN");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_AUTH");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_USER");
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    /**
     * Memory only: the cached copy keeps its old value until backUp or backToken runs.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Updates memory and cache together. A null token removes the cached entry, so a fresh
     * instance would then keep its empty default on restore.
     */
    public void backToken(String token) {
        this.token = token;
        if (token != null) {
            DBUtils.getInstance().addAppCache("BACK_UP_TOKEN", token);
        } else {
            DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_TOKEN");
        }

    }

    /**
     * Same write-through rule as backToken, applied to the device token's own cache key.
     */
    public void backDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        if (deviceToken != null) {
            DBUtils.getInstance().addAppCache("BACK_UP_DEVICE_TOKEN", deviceToken);
        } else {
            DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_DEVICE_TOKEN");
        }
    }


    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }

    /**
     * Replaces the shared instance outright. Passing null makes the next getInstance build a new
     * one, which re-reads the cache in its constructor.
     */
    public static void setInstance(UserManager instance) {
        UserManager.instance = instance;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
