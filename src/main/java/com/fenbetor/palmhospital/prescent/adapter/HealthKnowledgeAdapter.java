/*
 * Lists knowledge articles by title only, using one text view per row.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthKnowledge;

import java.util.List;

/**
 * 健康百科文章列表
 */
public class HealthKnowledgeAdapter extends ListAdapter<HealthKnowledge> {

	public HealthKnowledgeAdapter(Context ctx, List<HealthKnowledge> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is, and only its title text is replaced on each bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.health_knowledge_listview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title_txt)).setText("" + getItem(position).getTitle());
		return convertView;
	}
}
