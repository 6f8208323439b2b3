/*
 * Builds one row per day. The day header shows the date reformatted with its Chinese weekday, and
 * below it one child view is inflated for each report of that day, with an icon chosen by the
 * isTest flag. Touching a child calls itemClick with the day group and the child's index, an empty
 * public hook that a subclass can override.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;

import java.text.ParseException;
import java.util.List;

/**
 * 按天分组的报告列表：每行一天，列出当天的报告，点击报告回调 itemClick
 */
public class ReportListAdapter extends ListAdapter<DateGrid<Report>> {

    private boolean isTest;//true 检验报告，false 检查（影像）报告

    public ReportListAdapter(Context context, List<DateGrid<Report>> data, boolean isTest) {
        super(context, data);
        this.isTest = isTest;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_list_item, parent, false);
        }
        final DateGrid<Report> dateGrid = getItem(position);

        // The raw date is kept as a fallback: a yyyyMMdd value becomes yyyy.MM.dd, but if parsing
        // fails the exception is printed and the unconverted string is shown and passed to the
        // weekday lookup.
        String date = dateGrid.getDate();
        try {
            date = DateUtil.dateFormat2Format(dateGrid.getDate(), "yyyyMMdd", "yyyy.MM.dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(date + " " + DateUtil.getChinaDayOfWeek(date));

        LinearLayout reportLayout = (LinearLayout) convertView.findViewById(R.id.report_layout);
        // Recycled rows still hold the previous day's report views, so they are removed before
        // this day's are added; otherwise entries from earlier binds would pile up.
        reportLayout.removeAllViews();
        // Child views are inflated anew on each bind, one per report, with no reuse.
        for (int i = 0; i < dateGrid.getData().size(); i++) {
            View item = LayoutInflater.from(context).inflate(R.layout.report_list_report_item, reportLayout, false);
            ((ImageView) item.findViewById(R.id.iv_icon)).setImageResource(isTest ? R.drawable.report_test : R.drawable.report_medical);
            ((TextView) item.findViewById(R.id.tv_name)).setText("" + dateGrid.getData().get(i).getProjectName());
            // The loop index is copied into a final local so the anonymous callback captures this
            // child's value.
            final int index = i;
            // The callback handed to OnTouchListenerImp is what connects a touch on this child to
            // itemClick.
            item.setOnTouchListener(new OnTouchListenerImp(item, new CallBackInterface<View>() {
                @Override
                public void callBack(View v) {
                    itemClick(dateGrid, index);
                }
            }));
            reportLayout.addView(item);
        }
        return convertView;
    }

    /**
     * 点击当天的第 position 份报告
     */
    public void itemClick(DateGrid<Report> dateGrid, int position) {

    }
}
