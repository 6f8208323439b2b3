/*
 * Reads application meta-data and the package version through PackageManager, and checks the
 * format of mobile phone numbers. Lookup failures are printed and turned into null, 0 or an empty
 * string instead of being thrown.
 */
package com.fenbetor.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

/**
 * 常用工具：meta-data、版本信息、手机号校验
 */
public class CommonUtil {

    /**
     * Matches eleven digits: a 1, then 3 through 9, then nine more digits. The anchors reject
     * extra characters, so 13812345678 matches while 12812345678 and " 13812345678" do not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * @return AndroidManifest.xml 中 application 的字符串 meta-data，没有时为 null
     */
    public static String getStringMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            // Bundle.getString returns null both for a missing key and for a value stored as a
            // non-string type, such as numeric meta-data.
            return info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 requests only basic package info, which already includes versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 是否为手机号码（11位，1开头）
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
