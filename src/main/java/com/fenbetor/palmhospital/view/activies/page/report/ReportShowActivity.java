/*
 * Shows the detail of one report from a day's DateGrid and lets the user switch between that day's
 * reports through a popup. initView reads the group and starting index from the intent, sets up a
 * header whose right button opens a ReportMoreView, and calls loadSelectData. The popup's
 * itemClick stores the new index in position and calls loadSelectData again. Detail views are kept
 * in fields so each can be closed before it is replaced and again in onDestroy.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.view.View;
import android.widget.LinearLayout;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.ReportMedicalView;
import com.fenbetor.palmhospital.prescent.custom.ReportMoreView;
import com.fenbetor.palmhospital.prescent.custom.ReportTestView;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class ReportShowActivity extends BaseActivity {

	@AFWInjectView(id = R.id.container_layout)
	private LinearLayout containerLayout;

	private int position = 0;

	private DateGrid<Report> dateGrid;

	private ReportMoreView reportMoreView;

	private ReportMedicalView reportMedicalView;

	private ReportTestView reportTestView;

	@Override
	protected void initView() {

		dateGrid = (DateGrid<Report>) getIntent().getSerializableExtra(
				"dateGrid");
		// The extra must parse as an int and must index into the group's data, or loadSelectData
		// fails.
		position = Integer
				.parseInt(getIntent().getStringExtra("position"));

		showBodyView(BodyView.CONTENT_VIEW);

		addHeader(new HeaderViewBar(context, receiveTitle + "详情",
				R.drawable.back, R.drawable.more_item,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View obj) {

						onBackPressed();

					}
				}, new CallBackInterface<View>() {
					@Override
					public void callBack(View obj) {

						// Closes any earlier popup before opening a new one, so at most one is
						// open. It is anchored to the tapped header view.
						if (reportMoreView != null) {
							reportMoreView.close();
						}

						reportMoreView = new ReportMoreView(
								ReportShowActivity.this, obj, dateGrid,
								position) {
							@Override
							public void itemClick(int position) {

								ReportShowActivity.this.position = position;

								loadSelectData();

							}
						};

					}
				}));

		loadSelectData();
	}

	public void loadSelectData() {

		// position must be within the group's data list, or get throws.
		final Report report = dateGrid.getData().get(position);

		// The container is emptied first so only one detail view is shown at a time.
		containerLayout.removeAllViews();

		// Inspection type "3" gets the medical view; every other value gets the test view. The
		// previous view of the chosen kind is closed before a new one is built.
		if ("3".equals(report.getInspectionType())) {// 医技

			if (reportMedicalView != null) {
				reportMedicalView.close();
			}

			reportMedicalView = new ReportMedicalView(ReportShowActivity.this,
					report);
			containerLayout
					.addView(reportMedicalView.getRootView(),
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));

		} else {

			if (reportTestView != null) {
				reportTestView.close();
			}

			reportTestView = new ReportTestView(ReportShowActivity.this, report);
			containerLayout.addView(reportTestView.getRootView(),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

		}

	}

	@Override
	protected void onDestroy() {
		// Closes whichever detail views were created before the activity goes away, then calls
		// super.onDestroy.
		if (reportMedicalView != null) {
			reportMedicalView.close();
		}

		if (reportTestView != null) {
			reportTestView.close();
		}
		super.onDestroy();
	}

}
