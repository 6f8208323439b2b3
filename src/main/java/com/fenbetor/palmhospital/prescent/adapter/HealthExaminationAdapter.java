/*
 * Lays out health examination reports as a timeline with one fixed footer row after the data. Rows
 * whose year is non-null are year headers, and plain report rows sit left or right depending on
 * how many headers precede them. getItemViewType derives the type from position alone. getView
 * inflates a layout and caches a holder per type, then binds the date, report number and
 * in-progress marker, plus a click that opens HealthExaminationDetailActivity with the report
 * number. getViewTypeCount returns 4 to match the four type constants, so the list only recycles a
 * view into a row of the same type.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationReport;
import com.fenbetor.palmhospital.view.activies.page.report.HealthExaminationDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：体检报告
 * <p/>
 */
public class HealthExaminationAdapter extends ListAdapter<HealthExaminationReport> {
    /**
     * The types must stay within 0..3, because getViewTypeCount returns 4 and the list uses the
     * type as an index.
     */
    private static final int TYPE_TITLE = 0;//头部
    private static final int TYPE_ITEM_LEFT = 1;//正常
    private static final int TYPE_ITEM_RIGHT = 2;//正常
    private static final int TYPE_ITEM_LAST = 3;//尾部
    /**
     * Flips on every header so items alternate side per year group; getItemViewType counts it
     * afresh from the headers above a row, so a row gets the same type however often it is asked.
     */
    private Boolean preIsLeft = true;

    public HealthExaminationAdapter(Context context, List<HealthExaminationReport> data) {
        super(context, data);
    }

