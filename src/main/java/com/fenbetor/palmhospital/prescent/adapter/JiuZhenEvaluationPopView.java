/*
 * Shows a list of DateGrid entries as dates in yyyy.MM.dd form and marks one row with a visible
 * line and the theme color. That row is chosen once, by index, when the adapter is built. getView
 * reuses recycled rows and hands each row's item and position to Holder.setData, which rebuilds
 * the text and the highlight on every bind.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;

import java.text.ParseException;
import java.util.List;

public class JiuZhenEvaluationPopView extends ListAdapter<DateGrid> {

    /**
     * Position of the highlighted row; only the constructor sets it, so moving the highlight needs
     * a new adapter.
     */
    private int timeIndex = 0;

    public JiuZhenEvaluationPopView(Context ctx, List<DateGrid> dateList, int timeIndex) {
        super(ctx, dateList);
        this.timeIndex = timeIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_auto_listview_item,
                    parent, false);
            convertView.setTag(new Holder(convertView));
        }

        holder = (Holder) convertView.getTag();
        holder.setData(getItem(position),position);
        return convertView;
    }

    class Holder {
        View line_view;
        TextView labelTxt;

        public Holder(View view) {
            line_view=view.findViewById(R.id.line_view);
            labelTxt = (TextView) view.findViewById(R.id.label_txt);
        }

        public void setData(DateGrid data,int index) {
            try {
                // The first eight characters of dateNoFormat's result are read as yyyyMMdd, so
                // that result must be at least eight characters long; only a parse failure is
                // caught, and it leaves the label empty.
                labelTxt.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(data.getDate()).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd"));
            } catch (ParseException e) {
                e.printStackTrace();
                labelTxt.setText("");
            }
            // Both branches set visibility and color because a recycled row still carries the
            // previous row's state; INVISIBLE keeps the line's space so rows stay aligned.
            if(index==timeIndex){
                line_view.setVisibility(View.VISIBLE);
                labelTxt.setTextColor(labelTxt.getResources().getColor(R.color.theme_color));
            }else{
                line_view.setVisibility(View.INVISIBLE);
                labelTxt.setTextColor(Color.parseColor("#959595"));
            }

        }

    }

}
