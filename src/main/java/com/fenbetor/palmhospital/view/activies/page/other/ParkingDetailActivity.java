/*
 * Shows parking availability for the current hospital. The entries come from the "parkDetails"
 * intent extra. initPieChart totals the all and surplus counts into percentage texts, and an
 * adapter lists each entry. The circular chart is sized to a square one third of the screen width.
 * It is drawn only after window focus: init is posted first, then drawCycle with the surplus
 * fraction one second later. parkDetails must be read before initPieChart runs.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.ParkDetail;
import com.fenbetor.palmhospital.prescent.adapter.ParkingDetailAdapter;
import com.fenbetor.palmhospital.prescent.custom.CycleView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

/**
 * 停车位查询的详情
 */
public class ParkingDetailActivity extends BaseActivity {

	@AFWInjectView(id = R.id.hos_name)
	private TextView hosName;
	private List<ParkDetail> parkDetails;

	private String detailString = null;
	@AFWInjectView(id = R.id.lv_detail)
	private ListView lv_detail = null;

	@AFWInjectView(id = R.id.scroll)
	private ScrollView scroll = null;

	@AFWInjectView(id = R.id.llyt_piechart)
	private LinearLayout llyt_piechart;
	@AFWInjectView(id = R.id.tv_surplus)
	private TextView tvSurplus;
	@AFWInjectView(id = R.id.tv_all)
	private TextView tv_all;
	@AFWInjectView(id = R.id.cycle_view)
	private CycleView cycleView;
	/**
	 * These are floats so that surplus / all is a floating-point ratio; they start at 0 and are
	 * summed once in initPieChart.
	 */
	float all = 0, surplus = 0;

	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);

		HeaderViewBar headerBar = new HeaderViewBar(context, "车位查询",
				R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View view) {
				onBackPressed();
			}
		}, null);
		addHeader(headerBar);
		Hospital currentHospital = HospitalManager.getInstance()
				.getCurrentHospital();
		hosName.setText(currentHospital.getHospitalName());
		parkDetails = (List<ParkDetail>) getIntent().getSerializableExtra(
				"parkDetails");
		initPieChart();

		//加载详细信息
		ParkingDetailAdapter parkingDetailAdapter = new ParkingDetailAdapter(context, parkDetails);
		lv_detail.setAdapter(parkingDetailAdapter);
		// Scrolls back to the top after the list is filled.
		scroll.smoothScrollTo(0, 0);

		Point point = DensityUtil.getDisplayPoint(context);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cycleView.getLayoutParams();
		// Example: a width of 1080 px gives a 360 by 360 chart.
		params.width = point.x /3;
		params.height = params.width;
		cycleView.setLayoutParams(params);
	}

	private void initPieChart() {
		//统计剩余和所有车位数
		for (int i = 0; i < parkDetails.size(); i++) {
			// The counts are strings parsed with Integer.valueOf, which throws
			// NumberFormatException on non-numeric text.
			all = all + Integer.valueOf(parkDetails.get(i).getAll());
			surplus = surplus
					+ Integer.valueOf(parkDetails.get(i).getSurplus());
		}
		// When every count is zero or the list is empty there is no share to show, and the texts
		// stay empty. Example: surplus 30 of all 120 gives "剩余：25.0%" and "已使用：75.0%".
		if (all == 0) {
			return;
		}
		tvSurplus.setText("剩余：" + String.format("%.01f", surplus / all * 100) + "%");
		tv_all.setText("已使用：" + String.format("%.01f", (all - surplus) / all * 100) + "%");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs each time the window gains focus, so the chart is re-initialised and redrawn on
		// every return.
		if (hasFocus) {
			cycleView.post(new Runnable() {
				@Override
				public void run() {
					cycleView.init();
				}
			});
			cycleView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Uses the totals from initPieChart; for example, 30 free of 120 draws a
					// fraction of 0.25.
					cycleView.drawCycle(surplus/all);
				}
			}, 1000);
		}
	}
}
