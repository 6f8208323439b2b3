/*
 * Daily expense list requests. Each public method builds a JSON body, either from single fields or
 * by re-parsing a record's original JSON, and request() adds the current hospital id and sends it.
 * The detail methods return the RequestFactory so the caller can keep it, while the half-year
 * query returns nothing. A failure is toasted and passes null, but a network error switches the
 * page to its busy view without calling back.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.bean.DailyListing.DailyListingHead;
import com.fenbetor.palmhospital.bean.DailyListingSM;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日清单：近半年按天的费用，门诊处方明细，住院每日明细
 */
public class DailyListingApi {

    /**
     * 卡号为 userCode 的近半年每日费用
     */
    public static void getHalfYearRecord(BaseActivity activity, String userCode, CallBackInterface<JSONObject> callBack) {
        JSONObject params = new JSONObject();
        // The card number goes under the key "cardNo".
        put(params, "cardNo", userCode);
        request(activity, Urls.DAILY_LISTING_HALF_YEAR_URL, params, callBack);
    }

    /**
     * 一张门诊处方的明细
     */
    public static RequestFactory getMenZhenRecord(BaseActivity activity, DailyListingHead head, CallBackInterface<JSONObject> callBack) {
        // The head's original JSON goes back as the body. If it cannot be parsed, the body holds
        // only hospitalId.
        return request(activity, Urls.DAILY_LISTING_OUTPATIENT_URL, fromJson(head.getOriginJson()), callBack);
    }

    /**
     * 一天全部门诊处方（chargeSerialNo 逗号相连）的明细
     */
    public static RequestFactory getMenZhenSMRecord(BaseActivity activity, DailyListingSM sm, CallBackInterface<JSONObject> callBack) {
        JSONObject params = new JSONObject();
        put(params, "chargeDate", sm.getChargeDate());
        put(params, "jssjh", sm.getJssjh());
        // Per the method comment, a whole day's prescriptions go as one comma-joined
        // chargeSerialNo string.
        put(params, "chargeSerialNo", sm.getChargeSerialNo());
        return request(activity, Urls.DAILY_LISTING_OUTPATIENT_URL, params, callBack);
    }

    /**
     * 住院一天的明细
     */
    public static RequestFactory getZhuYuanRecord(BaseActivity activity, DailyListingHead head, CallBackInterface<JSONObject> callBack) {
        return request(activity, Urls.DAILY_LISTING_INPATIENT_URL, fromJson(head.getOriginJson()), callBack);
    }

    /**
     * 住院一天的明细，日期为 yyyy.MM.dd
     */
    public static RequestFactory getZhuYuanRecordSM(BaseActivity activity, String chargeDate, DailyListingSM sm, CallBackInterface<JSONObject> callBack) {
        JSONObject params = fromJson(sm.getOriginJson());
        // chargeDate is put after parsing, so it replaces any chargeDate carried in the original
        // record.
        put(params, "chargeDate", chargeDate);
        return request(activity, Urls.DAILY_LISTING_INPATIENT_URL, params, callBack);
    }

    /**
     * Any parse failure gives an empty object instead of an exception, so the request is still
     * sent.
     */
    private static JSONObject fromJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Lets callers skip try blocks; a rejected value is logged and its key left unset.
     */
    private static void put(JSONObject params, String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 成功回调服务器数据；失败提示并回调 null；网络异常显示繁忙界面，可重试
     */
    private static RequestFactory request(final BaseActivity activity, String url, JSONObject params, final CallBackInterface<JSONObject> callBack) {
        // Put last, so the current hospital's id replaces any hospitalId carried in a record's
        // original JSON.
        put(params, "hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
        // The flags follow the order UserApi.post uses: not a normal request, progress dialog
        // shown, bound to the activity's lifecycle.
        RequestFactory requestFactory = HttpJsonFactory.getRequestFactory(activity, url, params, false, true, true,
                new HttpJsonCallBackInterface() {

                    @Override
                    public void success(JSONObject result) {
                        callBack.callBack(result);
                    }

                    @Override
                    public void failed(String msg) {
                        activity.showToast(msg);
                        callBack.callBack(null);
                    }

                    @Override
                    public void error(String msg) {
                        // The callback is not called here, so a caller waiting on it gets no null
                        // on network errors; the busy view is shown instead.
                        activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    }

                    @Override
                    public void complementRequest(boolean cachedResult) {
                    }
                });
        requestFactory.executeRequest(false);
        return requestFactory;
    }
}
