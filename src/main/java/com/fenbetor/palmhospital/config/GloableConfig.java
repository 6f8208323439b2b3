/*
 * Holds app-wide settings in non-final static fields shared by the whole process. A value read
 * before it is assigned is null, 0 or false, and any later assignment is seen by every reader.
 */
package com.fenbetor.palmhospital.config;

/**
 * 全局配置，启动时由 BaseApplication 从 meta-data 读取
 */
public class GloableConfig {

    public static String AppPackageName;
    public static int AppVersionCode;
    public static String AppVersionName;

    public static String UMENG_APPKEY;
    public static String UMENG_MESSAGE_SECRET;
    public static String UMENG_CHANNEL;
    public static String RONG_YUN_KEY;
    public static String WEI_XIN_APP_ID;
    public static String UPPay_MODE;

    /** 单医院版本的医院ID，多医院版本为空 **/
    public static String HOSPITALId;
    /** 是否单医院版本 **/
    public static boolean isSingleHospital;

    public static String SUPPORT_AD;
    public static String EMAIL_TIP;

    /** 0 门诊，1 住院 **/
    public static int SELECTED_ID_IN_OR_UOT = 0;
}
