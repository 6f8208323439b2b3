/*
 * Turns JSON responses from DailyListingApi requests into bean collections and hands them to the
 * caller's callback. The half-year methods key results by charge date in "yyyy.MM.dd" form. Two of
 * them keep only dates after the last day of the month six months back and then attach parsed
 * daylist heads. The SM variant groups every date's entries into lists and treats hospitalized and
 * other entities differently. The detail methods map an "entity" array to a list of beans and
 * return the RequestFactory produced by the API call. When the response is null or lacks "entity",
 * the callback receives an empty collection.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.bean.DailyListing;
import com.fenbetor.palmhospital.bean.DailyListing.DailyListingHead;
import com.fenbetor.palmhospital.bean.DailyListingMenZhen;
import com.fenbetor.palmhospital.bean.DailyListingSM;
import com.fenbetor.palmhospital.bean.DailyListingSMMenZhen;
import com.fenbetor.palmhospital.bean.DailyListingZhuYuan;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.api.DailyListingApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields. Each response handler builds its own Gson, so nothing
 * is shared between calls.
 */
public class DailyListingPageOperator {

    /**
     * Builds the map in two passes over the same "entity" array. The first pass creates one
     * DailyListing per in-range date. The second pass parses that entity's daylist into the
     * listing already stored under the same key. If two entities share a chargeDate, the later put
     * replaces the earlier listing, and the later daylist is set last, so the last such entity
     * wins.
     */
    public static void getHalfYearRecord(final BaseActivity activity, String userCode, final CallBackInterface<Map<String, DailyListing>> callBack) {

        DailyListingApi.getHalfYearRecord(activity, userCode, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                Map<String, DailyListing> resultMap = new HashMap<>();
                Gson gson = new Gson();
                if (result != null && result.has("entity")) {
                    JSONArray jsonArray = result.optJSONArray("entity");
                    // Cutoff: from any day in month M, subtracting six months lands in month M-6,
                    // and the day is then forced to that month's last day. Only charge dates from
                    // month M-5 onward pass the strict after/before checks. The Calendar keeps the
                    // current time of day.
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.MONTH, -6);
                    c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                    Date endDate = c.getTime();//前六个月最后一天
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String date = jsonArray.optJSONObject(i).optString("chargeDate");
                        DailyListing dailyListing = new DailyListing();
                        dailyListing.setChargeDate(date);
                        try {
                            // The raw chargeDate goes through DateUtil.dateNoFormat and is then
                            // reformatted from yyyyMMdd to yyyy.MM.dd to form the map key. A
                            // ParseException skips only this entity.
                            String dateDot = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(dailyListing.getChargeDate()), "yyyyMMdd", "yyyy.MM.dd");
                            // This strict comparison must match the check in the second pass,
                            // because that pass looks up the listing created here.
                            if (DateUtil.dateFormat(dateDot, "yyyy.MM.dd").after(endDate)) {
                                resultMap.put(dateDot, dailyListing);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // This pass recomputes the key and cutoff test exactly as the first pass did.
                    // That way resultMap.get finds the DailyListing stored for this date.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            String date = jsonArray.optJSONObject(i).optString("chargeDate");
                            String dateDot = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(date), "yyyyMMdd", "yyyy.MM.dd");
                            // endDate.before(x) is the same test as x.after(endDate) in the first
                            // pass, so both passes select the same entities.
                            if (endDate.before(DateUtil.dateFormat(dateDot, "yyyy.MM.dd"))) {
                                DailyListing dailyListing = resultMap.get(dateDot);
                                JSONArray daylistArray = jsonArray.optJSONObject(i).optJSONArray("daylist");
                                List<DailyListingHead> dailyListingHeads = new ArrayList<>();
                                // an entity without a daylist gets an empty one
                                for (int j = 0; daylistArray != null && j < daylistArray.length(); j++) {
                                    // Each head is deserialized by Gson, and its raw JSON text is
                                    // also kept through setOriginJson.
                                    DailyListingHead head = gson.fromJson(daylistArray.optJSONObject(j).toString(), DailyListingHead.class);
                                    head.setOriginJson(daylistArray.optJSONObject(j).toString());
                                    dailyListingHeads.add(head);
                                }

                                // Replaces any daylist set earlier for the same date. With
                                // duplicate dates, the last entity's heads remain.
                                dailyListing.setDaylist(dailyListingHeads);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Runs once per response, with an empty map when there is no "entity" or nothing
                // falls within range.
                callBack.callBack(resultMap);
            }
        });
    }

    /**
     * Same date map as the three-argument overload, plus a total cost string for countCallBack.
     * The total is taken only from the first daylist item of the first entity.
     */
    public static void getHalfYearRecord(final BaseActivity activity, String userCode, final CallBackInterface<Map<String, DailyListing>> callBack,final CallBackInterface<String> countCallBack) {

        DailyListingApi.getHalfYearRecord(activity, userCode, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                Map<String, DailyListing> resultMap = new HashMap<>();
                // Stays "" when the first entity is missing, has no daylist, or its daylist is
                // empty.
                String totalCost="";
                Gson gson = new Gson();
                if (result != null && result.has("entity")) {
                    JSONArray jsonArray = result.optJSONArray("entity");
                    // optJSONObject(0) yields null for an empty array, which the null check below
                    // covers.
                    JSONObject firstItem = jsonArray.optJSONObject(0);
                    JSONArray daylistArray = firstItem != null ? firstItem.optJSONArray("daylist") : null;
                    if(daylistArray!=null&&daylistArray.length()>0) {
                        // Only the first head's totalCost is read; later heads and later entities
                        // are not summed.
                        DailyListingHead head = gson.fromJson(daylistArray.optJSONObject(0).toString(), DailyListingHead.class);
                        if(head!=null){
                            totalCost=head.getTotalCost();
                        }
                    }
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.MONTH, -6);
                    c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                    // Same six-month cutoff as the other overload: the last day of the month six
                    // months back.
                    Date endDate = c.getTime();//前六个月最后一天
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String date = jsonArray.optJSONObject(i).optString("chargeDate");
                        DailyListing dailyListing = new DailyListing();
                        dailyListing.setChargeDate(date);
                        try {
                            String dateDot = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(dailyListing.getChargeDate()), "yyyyMMdd", "yyyy.MM.dd");
                            if (DateUtil.dateFormat(dateDot, "yyyy.MM.dd").after(endDate)) {
                                resultMap.put(dateDot, dailyListing);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Mirrors the first pass, so resultMap.get returns the listing stored for this
                    // in-range date.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            String date = jsonArray.optJSONObject(i).optString("chargeDate");
                            String dateDot = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(date), "yyyyMMdd", "yyyy.MM.dd");
                            if (endDate.before(DateUtil.dateFormat(dateDot, "yyyy.MM.dd"))) {
                                DailyListing dailyListing = resultMap.get(dateDot);
                                // The trailing underscore keeps this per-entity array apart from
                                // the first-entity daylistArray declared above.
                                JSONArray daylistArray_ = jsonArray.optJSONObject(i).optJSONArray("daylist");
                                List<DailyListingHead> dailyListingHeads = new ArrayList<>();
                                for (int j = 0; daylistArray_ != null && j < daylistArray_.length(); j++) {
                                    DailyListingHead head = gson.fromJson(daylistArray_.optJSONObject(j).toString(), DailyListingHead.class);
                                    head.setOriginJson(daylistArray_.optJSONObject(j).toString());
                                    dailyListingHeads.add(head);
                                }

                                dailyListing.setDaylist(dailyListingHeads);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // The map callback always fires before the count callback, so a caller can rely on
                // the map having arrived first.
                callBack.callBack(resultMap);
                countCallBack.callBack(totalCost);
            }
        });
    }

    /**
     * Maps each dotted charge date to a list of DailyListingSM. There is no six-month cutoff here,
     * so every entity with a parsable chargeDate is included.
     */
    public static void getHalfYearRecordSM(final BaseActivity activity, String userCode, final CallBackInterface<Map<String, List<DailyListingSM>>> callBack) {

        DailyListingApi.getHalfYearRecord(activity, userCode, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                Map<String, List<DailyListingSM>> resultMap = new HashMap<>();
                Gson gson = new Gson();
                if (result != null && result.has("entity")) {
                    JSONArray jsonArray = result.optJSONArray("entity");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObj=jsonArray.optJSONObject(i);
                        // A ParseException drops this entity silently. Unlike the other methods,
                        // nothing is printed.
                        try {
                            String dateDot = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(itemObj.optString("chargeDate")), "yyyyMMdd", "yyyy.MM.dd");
                            // Every parsable date gets a list, even if the entity has no daylist,
                            // so the caller sees the date with zero entries.
                            if(!resultMap.containsKey(dateDot)){//如果dateDot不存在，添加一个空的元素对应下
                                resultMap.put(dateDot, new ArrayList<DailyListingSM>());
                            }
                            // Without a "daylist" key, the entity contributes only the empty list
                            // created above.
                            if(itemObj.has("daylist")){
                                JSONArray daylistArray=itemObj.optJSONArray("daylist");
                                // Hospitalized entities yield one DailyListingSM per daylist item.
                                // Each is stamped with the dotted date, the type and its raw JSON.
                                if(itemObj.has("type")&&itemObj.optString("type").equals("hospitalized")){//住院
                                    for (int j = 0; j < daylistArray.length(); j++) {
                                        DailyListingSM sm = gson.fromJson(daylistArray.optJSONObject(j).toString(), DailyListingSM.class);
                                        sm.setChargeDate(dateDot);
                                        sm.setType("hospitalized");
                                        sm.setOriginJson(daylistArray.optJSONObject(j).toString());
                                        resultMap.get(dateDot).add(sm);
                                    }
                                }else{
                                    // Any other type yields a single DailyListingSM built from the
                                    // whole entity and marked outpatient. It is added to the list
                                    // before its fields are rewritten below; the list holds the
                                    // same object, so those changes still show in it.
                                    DailyListingSM sm = gson.fromJson(itemObj.toString(), DailyListingSM.class);
                                    sm.setType("outpatient");
                                    resultMap.get(dateDot).add(sm);
                                    for (int j = 0; j < daylistArray.length(); j++) {
                                        JSONObject daylistItem = daylistArray.optJSONObject(j);
                                        // Joins jssjh and chargeSerialNo across the daylist with
                                        // commas. Example: items with jssjh "A" and "B" give
                                        // "A,B". The first item replaces whatever Gson read from
                                        // the entity. With an empty daylist, the Gson values are
                                        // kept.
                                        if(j>0){
                                            sm.setJssjh(sm.getJssjh()+","+daylistItem.optString("jssjh"));
                                            sm.setChargeSerialNo(sm.getChargeSerialNo()+","+daylistItem.optString("chargeSerialNo"));
                                        }else{
                                            sm.setJssjh(""+daylistItem.optString("jssjh"));
                                            sm.setChargeSerialNo(""+daylistItem.optString("chargeSerialNo"));
                                        }
                                    }
                                }

                            }

                        } catch (ParseException e) {
                        }
                    }

                }
                callBack.callBack(resultMap);
            }
        });
    }

    /**
     * Requests outpatient detail for one head and returns the RequestFactory from DailyListingApi;
     * the callback itself does not use it.
     */
    public static RequestFactory getMenZhenRecord(BaseActivity activity, DailyListingHead head, final CallBackInterface<List<DailyListingMenZhen>> callBack) {
        RequestFactory requestFactory=DailyListingApi.getMenZhenRecord(activity, head, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                Gson gson = new Gson();
                List<DailyListingMenZhen> dailyListingMenZhens = new ArrayList<>();
                if (result != null && result.has("entity")) {
                    JSONArray jsonArray = result.optJSONArray("entity"); // 获取列表
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // getJSONObject throws JSONException for an element that is not an
                            // object. That element is logged and skipped, and the rest are still
                            // parsed.
                            DailyListingMenZhen dailyListingMenZhen = gson.fromJson(jsonArray.getJSONObject(i).toString(), DailyListingMenZhen.class);
                            dailyListingMenZhens.add(dailyListingMenZhen);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Gets an empty list when the response is null or has no "entity".
                callBack.callBack(dailyListingMenZhens);
            }
        });
        return requestFactory;
    }


    /**
     * Same parsing as getMenZhenRecord, but the request is keyed by a DailyListingSM and each
     * element becomes a DailyListingSMMenZhen.
     */
    public static RequestFactory getMenZhenSMRecord(BaseActivity activity, DailyListingSM sm, final CallBackInterface<List<DailyListingSMMenZhen>> callBack) {
        RequestFactory requestFactory=DailyListingApi.getMenZhenSMRecord(activity, sm, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                Gson gson = new Gson();
                List<DailyListingSMMenZhen> dailyListingMenZhens = new ArrayList<>();
                if (result != null && result.has("entity")) {
                    JSONArray jsonArray = result.optJSONArray("entity"); // 获取列表
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            DailyListingSMMenZhen dailyListingMenZhen = gson.fromJson(jsonArray.getJSONObject(i).toString(), DailyListingSMMenZhen.class);
                            dailyListingMenZhens.add(dailyListingMenZhen);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callBack.callBack(dailyListingMenZhens);
            }
        });
        return requestFactory;
    }

    /**
     * Inpatient detail for one head. Each "entity" element that is a JSON object becomes a
     * DailyListingZhuYuan, in array order.
     */
    public static RequestFactory getZhuYuanRecord(BaseActivity activity, DailyListingHead head, final CallBackInterface<List<DailyListingZhuYuan>> callBack) {

        RequestFactory requestFactory=DailyListingApi.getZhuYuanRecord(activity, head, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                Gson gson = new Gson();
                List<DailyListingZhuYuan> dailyListingZhuYuans = new ArrayList<>();
                if (result != null && result.has("entity")) {
                    JSONArray jsonArray = result.optJSONArray("entity"); // 获取列表
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Non-object elements are skipped through the JSONException catch, so
                            // the list can be shorter than the array.
                            DailyListingZhuYuan dailyListingZhuYuan = gson.fromJson(jsonArray.getJSONObject(i).toString(), DailyListingZhuYuan.class);
                            dailyListingZhuYuans.add(dailyListingZhuYuan);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callBack.callBack(dailyListingZhuYuans);
            }
        });
        return requestFactory;
    }

    /**
     * Inpatient detail keyed by a charge date and a DailyListingSM. Parsing is the same as
     * getZhuYuanRecord, producing the same DailyListingZhuYuan beans.
     */
    public static RequestFactory getZhuYuanRecordSM(BaseActivity activity,String chargeDate, DailyListingSM sm, final CallBackInterface<List<DailyListingZhuYuan>> callBack) {
        RequestFactory requestFactory=DailyListingApi.getZhuYuanRecordSM(activity, chargeDate,sm, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                Gson gson = new Gson();
                List<DailyListingZhuYuan> dailyListingZhuYuans = new ArrayList<>();
                if (result != null && result.has("entity")) {
                    JSONArray jsonArray = result.optJSONArray("entity"); // 获取列表
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            DailyListingZhuYuan dailyListingZhuYuan = gson.fromJson(jsonArray.getJSONObject(i).toString(), DailyListingZhuYuan.class);
                            dailyListingZhuYuans.add(dailyListingZhuYuan);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs once per response, with an empty list when there is no "entity".
                callBack.callBack(dailyListingZhuYuans);
            }
        });
        return requestFactory;
    }
}
