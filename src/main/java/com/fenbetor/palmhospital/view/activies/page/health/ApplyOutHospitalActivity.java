/*
 * Shows the default card holder's discharge application progress. initView sets the header, binds
 * ApplyOutHospitalAdapter over mData, fills the name and sex icon from the default card, requests
 * the status, then wires the buttons. loadData turns the response's entity into three ApplyStep
 * rows that share one status value, and shows or hides the queue notice. flush uses a separate
 * request to update only the queue notice. setCanApply keeps the apply button's enabled state and
 * its colour in step.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ApplyStep;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.prescent.adapter.ApplyOutHospitalAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.operator.HealthPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApplyOutHospitalActivity extends BaseActivity {

	@AFWInjectView(id = R.id.listview)
	private ListView listview;
	@AFWInjectView(id = R.id.sex_image)
	private ImageView sexImage;
	@AFWInjectView(id = R.id.name_txt)
	private TextView nameTxt;
	@AFWInjectView(id = R.id.apply_btn)
	private TextView applyBtn;
	@AFWInjectView(id = R.id.flush_btn)
	private TextView flushBtn;
	@AFWInjectView(id = R.id.notice_layout)
	private LinearLayout noticeLayout;
	@AFWInjectView(id = R.id.number_txt)
	private TextView numberTxt;
	@AFWInjectView(id = R.id.people_txt)
	private TextView peopleTxt;

	/**
	 * Backing list handed to mAdapter; loadData adds rows to this same instance, so it must not be
	 * reassigned.
	 */
	private List<ApplyStep> mData = new ArrayList<ApplyStep>();
	private ApplyOutHospitalAdapter mAdapter;

	@Override
	protected void initView() {
		// The header's back icon closes the screen through onBackPressed; no right-side icon (0)
		// and no second callback are given.
		addHeader(new HeaderViewBar(context, "申请出院", R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View obj) {
				onBackPressed();
			}
		}, null));
		mAdapter = new ApplyOutHospitalAdapter(context, mData);
		listview.setAdapter(mAdapter);
		setCanApply(true);
		noticeLayout.setVisibility(View.GONE);

		// After this call the button is disabled and grey; loadData disables it again once a
		// response arrives.
		setCanApply(false);
		// Without a default card, the name and sex icon keep their layout defaults.
		DefaultCard card = CardManager.getInstance().getDefaultCard();
		if (card != null) {
			nameTxt.setText("" + card.getName());
			// Sex is derived from the card's ID number; only the exact value 女 picks the women
			// icon, and any other result, including null, uses the man icon.
			if ("女".equals(IDentityUtil.getSexFromIDcard(card.getIdCard()))) {
				sexImage.setImageResource(R.drawable.sex_women);
			} else {
				sexImage.setImageResource(R.drawable.sex_man);
			}
		}
		loadData();
		listener();
	}


	private void loadData(){
		HealthPageOperator.getApplyOutHospitalInfo(this, new CallBackInterface<JSONObject>() {
			@Override
			public void callBack(JSONObject result) {
				// A null result leaves the body view as it was, so the content view is shown only
				// when a response comes back.
				if(result != null){
					showBodyView(BodyView.CONTENT_VIEW);
					JSONObject entity = result.optJSONObject("entity");
					int esState = entity.optInt("status");//状态，空或缺失时为0
					String sltime = entity.optString("sltime");//受理时间
					String sqtime = entity.optString("sqtime");//申请时间
					String shtgtime = entity.optString("shtgtime");//审核通过时间
					String waitNumber =  entity.optString("waitNumber");//排队号码
					String waitPeople =  entity.optString("waitPeople");//排队人数

					setCanApply(false);
					// The three steps share one status value, each with its own time;
					// an empty or missing status counts as 0 (no step done), and entity being
					// absent throws before this.
					mData.add(new ApplyStep("申请中",sqtime,esState));
					mData.add(new ApplyStep("已受理",sltime,esState));
					mData.add(new ApplyStep("审核通过",shtgtime,esState));

					// The notice is hidden only when both queue fields are empty. If just one is
					// present, the other still shows as empty text with its suffix: waitPeople 5
					// and no waitNumber gives 5人 and 号.
					if(CharacterUtil.isNullOrEmpty(waitNumber)&&CharacterUtil.isNullOrEmpty(waitPeople)){
						noticeLayout.setVisibility(View.GONE);
					}else{
						numberTxt.setText(waitPeople+"人");
						peopleTxt.setText(waitNumber+"号");
						noticeLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}


	/**
	 * Refresh only updates the queue notice, showing it again when queue data is present, and
	 * does not touch the step list.
	 */
	private void flush(){
		HealthPageOperator.getApplyOutHospitalInfoFlush(this, new CallBackInterface<JSONObject>() {
			@Override
			public void callBack(JSONObject result) {
				if(result != null){
					JSONObject entity = result.optJSONObject("entity");
					String waitNumber =  entity.optString("waitNumber");//排队号码
					String waitPeople =  entity.optString("waitPeople");//排队人数

					if(CharacterUtil.isNullOrEmpty(waitNumber)&&CharacterUtil.isNullOrEmpty(waitPeople)){
						noticeLayout.setVisibility(View.GONE);
					}else{
						numberTxt.setText(waitPeople+"人");
						peopleTxt.setText(waitNumber+"号");
						noticeLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}


	private void listener(){
		applyBtn.setOnTouchListener(new OnTouchListenerImp(applyBtn, new CallBackInterface<View>() {
			@Override
			public void callBack(View obj) {

			}
		}));
		// OnTouchListenerImp wraps the button and runs the callback; here it starts flush.
		flushBtn.setOnTouchListener(new OnTouchListenerImp(flushBtn, new CallBackInterface<View>() {
			@Override
			public void callBack(View obj) {
				flush();
			}
		}));
	}

	/**
	 * Enabled pairs with the theme colour and disabled with grey, so the look always matches
	 * whether the button can be pressed.
	 */
	private void setCanApply(boolean canApply){
		if(canApply){
			applyBtn.setEnabled(true);
			applyBtn.setBackgroundColor(getResources().getColor(R.color.theme_color));
		}else{
			applyBtn.setEnabled(false);
			applyBtn.setBackgroundColor(getResources().getColor(R.color.gray_bc));
		}
	}
}
