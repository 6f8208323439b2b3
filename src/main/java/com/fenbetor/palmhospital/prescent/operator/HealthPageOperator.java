/*
 * Fetches the discharge-application progress and queue, the admission order list and the
 * medication reminder for the current hospital. Each method builds hospitalId-only params with
 * OtherPageOperator.hospitalParams, wraps them in OtherPageOperator.entityRequest with the
 * matching result type, and sends the request at once with executeRequest(false).
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.reflect.TypeToken;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.bean.ReservationOrderInfo;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * 住院相关页面（申请出院、预约单、用药提醒）的请求，按默认卡（cardNo 由请求自动带上）查询
 */
public class HealthPageOperator {
    private HealthPageOperator() {

    }

    /**
     * 申请出院：办理进度与排队情况，成功返回服务器的 json
     */
    public static void getApplyOutHospitalInfo(BaseActivity context, CallBackInterface<JSONObject> cbi) {
        // Passing JSONObject.class makes entityRequest hand back the whole response instead of its
        // entity field; all four calls in this class pass false as the isNormal flag.
        OtherPageOperator.entityRequest(context, Urls.APPLY_OUT_HOSPITAL_URL, OtherPageOperator.hospitalParams(), false, JSONObject.class, cbi)
                .executeRequest(false);
    }

    /**
     * 申请出院：刷新排队情况
     */
    public static void getApplyOutHospitalInfoFlush(BaseActivity context, CallBackInterface<JSONObject> cbi) {
        OtherPageOperator.entityRequest(context, Urls.APPLY_OUT_HOSPITAL_QUEUE_URL, OtherPageOperator.hospitalParams(), false, JSONObject.class, cbi)
                .executeRequest(false);
    }

    /**
     * 预约单（入院单）信息
     */
    public static void getReservationOrderInfo(BaseActivity context, CallBackInterface<List<ReservationOrderInfo>> cbi) {
        // The TypeToken keeps the List element type, so Gson builds ReservationOrderInfo objects
        // rather than maps.
        OtherPageOperator.entityRequest(context, Urls.RESERVATION_ORDER_INFO_URL, OtherPageOperator.hospitalParams(), false,
                new TypeToken<List<ReservationOrderInfo>>() {}.getType(), cbi).executeRequest(false);
    }

    /**
     * 用药提醒：处方药品
     */
    public static void getMedicalAlarm(BaseActivity context, CallBackInterface<MedicalAlarm> cbi) {
        OtherPageOperator.entityRequest(context, Urls.MEDICAL_ALARM_URL, OtherPageOperator.hospitalParams(), false, MedicalAlarm.class, cbi)
                .executeRequest(false);
    }
}
