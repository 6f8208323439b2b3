/*
 * Builds the health education page from four independent requests that loadData issues through
 * OtherPageOperator. They bring area and time texts, the doctor list, the rules text and the
 * disease list. Each callback fills only its own views, so the sections appear in whatever order
 * their results arrive and none depends on another. Both lists keep one adapter over one backing
 * list, which their callbacks clear and refill.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthEduDisease;
import com.fenbetor.palmhospital.bean.HealthEduDoctor;
import com.fenbetor.palmhospital.bean.HealthEduEnvironment;
import com.fenbetor.palmhospital.prescent.adapter.HealthEduDiseaseAdapter;
import com.fenbetor.palmhospital.prescent.adapter.HealthEduDoctorsAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/*
* @title 健康宣教
*/
public class HealthEducationActivity extends BaseActivity {

	@AFWInjectView(id = R.id.tv_shitang)
	private TextView shitangTv;
	@AFWInjectView(id = R.id.tv_wc)
	private TextView wcTv;
	@AFWInjectView(id = R.id.tv_yihu)
	private TextView yihuTv;
	@AFWInjectView(id = R.id.tv_huanyao)
	private TextView huanyaoTv;
	@AFWInjectView(id = R.id.tv_eatingTime)
	private TextView eatingTimeTv;
	@AFWInjectView(id = R.id.tv_zuoxi)
	private TextView zuoxiTv;
	@AFWInjectView(id = R.id.tv_chafang)
	private TextView chafangTv;
	@AFWInjectView(id = R.id.tv_zhiliao)
	private TextView zhiliaoTv;

	@AFWInjectView(id = R.id.tv_rules)
	private TextView rulesTv;

	@AFWInjectView(id = R.id.lv_doctor)
	private ListView listViewYihu = null;
	private HealthEduDoctorsAdapter mDoctorsAdapter;
	/**
	 * Backing list for mDoctorsAdapter; it is refilled in place and never reassigned, so the
	 * adapter keeps seeing it.
	 */
	private List<HealthEduDoctor> mData = new ArrayList<>();

	@AFWInjectView(id = R.id.lv_disease)
	private ListView listViewDisease = null;
	private HealthEduDiseaseAdapter mDiseaseAdapter;
	private List<HealthEduDisease> mDiseaseData = new ArrayList<>();




	@Override
	protected void initView() {

		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, "健康宣教", R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View obj) {
				onBackPressed();
			}
		}, null));

		// Adapters are attached before loadData, so the callbacks only need to refill the lists
		// and notify.
		mDoctorsAdapter = new HealthEduDoctorsAdapter(context, mData);
		listViewYihu.setAdapter(mDoctorsAdapter);

		mDiseaseAdapter = new HealthEduDiseaseAdapter(context, mDiseaseData);
		listViewDisease.setAdapter(mDiseaseAdapter);

		loadData();
	}

	private void loadData() {

		OtherPageOperator.getHealthEduArea(context, new CallBackInterface<HealthEduEnvironment>() {
			@Override
			public void callBack(HealthEduEnvironment environment) {
				// Concatenating with an empty string shows a null field as the text null.
				shitangTv.setText(""+environment.getShitangArea());
				wcTv.setText(""+environment.getWcArea());
				yihuTv.setText(""+environment.getYihuArea());
				huanyaoTv.setText(""+environment.getHuanyaoArea());

				eatingTimeTv.setText(""+environment.getEatingTime());
				zuoxiTv.setText(""+environment.getZuoxiTime());
				chafangTv.setText(""+environment.getChafangTime());
				zhiliaoTv.setText(""+environment.getZhiliaoTime());
			}
		});

		OtherPageOperator.getHealthEduDoctorsList(context, new CallBackInterface<List<HealthEduDoctor>>() {
			@Override
			public void callBack(List<HealthEduDoctor> healthEduDoctorList) {
				// Clearing first makes a repeated callback replace the doctors instead of
				// appending to them.
				mData.clear();
				mData.addAll(healthEduDoctorList);
				mDoctorsAdapter.notifyDataSetChanged();

				// Called after notifyDataSetChanged so it works on the refreshed rows; the disease
				// list below follows the same order.
				DensityUtil.setListViewHeightBasedOnChildren(listViewYihu);
			}
		});

		OtherPageOperator.getHealthRules(context, new CallBackInterface<String>() {
			@Override
			public void callBack(String s) {
				// The rules arrive as one string and fill a single text view.
				rulesTv.setText(""+s);
			}
		});

		OtherPageOperator.getHealthEduDiseaseList(context, new CallBackInterface<List<HealthEduDisease>>() {
			@Override
			public void callBack(List<HealthEduDisease> disease) {
				// Clearing first makes a repeated callback replace the diseases rather than
				// duplicate them.
				mDiseaseData.clear();
				mDiseaseData.addAll(disease);
				mDiseaseAdapter.notifyDataSetChanged();

				DensityUtil.setListViewHeightBasedOnChildren(listViewDisease);
			}
		});
	}



}
