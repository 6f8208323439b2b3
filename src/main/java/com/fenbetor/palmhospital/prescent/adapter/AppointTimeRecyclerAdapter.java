/*
 * Drives a horizontal strip of appointment dates. Each item shows the date and weekday parsed from
 * a yyyyMMdd string, marks halted days and colours the one flagged as selected. A click moves the
 * single selection flag to the tapped date, rebinds all items and then passes the position to the
 * callback.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointDate;

import java.text.ParseException;
import java.util.List;

/**
 * 横向日期条：选中的日期高亮，点击回调位置
 */
public class AppointTimeRecyclerAdapter extends RecyclerView.Adapter<AppointTimeRecyclerAdapter.Holder> {

    private Context context;
    private List<AppointDate> mData;
    private CallBackInterface<Integer> callBack;

    public AppointTimeRecyclerAdapter(Context context, List<AppointDate> data, CallBackInterface<Integer> callBack) {
        this.context = context;
        this.mData = data;
        this.callBack = callBack;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.appoint_time_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        AppointDate date = mData.get(position);
        try {
            // The dotted form feeds getChinaDayOfWeek, while the MM-dd form is what the item
            // displays.
            String dot = DateUtil.dateFormat2Format(date.getAppointmentDate(), "yyyyMMdd", "yyyy.MM.dd");
            holder.dateTxt.setText(DateUtil.dateFormat2Format(date.getAppointmentDate(), "yyyyMMdd", "MM-dd"));
            holder.weekTxt.setText(DateUtil.getChinaDayOfWeek(dot).replace("星期", "周"));
        } catch (ParseException e) {
            holder.dateTxt.setText("" + date.getAppointmentDate());
            holder.weekTxt.setText("");
        }
        // 停诊的日期标出
        if ("2".equals(date.getIsHalt())) {
            // The halt check runs after the weekday is set, so 停诊 replaces it for halted days,
            // including ones whose date failed to parse.
            holder.weekTxt.setText("停诊");
        }
        holder.itemView.setSelected(date.isSelect());
        int color = date.isSelect() ? context.getResources().getColor(R.color.theme_color)
                : context.getResources().getColor(R.color.card_text);
        holder.dateTxt.setTextColor(color);
        holder.weekTxt.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than using the bound one, which can be
                // stale after items move.
                int position = holder.getAdapterPosition();
                // Clearing every flag before setting one keeps exactly one date selected.
                // notifyDataSetChanged then recolours all items before the callback runs.
                for (AppointDate d : mData) {
                    d.setSelect(false);
                }
                mData.get(position).setSelect(true);
                notifyDataSetChanged();
                callBack.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView dateTxt;
        TextView weekTxt;

        Holder(View itemView) {
            super(itemView);
            dateTxt = (TextView) itemView.findViewById(R.id.date_txt);
            weekTxt = (TextView) itemView.findViewById(R.id.week_txt);
        }
    }
}
