/*
 * Groups records by the day-of-month part of their charge date and shows one row per group. Each
 * row holds a nested ListView, driven by MedicalRecordThirdAdapter, over that group's records.
 * notifyDataSetChanged rebuilds the grouping from mData before the base refresh, and getCount and
 * getView read only the grouped keys, so rows appear only after notifyDataSetChanged has run. A
 * tap on a nested record is passed to the callback given at construction.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicalRecordInnerAdapter extends ListAdapter<MedicalAlarm.Medical> {

    private CallBackInterface<MedicalAlarm.Medical> callBack;

    public MedicalRecordInnerAdapter(Context ctx, List<MedicalAlarm.Medical> listObj, CallBackInterface<MedicalAlarm.Medical> callBack) {
        super(ctx, listObj);
        this.callBack = callBack;
    }

    /**
     * Records per day key, plus the keys in the order they were first seen, which is the row
     * order.
     */
    private Map<String, List<MedicalAlarm.Medical>> transferDataMap = new HashMap<>();
    private List<String> keys = new ArrayList<>();

    @Override
    public void notifyDataSetChanged() {
        keys.clear();
        transferDataMap.clear();

        for (MedicalAlarm.Medical item : mData) {

            try {
                // The key holds only the two-digit day, so records from different months with the
                // same day share one row; a record whose date fails to parse is left out of every
                // group.
                String key = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(item.getChargeDate()), "yyyyMMdd", "dd");

                if (!keys.contains(key)) {
                    keys.add(key);
                    transferDataMap.put(key, new ArrayList<MedicalAlarm.Medical>());
                }

                transferDataMap.get(key).add(item);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts groups, not records: five records spread over two days give two rows.
        return keys.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.medical_record_inner_listview_item,
                    parent, false);
            convertView.setTag(new Holder(convertView));
        }

        holder = (Holder) convertView.getTag();
        holder.setData(keys.get(position), position);
        return convertView;
    }

    class Holder {

        @AFWInjectView(id = R.id.view_line)
        View view_line;
        @AFWInjectView(id = R.id.view_line2)
        View view_line2;

        @AFWInjectView(id = R.id.tv_day)
        TextView tv_day;

        @AFWInjectView(id = R.id.listview_inner)
        ListView listView;
        /**
         * This list belongs to the holder and hides the adapter's mData inside Holder; the nested
         * adapter holds the same instance, so clearing and refilling it in setData changes what
         * that adapter shows.
         */
        List<MedicalAlarm.Medical> mData = new ArrayList<>();
        MedicalRecordThirdAdapter mAdapter;

        public Holder(View view) {
            AFWInjector.getInstance().injectView(this, view);

            mAdapter = new MedicalRecordThirdAdapter(view.getContext(), mData);
            listView.setAdapter(mAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    callBack.callBack(mData.get(position));
                }
            });

        }

        public void setData(String data, int index) {
            tv_day.setText("" + data);

            mData.clear();
            mData.addAll(transferDataMap.get(data));

            // With three groups, index 0 hides the upper line and index 2 hides the lower line, so
            // the connecting line starts at the first row and ends at the last.
            if (index == 0) {
                view_line.setVisibility(View.INVISIBLE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();

            if ((index + 1) == getCount()) {
                view_line2.setVisibility(View.INVISIBLE);
            } else {
                view_line2.setVisibility(View.VISIBLE);
            }
        }
    }
}
