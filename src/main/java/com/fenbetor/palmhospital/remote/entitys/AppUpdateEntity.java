/*
 * Holds the latest-version reply, filled by Gson from JSON keys of the same names; the class
 * offers only getters.
 */
package com.fenbetor.palmhospital.remote.entitys;

/**
 * 最新版本信息
 */
public class AppUpdateEntity {

    private String forceUpdate; // "true" 为强制更新
    /**
     * A missing versionCode in the reply leaves it 0.
     */
    private int versionCode;
    private String versionName;
    private String downloadUrl; // apk 下载地址
    private String updateInfo; // 更新说明

    public String getForceUpdate() {
        return forceUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }
}
