/*
 * Shows grid cells for stopped clinic sessions, each with the doctor, the department, and the stop
 * date and time period. As in the news list, a Holder kept in the cell's tag caches the three text
 * views so recycled cells only rebind text.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalNewStop;

import java.util.List;

/**
 * 停诊宫格：医生、科室、停诊日期与时段
 */
public class NewsNoticeStopAdapter extends ListAdapter<HospitalNewStop> {

	public NewsNoticeStopAdapter(Context ctx, List<HospitalNewStop> stopList) {
		super(ctx, stopList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_notice_stop_grid_item, parent, false);
			// The tag is set only on first inflation; the cast below assumes recycled cells came
			// from this branch.
			convertView.setTag(new Holder(convertView));
		}
		((Holder) convertView.getTag()).setData(getItem(position));
		return convertView;
	}

	class Holder {
		TextView doctorTxt;
		TextView deptTxt;
		TextView dateTxt;

		public Holder(View view) {
			doctorTxt = (TextView) view.findViewById(R.id.doctor_txt);
			deptTxt = (TextView) view.findViewById(R.id.dept_txt);
			dateTxt = (TextView) view.findViewById(R.id.date_txt);
		}

		/**
		 * Doctor and department use an empty-string prefix to become text; the date line is built
		 * by concatenation.
		 */
		public void setData(HospitalNewStop item) {
			doctorTxt.setText("" + item.getDoctorName());
			deptTxt.setText("" + item.getDeptName());
			// Date and period are joined by a space and followed by 停诊, so a period of 上午 gives
			// the date, a space, then 上午停诊.
			dateTxt.setText(item.getStopDate() + " " + item.getStopTime() + "停诊");
		}
	}
}
