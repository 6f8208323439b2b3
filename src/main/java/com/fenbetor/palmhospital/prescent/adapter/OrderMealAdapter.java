/*
 * Lists the dishes of the current meal, each row showing name, introduction and price.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.OrderMealDetail;

import java.util.List;

/**
 * 点餐：当前餐别的菜品
 */
public class OrderMealAdapter extends ListAdapter<OrderMealDetail> {

	public OrderMealAdapter(Context ctx, List<OrderMealDetail> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_meal_listview_item, parent, false);
		}
		// The price gets a ￥ prefix and is shown as the getter returns it, with no number
		// formatting, so a value of 12.5 reads ￥12.5.
		OrderMealDetail detail = getItem(position);
		((TextView) convertView.findViewById(R.id.name_txt)).setText("" + detail.getName());
		((TextView) convertView.findViewById(R.id.intro_txt)).setText("" + detail.getIntro());
		((TextView) convertView.findViewById(R.id.price_txt)).setText("￥" + detail.getPrice());
		return convertView;
	}
}
