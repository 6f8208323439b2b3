/*
 * Shows meal types by name and marks those whose isSelected flag is set with a visible line and
 * the theme color; getView rebinds a new or recycled row from its item each time.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.OrderMealType;

import java.util.List;

public class OrderMealTypeAdapter extends ListAdapter<OrderMealType> {

	public OrderMealTypeAdapter(Context ctx, List<OrderMealType> titleList) {
		super(ctx, titleList);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ask_auto_listview_item,
					parent, false);
			convertView.setTag(new Holder(convertView));
		}

		holder = (Holder) convertView.getTag();
		holder.setData(getItem(position));
		return convertView;
	}

	class Holder {
		TextView labelTxt;
		View lineView;

		public Holder(View view) {
			labelTxt = (TextView) view.findViewById(R.id.label_txt);
			lineView = view.findViewById(R.id.line_view);
			
		}

		public void setData(OrderMealType item) {
			// A null name shows as the text null.
			labelTxt.setText(""+item.getName());
			// Each branch resets both the line and the color, since recycled rows keep earlier
			// state; INVISIBLE keeps the line's space so labels stay aligned.
			if(item.isSelected()) {
				lineView.setVisibility(View.VISIBLE);
				labelTxt.setTextColor(labelTxt.getResources().getColor(R.color.theme_color));
			} else {
				lineView.setVisibility(View.INVISIBLE);
				labelTxt.setTextColor(Color.parseColor("#333333"));
			}

		}
		
	}
	
}
