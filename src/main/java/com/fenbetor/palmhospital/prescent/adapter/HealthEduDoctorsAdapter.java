/*
 * Lists ward medical staff for health education, each row showing the name and title on one line
 * and the introduction below, in the same row layout as the disease list.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthEduDoctor;

import java.util.List;

/**
 * 健康宣教：病区医护人员
 */
public class HealthEduDoctorsAdapter extends ListAdapter<HealthEduDoctor> {

	public HealthEduDoctorsAdapter(Context ctx, List<HealthEduDoctor> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.health_edu_listview_item, parent, false);
		}
		// Name and title are joined by two spaces into a single heading line; the intro goes into
		// the content view.
		HealthEduDoctor doctor = getItem(position);
		((TextView) convertView.findViewById(R.id.name_txt)).setText(doctor.getName() + "  " + doctor.getTitle());
		((TextView) convertView.findViewById(R.id.content_txt)).setText("" + doctor.getIntro());
		return convertView;
	}
}
