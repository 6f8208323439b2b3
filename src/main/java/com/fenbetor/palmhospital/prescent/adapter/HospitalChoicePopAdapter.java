/*
 * Shows the labels of a popup list and marks the row at timeIndex as selected with a visible
 * underline and the theme colour, while every other row gets grey text and a hidden underline.
 * timeIndex is set only in the constructor, so showing a different selection takes a new adapter.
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

import java.util.List;

/**
 * <p/>
 * 医院选择pop adapter
 * <p/>
 */
public class HospitalChoicePopAdapter extends ListAdapter<String> {

    /**
     * The index of the selected row; a value outside the list's positions leaves every row
     * unhighlighted.
     */
    private int timeIndex;

    public HospitalChoicePopAdapter(Context context, List<String> data,int timeIndex) {
        super(context, data);
        this.timeIndex=timeIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 获得ViewHolder对象
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_auto_listview_item, parent, false);
            convertView.setTag(new Holder(convertView));
        }
        ((Holder) convertView.getTag()).setData(getItem(position),position);
        return convertView;
    }

    class Holder {
        //    底部线
        View line_view;
        //    时间Txt
        TextView labelTxt;

        public Holder(View userView) {
            line_view = userView.findViewById(R.id.line_view);
            labelTxt = (TextView) userView.findViewById(R.id.label_txt);
        }

        public void setData(String label, int position) {
            labelTxt.setText(label);
//            选中项显示line并高亮
            if (position == timeIndex) {
                line_view.setVisibility(View.VISIBLE);
                labelTxt.setTextColor(labelTxt.getResources().getColor(R.color.theme_color));
            } else {
                // Both branches set the colour and the underline, so a recycled row keeps no
                // earlier highlight; INVISIBLE still keeps the underline's space in the layout.
                line_view.setVisibility(View.INVISIBLE);
                labelTxt.setTextColor(Color.parseColor("#959595"));
            }
        }

    }
}
