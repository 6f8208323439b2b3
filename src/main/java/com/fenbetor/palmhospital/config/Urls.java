/*
 * Builds every server endpoint address once from a single base URL and keeps them in public static
 * fields that request code reads directly. load normalises the base to end in a slash, then
 * concatenates each relative rest/... path onto it, so all endpoints move together when the base
 * changes. The fields are non-final and start null, so load must run before any request reads
 * them. Calling load again rewrites every field from the new base.
 */
package com.fenbetor.palmhospital.config;

import android.content.Context;

/**
 * 服务器接口地址，由 BaseApplication 按 meta-data SERVICE_BASE_URL 加载
 */
public class Urls {

    /** 服务器根地址，以 "/" 结尾 **/
    public static String SERVICE_BASE_URL;

    /*医院*/
    public static String QUERY_HOSPITAL_POST_URL; // 根据城市医院查询
    public static String HOSPITALFUNCTION_POST_URL; // 获取医院功能权限信息
    public static String GET_HOSPITAL_IMAGELIST_URL; // 获取医院图片列表
    public static String LOGIN_INIT_POST_URL; // 登录页面初始化

    /*科室介绍*/
    public static String DEPARTMENT_INTRO_INIT_PAGE;
    public static String GET_DEPARTMENT_INTRO;

    /*楼层导览*/
    public static String FLOOR_GUIDE_INIT_PAGE;
    public static String FLOOR_GUIDE_FLOOR;
    public static String FLOOR_GUIDE_SEARCH;

    /*就诊指引*/
    public static String ATTENDANCE_GUIDE_URL;
    /*公告列表以及详情*/
    public static String ANNOUNCEMENTS_LIST_URL;
    public static String ANNOUNCEMENTS_DETAIL_URL;

    public static String DOCTOR_LIST_URL; // 医生列表

    /*用户：注册、找回密码、个人信息*/
    public static String REGISTER_VALIDATE_CODE_URL; // 注册验证码
    public static String REGISTER_URL; // 注册
    public static String FORGET_PWD_VALIDATE_CODE_URL; // 找回密码验证码
    public static String VALIDATE_IDCARD_LAST_NUMBER_URL; // 卡尾号
    public static String CHECK_VALIDATE_CODE_IDCARD_URL; // 校验验证码与身份证
    public static String RESET_PWD_URL; // 重置密码
    public static String EDITOR_PERSON_MSG_URL; // 完善个人信息

    /*医院信息：停诊、导航、健康百科、健康宣教*/
    public static String NEWS_STOP_LIST_URL;
    public static String HOSPITAL_NAVIGATION_URL;
    public static String HEALTH_KNOWLEDGE_TYPE_URL;
    public static String HEALTH_KNOWLEDGE_LIST_URL;
    public static String HEALTH_EDU_AREA_URL;
    public static String HEALTH_EDU_DOCTORS_URL;
    public static String HEALTH_EDU_RULES_URL;
    public static String HEALTH_EDU_DISEASE_URL;

    /*医院服务：院长信箱、点餐、停车、出院、入院单、用药提醒*/
    public static String DIRECTOR_EMAIL_URL;
    public static String ORDER_MEAL_TYPE_URL;
    public static String ORDER_MEAL_DETAIL_URL;
    public static String PARK_DETAIL_URL;
    public static String APPLY_OUT_HOSPITAL_URL;
    public static String APPLY_OUT_HOSPITAL_QUEUE_URL;
    public static String RESERVATION_ORDER_INFO_URL;
    public static String MEDICAL_ALARM_URL;

    /*关于我们、常见问题*/
    public static String HOSPITAL_ABOUT_URL;
    public static String FAQ_URL;

    /*预交金充值*/
    public static String GET_HOSPITAL_PAY_PLATFORM;
    public static String ADD_PAY_ORDER;
    public static String CHECK_ORDERFORMSTATE_URL;
    public static String BANK_ORDERFORM_MONTH_AMOUNT;
    public static String TOPUP_RECORD_NETBANK;

