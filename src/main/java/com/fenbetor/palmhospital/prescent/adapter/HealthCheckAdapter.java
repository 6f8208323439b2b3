/*
 * Binds lab check items into the shared report result row: the item name, the result with its unit
 * appended, and the reference range.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCheck;

import java.util.List;

/**
 * 检验报告结果：项目、结果、单位、参考范围
 */
public class HealthCheckAdapter extends ListAdapter<HealthZyCheck.HealthMzCheckItem> {

    public HealthCheckAdapter(Context context, List<HealthZyCheck.HealthMzCheckItem> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_result_item, parent, false);
        }
        // Unit and reference are checked only against null. A non-null unit is appended after one
        // space, so result 12 with unit g/L reads 12 g/L, and a null reference leaves the
        // reference column blank.
        HealthZyCheck.HealthMzCheckItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText("" + item.getItemName());
        ((TextView) convertView.findViewById(R.id.tv_result)).setText(item.getResult() + (item.getUnit() == null ? "" : " " + item.getUnit()));
        ((TextView) convertView.findViewById(R.id.tv_reference)).setText(item.getReference() == null ? "" : item.getReference());
        return convertView;
    }
}
