/*
 * Lists notices and news as rows of title and creation date. The two text views are cached in a
 * Holder stored as the row's tag, so recycled rows skip the view lookups and only call setData.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalNew;

import java.util.List;

/**
 * 公告/新闻列表：标题与发布日期
 */
public class NewsNoticeAdapter extends ListAdapter<HospitalNew> {

	public NewsNoticeAdapter(Context ctx, List<HospitalNew> newList) {
		super(ctx, newList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_notice_listview_item, parent, false);
			// The holder is attached only when the row is inflated; the cast on the next line
			// relies on every recycled row having been created here.
			convertView.setTag(new Holder(convertView));
		}
		((Holder) convertView.getTag()).setData(getItem(position));
		return convertView;
	}

	/**
	 * Holds the row's views, found once in the constructor, and rewrites their text for each item.
	 */
	class Holder {
		TextView titleTxt;
		TextView dateTxt;

		public Holder(View view) {
			titleTxt = (TextView) view.findViewById(R.id.title_txt);
			dateTxt = (TextView) view.findViewById(R.id.date_txt);
		}

		/**
		 * Both fields get an empty-string prefix so any value becomes text.
		 */
		public void setData(HospitalNew item) {
			titleTxt.setText("" + item.getTitle());
			dateTxt.setText("" + item.getCreateDate());
		}
	}
}