    /*缴费结算*/
    public static String CHARGE_RECORD_HALF_YEAR_POST_URL;
    public static String CHARGE_RECORD_LIST_POST_URL;
    public static String CHARGE_PAYOFF_DETAIL_POST_URL;
    /**
     * This is a separate endpoint from CHARGE_PAYOFF_DETAIL_POST_URL: load gives it
     * detail_loc.json under the same rest/charge/payoff prefix, and nothing here chooses between
     * the two.
     */
    public static String CHARGE_PAYOFF_DETAIL_POST_URL_LOC;
    public static String CHARGE_PAYOFF_CHECK_POST_URL;
    /**
     * Pairs with CHARGE_PAYOFF_CHECK_POST_URL the same way, pointing at check_loc.json.
     */
    public static String CHARGE_PAYOFF_CHECK_POST_URL_LOC;

    /*就诊评价*/
    public static String JIUZHEN_EVALUATION_INIT_URL;
    public static String JIUZHEN_EVALUATION_BY_TIME_URL;
    public static String JIUZHEN_EVALUATION_BY_TYPE_URL;
    public static String JIUZHEN_EVALUATION_SUBMIT_URL;

    /*卡包*/
    public static String BIND_SSCARD_URL;
    /**
     * Distinct from BIND_SSCARD_URL: load points it at bindwithcode.json rather than bind.json.
     */
    public static String BIND_SSCARD_WITH_CODE_URL;
    public static String BIND_HEALTH_CARD_URL;
    /**
     * Points at rest/card/inpatient/bind.json, not the health-card path, even though its name
     * shares the BIND_HEALTH prefix.
     */
    public static String BIND_HEALTH_IP_CARD_URL;
    public static String UNBIND_SSCARD_URL;
    public static String UNBIND_HEALTH_CARD_URL;
    public static String SET_DEFAULT_CARD_URL;
    public static String CARD_BUILD_CHECK_URL;
    public static String CARD_CREATE_FILE_URL;
    public static String SSCARD_INSURED_INFO_URL;
    public static String CARD_BASE_INFO_URL;
    public static String HEALTH_CARD_CAN_USE_URL;
    public static String JKT_INFO_URL;
    public static String SUPPORT_OCR_AREA_URL;
    public static String IDENTIFY_SSCARD_URL;

    /*预约挂号*/
    public static String APPOINT_DATE_SCOPE_URL;
    public static String APPOINT_OFFICE_URL;
    public static String APPOINT_DOCTOR_URL;
    public static String APPOINT_DATE_URL;
    public static String APPOINT_TIME_URL;
    public static String APPOINT_ZHANYONG_URL;
    public static String APPOINT_REGISTER_URL;
    public static String APPOINT_RECORD_URL;
    public static String APPOINT_CANCEL_URL;
    public static String APPOINT_LITE_URL;
    public static String APPOINT_CHECK_URL;

    /*检验检查报告、体检报告*/
    public static String TEST_REPORT_LIST_URL;
    public static String MEDICAL_IMAGE_LIST_URL;
    public static String HEALTH_EXAM_REPORT_LIST_URL;
    public static String HEALTH_EXAM_REPORT_DETAIL_URL;

    /*每日清单*/
    public static String DAILY_LISTING_HALF_YEAR_URL;
    public static String DAILY_LISTING_OUTPATIENT_URL;
    public static String DAILY_LISTING_INPATIENT_URL;

