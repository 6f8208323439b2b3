package com.fenbetor.palmhospital.config;

/**
 * 医院业务配置项代码（HospitalManager.getConfigMap() 的键）
 */
public class BusinessConfigCode {
    /** 预约流程类型 **/
    public static final String APPOINTMENT_FLOWTYPE = "APPOINTMENT_FLOWTYPE";
    /** 预约是否需要输入生日 **/
    public static final String APPOINTMENT_NEEDINPUTBIRTHDAY = "APPOINTMENT_NEEDINPUTBIRTHDAY";
    /** 预约是否需要输入性别 **/
    public static final String APPOINTMENT_NEEDINPUTSEX = "APPOINTMENT_NEEDINPUTSEX";
    /** 预约是否需要预交金 **/
    public static final String APPOINTMENT_NEEDPRECHAGREBACK = "APPOINTMENT_NEEDPRECHAGREBACK";
    /** 直接跳转结算 **/
    public static final String DIRECT_JUMP_SETTLEMENT = "DIRECT_JUMP_SETTLEMENT";
    /** 是否支持取消预约 **/
    public static final String SUPPORT_APPOINTMENT_CANCEL = "SUPPORT_APPOINTMENT_CANCEL";
    /** 是否支持咨询 **/
    public static final String SUPPORT_CONSULTATION = "SUPPORT_CONSULTATION";
    /** 是否支持就诊分类 **/
    public static final String SUPPORT_DIVIDE_TYPE = "SUPPORT_DIVIDE_TYPE";
    /** 充值记录是否显示支付平台 **/
    public static final String SUPPORT_PAYORDER_PLATFORM = "SUPPORT_PAYORDER_PLATFORM";
    /** 是否显示身份证 **/
    public static final String SUPPORT_SHOW_IDCARD = "SUPPORT_SHOW_IDCARD";
    /** 是否支持预交金充值 **/
    public static final String SUPPORT_YJJCZ = "SUPPORT_YJJCZ";
    /** 充值多类型 **/
    public static final String TOPUP_MULTIPLETYPE = "TOPUP_MULTIPLETYPE";
}
