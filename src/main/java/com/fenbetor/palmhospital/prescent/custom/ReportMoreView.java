/*
 * Shows a drop-down popup under the anchor view that lists the project name of every report in the
 * DateGrid and marks the row at the given position. When a row is tapped, the popup is dismissed
 * and the tapped index goes to itemClick. The popup exists as soon as the constructor returns, so
 * close can be called at any time after that.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 anchor 下弹出当天的全部报告，标出当前这份，点击后回调 itemClick 并关闭
 */
public class ReportMoreView {

    /**
     * Created and shown by the constructor, so close never finds it null.
     */
    private PopupWindow popupWindow;

    public ReportMoreView(Activity activity, View anchor, DateGrid<Report> dateGrid, final int position) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.choice_pop_view, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);

        List<String> names = new ArrayList<String>();
        for (Report report : dateGrid.getData()) {
            // String concatenation turns a null project name into the text "null" instead of
            // failing.
            names.add("" + report.getProjectName());
        }
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.ask_auto_listview_item, R.id.label_txt, names) {
            @Override
            public View getView(int index, View convertView, ViewGroup parent) {
                View view = super.getView(index, convertView, parent);
                // The marker line is set on every row, either shown or hidden, because a recycled
                // row view keeps the state of the index it showed before.
                view.findViewById(R.id.line_view).setVisibility(index == position ? View.VISIBLE : View.INVISIBLE);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Dismissing first means the popup is already gone when itemClick runs with the
                // tapped index.
                close();
                itemClick(index);
            }
        });

        // The width is half the screen width as reported by DensityUtil, and the height follows
        // the list content.
        popupWindow = new PopupWindow(contentView, DensityUtil.getDisplayPoint(activity).x / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * 选择当天的第 position 份报告
     */
    public void itemClick(int position) {

    }

    public void close() {
        popupWindow.dismiss();
    }
}
