/*
 * Static helpers for the appointment flow. Each builds its JSON parameters, most of them with the
 * current hospital's id from HospitalManager, sends them through the private six-argument post,
 * and turns the response's entity into beans or passes it on. post calls the callback with the
 * server JSON on success and with null after a toast on failure. On a network error it calls
 * nothing and switches the activity to its busy view. The list methods parse through parseList,
 * which also fills a caller-supplied list with each element's raw JSON in the same order.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.bean.AppointDate;
import com.fenbetor.palmhospital.bean.AppointDoctor;
import com.fenbetor.palmhospital.bean.AppointOffice;
import com.fenbetor.palmhospital.bean.AppointRecord;
import com.fenbetor.palmhospital.bean.AppointTime;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.DoctorSchedule;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号：科室、医生、日期、时段、占号、挂号
 */
public class AppointPageOperator {

    /**
     * Private, so the class is used only through its static methods.
     */
    private AppointPageOperator() {

    }

    /**
     * 可预约日期范围，回调 {startDate, endDate}(yyyyMMdd)，失败时不回调
     */
    public static void getAppointDateScope(final BaseActivity context, String ksType, final CallBackInterface<JSONObject> cbi) {
        JSONObject params = new JSONObject();
        try {
            // A current hospital must be resolvable, since its id is read directly.
            params.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            params.put("ksType", ksType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, Urls.APPOINT_DATE_SCOPE_URL, params, false, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // The callback runs only when the response carries an entity object; a failed
                // request or a missing entity leaves it uncalled.
                if (result != null && result.optJSONObject("entity") != null) {
                    cbi.callBack(result.optJSONObject("entity"));
                }
            }
        });
    }

    /**
     * 科室列表，jsonData 按相同顺序放入每个科室的原始 JSON
     */
    public static void getOffice(final BaseActivity context, JSONObject params, final List<String> jsonData, final CallBackInterface<List<AppointOffice>> cbi) {
        post(context, Urls.APPOINT_OFFICE_URL, params, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // On failure the result is null, so parseList clears jsonData and returns an empty
                // list.
                cbi.callBack(parseList(result, jsonData, AppointOffice.class));
            }
        });
    }

    /**
     * 医生列表，jsonData 按相同顺序放入每个医生的原始 JSON
     */
    public static void getDoctor(final BaseActivity context, JSONObject params, final List<String> jsonData, final CallBackInterface<List<AppointDoctor>> cbi) {
        post(context, Urls.APPOINT_DOCTOR_URL, params, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                cbi.callBack(parseList(result, jsonData, AppointDoctor.class));
            }
        });
    }

    /**
     * 可预约日期，dateData 按相同顺序放入每个日期的原始 JSON
     */
    public static void getDate(final BaseActivity context, JSONObject params, final List<String> dateData, final CallBackInterface<List<AppointDate>> cbi) {
        post(context, Urls.APPOINT_DATE_URL, params, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                cbi.callBack(parseList(result, dateData, AppointDate.class));
            }
        });
    }

    /**
     * 某天的可预约时段，每个时段保留原始 JSON
     */
    public static void getTimeData(final BaseActivity context, JSONObject params, final CallBackInterface<List<AppointTime>> cbi) {
        // false here means no loading dialog, since the last boolean of the five-argument post is
        // showDialog.
        post(context, Urls.APPOINT_TIME_URL, params, false, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                List<String> jsonData = new ArrayList<String>();
                // The same jsonData list receives the raw strings. They line up index by index
                // with times because parseList adds to both lists together.
                List<AppointTime> times = parseList(result, jsonData, AppointTime.class);
                for (int i = 0; i < times.size(); i++) {
                    times.get(i).setOriginJson(jsonData.get(i));
                }
                cbi.callBack(times);
            }
        });
    }

    /**
     * 医生排班（不需登录）
     */
    public static void getDoctorSchedule(final BaseActivity context, final CallBackInterface<List<DoctorSchedule>> cbi) {
        JSONObject params = new JSONObject();
        try {
            params.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The extra true marks it as a request that needs no login (isNormal).
        post(context, Urls.DOCTOR_LIST_URL, params, true, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                cbi.callBack(parseList(result, new ArrayList<String>(), DoctorSchedule.class));
            }
        });
    }

    /**
     * 挂号（按预约记录原样提交），失败回调 null
     */
    public static void appoint(final BaseActivity context, Map params, final CallBackInterface<JSONObject> cbi) {
        // The map goes to the server as it is, with no phone added.
        post(context, Urls.APPOINT_REGISTER_URL, new JSONObject(params), true, cbi);
    }

    /**
     * 预约挂号，失败回调 null
     */
    public static void appoint(final BaseActivity context, Map<String, Object> params, String phone, final CallBackInterface<JSONObject> cbi) {
        post(context, Urls.APPOINT_REGISTER_URL, withPhone(params, phone), true, cbi);
    }

    /**
     * 占用号源，失败回调 null
     */
    public static void appointZhanyong(final BaseActivity context, Map<String, Object> params, String phone, final CallBackInterface<JSONObject> cbi) {
        post(context, Urls.APPOINT_ZHANYONG_URL, withPhone(params, phone), true, cbi);
    }

    /**
     * 预约渠道：电话、网站、微信、现场地址（entity 中），失败回调 null
     */
    public static void getAppApoint(final BaseActivity context, final CallBackInterface<JSONObject> cbi) {
        // cardParams(null) adds the hospital id but no cardNo key, because JSONObject.put with a
        // null value removes the key.
        post(context, Urls.APPOINT_LITE_URL, cardParams(null), true, true, cbi);
    }

    /**
     * 卡的预约记录，lists 清空后按相同顺序放入每条记录的原始 JSON
     */
    public static void getAppointRecord(final BaseActivity context, String cardNo, String cardtype, String idCard, final List<JSONObject> lists, final CallBackInterface<List<AppointRecord>> cbi) {
        JSONObject params = cardParams(cardNo);
        try {
            params.put("cardtype", cardtype);
            params.put("idCard", idCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, Urls.APPOINT_RECORD_URL, params, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                lists.clear();
                // lists receives every element through optJSONObject, so a non-object element
                // becomes null here while parseList skips it. The two lists line up only when
                // every element is an object.
                JSONArray array = result == null ? null : result.optJSONArray("entity");
                for (int i = 0; array != null && i < array.length(); i++) {
                    lists.add(array.optJSONObject(i));
                }
                cbi.callBack(parseList(result, new ArrayList<String>(), AppointRecord.class));
            }
        });
    }

    /**
     * 取消预约，释放号源
     */
    public static void cancleAppoint(final BaseActivity context, Card card, JSONObject record, final CallBackInterface<Boolean> cbi) {
        JSONObject params = cardParams(card.getCardNo());
        try {
            params.put("cardtype", card.getCardtype());
            params.put("orderId", record.optString("orderId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, Urls.APPOINT_CANCEL_URL, params, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // Any non-null result counts as success. A failed request reports false, and a
                // network error calls nothing.
                cbi.callBack(result != null);
            }
        });
    }

    private static JSONObject cardParams(String cardNo) {
        JSONObject params = new JSONObject();
        try {
            params.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            params.put("cardNo", cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private static JSONObject withPhone(Map<String, Object> params, String phone) {
        JSONObject json = new JSONObject(params);
        try {
            // A null phone removes any phone key the map had, because JSONObject.put with null
            // deletes the mapping.
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * entity 数组转为列表，rawData 清空后按相同顺序放入原始 JSON；无数据时为空列表
     */
    static <T> List<T> parseList(JSONObject result, List<String> rawData, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        // Clearing first means rawData never keeps entries from an earlier call, even when result
        // is null.
        rawData.clear();
        JSONArray array = result == null ? null : result.optJSONArray("entity");
        if (array != null) {
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                // Example: entity [{a}, 5, {b}] gives two beans and two raw strings, because 5 is
                // not an object and is skipped in both lists.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(gson.fromJson(item.toString(), clazz));
                    rawData.add(item.toString());
                }
            }
        }
        return list;
    }

    static void post(final BaseActivity context, String url, JSONObject params, boolean showDialog, final CallBackInterface<JSONObject> cbi) {
        // In the five-argument form isNormal is false, so the request is sent as one that needs
        // login.
        post(context, url, params, false, showDialog, cbi);
    }

    /**
     * 成功回调服务器数据；失败提示并回调 null；网络异常显示繁忙界面，可重试。isNormal 为不需登录的公共请求
     */
    private static void post(final BaseActivity context, String url, JSONObject params, boolean isNormal, boolean showDialog, final CallBackInterface<JSONObject> cbi) {
        HttpJsonFactory.getRequestFactory(context, url, params, isNormal, showDialog, true,
                new HttpJsonCallBackInterface() {

                    @Override
                    public void success(JSONObject result) {
                        cbi.callBack(result);
                    }

                    @Override
                    public void failed(String msg) {
                        // The message is shown before the null callback, and callers take null as
                        // failure.
                        context.showToast(msg);
                        cbi.callBack(null);
                    }

                    @Override
                    public void error(String msg) {
                        // On an error the callback is not invoked; the busy view shown here is
                        // where the user can retry.
                        context.hideLoadDialog();
                        context.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    }

                    @Override
                    public void complementRequest(boolean cachedResult) {
                    }
                }).executeRequest(false);
    }
}
