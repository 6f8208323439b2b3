/*
 * Fetches either medical-imaging reports or test reports for a date window, groups them by check
 * date into DateGrid entries, and lists the groups newest first. initView reads the type and the
 * month list from the intent, binds an adapter to mData, and calls loadMonthData. The fetch
 * callback fills mData, and dealData sorts it and refreshes either the list or the empty view.
 * Tapping an entry opens ReportShowActivity with that day's group and the tapped index.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.prescent.adapter.ReportListAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReportListActivity extends BaseActivity {

	@AFWInjectView(id = R.id.listview)
	private ListView listview;

	private ReportListAdapter mAdapter;

	private List<DateGrid> monthData = new ArrayList<DateGrid>();// 有检查时间的

	private List<DateGrid<Report>> mData = new ArrayList<DateGrid<Report>>();// 下载的检查报告

	private String type = "medical";

	@Override
	protected void initView() {

		// A missing extra becomes the text "null", which is not "medical", so it takes the
		// test-report path.
		type = "" + getIntent().getStringExtra("type");

		addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back,
				R.drawable.calendar, new CallBackInterface<View>() {
					@Override
					public void callBack(View obj) {

						onBackPressed();

					}
				}, new CallBackInterface<View>() {
					@Override
					public void callBack(View obj) {

						onBackPressed();
					}
				}));

		// loadMonthData needs this list to be non-empty: its first and last entries bound the
		// default window.
		monthData = (List<DateGrid>) getIntent()
				.getSerializableExtra("monthData");

		// The adapter's flag is true for every type except "medical".
		mAdapter = new ReportListAdapter(context, mData,
				"medical".equals(type) ? false : true) {

			@Override
			public void itemClick(DateGrid<Report> danteGrid, int position) {

				Intent intent = new Intent();
				intent.setClass(ReportListActivity.this,
						ReportShowActivity.class);
				intent.putExtra("dateGrid", danteGrid);
				intent.putExtra("receiveTitle", receiveTitle);
				// The index travels as a string; ReportShowActivity turns it back into an int with
				// Integer.parseInt.
				intent.putExtra("position", position + "");

				IntentUtil.startActivity(ReportListActivity.this, intent, null);

			}

		};
		listview.setAdapter(mAdapter);

		loadMonthData();
	}

	public void loadMonthData() {

		// The list is cleared rather than replaced because the adapter holds this same reference.
		mData.clear();

		// maxDay is the last day of the last listed month and serves as the end day in the default
		// window.
		int maxDay = DateUtil.getMaxMonthDay(monthData.get(monthData.size() - 1).getYear(), monthData.get(monthData.size() - 1).getMonth());

		// 获取最小到最大展示时间范围
		
		String startDate;
		String endDate;
		// For one hospital id, the window ends today and starts five months earlier plus one day.
		// For example, on the 10th it starts on the 11th five months back.
		if ("350125"
				.equals(HospitalManager.getInstance().getCurrentHospital()
						.getHospitalId())) {

			Calendar c = Calendar.getInstance();

			endDate = DateUtil.getDateByFormat(c.getTime(), "yyyyMMdd");
			c.add(Calendar.MONTH, -5);
			c.add(Calendar.DATE, 1);
			startDate = DateUtil.getDateByFormat(c.getTime(), "yyyyMMdd");

		} else {
			// Otherwise the window runs from day 01 of the first listed month to the last day of
			// the last listed month.
			startDate = monthData.get(0).getYear() + monthData.get(0).getMonth() + "01";
			endDate = monthData.get(monthData.size() - 1).getYear() + monthData.get(monthData.size() - 1).getMonth() + maxDay;

		}

		if ("medical".equals(type)) {

			ReportPageOperator.getMedicalImageList(context,
					startDate, endDate, true,
					new CallBackInterface<List<Report>>() {
						@Override
						public void callBack(List<Report> obj) {

							// Each report joins the group whose date equals its normalized check
							// date; if no such group exists, one is created.
							for (Report report : obj) {

								String imageCheckDate = DateUtil
										.dateNoFormat(report
												.getImageCheckDate());

								DateGrid date = findDateGridByTime(mData,
										imageCheckDate);
								if (date == null) {

									DateGrid<Report> newDateGrid = new DateGrid<Report>();
									newDateGrid.setDate(imageCheckDate);
									mData.add(newDateGrid);
									date = newDateGrid;
								}

								date.getData().add(report);
							}

							dealData();
						}
					});

		} else {

			ReportPageOperator.getTestReportList(context,
					startDate, endDate, true,
					new CallBackInterface<List<Report>>() {
						@Override
						public void callBack(List<Report> obj) {

							for (Report report : obj) {

								String imageCheckDate = DateUtil
										.dateNoFormat(report
												.getImageCheckDate());
								DateGrid date = findDateGridByTime(mData,
										imageCheckDate);
								if (date == null) {

									DateGrid<Report> newDateGrid = new DateGrid<Report>();
									newDateGrid.setDate(imageCheckDate);
									try {
										// Test groups also get year and month parsed from the date
										// using yyyyMMdd. If parsing fails, the group is still
										// added, just without them.
										newDateGrid.setYear(DateUtil
												.dateFormat2Format(
														imageCheckDate,
														"yyyyMMdd", "yyyy"));
										newDateGrid.setMonth(DateUtil
												.dateFormat2Format(
														imageCheckDate,
														"yyyyMMdd", "MM"));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									mData.add(newDateGrid);
									date = newDateGrid;
								}

								date.getData().add(report);

							}

							dealData();
						}
					});
		}
	}

	public void dealData() {

		// Sorts in descending order of the date strings. For equal-length digit strings such as
		// yyyyMMdd, text order matches day order, so the newest day comes first.
		Collections.sort(mData, new Comparator<DateGrid<Report>>() {

			@Override
			public int compare(DateGrid<Report> lhs, DateGrid<Report> rhs) {

				return rhs.getDate().compareTo(lhs.getDate());

			}
		});

		mAdapter.notifyDataSetChanged();

		if (mData.isEmpty()) {// 没有数据

			// The empty-state picture depends on the type; the message reuses the screen title.
			if ("medical".equals(type)) {
				showNOData(R.drawable.no_medical_image, "暂无" + receiveTitle);
			} else {
				showNOData(R.drawable.no_test_report, "暂无" + receiveTitle);

			}
		} else {
			showBodyView(BodyView.CONTENT_VIEW);
		}

	}

	/**
	 * 查找当前item对应的datetime
	 */
	public static DateGrid findDateGridByTime(List<DateGrid<Report>> db,
			String dateTime) {

		// A linear scan that returns the first group whose date equals dateTime, or null. It runs
		// once per fetched report.
		for (DateGrid dGrid : db) {
			if (dGrid.getDate().equals(dateTime)) {
				return dGrid;
			}
		}

		return null;
	}

}
