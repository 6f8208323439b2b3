/*
 * Confirmation step for an appointment or same-day registration. It reads the map of step results
 * passed in the intent, shows office, doctor, date, time and fee, and on confirm sends two server
 * calls in order. First appointZhanyong holds the slot, and the orderId from its entity is copied
 * into the request map. Then appointRegister sends that same map to complete the booking. The
 * request map flattens each step's JSON into one level, plus hospital, user and default-card
 * fields. onResume refreshes the patient line because the default card can change on other
 * screens.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.common.RPCharactor;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认挂号信息：先占用号源，再挂号
 */
public class AppointRegisterActivity extends BaseActivity {

    @AFWInjectView(id = R.id.office_txt)
    private TextView officeTxt;
    @AFWInjectView(id = R.id.doctor_txt)
    private TextView doctorTxt;
    @AFWInjectView(id = R.id.date_txt)
    private TextView dateTxt;
    @AFWInjectView(id = R.id.time_txt)
    private TextView timeTxt;
    @AFWInjectView(id = R.id.fee_txt)
    private TextView feeTxt;
    @AFWInjectView(id = R.id.patient_txt)
    private TextView patientTxt;
    @AFWInjectView(id = R.id.phone_et)
    private EditText phoneEt;
    @AFWInjectView(id = R.id.confirm_btn)
    private Button confirmBtn;

    // 上一步页面传过来的参数
    private Map<String, String> lastPageParam = new HashMap<String, String>();

    @Override
    protected void initView() {
        HeaderViewBar headerViewBar = new HeaderViewBar(context);
        headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                onBackPressed();
            }
        });
        // "G" selects the registration wording and any other value the appointment wording,
        // following the type held by AppointController for the whole flow.
        headerViewBar.setTitleTxt(AppointController.getGhyylx().equals("G") ? "确认挂号" : "确认预约");
        addHeader(headerViewBar);
        showBodyView(BodyView.CONTENT_VIEW);

        // AppointmentActivity passes a HashMap<String, String> as Serializable, so the cast back
        // to Map matches what earlier steps send. Without the extra, the empty map is kept.
        Serializable serializable = getIntent().getSerializableExtra("lastPageParam");
        if (serializable != null) {
            lastPageParam = (Map<String, String>) serializable;
        }
        // json() never throws: a missing or malformed entry gives an empty JSONObject, so
        // optString below returns "" instead of failing the screen.
        JSONObject office = json("office");
        JSONObject doctor = json("doctor");
        JSONObject date = json("date");
        JSONObject time = json("time");
        officeTxt.setText(office.optString("outpatientOfficeName"));
        doctorTxt.setText(doctor.optString("doctorName"));
        // Prefers the date step's own appointmentDate; when that JSON lacks it, the plain
        // top-level appointmentDate carried by a date-first flow is used.
        String appointmentDate = date.optString("appointmentDate", "" + lastPageParam.get("appointmentDate"));
        dateTxt.setText(appointmentDate);
        timeTxt.setText(time.optString("waitTime"));
        // The yuan sign is shown only when KFJE is present, e.g. "15" becomes "￥15", while an
        // empty fee leaves the field blank.
        feeTxt.setText(CharacterUtil.isNullOrEmpty(doctor.optString("KFJE")) ? "" : "￥" + doctor.optString("KFJE"));
        // Pre-filled from the logged-in user but editable; the trimmed text is read only when
        // register() runs.
        phoneEt.setText(UserManager.getInstance().getUser().getTelMobile());

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps so the hold-then-register sequence is not started
                // twice.
                if (TouchFastUtil.isFastDoubleClick()) {
                    return;
                }
                // register() runs only once checkDefaultCard calls back, so a default card is in
                // place by the time getRequestParam reads it.
                AppointController.checkDefaultCard(AppointRegisterActivity.this, new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(Boolean ok) {
                        register();
                    }
                });
            }
        });
    }

    /**
     * 从卡包或常用就诊人返回时默认卡可能已变
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With no default card a prompt is shown instead of a name and the card number passed
        // through RPCharactor.replace.
        DefaultCard card = CardManager.getInstance().getDefaultCard();
        patientTxt.setText(card == null ? "未选择就诊卡" : card.getName() + "  " + RPCharactor.replace(card.getCardNo()));
    }

    private void register() {
        // Both values are final and captured, so the registration call reuses exactly the phone
        // and map sent with the hold, plus the orderId added later.
        final String phone = phoneEt.getText().toString().trim();
        final Map<String, Object> requestParamMap = getRequestParam();
        AppointController.appointZhanyong(context, phone, requestParamMap, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // A null result means the hold did not return, and the registration call is
                // skipped.
                if (result != null) {
                    JSONObject entity = result.optJSONObject("entity");
                    if (entity != null) {
                        // Links the registration to the held slot; if entity is absent,
                        // registration still goes ahead without an orderId.
                        requestParamMap.put("orderId", entity.optString("orderId"));
                    }
                    AppointController.appointRegister(context, phone, requestParamMap);
                }
            }
        });
    }

    /**
     * 各步骤所选的科室、医生、日期、时段合并为一层，再加上医院、用户和默认卡
     */
    private Map<String, Object> getRequestParam() {
        // Base fields go in first, so a same-named key in lastPageParam overwrites them. For
        // example, a flowType from an earlier step replaces the controller's.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
        map.put("userId", UserManager.getInstance().getUser().getWebUserId());
        map.put("flowType", AppointController.getFlowType());
        map.put("ghyylx", AppointController.getGhyylx());
        map.put("platform", "app");
        for (String key : lastPageParam.keySet()) {
            // These three keys carry plain strings rather than JSON, so they are copied as-is;
            // parsing them as JSONObject would throw.
            if ("flowType".equals(key) || "appointmentDate".equals(key) || "ghyylx".equals(key)) {
                map.put(key, lastPageParam.get(key));
            } else {
                try {
                    // Every other entry is a step's JSON object whose fields are copied into the
                    // top level of the map by putJson2Map.
                    JsonObjectUtil.putJson2Map(new JSONObject(lastPageParam.get(key)), map);
                } catch (JSONException e) {
                    // A malformed entry is skipped with a logged trace, and the remaining entries
                    // are still merged.
                    e.printStackTrace();
                }
            }
        }
        // Card fields are put last, so they override any same-named field, such as name, that came
        // from a step's JSON.
        DefaultCard card = CardManager.getInstance().getDefaultCard();
        map.put("cardNo", card.getCardNo());
        map.put("cardtype", card.getCardtype());
        map.put("name", card.getName());
        map.put("idCard", card.getIdCard());
        return map;
    }

    /**
     * Any exception, including new JSONObject(null) for a missing key, yields an empty object, so
     * callers never need to check for null.
     */
    private JSONObject json(String key) {
        try {
            return new JSONObject(lastPageParam.get(key));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
