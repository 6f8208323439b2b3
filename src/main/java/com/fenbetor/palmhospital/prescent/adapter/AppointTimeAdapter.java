/*
 * Shows one day's appointment slots. Each row gets an optional afternoon divider, a wait time, a
 * number line and a remaining-count label, and a tap on the slot reports its position through the
 * callback.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointTime;

import java.util.List;

/**
 * 某天的可预约时段，第一个下午时段前显示"下午"分隔，点击回调位置
 */
public class AppointTimeAdapter extends ListAdapter<AppointTime> {

    private CallBackInterface<Integer> callBack;

    public AppointTimeAdapter(Context context, List<AppointTime> data, CallBackInterface<Integer> callBack) {
        super(context, data);
        this.callBack = callBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.appoint_time_listview_item, parent, false);
        }
        AppointTime time = getItem(position);
        TextView pmTxt = (TextView) convertView.findViewById(R.id.pm_txt);
        TextView waitTimeTxt = (TextView) convertView.findViewById(R.id.wait_time_txt);
        TextView numberTxt = (TextView) convertView.findViewById(R.id.number_txt);
        TextView surplusTxt = (TextView) convertView.findViewById(R.id.surplus_txt);

        // The divider shows on every row whose flag is "pm"; a null flag simply hides it.
        pmTxt.setVisibility("pm".equals(time.getFlag()) ? View.VISIBLE : View.GONE);
        // Concatenating with "" turns the wait time into text whatever its type.
        waitTimeTxt.setText("" + time.getWaitTime());
        // 合并后的时段显示当前号和限制号，否则显示候诊号
        if (!CharacterUtil.isNullOrEmpty(time.getCurrentNumber())) {
            // Two spaces separate the numbers: current "5" and limit "20" print as "5  20".
            numberTxt.setText(time.getCurrentNumber() + "  " + time.getLimitNumber());
        } else if (!CharacterUtil.isNullOrEmpty(time.getWaitNumber())) {
            numberTxt.setText("候诊号:" + time.getWaitNumber());
        } else {
            numberTxt.setText("");
        }
        // A null or empty count blanks the label; "0" shows 已满 and "3" shows 剩余3.
        if (CharacterUtil.isNullOrEmpty(time.getSurplusNumber())) {
            surplusTxt.setText("");
        } else {
            surplusTxt.setText("0".equals(time.getSurplusNumber()) ? "已满" : "剩余" + time.getSurplusNumber());
        }
        // The listener is set on each bind because rows are recycled. It captures this bind's
        // final position, so the callback gets the slot currently shown.
        convertView.findViewById(R.id.time_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.callBack(position);
            }
        });
        return convertView;
    }
}