    /**
     * Assigns SERVICE_BASE_URL first, then each endpoint field, by plain concatenation. Nothing is
     * fetched or validated, so a malformed base simply yields malformed endpoints. A null baseUrl
     * throws NullPointerException at endsWith before any field is written, which leaves the
     * earlier values in place.
     */
    public static void load(Context context, String baseUrl) {
        // Adds a slash only when the base lacks one: "srv" becomes "srv/" and "srv/" is kept. An
        // empty base becomes "/", which turns every endpoint into a root-relative "/rest/..."
        // path.
        SERVICE_BASE_URL = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // A local copy read by every assignment below, so all of them see the same normalised
        // value even though SERVICE_BASE_URL is public and mutable.
        String base = SERVICE_BASE_URL;

        // Relative paths carry no leading slash and rely on the trailing one added above:
        // load(ctx, "srv") makes this "srv/rest/hospital/query/all.json".
        QUERY_HOSPITAL_POST_URL = base + "rest/hospital/query/all.json";
        HOSPITALFUNCTION_POST_URL = base + "rest/hospital/function/query.json";
        GET_HOSPITAL_IMAGELIST_URL = base + "rest/advimage/query.json";
        LOGIN_INIT_POST_URL = base + "rest/user/login/init.json";
        DEPARTMENT_INTRO_INIT_PAGE = base + "rest/departmentintro/init.json";
        GET_DEPARTMENT_INTRO = base + "rest/departmentintro/department.json";
        FLOOR_GUIDE_INIT_PAGE = base + "rest/floorguide/init.json";
        FLOOR_GUIDE_FLOOR = base + "rest/floorguide/floor.json";
        FLOOR_GUIDE_SEARCH = base + "rest/floorguide/search.json";
        ATTENDANCE_GUIDE_URL = base + "rest/attendanceguide/query.json";
        ANNOUNCEMENTS_LIST_URL = base + "rest/news/list.json";
        ANNOUNCEMENTS_DETAIL_URL = base + "rest/news/detail.json";
        DOCTOR_LIST_URL = base + "rest/doctor/list.json";
        REGISTER_VALIDATE_CODE_URL = base + "rest/user/register/code.json";
        REGISTER_URL = base + "rest/user/register.json";
        FORGET_PWD_VALIDATE_CODE_URL = base + "rest/user/forgetpwd/code.json";
        VALIDATE_IDCARD_LAST_NUMBER_URL = base + "rest/user/forgetpwd/cardtail.json";
        CHECK_VALIDATE_CODE_IDCARD_URL = base + "rest/user/forgetpwd/check.json";
        RESET_PWD_URL = base + "rest/user/resetpwd.json";
        EDITOR_PERSON_MSG_URL = base + "rest/user/auth/update.json";
        // Assignment order differs from declaration order and need not match, since each line
        // depends only on base.
        HOSPITAL_ABOUT_URL = base + "rest/hospital/about.json";
        FAQ_URL = base + "rest/faq/query.json";
        // The platform query sits under rest/pay/platform. Order creation, state check, monthly
        // amount and top-up record all sit under rest/pay/order.
        GET_HOSPITAL_PAY_PLATFORM = base + "rest/pay/platform/query.json";
        ADD_PAY_ORDER = base + "rest/pay/order/add.json";
        CHECK_ORDERFORMSTATE_URL = base + "rest/pay/order/check.json";
        BANK_ORDERFORM_MONTH_AMOUNT = base + "rest/pay/order/monthamount.json";
        TOPUP_RECORD_NETBANK = base + "rest/pay/order/topuprecord.json";
        // Payoff detail and check come in plain and _LOC forms; the two record endpoints have no
        // _LOC form.
        CHARGE_RECORD_HALF_YEAR_POST_URL = base + "rest/charge/record/halfyear.json";
        CHARGE_RECORD_LIST_POST_URL = base + "rest/charge/record/list.json";
        CHARGE_PAYOFF_DETAIL_POST_URL = base + "rest/charge/payoff/detail.json";
        CHARGE_PAYOFF_DETAIL_POST_URL_LOC = base + "rest/charge/payoff/detail_loc.json";
        CHARGE_PAYOFF_CHECK_POST_URL = base + "rest/charge/payoff/check.json";
        CHARGE_PAYOFF_CHECK_POST_URL_LOC = base + "rest/charge/payoff/check_loc.json";
        JIUZHEN_EVALUATION_INIT_URL = base + "rest/evaluation/init.json";
        JIUZHEN_EVALUATION_BY_TIME_URL = base + "rest/evaluation/bytime.json";
        JIUZHEN_EVALUATION_BY_TYPE_URL = base + "rest/evaluation/bytype.json";
        JIUZHEN_EVALUATION_SUBMIT_URL = base + "rest/evaluation/submit.json";
        // Sits under rest/news/stop, beside but separate from the announcement list at
        // rest/news/list.json.
        NEWS_STOP_LIST_URL = base + "rest/news/stop/list.json";
        HOSPITAL_NAVIGATION_URL = base + "rest/hospital/navigation.json";
        HEALTH_KNOWLEDGE_TYPE_URL = base + "rest/healthknowledge/type.json";
        HEALTH_KNOWLEDGE_LIST_URL = base + "rest/healthknowledge/list.json";
        HEALTH_EDU_AREA_URL = base + "rest/healthedu/area.json";
        HEALTH_EDU_DOCTORS_URL = base + "rest/healthedu/doctors.json";
        HEALTH_EDU_RULES_URL = base + "rest/healthedu/rules.json";
        HEALTH_EDU_DISEASE_URL = base + "rest/healthedu/disease.json";
        DIRECTOR_EMAIL_URL = base + "rest/director/email/send.json";
        ORDER_MEAL_TYPE_URL = base + "rest/ordermeal/type.json";
        ORDER_MEAL_DETAIL_URL = base + "rest/ordermeal/detail.json";
        PARK_DETAIL_URL = base + "rest/park/detail.json";
        // Discharge info and queue share rest/inhospital/out, while the reservation order sits one
        // level up under rest/inhospital.
        APPLY_OUT_HOSPITAL_URL = base + "rest/inhospital/out/info.json";
        APPLY_OUT_HOSPITAL_QUEUE_URL = base + "rest/inhospital/out/queue.json";
        RESERVATION_ORDER_INFO_URL = base + "rest/inhospital/reservation.json";
        MEDICAL_ALARM_URL = base + "rest/medical/alarm/list.json";
        // Card endpoints all live under rest/card, and the bind and unbind paths for sscard and
        // health cards mirror each other.
        BIND_SSCARD_URL = base + "rest/card/sscard/bind.json";
        BIND_SSCARD_WITH_CODE_URL = base + "rest/card/sscard/bindwithcode.json";
        BIND_HEALTH_CARD_URL = base + "rest/card/health/bind.json";
        BIND_HEALTH_IP_CARD_URL = base + "rest/card/inpatient/bind.json";
        UNBIND_SSCARD_URL = base + "rest/card/sscard/unbind.json";
        UNBIND_HEALTH_CARD_URL = base + "rest/card/health/unbind.json";
        SET_DEFAULT_CARD_URL = base + "rest/card/default/set.json";
        CARD_BUILD_CHECK_URL = base + "rest/card/buildcheck.json";
        CARD_CREATE_FILE_URL = base + "rest/card/createfile.json";
        SSCARD_INSURED_INFO_URL = base + "rest/card/sscard/insured.json";
        CARD_BASE_INFO_URL = base + "rest/card/baseinfo.json";
        HEALTH_CARD_CAN_USE_URL = base + "rest/card/health/check.json";
        JKT_INFO_URL = base + "rest/card/jkt/info.json";
        SUPPORT_OCR_AREA_URL = base + "rest/card/ocr/area.json";
        IDENTIFY_SSCARD_URL = base + "rest/card/sscard/identify.json";
        // Appointment endpoints share rest/appoint and differ only in the last segment, e.g.
        // "srv/rest/appoint/cancel.json" for APPOINT_CANCEL_URL.
        APPOINT_DATE_SCOPE_URL = base + "rest/appoint/datescope.json";
        APPOINT_OFFICE_URL = base + "rest/appoint/office.json";
        APPOINT_DOCTOR_URL = base + "rest/appoint/doctor.json";
        APPOINT_DATE_URL = base + "rest/appoint/date.json";
        APPOINT_TIME_URL = base + "rest/appoint/time.json";
        APPOINT_ZHANYONG_URL = base + "rest/appoint/zhanyong.json";
        APPOINT_REGISTER_URL = base + "rest/appoint/register.json";
        APPOINT_RECORD_URL = base + "rest/appoint/record.json";
        APPOINT_CANCEL_URL = base + "rest/appoint/cancel.json";
        APPOINT_LITE_URL = base + "rest/appoint/lite.json";
        APPOINT_CHECK_URL = base + "rest/appoint/check.json";
        // Report endpoints use rest/report with test, medical and healthexam sub-paths; only
        // health exam has a detail endpoint.
        TEST_REPORT_LIST_URL = base + "rest/report/test/list.json";
        MEDICAL_IMAGE_LIST_URL = base + "rest/report/medical/list.json";
        HEALTH_EXAM_REPORT_LIST_URL = base + "rest/report/healthexam/list.json";
        HEALTH_EXAM_REPORT_DETAIL_URL = base + "rest/report/healthexam/detail.json";
        // A half-year summary plus separate outpatient and inpatient detail endpoints, all under
        // rest/daylist.
        DAILY_LISTING_HALF_YEAR_URL = base + "rest/daylist/halfyear.json";
        DAILY_LISTING_OUTPATIENT_URL = base + "rest/daylist/outpatient/detail.json";
        // Last assignment: a field newly declared above stays null unless a matching line is added
        // in this method.
        DAILY_LISTING_INPATIENT_URL = base + "rest/daylist/inpatient/detail.json";
    }
}
