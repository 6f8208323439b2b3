/*
 * Shows one lab report from the Health passed in the intent extra health, either the outpatient or
 * the inpatient kind. initView copies the report's sub-items into mData and formats its date. It
 * then fills the patient from the default card and the hospital name from the current hospital,
 * and binds HealthCheckAdapter to the list. Everything is set once, with no request.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzCheck;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCheck;
import com.fenbetor.palmhospital.prescent.adapter.HealthCheckAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/*
* @title 检验报告详情页
* @describe 门诊详情页、住院详情页 二合一
*/
public class HealthCheckActivity extends BaseActivity {

	@AFWInjectView(id = R.id.username)
	private TextView usernameTv;
	@AFWInjectView(id = R.id.tv_cardnum)
	private TextView cardNoTv;
	@AFWInjectView(id = R.id.tv_cardtype)
	private TextView cardTypeTv;
	@AFWInjectView(id = R.id.hospital_name)
	private TextView hospitalNameTv;
	@AFWInjectView(id = R.id.date)
	private TextView dateTv;
	@AFWInjectView(id = R.id.qr_layout)
	public LinearLayout qrLayout;
	@AFWInjectView(id = R.id.project_name)
	private TextView projectNameTv;

	@AFWInjectView(id = R.id.report_detail_list)
	private ListView listview = null;

	private ListAdapter mAdapter;

	private Health health;
	/**
	 * Rows for HealthCheckAdapter; both report kinds add their sub-items here, so both must supply
	 * items of this type.
	 */
	private List<HealthZyCheck.HealthMzCheckItem> mData = new ArrayList<>();


	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		health = (Health)getIntent().getSerializableExtra("health");
		// Any extra that is not a HealthMzCheck is cast to HealthZyCheck, so the extra must be one
		// of these two kinds for the cast to succeed.
		if(health instanceof HealthMzCheck){
			HealthMzCheck healthMzCheck = (HealthMzCheck)health;
			mData.addAll(healthMzCheck.getMzCheckSubItems());
			String timeStr = "";
			try {
				// The first eight characters of DateUtil.dateNoFormat's result are read as
				// yyyyMMdd and rewritten, so 20150910 becomes 2015-09-10. On ParseException the
				// finally block still sets the label, and it stays empty.
				timeStr = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(healthMzCheck.getParticipantTime()).substring(0,8),"yyyyMMdd","yyyy-MM-dd");
			} catch (ParseException e) {
				e.printStackTrace();
			} finally {
				dateTv.setText(timeStr);
			}
			projectNameTv.setText(""+healthMzCheck.getClassName());
		}else{
			HealthZyCheck healthZyCheck = (HealthZyCheck)health;
			mData.addAll(healthZyCheck.getZyCheckSubItems());
			String timeStr = "";
			try {
				timeStr = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(healthZyCheck.getParticipantTime()).substring(0,8),"yyyyMMdd","yyyy-MM-dd");
			} catch (ParseException e) {
				e.printStackTrace();
			} finally {
				dateTv.setText(timeStr);
			}
			projectNameTv.setText(""+healthZyCheck.getClassName());
		}

		addHeader(new HeaderViewBar(context, "检验报告", R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View obj) {
				onBackPressed();
			}
		}, null));

		DefaultCard card = CardManager.getInstance().getDefaultCard();
		if(card!=null){
			usernameTv.setText(card.getName());
			cardNoTv.setText(card.getCardNo());
			// Card type 1 is labelled (社); any other value gets (诊).
			cardTypeTv.setText(card.getCardtype().equals("1") ? "(社)" : "(诊)");
		}

		// Requires HospitalManager to hold a current hospital.
		hospitalNameTv.setText(HospitalManager.getInstance().getCurrentHospital().getHospitalName());
		// The adapter is created after mData is filled, so the rows show without a notify call.
		mAdapter = new HealthCheckAdapter(context, mData);
		listview.setAdapter(mAdapter);
	}

}
