/*
 * Shows each plain string of the search suggestion list as one row by inflating a single-label
 * layout and writing the string into its label; the backing list and the context come from
 * ListAdapter.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;

import java.util.List;

/**
 * 搜索框中的可选项
 */
public class DoctorScheduleSearchAdapter extends ListAdapter<String> {

    public DoctorScheduleSearchAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row keeps its layout and just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.doctor_schedule_search_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.label_txt)).setText(getItem(position));
        return convertView;
    }
}
