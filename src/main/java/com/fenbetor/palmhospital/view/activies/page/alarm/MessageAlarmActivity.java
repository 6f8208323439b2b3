/*
 * Shows the default card's prescription drugs as a reminder list. The data is loaded through
 * HealthPageOperator.getMedicalAlarm into mData, the same list the adapter was built with. The
 * body switches to an empty view when nothing comes back.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.prescent.adapter.MedicalAlarmAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.MedicalAlarmPopwindow;
import com.fenbetor.palmhospital.prescent.operator.HealthPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：默认卡的处方药品，每条可开关每日用药提醒；右上角菜单（消息/返回首页）
 */
public class MessageAlarmActivity extends BaseActivity {

	@AFWInjectView(id = R.id.listview)
	private ListView listview;
	/**
	 * Handed to MedicalAlarmAdapter by reference, so it is refilled in place rather than replaced.
	 */
	private List<MedicalAlarm.Medical> mData = new ArrayList<MedicalAlarm.Medical>();
	private MedicalAlarmAdapter mAdapter;

	@Override
	protected void initView() {
		addHeader(new HeaderViewBar(context, "用药提醒", R.drawable.back, R.drawable.alarm_menu,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						onBackPressed();
					}
				}, new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						// The popup is anchored on the tapped header view.
						new MedicalAlarmPopwindow(t, MessageAlarmActivity.this);
					}
				}));

		mAdapter = new MedicalAlarmAdapter(context, mData);
		listview.setAdapter(mAdapter);

		HealthPageOperator.getMedicalAlarm(context, new CallBackInterface<MedicalAlarm>() {
			@Override
			public void callBack(MedicalAlarm alarm) {
				// Clearing first means a null reply or a null drug list shows the empty view
				// instead of stale rows.
				mData.clear();
				if (alarm != null && alarm.getMedicalList() != null) {
					mData.addAll(alarm.getMedicalList());
				}
				mAdapter.notifyDataSetChanged();
				showBodyView(mData.isEmpty() ? BodyView.NO_DATA_VIEW : BodyView.CONTENT_VIEW);
			}
		});
	}
}
