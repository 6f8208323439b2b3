/*
 * Shows payment methods as an icon, a name and a selection mark, with the selected item on the
 * pay_select background and in the theme color. Each bind calls the item's init before reading its
 * icon and platform name. The icon value is turned into a drawable id at runtime through
 * ResourceHelper.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.PayType;

import java.util.List;

public class PayTypeAdapter extends ListAdapter<PayType> {

	public PayTypeAdapter(Context ctx, List<PayType> data) {
		super(ctx, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pay_type_list_item, parent, false);
			convertView.setTag(new Holder(convertView));
		}

		holder = (Holder) convertView.getTag();
		holder.setData(getItem(position));

		return convertView;
	}

	class Holder {

		/**
		 * Shared ResourceHelper instance that turns the item's icon value into a drawable id.
		 */
		ResourceHelper resHelper = ResourceHelper.getInstance();
		View view;
		// 支付方式图标
		ImageView typeIcon;
		// 支付方式文字
		TextView typeTxt;
		// 选择标记图标
		ImageView selectIcon;

		public Holder(View view) {
			this.view = view;
			typeIcon = (ImageView) view.findViewById(R.id.type_icon);
			typeTxt = (TextView) view.findViewById(R.id.type_txt);
			selectIcon = (ImageView) view.findViewById(R.id.select_icon);
		}

		public void setData(PayType data) {
		    // 初始化
			data.init();
			// 设置支付图标
			typeIcon.setImageResource(resHelper.getResourceId(
					ResourceHelper.mDrawable, data.getIcon()));

			typeTxt.setText(data.getPayPlatformName());
			
			// Both branches set the mark, the background and the text color, since a recycled row
			// keeps the previous item's look.
			if (data.isSelected()) {// 如果当前为选中
				selectIcon.setVisibility(View.VISIBLE);
				view.setBackgroundColor(context.getResources().getColor(R.color.pay_select));
				typeTxt.setTextColor(context.getResources().getColor(R.color.theme_color));
				
			}
			else{// 如果当前为不选中
				selectIcon.setVisibility(View.INVISIBLE);
				view.setBackgroundColor(Color.WHITE);
				typeTxt.setTextColor(context.getResources().getColor(R.color.black));
			}
		}

	}
}
