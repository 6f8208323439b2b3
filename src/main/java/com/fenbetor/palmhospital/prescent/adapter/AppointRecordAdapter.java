/*
 * Binds appointment records to rows showing queue number, date and weekday, doctor, department and
 * place, and a status with cancel and pay controls. setData first resets the controls, then runs
 * several passes in a fixed order. Each pass is keyed on the current hospital id or on config from
 * HospitalManager, and a later pass overrides what an earlier one set. The cancel and pay taps
 * call cancleItemRecord and payItemRecord with the row's bound record and position. Both are empty
 * here, so acting on a tap needs a subclass that overrides them.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointRecord;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.text.ParseException;
import java.util.List;

public class AppointRecordAdapter extends ListAdapter<AppointRecord> {
    /**
     * The same context the parent receives; the Holder constructor uses it to read colour
     * resources.
     */
    private Context mContext;

    public AppointRecordAdapter(Context context, List<AppointRecord> datas) {
        super(context, datas);
        this.mContext = context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.appoint_record_listview_item, parent, false);

            Holder viewHolder = new Holder(convertView);

            convertView.setTag(viewHolder);
        }

        Holder viewHolder = (Holder) convertView.getTag();
        viewHolder.setData(getItem(position), position);

        return convertView;
    }

    /**
     * AFWInjector fills the fields marked with AFWInjectView from the row view in the constructor,
     * using the ids in their annotations.
     */
    class Holder {
        @AFWInjectView(id = R.id.tv_number)
        private TextView tv_number;

        @AFWInjectView(id = R.id.tv_time)
        private TextView tv_time;

        @AFWInjectView(id = R.id.iv_doctor_head)
        private ImageView iv_doctor_head;

        @AFWInjectView(id = R.id.tv_doctor_name)
        private TextView tv_doctor_name;


        @AFWInjectView(id = R.id.tv_department_hospital)
        private TextView tv_department_hospital;

        @AFWInjectView(id = R.id.tv_charge)
        private TextView tv_charge;

        @AFWInjectView(id = R.id.ll_cancel)
        private LinearLayout ll_cancel;

        @AFWInjectView(id = R.id.tv_status)
        private TextView tv_status;

        @AFWInjectView(id = R.id.tv_yyghlx)
        private TextView tv_yyghlx;

        /**
         * setData overwrites these on every bind. The touch handlers read them on tap, so they act
         * on the record the row shows now.
         */
        private AppointRecord appointRecord;
        private int position;

        public Holder(View convertView) {
            AFWInjector.getInstance().injectView(this, convertView);
            // The config value is turned into a string, so a missing key becomes "null" and does
            // not match NO; only an explicit NO hides cancellation, and setData hides it again
            // after its passes.
            if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_APPOINTMENT_CANCEL))) {
                ll_cancel.setVisibility(View.GONE);
            }
            ll_cancel.setOnTouchListener(new OnTouchListenerImp(ll_cancel, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    // Taps for which TouchFastUtil reports a fast double click are ignored.
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        cancleItemRecord(appointRecord, position);
                    }
                }
            }));

            tv_charge.setOnTouchListener(new OnTouchListenerImp(tv_charge, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        payItemRecord(appointRecord, position);
                    }
                }
            }));

            // The charge button gets a bordered background built from the white and theme colours.
            tv_charge.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable(mContext.getResources().getColor(R.color.white),
                    mContext.getResources().getColor(R.color.theme_color), 5));

            // Hospital "350601" relabels the charge button once per row. setData never sets this
            // text for that hospital, so the label lasts across rebinds.
            if ("350601".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                tv_charge.setText("立即取号");

            }
        }

        /**
         * @param appointRecord
         * @param position      当前位置
         */
        public void setData(AppointRecord appointRecord, int position) {
            this.appointRecord = appointRecord;
            this.position = position;
            // Each bind starts from charge hidden and cancel shown, giving every pass below the
            // same base whatever the recycled row showed before.
            tv_charge.setVisibility(View.GONE);
            ll_cancel.setVisibility(View.VISIBLE);

            //立即取号按钮显隐
            if ("350601".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                // At hospital "350601", only a registered record (state "0") shows the take-number
                // button.
                if (appointRecord.getAppointmentState().equals("0")) {
                    tv_charge.setVisibility(View.VISIBLE);
                } else {
                    tv_charge.setVisibility(View.GONE);
                }

            }

            tv_status.setVisibility(View.VISIBLE);
            // Switching on a String throws NullPointerException when the state is null, so every
            // record needs a state. Values other than "0" to "3" keep the status text already on
            // the view.
            switch (appointRecord.getAppointmentState()) {
                case "0":
                    tv_status.setText("已登记");
                    break;
                case "1":
                    tv_status.setText("预约成功");
                    break;
                case "2":
                    tv_status.setText("已取消");
                    break;
                case "3":
                    tv_status.setText("已就诊");
                    break;
            }

            String time = "";
            String week = "";
            try {
                // Reformats the appointment date from yyyyMMdd to yyyy.MM.dd, gets its Chinese
                // weekday and shortens "星期" to "周", so "星期三" becomes "周三". The row then reads
                // date, weekday and commend time joined by spaces.
                week = DateUtil.getChinaDayOfWeek(DateUtil.dateFormat2Format(
                        DateUtil.dateNoFormat(appointRecord.getAppointmentDate()), "yyyyMMdd", "yyyy.MM.dd"))
                        .replace("星期", "周");

                time = DateUtil.dateFormat2Format(
                        DateUtil.dateNoFormat(appointRecord.getAppointmentDate()), "yyyyMMdd", "yyyy.MM.dd") +
                        " " + week + " " +
                        (CharacterUtil.isNullOrEmpty(appointRecord.getCommendTime()) ? "" : appointRecord.getCommendTime());
                tv_time.setText("" + time);

            } catch (ParseException e) {
                e.printStackTrace();

                // If either conversion fails, time is still empty, so the time line is cleared.
                tv_time.setText(time);
            }
            NetImageUtils.loadImage(
                    context, iv_doctor_head,
                    appointRecord.getPhotourl(), R.drawable.doctor, R.drawable.doctor);

            tv_doctor_name.setText("" + appointRecord.getDoctorName());
            // At hospital "130000", a non-empty yyghlx marks the record as paid: the type text is
            // shown with "已支付" and both controls hide. Otherwise the type reads "预约", the charge
            // button becomes "缴费", and the status hides.
            if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId()) ) {
                if(!TextUtils.isEmpty(appointRecord.getYyghlx())){
                    tv_yyghlx.setText("" + appointRecord.getYyghlx());
                    tv_status.setText("已支付");
                    tv_charge.setVisibility(View.GONE);
                    ll_cancel.setVisibility(View.GONE);
                    tv_status.setVisibility(View.VISIBLE);
                } else{
                    tv_charge.setText("缴费");
                    tv_yyghlx.setText("预约");
                    tv_charge.setVisibility(View.VISIBLE);
                    ll_cancel.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.GONE);
                }
            }


            if (!TextUtils.isEmpty(appointRecord.getWaitNumber())) {
                tv_number.setText(appointRecord.getWaitNumber() + "号");
            } else {
                tv_number.setText("");
            }

            // For example, office "内科" at most hospitals gives "内科 | " followed by the hospital
            // name. Without an office name, the separator is left out too.
            String departmentHospital = "";
            if (!TextUtils.isEmpty(appointRecord.getOutpatientOfficeName())) {
                departmentHospital += appointRecord.getOutpatientOfficeName() + " | ";
            }
            //先判断医院 再判断备注
            if ("510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                if (!CharacterUtil.isNullOrEmpty(appointRecord.getRecordRemark())) {
                    departmentHospital = departmentHospital + appointRecord.getRecordRemark() + "\n" + appointRecord.getPlace();
                } else {
                    departmentHospital = departmentHospital + appointRecord.getPlace();
                }
            } else {
                departmentHospital += HospitalManager.getInstance().getCurrentHospital().getHospitalName();
            }
            tv_department_hospital.setText(departmentHospital);

            // For unpaid "130000" records, cancel depends on state: it is shown when registered
            // and hidden when booked, expired or visited. Case "2" has no break, so it sets "已过期"
            // and falls into case "3" to hide cancel.
            if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId()) && TextUtils.isEmpty(appointRecord.getYyghlx())) {
                switch (appointRecord.getAppointmentState()) {
                    case "0":
                        ll_cancel.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        ll_cancel.setVisibility(View.GONE);
                        break;
                    case "2":
                        tv_status.setText("已过期");
                    case "3":
                        ll_cancel.setVisibility(View.GONE);
                        break;
                }

                // A record that already has an order id keeps its cancel area hidden, whatever its
                // state.
                if (!TextUtils.isEmpty(appointRecord.getOrderId())) {
                    ll_cancel.setVisibility(View.GONE);
                }
            } else {
                // When payOrNo is empty nothing here changes, so the cancel area stays shown as
                // reset at the top.
                if (!CharacterUtil.isNullOrEmpty(appointRecord.getPayOrNo())) {
                    // A payOrNo of "1" means paid: both controls hide and the status reads "已付款".
                    // Any other non-empty value shows both controls and hides the status.
                    if ("1".equals(appointRecord.getPayOrNo())) {
                        ll_cancel.setVisibility(View.GONE);
                        tv_charge.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("已付款");
                    } else {
                        ll_cancel.setVisibility(View.VISIBLE);
                        tv_charge.setVisibility(View.VISIBLE);
                        tv_status.setVisibility(View.GONE);
                        tv_status.setText("");
                    }
                }
            }


            // This pass overrides the earlier ones for hospital "130821": only a registered
            // record (state "0") can still be cancelled or paid.
            if("130821".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                switch (appointRecord.getAppointmentState()) {
                    case "0":
                        ll_cancel.setVisibility(View.VISIBLE);
                        tv_charge.setVisibility(View.VISIBLE);
                        tv_status.setVisibility(View.GONE);
                        break;
                    // States "1" to "3" leave a visible but empty status and no controls.
                    case "1":
                    case "2":
                    case "3":
                        tv_status.setText("");
                        ll_cancel.setVisibility(View.GONE);
                        tv_charge.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // A hospital whose config does not support cancelling never shows the cancel area.
            if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_APPOINTMENT_CANCEL))) {
                ll_cancel.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Does nothing in this class; the cancel area's tap handler calls it with the row's bound
     * record and position.
     */
    public void cancleItemRecord(AppointRecord appointRecord, int position) {

    }

    /**
     * Does nothing in this class; the charge button's tap handler calls it with the row's bound
     * record and position.
     */
    public void payItemRecord(AppointRecord appointRecord, int position) {

    }
}
