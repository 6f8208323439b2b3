/*
 * Doctor profile built from JSON in lastPageParam. Gson parses the "doctor" entry into
 * DoctorIntroInfo, or the "doctorSchedule" entry when there is no "doctor" key, and the screen
 * fills photo, name, title, office, fee, speciality and intro. Office falls back to the "office"
 * step entry when the doctor JSON lacks one. An empty speciality or intro shows a placeholder.
 */
package com.fenbetor.palmhospital.view.activies.page.doctor;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointOffice;
import com.fenbetor.palmhospital.bean.DoctorIntroInfo;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 医生介绍：lastPageParam 中的 doctor（预约医生）或 doctorSchedule（医生排班）
 */
public class DoctorIntroActivity extends BaseActivity {

    @AFWInjectView(id = R.id.doctor_icon_img)
    private ImageView doctorIconImg;
    @AFWInjectView(id = R.id.doctor_name_txt)
    private TextView doctorNameTxt;
    @AFWInjectView(id = R.id.doctor_level_txt)
    private TextView doctorLevelTxt;
    @AFWInjectView(id = R.id.doctor_office_txt)
    private TextView doctorOfficeTxt;
    @AFWInjectView(id = R.id.doctor_kfje)
    private TextView doctorKfje;
    @AFWInjectView(id = R.id.doctor_special_txt)
    private TextView doctorSpecialTxt;
    @AFWInjectView(id = R.id.doctor_intro_txt)
    private TextView doctorIntroTxt;

    private Map<String, String> lastPageParam = new HashMap<String, String>();

    @Override
    protected String setTitle() {
        return "医生介绍";
    }

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        Serializable serializable = getIntent().getSerializableExtra("lastPageParam");
        if (serializable != null) {
            lastPageParam = (Map<String, String>) serializable;
        }
        Gson gson = new Gson();
        // containsKey, not a null check, picks the source, so a "doctor" key holding null does not
        // fall back to doctorSchedule.
        String doctorJson = lastPageParam.containsKey("doctor") ? lastPageParam.get("doctor") : lastPageParam.get("doctorSchedule");
        DoctorIntroInfo doctor = gson.fromJson(doctorJson, DoctorIntroInfo.class);
        // Gson returns null for null or empty input; the views then stay as laid out.
        if (doctor == null) {
            return;
        }
        NetImageUtils.loadImage(context, doctorIconImg, doctor.getPhotourl(), R.drawable.doctor, R.drawable.doctor);
        doctorNameTxt.setText("" + doctor.getDoctorName());
        // The level name is preferred; when it is empty, the registration type is shown, with null
        // turned into "".
        doctorLevelTxt.setText(CharacterUtil.isNullOrEmpty(doctor.getLevelname()) ? "" + nullToEmpty(doctor.getRegistrationType())
                : doctor.getLevelname());
        String office = doctor.getOutCallOfficeName();
        // Only consulted when the doctor JSON has no office name and an earlier step supplied an
        // office.
        if (CharacterUtil.isNullOrEmpty(office) && lastPageParam.containsKey("office")) {
            office = gson.fromJson(lastPageParam.get("office"), AppointOffice.class).getOutpatientOfficeName();
        }
        doctorOfficeTxt.setText(nullToEmpty(office));
        // The fee line is shown only when KFJE is present, e.g. "10" becomes "挂号诊疗费：￥10".
        doctorKfje.setText(CharacterUtil.isNullOrEmpty(doctor.getKFJE()) ? "" : "挂号诊疗费：￥" + doctor.getKFJE());
        doctorSpecialTxt.setText(CharacterUtil.isNullOrEmpty(doctor.getSpeciality()) ? "暂无" : doctor.getSpeciality());
        doctorIntroTxt.setText(CharacterUtil.isNullOrEmpty(doctor.getIntro()) ? "暂无" : doctor.getIntro());
    }

    /**
     * Maps null to "" and returns any other string unchanged.
     */
    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
