/*
 * Shows the appointment or registration time page: a horizontal strip of bookable dates above a
 * list of time slots for the chosen date. initView wires both adapters and reads the earlier
 * steps' selections into lastPageParam, then initData either builds one fixed date or fetches the
 * date list, and selects the first date through filter. filter checks whether that day is halted
 * or carries a remark before loadSelectDayData fetches its slots, and a guard flag blocks date
 * taps while a load is in progress. Tapping a slot copies lastPageParam, adds the chosen date and
 * slot JSON, and hands them to AppointController for the next step. The lists dates and dateData
 * are read by the same index, so they must stay aligned.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointDate;
import com.fenbetor.palmhospital.bean.AppointDoctor;
import com.fenbetor.palmhospital.bean.AppointOffice;
import com.fenbetor.palmhospital.bean.AppointTime;
import com.fenbetor.palmhospital.bean.DoctorIntroInfo;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.adapter.AppointTimeAdapter;
import com.fenbetor.palmhospital.prescent.adapter.AppointTimeRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.AppointProtectedView;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.activies.page.doctor.DoctorIntroActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views marked with AFWInjectView are bound by id from the layout before initView runs, so
 * initView can use them directly.
 */
public class AppointTimeActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listView;
    @AFWInjectView(id = R.id.recyclerview)
    private RecyclerView recyclerview;
    @AFWInjectView(id = R.id.no_appoint_date_layout)
    private LinearLayout noAppointDateLayout;
    @AFWInjectView(id = R.id.doctor_msg_layout)
    private RelativeLayout doctorMsgLayout;
    @AFWInjectView(id = R.id.no_hy_layout)
    private LinearLayout noHyLayout;
    @AFWInjectView(id = R.id.doctor_icon_img)
    ImageView doctorIconImg;
    @AFWInjectView(id = R.id.doctor_name_txt)
    TextView doctorNameTxt;
    @AFWInjectView(id = R.id.doctor_level_txt)
    TextView doctorLevelTxt;
    @AFWInjectView(id = R.id.doctor_special_txt)
    TextView doctorSpecialTxt;
    @AFWInjectView(id = R.id.doctor_kfje)
    TextView doctorKfje;

    /**
     * Selections from earlier steps, keyed by name; getRequestParam treats every value as a JSON
     * object string except flowType, ghyylx and appointmentDate.
     */
    private Map<String, String> lastPageParam = new HashMap<>();
    private AppointTimeRecyclerAdapter dateAdapter;
    private AppointTimeAdapter timeAdapter;
    /**
     * Parsed dates shown by the date strip; dateData holds the raw JSON string for the date at the
     * same index, which is what requests and the next step receive.
     */
    private List<AppointDate> dates = new ArrayList<>();
    private List<String> dateData = new ArrayList<>();
    private List<AppointTime> times = new ArrayList<>();
    private ExceptionView noDateExceptionView, noHyExceptionView;
    /**
     * Set while a day's slots are loading or a remark dialog waits, so date taps in the strip are
     * ignored until the slot result arrives.
     */
    private Boolean isLoadingSelectDayData = false;
    private int mPosition = 0;  //重新选择日期记录选择了那一天
    private AppointProtectedView appointProtectedView;

    @Override
    protected void initView() {
        HeaderViewBar headerViewBar = new HeaderViewBar(context);
        headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        });
        String stepIndex = getIntent().getStringExtra("stepIndex");
        headerViewBar.addRightView(HeaderViewBar.ViewType.txt, 0, stepIndex, null);
        // The title reads 预约时间 when ghyylx is "Y" and 挂号时间 for any other value.
        headerViewBar.setTitleTxt(AppointController.getGhyylx().equals("Y") ? "预约时间" : "挂号时间");
        addHeader(headerViewBar);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        // A date tap re-runs filter for that position only when no slot load is running, so
        // overlapping loads are not started from the strip.
        dateAdapter = new AppointTimeRecyclerAdapter(context, dates, new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer position) {
                if (!isLoadingSelectDayData) {
                    filter(position);
                }
            }
        });
        recyclerview.setAdapter(dateAdapter);
        timeAdapter = new AppointTimeAdapter(context, times, new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer position) {
                // A copy of lastPageParam is used so the extra date and time keys never leak back
                // into this page's own request parameters.
                Map<String, String> map = new HashMap<>();
                map.putAll(lastPageParam);
                // The date entry is the raw JSON string from dateData at mPosition, the day last
                // passed to filter.
                map.put("date", dateData.get(mPosition));
                JSONObject data = null;
                try {
                    AppointTime appointTime = times.get(position);
                    SimpleDateFormat dateFormat= new SimpleDateFormat("HH");
                    // Morning slots are refused for registration flow ("G") once the hour is past
                    // 11; for example at 12:05 the "HH" format gives "12", 12 > 11, so a toast is
                    // shown and the step stops.
                    if ("上午".equals(appointTime.getWaitTime()) && AppointController.getGhyylx().equals("G") &&
                            Integer.parseInt(dateFormat.format(new Date()))>11){
                        ToastUtil.showToast(context, "上午的号已经不能挂了!");
                        return;
                    }

                    // The slot's original server JSON is forwarded rather than the parsed object,
                    // so fields the bean does not model still reach the next step.
                    data = new JSONObject(appointTime.getOriginJson());

                    // For hospital 510101 the merged current and limit numbers built in
                    // loadSelectDayData are added to the forwarded slot JSON when present.
                    if ("510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        if (!CharacterUtil.isNullOrEmpty(appointTime.getCurrentNumber())) {
                            data.put("currentNumber", appointTime.getCurrentNumber());
                        }
                        if (!CharacterUtil.isNullOrEmpty(appointTime.getLimitNumber())) {
                            data.put("limitNumber", appointTime.getLimitNumber());
                        }
                    }
                    map.put("time", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("lastPageParam", (Serializable) map);
                AppointController.goToNexStep(context, intent);
            }
        });
        listView.setAdapter(timeAdapter);
        showBodyView(BodyView.CONTENT_VIEW);
        // A retry tap on either exception view calls dequeAllRequest; both views start in the
        // empty state until data arrives.
        noDateExceptionView = new ExceptionView(noAppointDateLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                dequeAllRequest();
            }
        });
        noHyExceptionView = new ExceptionView(noHyLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                dequeAllRequest();
            }
        });
        noDateExceptionView.showEmpty();
        noHyExceptionView.showEmpty();
        // lastPageParam must be replaced from the intent before initData runs, because initData
        // and every request read it.
        Serializable serializable = getIntent().getSerializableExtra("lastPageParam");
        if (serializable != null) {
            lastPageParam = (Map<String, String>) serializable;
        }
        //是否需要prtected
        String IsProtected = getIntent().getStringExtra("showProtected");
        // When the intent carries any showProtected value, loading waits until the protected view
        // reports dialogClose; otherwise data loads at once.
        if (IsProtected != null) {
            appointProtectedView = new AppointProtectedView(context) {
                @Override
                public void dialogClose() {
                    initData();
                }
            };
        } else {
            initData();
        }
        listener();
    }

    /**
     * init data
     */
    private void initData() {
        // The level line is built up in steps: office name, then "-" and the child office name,
        // then " | " and the doctor's level or registration type, e.g. "OfficeA-OfficeB | Level".
        if (lastPageParam.containsKey("office")) {
            AppointOffice appointOffice = new Gson().fromJson(lastPageParam.get("office").toString(), AppointOffice.class);
            doctorLevelTxt.setText("" + appointOffice.getOutpatientOfficeName());
        }
        if (lastPageParam.containsKey("officeChild")) {
            AppointOffice appointOffice = new Gson().fromJson(lastPageParam.get("officeChild").toString(), AppointOffice.class);
            doctorLevelTxt.setText(doctorLevelTxt.getText() + "-" + appointOffice.getOutpatientOfficeName());
        }
        if (lastPageParam.containsKey("doctor")) {
            // For hospital 350102 the doctor JSON is parsed as DoctorIntroInfo and shows its
            // registration type; every other hospital parses it as AppointDoctor and shows its
            // level name.
            if ("350102".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                DoctorIntroInfo scheduleDoctor = new Gson().fromJson(lastPageParam.get("doctor").toString(), DoctorIntroInfo.class);
                setScheduleDoctorInfo(scheduleDoctor);
            } else {
                AppointDoctor appointDoctor = new Gson().fromJson(lastPageParam.get("doctor").toString(), AppointDoctor.class);
                setAppointDoctorInfo(appointDoctor);
            }

        } else {
            // Without a doctor selection the whole doctor header is hidden, so its tap listener
            // never fires.
            doctorMsgLayout.setVisibility(View.GONE);
        }
        // Flow type "1" already carries a chosen appointmentDate, so the date strip is hidden and
        // a single date is built from that value, kept in both lists at index 0 and selected at
        // once.
        if ("1".equals(AppointController.getFlowType())) {
            recyclerview.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appointmentDate", "" + lastPageParam.get("appointmentDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dates.add(new Gson().fromJson(jsonObject.toString(), AppointDate.class));
            dateData.add(jsonObject.toString());
            noDateExceptionView.showContent();
            dates.get(0).setSelect(true);
            filter(0);
        } else {
            showLoadDialog();
            // dateData is passed to the date request along with the request parameters; the
            // callback relies on it lining up with the returned dates when later indexed by
            // position.
            AppointPageOperator.getDate(context, getRequestParam(), dateData, new CallBackInterface<List<AppointDate>>() {
                @Override
                public void callBack(List<AppointDate> appointDates) {
                    dates.clear();
                    dates.addAll(appointDates);
                    // An empty result shows the no-source view and closes the loading dialog here,
                    // because filter is not called to close it later.
                    if (dates.isEmpty()) {
                        noDateExceptionView.showNoData(R.drawable.no_appoint, "暂无可预约号源");
                        hideLoadDialog();
                    } else {

                        noDateExceptionView.showContent();
                        dates.get(0).setSelect(true);
                    }
                    dateAdapter.notifyDataSetChanged();
                    if (!dates.isEmpty()) filter(0);
                }
            });
        }
    }

    /**
     * Fills the doctor header from an AppointDoctor; the speciality and fee rows are hidden when
     * their values are null or empty, so a blank row is never shown.
     */
    private void setAppointDoctorInfo(AppointDoctor appointDoctor) {
        NetImageUtils.loadImage(context, doctorIconImg, appointDoctor.getPhotourl(), R.drawable.doctor, R.drawable.doctor);
        doctorNameTxt.setText("" + appointDoctor.getDoctorName());
        if (!CharacterUtil.isNullOrEmpty(appointDoctor.getLevelname())) {
            doctorLevelTxt.setText(doctorLevelTxt.getText().toString() + " | " + appointDoctor.getLevelname());
        }
        if (!CharacterUtil.isNullOrEmpty(appointDoctor.getSpeciality())) {
            doctorSpecialTxt.setText("擅长:" + appointDoctor.getSpeciality());
            doctorSpecialTxt.setVisibility(View.VISIBLE);
        } else {
            doctorSpecialTxt.setVisibility(View.GONE);
        }
        if (!CharacterUtil.isNullOrEmpty(appointDoctor.getKFJE())) {
            doctorKfje.setVisibility(View.VISIBLE);
            doctorKfje.setText("挂号诊疗费：￥" + appointDoctor.getKFJE());
        } else {
            doctorKfje.setVisibility(View.GONE);
        }
    }

    /**
     * Same header layout as setAppointDoctorInfo, but the level part comes from the registration
     * type of a DoctorIntroInfo.
     */
    private void setScheduleDoctorInfo(DoctorIntroInfo scheduleDoctor) {
        NetImageUtils.loadImage(context, doctorIconImg, scheduleDoctor.getPhotourl(), R.drawable.doctor, R.drawable.doctor);
        doctorNameTxt.setText("" + scheduleDoctor.getDoctorName());
        if (!CharacterUtil.isNullOrEmpty(scheduleDoctor.getRegistrationType())) {
            doctorLevelTxt.setText(doctorLevelTxt.getText().toString() + " | " + scheduleDoctor.getRegistrationType());
        }
        if (!CharacterUtil.isNullOrEmpty(scheduleDoctor.getSpeciality())) {
            doctorSpecialTxt.setText("擅长:" + scheduleDoctor.getSpeciality());
            doctorSpecialTxt.setVisibility(View.VISIBLE);
        } else {
            doctorSpecialTxt.setVisibility(View.GONE);
        }
        if (!CharacterUtil.isNullOrEmpty(scheduleDoctor.getKFJE())) {
            doctorKfje.setVisibility(View.VISIBLE);
            doctorKfje.setText("挂号诊疗费：￥" + scheduleDoctor.getKFJE());
        } else {
            doctorKfje.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores lastPageParam under the same key the intent uses for it.
        outState.putSerializable("lastPageParam", (Serializable) lastPageParam);
    }

    /**
     * 获取请求通用参数
     */
    private JSONObject getRequestParam() {
        // Base fields go in first, so a lastPageParam entry with the same key (such as flowType)
        // overwrites them in the loop below.
        JSONObject data = new JSONObject();
        try {
            data.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            data.put("userId", UserManager.getInstance().getUser().getWebUserId());
            data.put("platform", "app");
            data.put("flowType", AppointController.getFlowType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each remaining entry is parsed as a JSON object and its fields are merged flat into the
        // request through JsonObjectUtil; a value that is not valid JSON throws, is caught for
        // that key alone, and the loop goes on with the next key.
        for (String str : lastPageParam.keySet()) {
            try {
                if ("flowType".equals(str)) {
                    data.put(str, lastPageParam.get(str));
                } else if ("ghyylx".equals(str)) {
                    data.put(str, lastPageParam.get(str));
                    continue;
                } else if ("appointmentDate".equals(str)) {
                    data.put(str, lastPageParam.get(str));
                    continue;
                } else {
                    JSONObject jsonObject = new JSONObject(lastPageParam.get(str));
                    HashMap<String, Object> map = new HashMap<>();
                    JsonObjectUtil.putJson2Map(jsonObject, map);
                    JsonObjectUtil.putMap2Json(map, data);
                    // When a selection carries outCallOfficeName, it is also sent as
                    // outpatientOfficeName.
                    if (jsonObject.has("outCallOfficeName")){
                        data.put("outpatientOfficeName",jsonObject.getString("outCallOfficeName"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 监听事件
     */
    private void listener() {
        doctorMsgLayout.setOnTouchListener(new OnTouchListenerImp(doctorMsgLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Fast repeated taps are dropped so the doctor intro page is not opened twice; it
                // gets a copy of lastPageParam.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    Map<String, String> map = new HashMap<>();
                    map.putAll(lastPageParam);
                    Intent intent = new Intent();
                    intent.setClass(context, DoctorIntroActivity.class);
                    intent.putExtra("lastPageParam", (Serializable) map);
                    IntentUtil.startActivity(context, intent, null);
                }
            }
        }));
    }

    /**
     * Chooses how to show the day at position: a halted day (isHalt "2") clears the slots and
     * shows a toast, a day with a remark shows it in a dialog and loads only after confirm, and
     * any other day loads at once.
     */
    private void filter(final int position) {

        mPosition = position;
        cancleAllCancle();
        isLoadingSelectDayData = true;
        // On a halted day the guard flag is reset here, since no load will run to reset it.
        if ("2".equals(dates.get(position).getIsHalt())) {
            hideLoadDialog();
            times.clear();
            timeAdapter.notifyDataSetChanged();
            noHyExceptionView.showNoData(R.drawable.no_appoint, "暂无可预约号源");
            // The toast joins the date and, if present, the time frame, e.g. date "2024-01-05" and
            // frame "AM" give "该医生 2024-01-05AM 停诊".
            ToastUtil.showLongToast(context, "该医生 " + dates.get(position).getAppointmentDate() + (CharacterUtil.isNullOrEmpty(dates.get(position).getTimeFrame()) ? "" : dates.get(position).getTimeFrame()) + " 停诊");
            isLoadingSelectDayData = false;
        } else {
            noHyExceptionView.showContent();
            if (!CharacterUtil.isNullOrEmpty(dates.get(position).getRemark())) {
                // Slots from the previous day are cleared before the remark dialog, so none of
                // them can be tapped while it is open.
                times.clear();
                timeAdapter.notifyDataSetChanged();
                hideLoadDialog();
                final AppAlertDialog dialog = new AppAlertDialog(context, "" + dates.get(position).getRemark());
                dialog.oneButton("确  定", new CallBackInterface<View>() {
                    @Override
                    public void callBack(View view) {
                        loadSelectDayData(position);//获取数据
                        dialog.dismiss();
                    }
                });
                // The dialog cannot be dismissed by an outside tap, so confirming is the only way
                // to start the load and release the guard flag.
                dialog.setCanceledOnTouchOutside(false);
            } else {
                loadSelectDayData(position);//获取数据
            }
        }

    }

    /**
     * Builds the request from getRequestParam plus the fields of the selected date's JSON from
     * dateData, fetches that day's slots, and rebuilds the times list in the callback.
     */
    private void loadSelectDayData(int postion) {
        showLoadDialog();
        JSONObject jsonObject = getRequestParam();
        noHyExceptionView.showEmpty();
        try {
            JsonObjectUtil.putJson2Json(new JSONObject("" + dateData.get(postion)), jsonObject);

            AppointPageOperator.getTimeData(context, jsonObject, new CallBackInterface<List<AppointTime>>() {
                @Override
                public void callBack(List<AppointTime> appointTimes) {
                    // The list is rebuilt from scratch on every result, so slots from the previous
                    // day never remain.
                    times.clear();
                    //该医院的定制处理
                    if ("510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        //先按候诊号排序
                        Collections.sort(appointTimes, new Comparator<AppointTime>() {
                            @Override
                            public int compare(AppointTime o1, AppointTime o2) {
                                String waitNumber1 = o1.getWaitNumber();
                                String waitNumber2 = o2.getWaitNumber();
                                int num1 = 9999;
                                try {
                                    num1 = Integer.parseInt(waitNumber1);
                                } catch (Exception ex) {

                                }
                                int num2 = 9999;
                                try {
                                    num2 = Integer.parseInt(waitNumber2);
                                } catch (Exception ex) {

                                }
                                // Both numbers are padded to four digits before a string compare,
                                // so 99 and 100 become "0099" and "0100" and sort numerically; an
                                // unparsable or missing wait number becomes 9999 and sorts last.
                                waitNumber1 = String.format("%04d", num1);
                                waitNumber2 = String.format("%04d", num2);

                                return waitNumber1.compareTo(waitNumber2);
                            }
                        });
                        //按时段合并，记录当前号和限制号
                        Map<String, AppointTime> resData = new HashMap<>();
                        // Input is already sorted by wait number, so the first entry seen for a
                        // period supplies the current number and each later one overwrites the
                        // limit number; e.g. morning wait numbers 3, 5 and 8 with an empty
                        // nowNumber give "当前号:03" and "限制号:08".
                        for (AppointTime temp : appointTimes) {
                            String lastResult = "";
                            try {
                                // Integer wait numbers are padded to two digits ("7" gives "07");
                                // anything else is kept as it is.
                                lastResult = String.format("%02d", Integer.parseInt(temp.getWaitNumber()));
                            } catch (Exception ex) {
                                lastResult = temp.getWaitNumber();
                            }

                            if (resData.containsKey(temp.getWaitTime())) {
                                resData.get(temp.getWaitTime()).setLimitNumber("限制号:" + lastResult);

                            } else {
                                temp.setCurrentNumber("当前号:" + (CharacterUtil.isNullOrEmpty(temp.getNowNumber()) ? lastResult : temp.getNowNumber()));
                                temp.setLimitNumber("限制号:" + lastResult);
                                resData.put(temp.getWaitTime(), temp);
                            }
                        }

                        //将数据根据上午中午下午的顺序进行排序
                        if (resData.containsKey("上午")) {
                            times.add(resData.get("上午"));
                        }
                        if (resData.containsKey("中午")) {
                            times.add(resData.get("中午"));
                        }
                        if (resData.containsKey("下午")) {
                            times.add(resData.get("下午"));
                        }
                    } else {
                        times.addAll(appointTimes);
                    }
                    //标记第一个下午时段
                    for (AppointTime appointTime : times) {
                        if (!CharacterUtil.isNullOrEmpty(appointTime.getWaitTime())) {
                            String waitTime = appointTime.getWaitTime();
                            if (waitTime != null && waitTime.length() == 0) {
                                appointTime.setFlag("pm");
                                break;
                            } else if ((waitTime != null && waitTime.length() > 2 && Integer.valueOf(waitTime.substring(0, 2)) >= 13) || waitTime.equals("下午")) {
                                appointTime.setFlag("pm");
                                break;
                            }
                        } else {
                            String timeFrameStart = appointTime.getTimeFrameStart();
                            if (timeFrameStart != null && timeFrameStart.length() == 0) {
                                appointTime.setFlag("pm");
                                break;
                            } else if (timeFrameStart != null && timeFrameStart.length() > 2 && Integer.valueOf(timeFrameStart.substring(0, 2)) >= 13) {
                                appointTime.setFlag("pm");
                                break;
                            }
                        }
                    }


                    if (times.isEmpty()) {
                        noHyExceptionView.showNoData(R.drawable.no_appoint, "暂无可预约号源");
                    } else {
                        noHyExceptionView.showContent();
                    }
                    timeAdapter.notifyDataSetChanged();
                    // The guard is released and the loading dialog closed only after the list is
                    // updated, so date taps resume on fresh data.
                    isLoadingSelectDayData = false;
                    hideLoadDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


}
