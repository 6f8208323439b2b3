/*
 * Lists hospital area names as plain text rows. A touch on a row calls itemClick with the
 * adapter's own list and that row's position. itemClick is empty here, so a subclass must override
 * it for touches to have any effect. The holder is made once per inflated view and only sets the
 * label text.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.palmhospital.R;

import java.util.List;

/**
 * <p/>
 * 院区选择 的 adapter
 * <p/>
 */
public class HospitalAreaSelectAdapter extends ListAdapter<String> {

    public HospitalAreaSelectAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 获得ViewHolder对象
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_simple_right_icon_text, parent, false);

            convertView.setTag(new Holder(convertView));
        }

        // 每次绑定时更新监听，避免复用的item回调旧的position
        convertView.setOnTouchListener(new OnTouchListenerImp(convertView, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                // Passes the adapter's live data list itself, so an override sees any later
                // changes to it.
                itemClick(mData, position);
            }
        }));

        ((Holder) convertView.getTag()).setData(getItem(position));
        return convertView;
    }

    /**
     * Does nothing by default; rows respond to touches only when a subclass overrides this.
     */
    public void itemClick(List<String> data, int position) {

    }

    class Holder {
        TextView labelTxt;

        public Holder(View userView) {
            labelTxt = (TextView) userView.findViewById(R.id.text1);
        }

        public void setData(String area) {
            // Concatenating with "" shows a null area as the text "null".
            labelTxt.setText("" + area);
        }
    }
}
