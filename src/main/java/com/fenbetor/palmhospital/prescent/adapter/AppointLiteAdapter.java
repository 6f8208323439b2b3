/*
 * Lists appointment channels. Each row's value text comes from the data list, and its label and
 * two icons come from three arrays indexed by the same position.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;

import java.util.List;

/**
 * 预约渠道：每行 图标、名称、内容（电话/网址/公众号/地址）、右侧图标
 */
public class AppointLiteAdapter extends ListAdapter<String> {

    private String[] labels;
    private int[] icons;
    private int[] rightIcons;

    /**
     * labels, icons and rightIcons run parallel to datas and need an entry for every position, or
     * getView throws ArrayIndexOutOfBoundsException. icons and rightIcons hold drawable resource
     * ids.
     */
    public AppointLiteAdapter(Context context, List<String> datas, String[] labels, int[] icons, int[] rightIcons) {
        super(context, datas);
        this.labels = labels;
        this.icons = icons;
        this.rightIcons = rightIcons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; all four views are overwritten below, so no stale
        // content remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.appoint_lite_listview_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.icon_img)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.label_txt)).setText(labels[position]);
        ((TextView) convertView.findViewById(R.id.value_txt)).setText(getItem(position));
        ((ImageView) convertView.findViewById(R.id.right_img)).setImageResource(rightIcons[position]);
        return convertView;
    }
}
