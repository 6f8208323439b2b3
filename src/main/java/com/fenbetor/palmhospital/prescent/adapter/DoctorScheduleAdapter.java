/*
 * Binds each DoctorSchedule to a card showing photo, name, office, registration type, fee,
 * specialities and morning or afternoon badges. A touch on a card is filtered by TouchFastUtil,
 * then the bound schedule is serialised with Gson into a map passed under "lastPageParam". For one
 * hospital id the map goes to AppointController as the next appointment step; for every other
 * hospital DoctorIntroActivity is opened. The touch listener is made once per holder and reads the
 * schedule that setData stored last, so recycled views act on the row they currently show.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointOffice;
import com.fenbetor.palmhospital.bean.DoctorSchedule;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.page.doctor.DoctorIntroActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 查询医生信息排班adapter
 * <p/>
 */
public class DoctorScheduleAdapter extends ListAdapter<DoctorSchedule> {

    public DoctorScheduleAdapter(Context context, List<DoctorSchedule> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 获得ViewHolder对象
            convertView = LayoutInflater.from(context).inflate(R.layout.doctor_schedule_listview_item, parent, false);
            // The holder is built once per inflated view, and its constructor does the field
            // injection.
            convertView.setTag(new Holder(convertView));
        }
        ((Holder) convertView.getTag()).setData(getItem(position));
        return convertView;
    }

    class Holder {
        //       排班信息 出诊信息
        @AFWInjectView(id = R.id.line) View line;

        //专家信息
        @AFWInjectView(id = R.id.doctor_img)
        ImageView doctorImg;
        @AFWInjectView(id = R.id.doctor_name_txt) TextView doctorNameTxt;
        @AFWInjectView(id = R.id.tv_office) TextView officeTxt;
        @AFWInjectView(id = R.id.tv_level) TextView levelTxt;
        @AFWInjectView(id = R.id.iv_am) ImageView amImg;
        @AFWInjectView(id = R.id.iv_pm) ImageView pmImg;
        @AFWInjectView(id = R.id.special_txt) TextView specialTxt;
        @AFWInjectView(id = R.id.doctor_kfje) TextView doctorKfje;
        /**
         * Replaced on each bind; the touch callback reads it when the touch happens.
         */
        private DoctorSchedule doctorSchedule;

        public Holder(View userView) {
            // Fills the annotated fields from userView by their ids, which must happen before
            // setData uses them.
            AFWInjector.getInstance().injectView(this, userView);
            userView.setOnTouchListener(new OnTouchListenerImp(userView, new CallBackInterface<View>() {
                @Override
                public void callBack(View obj) {
                    // A tap that follows the previous one too quickly does nothing.
                    if (TouchFastUtil.isFastDoubleClick()) {
                        // 快速点击防止一直点
                    } else {
                        Gson gson = new Gson();

                        // Only when the current hospital id equals this literal does the touch go
                        // straight to the appointment flow with office and doctor JSON; otherwise
                        // the doctor intro page opens.
                        if ("350102".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                            // 专家预约界面回调参数：科室： 医生：
                            Map paramMap = new HashMap();
                            // Only the office name is set on the AppointOffice, and it is sent as
                            // JSON under "office".
                            AppointOffice office = new AppointOffice();
                            office.setOutpatientOfficeName(doctorSchedule.getOutCallOfficeName());
                            paramMap.put("office", gson.toJson(office));
                            paramMap.put("doctor", gson.toJson(doctorSchedule));

                            Intent intent = new Intent();
                            // HashMap is Serializable, so the map itself can be stored as the
                            // extra.
                            intent.putExtra("lastPageParam", (Serializable) paramMap);
                            // The adapter's context is cast to Activity here and at the intro
                            // page, so it must be built with an Activity.
                            AppointController.goToNexStep((Activity) context, intent);
                        } else {
                            Map paramMap = new HashMap();
                            paramMap.put("doctorSchedule", gson.toJson(doctorSchedule));
                            Intent intent = new Intent();
                            intent.setClass(context, DoctorIntroActivity.class);
                            intent.putExtra("lastPageParam", (Serializable) paramMap);
                            IntentUtil.startActivity((Activity) context, intent, null);
                        }
                    }
                }
            }));
            // 做咨询的时候才启用
            if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_CONSULTATION))) {
                UserManager.getInstance().getUser();
            }
        }

        public void setData(DoctorSchedule doctorSchedule) {
            this.doctorSchedule = doctorSchedule;

            //设置专家头像
            NetImageUtils.loadImage(context, doctorImg, doctorSchedule.getPhotourl(), R.drawable.doctor, R.drawable.doctor);
            //设置专家姓名
            doctorNameTxt.setText("" + doctorSchedule.getDoctorName());
            //设置专家科室
            officeTxt.setText("" + doctorSchedule.getOutCallOfficeName());
            //设置专家头衔
            levelTxt.setText(doctorSchedule.getRegistrationType() != null ? doctorSchedule.getRegistrationType().replaceAll("号", "") : "");
            //设置专家挂号费

            if (!CharacterUtil.isNullOrEmpty(doctorSchedule.getKFJE())) {
                // The fee row is shown only when KFJE has text, and hidden otherwise so a recycled
                // card keeps no old fee.
                doctorKfje.setVisibility(View.VISIBLE);
                doctorKfje.setText("挂号诊疗费：￥" + doctorSchedule.getKFJE());
            } else {
                doctorKfje.setVisibility(View.GONE);
            }
            //      如果科室为null隐藏line
            if (TextUtils.isEmpty(doctorSchedule.getOutCallOfficeName()) || TextUtils.isEmpty(doctorSchedule.getRegistrationType())) {
                // The separator between office and level is hidden when either of them is empty.
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            //设置专家擅长

            if (!CharacterUtil.isNullOrEmpty(doctorSchedule.getSpeciality())) {
                specialTxt.setVisibility(View.VISIBLE);
                specialTxt.setText("擅长:" + doctorSchedule.getSpeciality());
            } else {
                specialTxt.setVisibility(View.GONE);
            }
//        如果开始时间或者结束时间为null上下午都隐藏
            if (CharacterUtil.isNullOrEmpty(doctorSchedule.getOutCallStartTime()) || CharacterUtil.isNullOrEmpty(doctorSchedule.getOutCallEndTime())) {
                amImg.setVisibility(View.GONE);
                pmImg.setVisibility(View.GONE);
            } else {
                // Both times are known to be non-empty in this branch.
                String outCallStartTime = doctorSchedule.getOutCallStartTime();
                String outCallEndTime = doctorSchedule.getOutCallEndTime();

                if (outCallStartTime == null || outCallStartTime.length() == 0) {
                    amImg.setVisibility(View.GONE);
                } else {
                    // The first two characters are read as the hour; for example "08:30" gives 8,
                    // which is below 13, so only the morning badge shows, while "14:00" shows only
                    // the afternoon badge. The start time must begin with two digits.
                    if (Integer.valueOf(outCallStartTime.substring(0, 2)) < 13) {
                        amImg.setVisibility(View.VISIBLE);
                        pmImg.setVisibility(View.GONE);
                    } else {
                        amImg.setVisibility(View.GONE);
                        pmImg.setVisibility(View.VISIBLE);
                    }
                }

                // Reached only when the start is in the morning, so the end time decides whether
                // the afternoon badge is added too; for example, start "08:00" with end "17:00"
                // shows both badges, and end "12:00" keeps only the morning badge.
                if (pmImg.getVisibility() == View.GONE) {
                    if (outCallEndTime != null && outCallEndTime.length() != 0) {
                        if (Integer.valueOf(outCallEndTime.substring(0, 2)) < 13) {
                            amImg.setVisibility(View.VISIBLE);
                        } else {
                            pmImg.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

    }
}
