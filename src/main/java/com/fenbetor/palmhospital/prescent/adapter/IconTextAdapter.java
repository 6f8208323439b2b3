/*
 * Shows menu rows that pair an icon with a label, both taken from each CommonBean; the constructor
 * takes a BaseActivity and passes it to the parent as the context.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CommonBean;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

/**
 * 图标+文字的菜单列表
 */
public class IconTextAdapter extends ListAdapter<CommonBean> {

	public IconTextAdapter(BaseActivity activity, List<CommonBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.icon_text_listview_item, parent, false);
		}
		// The icon is set straight from the resource id stored in the item, so every item must
		// carry a valid drawable id.
		CommonBean item = getItem(position);
		((ImageView) convertView.findViewById(R.id.icon_img)).setImageResource(item.getIconRes());
		((TextView) convertView.findViewById(R.id.text_txt)).setText(item.getText());
		return convertView;
	}
}