    @Override
    public int getCount() {
        // One extra row for the footer, so empty data still shows a single footer row.
        return mData.size() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The type is found first, because it picks the layout, the holder class and the binding
        // below.
        final int itemType = getItemViewType(position);

        ViewHolderTitle viewHolderTitle = null;
        ViewHolderItemL viewHolderItemL = null;
        ViewHolderItemR viewHolderItemR = null;

        // item将要显示的数据
        HealthExaminationReport report = position < mData.size() ? mData.get(position) : null;

        if (convertView == null) {
            switch (itemType) {
                case TYPE_TITLE:
                    viewHolderTitle = new ViewHolderTitle();
                    convertView = LayoutInflater.from(context).inflate(R.layout.health_examination_item_year, null);
                    viewHolderTitle.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
                    convertView.setTag(viewHolderTitle);
                    break;
                case TYPE_ITEM_LEFT:
                    viewHolderItemL = new ViewHolderItemL();
                    convertView = LayoutInflater.from(context).inflate(R.layout.health_examination_item_left, null);
                    viewHolderItemL.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    viewHolderItemL.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
                    viewHolderItemL.iv_loading = (ImageView) convertView.findViewById(R.id.iv_loading);
                    viewHolderItemL.iv_making = (ImageView) convertView.findViewById(R.id.iv_making);
                    viewHolderItemL.rlyt_main = (RelativeLayout) convertView.findViewById(R.id.rlyt_main);

                    // The row's position is stored on the clickable area and refreshed each time
                    // the view is reused.
                    viewHolderItemL.rlyt_main.setTag(Integer.valueOf(position));
                    convertView.setTag(viewHolderItemL);
                    break;
                case TYPE_ITEM_RIGHT:
                    viewHolderItemR = new ViewHolderItemR();
                    convertView = LayoutInflater.from(context).inflate(R.layout.health_examination_item_right, null);
                    viewHolderItemR.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    viewHolderItemR.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
                    viewHolderItemR.iv_loading = (ImageView) convertView.findViewById(R.id.iv_loading);
                    viewHolderItemR.iv_making = (ImageView) convertView.findViewById(R.id.iv_making);
                    viewHolderItemR.rlyt_main = (RelativeLayout) convertView.findViewById(R.id.rlyt_main);
                    viewHolderItemR.rlyt_main.setTag(Integer.valueOf(position));
                    convertView.setTag(viewHolderItemR);
                    break;
                case TYPE_ITEM_LAST:
                    //尾部布局
                    convertView = LayoutInflater.from(context).inflate(R.layout.health_examination_item_last, null);
                    break;
            }
        } else {
            // A recycled view always comes from a row of the same type, so its tag holds the
            // holder that matches itemType.
            switch (itemType) {
                case TYPE_TITLE:
                    viewHolderTitle = (ViewHolderTitle) convertView.getTag();
                    break;
                case TYPE_ITEM_LEFT:
                    viewHolderItemL = (ViewHolderItemL) convertView.getTag();
                    viewHolderItemL.rlyt_main.setTag(Integer.valueOf(position));
                    break;
                case TYPE_ITEM_RIGHT:
                    viewHolderItemR = (ViewHolderItemR) convertView.getTag();
                    viewHolderItemR.rlyt_main.setTag(Integer.valueOf(position));
                    break;
            }
        }

        switch (itemType) {
            case TYPE_TITLE:
                // Header rows show the report's year field as text.
                viewHolderTitle.tv_year.setText("" + report.getYear());
                break;
            case TYPE_ITEM_LEFT:
                // Copied into a final local so the new listener, which replaces the previous one
                // on every bind, captures this row's number.
                final String reportNo = report.getReportNo();
                viewHolderItemL.rlyt_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("reportNo", reportNo);
                        IntentUtil.startActivity((Activity) context, HealthExaminationDetailActivity.class, params);
                    }
                });
                // Progress is parsed as an integer; 100 hides both in-progress images and any
                // other value shows them, while INVISIBLE keeps their space in the layout.
                if (Integer.valueOf(report.getProgress()) == 100) {
                    viewHolderItemL.iv_making.setVisibility(View.INVISIBLE);
                    viewHolderItemL.iv_loading.setVisibility(View.INVISIBLE);
                } else {
                    viewHolderItemL.iv_making.setVisibility(View.VISIBLE);
                    viewHolderItemL.iv_loading.setVisibility(View.VISIBLE);
                }
                // Takes the first ten characters of regDate and turns dashes into dots, so
                // "yyyy-MM-dd hh:mm" becomes "yyyy.MM.dd"; regDate must have at least ten
                // characters.
                viewHolderItemL.tv_date.setText("" + report.getRegDate().substring(0, 10).replaceAll("-", "."));
                viewHolderItemL.tv_no.setText("体检号" + report.getReportNo());
                break;
            case TYPE_ITEM_RIGHT:
                final String reportNoR = report.getReportNo();
                viewHolderItemR.rlyt_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("reportNo", reportNoR);
                        IntentUtil.startActivity((Activity) context, HealthExaminationDetailActivity.class, params);
                    }
                });

                if (Integer.valueOf(report.getProgress()) == 100) {
                    viewHolderItemR.iv_making.setVisibility(View.INVISIBLE);
                    viewHolderItemR.iv_loading.setVisibility(View.INVISIBLE);

                } else {
                    viewHolderItemR.iv_making.setVisibility(View.VISIBLE);
                    viewHolderItemR.iv_loading.setVisibility(View.VISIBLE);
                }

                viewHolderItemR.tv_date.setText("" + report.getRegDate().substring(0, 10).replaceAll("-", "."));
                viewHolderItemR.tv_no.setText("体检号" + report.getReportNo());
                break;
            case TYPE_ITEM_LAST:
                //尾部布局
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is always the footer, and it is checked first because it lies beyond
        // the data that getItem can reach.
        if (position == getCount() - 1) {
            return TYPE_ITEM_LAST;
        } else {
            if (getItem(position).getYear() != null) {
                return TYPE_TITLE;
            } else {
                // Reset on each call, so the answer depends only on position and not on earlier
                // calls.
                preIsLeft = true;
                // Each header above the row flips the side; for data [H, r, r, H, r], rows 1 and 2
                // have one header above and go right, row 4 has two and goes left, and rows before
                // any header stay left.
                for (int i = 0; i < position; i++) {
                    if (getItem(i).getYear() != null) {
                        preIsLeft = !preIsLeft;
                    }
                }
                if (preIsLeft) {
                    return TYPE_ITEM_LEFT;
                } else {
                    return TYPE_ITEM_RIGHT;
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    class ViewHolderTitle {
        public TextView tv_year;
    }

    /**
     * The left and right holders have the same fields but bind views from different layouts.
     */
    class ViewHolderItemL {
        public RelativeLayout rlyt_main;
        public TextView tv_date;
        public TextView tv_no;
        public ImageView iv_loading;
        public ImageView iv_making;
    }

    class ViewHolderItemR {
        public RelativeLayout rlyt_main;
        public TextView tv_date;
        public TextView tv_no;
        public ImageView iv_loading;
        public ImageView iv_making;
    }
}
