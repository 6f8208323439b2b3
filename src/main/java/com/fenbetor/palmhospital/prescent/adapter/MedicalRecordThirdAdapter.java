/*
 * Lists the medicine entries of one prescription day, each row showing the illness text and the
 * amount of a MedicalAlarm.Medical item.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;

import java.util.List;

/**
 * 一天的处方药品：药品及用法、数量
 */
public class MedicalRecordThirdAdapter extends ListAdapter<MedicalAlarm.Medical> {

    public MedicalRecordThirdAdapter(Context context, List<MedicalAlarm.Medical> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.medical_record_third_listview_item, parent, false);
        }
        // Views are looked up again on every bind because no holder is cached; the empty-string
        // prefix turns each field into text.
        MedicalAlarm.Medical medical = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_illness)).setText("" + medical.getIllness());
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("" + medical.getAmount());
        return convertView;
    }
}
