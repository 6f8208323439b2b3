/*
 * Lists exam reports by name, one row each, and opens HealthExamReportActivity with the tapped
 * report. The touch handler is attached once, when a row view is created, while setData replaces
 * the holder's report on every bind. A recycled row therefore always sends the report it currently
 * shows.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzExamReport;
import com.fenbetor.palmhospital.view.activies.page.health.HealthExamReportActivity;

import java.util.List;

public class JmjkdaMzExamAdapter extends ListAdapter<Health> {

	public JmjkdaMzExamAdapter(Context ctx, List<Health> examInfoList) {
		super(ctx, examInfoList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_simple_text_icon,
					parent, false);
			convertView.setTag(new Holder(convertView));
		}

		holder = (Holder) convertView.getTag();
		holder.setData(getItem(position));
		return convertView;
	}

	class Holder {
		TextView labelTxt;
		/**
		 * Report bound to this row; the touch callback reads it at tap time, not when the callback
		 * is created.
		 */
		HealthMzExamReport healthMzExamReport;

		public Holder(View view) {
			view.setOnTouchListener(new OnTouchListenerImp(view, new CallBackInterface<View>() {
				@Override
				public void callBack(View data) {
					// Taps that come too fast after a previous one are ignored, so the report page
					// is not opened twice; context must be an Activity for the cast below.
					if(!TouchFastUtil.isFastDoubleClick()) {
						Intent intent = new Intent(context,
								HealthExamReportActivity.class);
						intent.putExtra("healthMzExamReport", healthMzExamReport);
						IntentUtil.startActivity((Activity) context, intent, null);
					}
				}
			}));
			labelTxt = (TextView) view.findViewById(R.id.label_txt);
			labelTxt.setSingleLine();
			labelTxt.setEllipsize(TextUtils.TruncateAt.END);
			view.findViewById(R.id.dash_view).setVisibility(View.VISIBLE);
		}

		public void setData(Health data) {
			// Every item must be a HealthMzExamReport or the cast throws; a null exam name shows
			// as the text null.
			healthMzExamReport = (HealthMzExamReport) data;
			labelTxt.setText(""+healthMzExamReport.getExamName());
		}

	}

}
