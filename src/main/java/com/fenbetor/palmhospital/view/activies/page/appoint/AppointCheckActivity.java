/*
 * Shows a list of AppointCheck entries. initView sets up the header and binds an
 * AppointCheckAdapter to the shared mData list, then asks OtherPageOperator for the entries and
 * refreshes the adapter when they arrive.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.check.AppointCheck;
import com.fenbetor.palmhospital.prescent.adapter.AppointCheckAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AppointCheckActivity extends BaseActivity {

	@AFWInjectView(id = R.id.listview)
	private ListView listview;

	private AppointCheckAdapter mAdapter;

	/**
	 * This list is shared with the adapter and is changed in place rather than replaced, so the
	 * adapter keeps reading the same instance.
	 */
	private List<AppointCheck> mData = new ArrayList<>();

	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0, new CallBackInterface<View>() {

			@Override
			public void callBack(View obj) {
				onBackPressed();
			}
		}, null));

		mAdapter = new AppointCheckAdapter(context, mData);
		listview.setAdapter(mAdapter);

		OtherPageOperator.getAppointCheckList(context, new CallBackInterface<List<AppointCheck>>() {

			@Override
			public void callBack(List<AppointCheck> checkList) {
				// Clearing first means a repeated callback replaces the rows instead of appending
				// duplicates.
				mData.clear();
				mData.addAll(checkList);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
