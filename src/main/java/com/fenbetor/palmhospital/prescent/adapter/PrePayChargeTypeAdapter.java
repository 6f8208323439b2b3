/*
 * Lists charge type names as plain text rows for the prepayment screen, one string per row.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

/**
 * 充值类型（门诊、住院）选择列表
 */
public class PrePayChargeTypeAdapter extends ListAdapter<String> {

    public PrePayChargeTypeAdapter(BaseActivity context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; the label text is replaced on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pre_pay_charge_type_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.type_name_label)).setText(getItem(position));
        return convertView;
    }
}
