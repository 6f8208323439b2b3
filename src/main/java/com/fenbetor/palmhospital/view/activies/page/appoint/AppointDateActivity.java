/*
 * Lets the user pick an appointment date and passes it on to the next booking step. initView reads
 * the step label, the carried-over lastPageParam map and ksType from the intent. initData then
 * seeds today's date and a default one-month window, listener wires the date rows and the confirm
 * button, and loadData asks the server for the real window. mYear, mMonth and mDay hold the
 * current choice with a one-based month; setData, showDatePicker and the confirm handler all share
 * them, and the confirm handler writes the choice into lastPageParam as appointmentDate.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.AppointProtectedView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppointDateActivity extends BaseActivity {

	@AFWInjectView(id = R.id.tv_year)
	private TextView mTvYear;

	@AFWInjectView(id = R.id.tv_month)
	private TextView mTvMonth;

	@AFWInjectView(id = R.id.tv_day)
	private TextView mTvDay;

	@AFWInjectView(id = R.id.tv_day_of_week)
	private TextView mTvDayOfWeek;

	@AFWInjectView(id = R.id.btn_confirm)
	private Button mBtnConfirm;

	@AFWInjectView(id = R.id.ll_year)
	private LinearLayout mLLYear;

	@AFWInjectView(id = R.id.ll_month)
	private LinearLayout mLLMonth;

	@AFWInjectView(id = R.id.ll_day)
	private LinearLayout mLLDay;

	/**
	 * This is the selected date, and mMonth is one-based (1 to 12), unlike Calendar.MONTH.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * These hold the selectable window as yyyyMMdd strings. initData sets them locally and
	 * loadData's response later overwrites them. showDatePicker reads them at tap time, so a
	 * picker opened before the response uses the local window.
	 */
	private String mStartDate;
	private String mEndDate;

	private String ksType;

	// 上一步页面传过来的参数
	private Map<String, String> lastPageParam = new HashMap<String, String>();
	private AppointProtectedView appointProtectedView;
	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);

		HeaderViewBar headerViewBar = new HeaderViewBar(context);
		headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "",
				new CallBackInterface<View>() {

					@Override
					public void callBack(View obj) {
						onBackPressed();
					}
				});
		String stepIndex=getIntent().getStringExtra("stepIndex");
		headerViewBar.addRightView(
				HeaderViewBar.ViewType.txt,0, stepIndex,null);

		headerViewBar.setTitleTxt("时间选择");
		addHeader(headerViewBar);

		Serializable serializable = getIntent().getSerializableExtra(
				"lastPageParam");
		if (serializable != null) {
			// Earlier steps' choices are kept so the confirm handler can add appointmentDate and
			// forward the whole map.
			lastPageParam = (Map<String, String>) serializable;
		}
		String protectedVisible = getIntent().getStringExtra("showProtected");

		// The protected view is built only when the showProtected extra is present; its close
		// callback is empty, so it does not hold back data loading on this page.
		if(protectedVisible!=null) {
			appointProtectedView = new AppointProtectedView(context) {
				@Override
				public void dialogClose() {

				}
			};
		}

		// An explicit ksType extra wins; otherwise it falls back by hospital id, "1" for 510101
		// and "2" for any other.
		if(getIntent().hasExtra("ksType")) {
			ksType = getIntent().getStringExtra("ksType");
		}else if(HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("510101")){
			ksType="1";
		}else{
			ksType="2";
		}
		initData();
		listener();
		loadData();
	}

	private void initData() {
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 0 becomes month 1.
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DATE);
		mStartDate=DateUtil.getDateByFormat(calendar.getTime(), "yyyyMMdd");
		// The default end is one calendar month after today and is used until the server window
		// arrives.
		calendar.add(Calendar.MONTH,1);
		mEndDate=DateUtil.getDateByFormat(calendar.getTime(), "yyyyMMdd");
		setData();
	}

	private void loadData() {
		AppointPageOperator.getAppointDateScope(this, ksType, new CallBackInterface<JSONObject>() {
			@Override
			public void callBack(JSONObject result) {
				// The server's startDate and endDate replace the default window; optString turns a
				// missing key into an empty string.
				mStartDate=result.optString("startDate");
				mEndDate=result.optString("endDate");
			}
		});
	}

	private void listener() {
		// The year, month and day rows all open the same picker, seeded with the current choice
		// and bounded by the current window.
		mLLYear.setOnTouchListener(new OnTouchListenerImp(mLLYear,
				new CallBackInterface<View>() {

					@Override
					public void callBack(View obj) {
						showDatePicker(mYear, mMonth, mDay,mStartDate,mEndDate);
					}
				}));

		mLLMonth.setOnTouchListener(new OnTouchListenerImp(mLLMonth,
				new CallBackInterface<View>() {

					@Override
					public void callBack(View obj) {
						showDatePicker(mYear, mMonth, mDay,mStartDate,mEndDate);
					}
				}));

		mLLDay.setOnTouchListener(new OnTouchListenerImp(mLLDay,
				new CallBackInterface<View>() {

					@Override
					public void callBack(View obj) {
						showDatePicker(mYear, mMonth, mDay,mStartDate,mEndDate);
					}
				}));

		mBtnConfirm.setOnTouchListener(new OnTouchListenerImp(mBtnConfirm,
				new CallBackInterface<View>() {

					@Override
					public void callBack(View obj) {

						// The date is zero-padded to eight digits; for example month 3 and day 7
						// become "03" and "07" after the four-digit year.
						lastPageParam.put("appointmentDate",String.format("%04d%02d%02d",mYear,mMonth,mDay));
						// The new intent carries only lastPageParam, with no target class set
						// here.
						Intent intent = new Intent();
						intent.putExtra("lastPageParam",
								(Serializable) lastPageParam);
						AppointController.goToNexStep(context, intent);
					}
				}));
	}

	public void setData() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, mYear);
		calendar.set(Calendar.MONTH, mMonth - 1);
		calendar.set(Calendar.DATE, mDay);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so dow - 1 indexes weeks from 周日;
		// Sunday gives 1 and therefore weeks[0].
		int dow = calendar.get(Calendar.DAY_OF_WEEK);

		String[] weeks = new String[] { "周日", "周一", "周二", "周三", "周四", "周五",
				"周六" };
		mTvYear.setText("" + mYear);
		mTvMonth.setText("" + mMonth);
		mTvDay.setText("" + mDay);
		mTvDayOfWeek.setText("" + weeks[dow - 1]);
	}

	public void showDatePicker(int year, int month, int day,String startDate,String endDate) {
		// The dialog gets no date-set listener, and month - 1 converts back to the picker's
		// zero-based month; the positive button reads the picker directly instead.
		final DatePickerDialog mDialog = new DatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT, null, year, month - 1, day);
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DatePicker mDatePick = mDialog.getDatePicker();
						mYear = mDatePick.getYear();
						// The picker's zero-based month is converted back to one-based before
						// setData redraws the labels.
						mMonth = mDatePick.getMonth() + 1;
						mDay = mDatePick.getDayOfMonth();
						setData();
						mDialog.dismiss();
					}
				});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
					}
				});

		java.util.Calendar c=java.util.Calendar.getInstance();
		// The time fields are zeroed before startDate becomes the minimum. If either string fails
		// to parse, the trace is printed and the dialog is never shown.
		try {
			c.setTime(DateUtil.dateFormat(startDate, "yyyyMMdd"));
			c.set(Calendar.HOUR, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			mDialog.getDatePicker().setMinDate(c.getTimeInMillis());
			c.setTime(DateUtil.dateFormat(endDate, "yyyyMMdd"));
			mDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
			// The dialog is not cancelable, so only its two buttons close it.
			mDialog.setCancelable(false);
			mDialog.show();

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
