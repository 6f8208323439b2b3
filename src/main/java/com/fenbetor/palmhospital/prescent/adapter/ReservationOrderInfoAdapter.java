package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ReservationOrderInfo;

import java.util.List;

/**
 * 预约单条目：项目与内容
 */
public class ReservationOrderInfoAdapter extends ListAdapter<ReservationOrderInfo> {

	public ReservationOrderInfoAdapter(Context ctx, List<ReservationOrderInfo> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.reservation_order_info_listview_item, parent, false);
		}
		ReservationOrderInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.title_txt)).setText("" + info.getTitle());
		((TextView) convertView.findViewById(R.id.content_txt)).setText("" + info.getContent());
		return convertView;
	}
}
