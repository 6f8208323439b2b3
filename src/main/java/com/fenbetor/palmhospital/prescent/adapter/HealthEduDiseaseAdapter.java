/*
 * Shows common diseases for health education as rows of name and descriptive content, using the
 * same row layout as the ward staff list.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthEduDisease;

import java.util.List;

/**
 * 健康宣教：常见疾病
 */
public class HealthEduDiseaseAdapter extends ListAdapter<HealthEduDisease> {

	public HealthEduDiseaseAdapter(Context ctx, List<HealthEduDisease> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.health_edu_listview_item, parent, false);
		}
		// No view holder is kept, so both text views are looked up again on each bind; the
		// empty-string prefix converts each field to text.
		HealthEduDisease disease = getItem(position);
		((TextView) convertView.findViewById(R.id.name_txt)).setText("" + disease.getName());
		((TextView) convertView.findViewById(R.id.content_txt)).setText("" + disease.getContent());
		return convertView;
	}
}
