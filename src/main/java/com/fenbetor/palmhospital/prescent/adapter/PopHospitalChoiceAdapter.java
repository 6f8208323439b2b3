/*
 * Shows hospital names in the choice popup and highlights the one at the current slide position in
 * white, with the others in light blue. The popup reports that position through setSlidePosition,
 * which redraws every row.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;

import java.util.List;

/**
 * 常用医院弹窗（Gallery）adapter，居中的医院高亮
 */
public class PopHospitalChoiceAdapter extends ListAdapter<Hospital> {

    /**
     * Index of the highlighted row; it starts at 0 so the first hospital is highlighted until told
     * otherwise.
     */
    private int slidePosition = 0;

    public PopHospitalChoiceAdapter(Context context, List<Hospital> data) {
        super(context, data);
    }

    /**
     * Redraws the rows so the old highlight turns light blue and the new one turns white.
     */
    public void setSlidePosition(int slidePosition) {
        this.slidePosition = slidePosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_hospital_choice, parent, false);
        }
        TextView nameTxt = (TextView) convertView.findViewById(R.id.hospital_name_txt);
        nameTxt.setText(getItem(position).getHospitalName());
        // Colour is set on every bind, so recycled rows never keep a stale highlight.
        nameTxt.setTextColor(position == slidePosition ? Color.WHITE : Color.parseColor("#cce6fa"));
        return convertView;
    }
}
