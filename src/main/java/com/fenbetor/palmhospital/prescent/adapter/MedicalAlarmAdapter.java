/*
 * Lists prescription records, each with a switch that turns a daily 08:00 medication reminder on
 * or off. Enabled records are kept in shared preferences under MEDICAL_ALARM_LIST as a JSON list
 * of keys, each key being the charge date followed by the prescription number. Each key is also
 * the uuid of a task added to or removed from AppBackgroundService. switchAlarm saves the list and
 * calls notifyDataSetChanged, so every visible row rebinds, reloads the saved list and redraws its
 * switch and countdown.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.bean.Task;
import com.fenbetor.palmhospital.prescent.service.AppBackgroundService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicalAlarmAdapter extends ListAdapter<MedicalAlarm.Medical> {

    public MedicalAlarmAdapter(Context ctx, List<MedicalAlarm.Medical> titleList) {
        super(ctx, titleList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.medical_alarm_listview_item,
                    parent, false);
            convertView.setTag(new Holder(convertView));
        }

        holder = (Holder) convertView.getTag();
        holder.setData(getItem(position), position);
        return convertView;
    }

    class Holder {

        @AFWInjectView(id = R.id.year_month_txt)
        TextView yearMonthTxt;
        @AFWInjectView(id = R.id.line_view)
        View lineView;
        @AFWInjectView(id = R.id.day_txt)
        TextView dayTxt;
        @AFWInjectView(id = R.id.illness_txt)
        TextView illnessTxt;
        @AFWInjectView(id = R.id.number_txt)
        TextView numberTxt;
        @AFWInjectView(id = R.id.alarm_time_txt)
        TextView alarmTimeTxt;
        @AFWInjectView(id = R.id.switch_img)
        ImageView switchImg;

        private List<String> list = new ArrayList<String>();

        /**
         * Record bound by setData; switchAlarm reads it, so a row must be bound before its switch
         * can be used.
         */
        private MedicalAlarm.Medical medical = null;

        public Holder(View view) {
            AFWInjector.getInstance().injectView(this, view);

            flushCache();

            switchImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch's tag holds the state set in setData; reading it through a string
                    // turns a missing tag into false, so a tap then turns the reminder on.
                    boolean isOn = Boolean.parseBoolean(v.getTag() + "");
                    switchAlarm(!isOn);
                }
            });
        }

        public void flushCache() {
            // When nothing is saved the list stays empty; otherwise each element of the raw Gson
            // list is turned into its string form before use.
            String listCache = SharedPreferencesUtil.get("MEDICAL_ALARM_LIST");
            list.clear();
            if (listCache != null) {
                List<String> l = new Gson().fromJson(listCache, List.class);
                for (int i = 0; i < l.size(); i++) {
                    list.add(l.get(i) + "");
                }
            }
        }

        /**
         * 设置提醒
         *
         * @param isOn 开/关
         */
        public void switchAlarm(boolean isOn) {
            if (isOn) {
                // The contains check keeps each key at most once in the saved list.
                if (!list.contains(medical.getChargeDate() + medical.getPrescriptionNo())) {
                    list.add(medical.getChargeDate() + medical.getPrescriptionNo());
                }

                Task task = new Task();
                task.setOnceTask(false);
                // The task uuid is the saved key (charge date + prescription number), so each row
                // has its own background task.
                task.setUuid(medical.getChargeDate() + medical.getPrescriptionNo());
                task.setTaskType("TASK_MEDICAL");
                // setData computes its countdown from this same 08:00, so the two must change
                // together.
                task.setTaskTime("08:00");
                task.setTickerText(context.getString(R.string.app_name) + "：用药提醒");
                task.setContentTitle(context.getString(R.string.app_name) + "：用药提醒");
                task.setContentText(medical.getIllness());
                AppBackgroundService.addTask(task);

                // Records an analytics event for an added reminder.
                MobclickAgent.onEvent(context,"PillRemind-addRemind");
            } else {
                if (list.contains(medical.getChargeDate() + medical.getPrescriptionNo())) {
                    list.remove(medical.getChargeDate() + medical.getPrescriptionNo());
                }

                // For removal, only the uuid and the task type are filled in.
                Task task = new Task();
                task.setUuid(medical.getChargeDate() + medical.getPrescriptionNo());
                task.setTaskType("TASK_MEDICAL");
                AppBackgroundService.deleteTask(task);
            }

            // The list is saved before the rebind so that each row's flushCache in setData reads
            // the new state.
            SharedPreferencesUtil.add("MEDICAL_ALARM_LIST", new Gson().toJson(list));
            MedicalAlarmAdapter.this.notifyDataSetChanged();
        }

        public void setData(MedicalAlarm.Medical medical, int position) {
            this.medical = medical;
            // each holder keeps its own copy of the saved list, so reload it
            flushCache();

            // Only the first row shows the year-and-month header and its line; other rows hide
            // them with GONE so they take no space.
            if (position == 0) {
                try {
                    yearMonthTxt.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(medical.getChargeDate()), "yyyyMMdd", "yyyy.MM"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    yearMonthTxt.setText("");
                }
                lineView.setVisibility(View.VISIBLE);
                yearMonthTxt.setVisibility(View.VISIBLE);
            } else {
                yearMonthTxt.setText("");
                lineView.setVisibility(View.GONE);
                yearMonthTxt.setVisibility(View.GONE);
            }

            try {
                // dateNoFormat's result is read as yyyyMMdd and shown as the day of month followed
                // by 日; a parse failure leaves the field empty.
                dayTxt.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(medical.getChargeDate()), "yyyyMMdd", "dd日"));
            } catch (ParseException e) {
                e.printStackTrace();
                dayTxt.setText("");
            }

            illnessTxt.setText(medical.getIllness() + "");
            numberTxt.setText("数量 " + medical.getAmount());


            // Rows whose key is saved show the time left until the next 08:00 and an on switch;
            // its tag is true, so a click turns the reminder off.
            if (list.contains(medical.getChargeDate() + medical.getPrescriptionNo())) {
                int hour = Integer.parseInt(DateUtil.getDateByFormat(new Date(), "HH"));
                int minute = Integer.parseInt(DateUtil.getDateByFormat(new Date(), "mm"));

                String timeArray[] = "08:00".split(":");

                int alarmHour = Integer.parseInt(timeArray[0]);
                int alarmMinute = Integer.parseInt(timeArray[1]);

                int h;
                int m;
                // Before the alarm hour, at 06:15: h = 8 - 6 = 2, then minute 15 exceeds 0, so h
                // becomes 1 and m = 60 - 15 + 0 = 45, which gives 1 hour 45 minutes.
                if (hour < alarmHour) {
                    h = alarmHour - hour;
                    if (minute > alarmMinute) {
                        h -= 1;
                        m = 60 - minute + alarmMinute;
                    } else {
                        m = alarmMinute - minute;
                    }
                } else if (hour == alarmHour) {
                    if (minute > alarmMinute) {
                        h = 23;
                        m = 60 - minute + alarmMinute;
                    } else {
                        h = 0;
                        m = alarmMinute - minute;
                    }
                } else {
                    // After the alarm hour the count wraps to the next day: at 10:30, h = 8 + 24 -
                    // 10 = 22, then minute 30 exceeds 0, so h becomes 21 and m = 30.
                    h = alarmHour + 24 - hour;
                    if (minute > alarmMinute) {
                        h -= 1;
                        m = 60 - minute + alarmMinute;
                    } else {
                        m = alarmMinute - minute;
                    }
                }
                alarmTimeTxt.setText("再过" + h + "小时" + m + "分钟提醒");
                switchImg.setImageResource(R.drawable.on);
                switchImg.setTag(true);

            } else {
                // Rows without a saved key show the off image with tag false, so a click turns the
                // reminder on.
                alarmTimeTxt.setText("暂未开启用药提醒");
                switchImg.setImageResource(R.drawable.off);
                switchImg.setTag(false);
            }
        }
    }
}
