/*
 * Lists parking lots, each row showing the lot name and a line with its free and total spaces.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ParkDetail;

import java.util.List;

/**
 * 各停车场的剩余/总车位
 */
public class ParkingDetailAdapter extends ListAdapter<ParkDetail> {

	public ParkingDetailAdapter(Context ctx, List<ParkDetail> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.parking_detail_listview_item, parent, false);
		}
		// The count line reads 剩余, the free count, a slash, 共 and the total, so 12 free of 80
		// shows as 剩余 12 / 共 80.
		ParkDetail park = getItem(position);
		((TextView) convertView.findViewById(R.id.name_txt)).setText("" + park.getName());
		((TextView) convertView.findViewById(R.id.count_txt)).setText("剩余 " + park.getSurplus() + " / 共 " + park.getAll());
		return convertView;
	}
}
