/*
 * Renders discharge-procedure steps as a vertical progress list, colouring each row as done or
 * pending by comparing its step's status with the row position.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ApplyStep;

import java.util.List;

/**
 * 出院办理进度：第 n 步在进度 status 达到 n 时点亮并显示其时间
 */
public class ApplyOutHospitalAdapter extends ListAdapter<ApplyStep> {

	public ApplyOutHospitalAdapter(Context ctx, List<ApplyStep> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both branches below reset the dot colour, title colour and time
		// text instead of relying on the inflated defaults.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.apply_out_hospital_listview_item, parent, false);
		}
		ApplyStep step = getItem(position);
		View dotView = convertView.findViewById(R.id.dot_view);
		TextView titleTxt = (TextView) convertView.findViewById(R.id.title_txt);
		TextView timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
		titleTxt.setText(step.getTitle());
		// Row n counts as done when status exceeds n: with status 2, rows 0 and 1 show the theme
		// colour and their time, while row 2 shows 未完成 in grey.
		if (step.getStatus() > position) {
			dotView.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
			titleTxt.setTextColor(context.getResources().getColor(R.color.theme_color));
			timeTxt.setText(CharacterUtil.isNullOrEmpty(step.getTime()) ? "" : step.getTime());
		} else {
			dotView.setBackgroundColor(context.getResources().getColor(R.color.gray_bc));
			titleTxt.setTextColor(Color.parseColor("#959595"));
			timeTxt.setText("未完成");
		}
		return convertView;
	}
}
