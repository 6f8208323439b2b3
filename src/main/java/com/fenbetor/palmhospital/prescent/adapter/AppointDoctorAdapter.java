/*
 * Binds doctors available for appointment to list rows showing photo, name, level, fee,
 * speciality, remaining slots and visiting time. Rows are recycled through a Holder kept in the
 * view tag. On each call setData sets both the text and the visibility of every optional field, so
 * nothing from the row's previous doctor stays visible. Two fields depend on global state rather
 * than on the doctor: the current hospital from HospitalManager and the registration type from
 * AppointController.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointDoctor;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.util.List;

public class AppointDoctorAdapter extends ListAdapter<AppointDoctor> {

    public AppointDoctorAdapter(Context context, List<AppointDoctor> datas) {
        super(context, datas);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up once; reused rows get their Holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.appoint_doctor_listview_item, parent, false);

            Holder viewHolder = new Holder(convertView);

            convertView.setTag(viewHolder);
        }

        Holder viewHolder = (Holder) convertView.getTag();
        viewHolder.setData(getItem(position));

        return convertView;
    }

    class Holder {
        // 医生头像
        ImageView doctorIconImg;
        // 医生姓名
        TextView doctorNameTxt;
        // 医生等级
        TextView doctorLevelTxt;
        // 擅长
        TextView doctorSpecialTxt;
        // 预约时间
        TextView appointTimeTxt;
        // 出诊标识
        ImageView czrImage;
        //日期
        TextView czrTime;
        //剩余
        TextView lessNum;
        //预约挂号金额
        TextView doctorKfje;

        public Holder(View convertView) {
            doctorIconImg = (ImageView) convertView.findViewById(R.id.doctor_icon_img);
            doctorNameTxt = (TextView) convertView.findViewById(R.id.doctor_name_txt);
            doctorLevelTxt = (TextView) convertView.findViewById(R.id.doctor_level_txt);
            doctorKfje = (TextView) convertView.findViewById(R.id.doctor_kfje);
            doctorSpecialTxt = (TextView) convertView.findViewById(R.id.doctor_special_txt);
            appointTimeTxt = (TextView)convertView.findViewById(R.id.appoint_time_txt);
            czrImage = (ImageView) convertView.findViewById(R.id.czr_image);
            czrTime = (TextView) convertView.findViewById(R.id.czr_time);
            // The visiting-time text stays visible for the row's whole life. setData only changes
            // its text, clearing it when the doctor has no date.
            czrTime.setVisibility(View.VISIBLE);
            lessNum = (TextView) convertView.findViewById(R.id.tv_less_num);
        }

        public void setData(AppointDoctor doctor) {

            // 头像
            NetImageUtils.loadImage(
                    context, doctorIconImg,
                    doctor.getPhotourl(), R.drawable.doctor, R.drawable.doctor);

            // 姓名
            doctorNameTxt.setText("" + doctor.getDoctorName());

            // 等级
            if(CharacterUtil.isNullOrEmpty(doctor.getLevelname())){
                doctorLevelTxt.setVisibility(View.GONE);
            }else{
                doctorLevelTxt.setVisibility(View.VISIBLE);
                doctorLevelTxt.setText("" + doctor.getLevelname());
            }

            //挂号诊疗费
            if (CharacterUtil.isNullOrEmpty(doctor.getKFJE())){
                doctorKfje.setVisibility(View.GONE);
            }else {
                doctorKfje.setVisibility(View.VISIBLE);
                doctorKfje.setText("挂号诊疗费：￥" + doctor.getKFJE());
            }

            //擅长
            if(!CharacterUtil.isNullOrEmpty(doctor.getSpeciality())){
                doctorSpecialTxt.setText("擅长:"+doctor.getSpeciality());
                doctorSpecialTxt.setVisibility(View.VISIBLE);
            }else{
                doctorSpecialTxt.setVisibility(View.GONE);
            }

            //剩余号数
            if  ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())
                    && AppointController.getGhyylx().equals("G")){
                lessNum.setVisibility(View.VISIBLE);
                lessNum.setText("剩余号数：" + doctor.getSyhs00());
            }else{
                lessNum.setVisibility(View.GONE);
            }

            //出诊时间
            if(!CharacterUtil.isNullOrEmpty(doctor.getRegDate())){
                String czText= "出诊时间：" + doctor.getRegDate();
                czrTime.setText(czText);
                czrImage.setVisibility(View.VISIBLE);
                czrImage.setImageResource(R.drawable.doctor_czr);
            } else {
                czrTime.setText("");
                if("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                    czrImage.setVisibility(View.VISIBLE);
                    czrImage.setImageResource(R.drawable.doctor_zw);
                }else{
                    czrImage.setVisibility(View.GONE);
                }
            }

        }
    }
}
