/*
 * Shows a list of guide entries, one title per row, using the shared text-and-icon row layout.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AttendanceGuide;

import java.util.List;

/**
 * 预约须知列表，每行显示标题
 */
public class AttendanceGuideAdapter extends ListAdapter<AttendanceGuide> {

    public AttendanceGuideAdapter(Context context, List<AttendanceGuide> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered. A reused row just gets its label
        // replaced, which is the only view this binding touches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_simple_text_icon, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.label_txt)).setText(getItem(position).getTitle());
        return convertView;
    }
}
