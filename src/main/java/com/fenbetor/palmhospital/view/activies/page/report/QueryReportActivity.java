/*
 * Lets the user choose an optional date range and a visit card number, then opens a web page
 * listing lab reports for that patient and range. initView styles the fields and wires the two
 * date rows to showDatePicker and the confirm button to go2Report. It then asks CardPageOperator
 * for the default card's patient info. The startDate and endDate fields are shared state:
 * showDatePicker's confirm button writes them, the end-date row won't open until startDate is set,
 * and go2Report reads both when building the query. For one particular hospital id, the fetched
 * patient id is submitted automatically and this screen closes.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QueryReportActivity extends BaseActivity{


	@AFWInjectView(id = R.id.tv_start)
	private TextView tv_start;

	@AFWInjectView(id = R.id.tv_end)
	private TextView tv_end;

	@AFWInjectView(id = R.id.et_num)
	private EditText etNum;

	@AFWInjectView(id = R.id.btn_confirm)
	private Button btn_confirm;

	@AFWInjectView(id = R.id.rl_start)
	private RelativeLayout rl_start;
	
	@AFWInjectView(id = R.id.rl_end)
	private RelativeLayout rl_end;


	// 未选择的日期以空串传给报告页，而不是文字 null
	String startDate = "";

	String endDate = "";

	@Override
	protected void initView() {

		showBodyView(BodyView.CONTENT_VIEW);

		HeaderViewBar headerViewBar = new HeaderViewBar(context);
		addHeader(headerViewBar);
		headerViewBar.setTitleTxt("查询检验报告单");
		headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "",
				new CallBackInterface<View>() {
					@Override
					public void callBack(View obj) {
						onBackPressed();
					}
				});
		
		showBodyView(BodyView.CONTENT_VIEW);

		rl_end.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#cccccc",15));
		rl_start.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#cccccc", 15));
		etNum.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#cccccc", 15));
		btn_confirm.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable(
				getResources().getColor(R.color.theme_color), getResources()
						.getColor(R.color.theme_color), 15));
		rl_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Returns early when TouchFastUtil reports a fast double click, so repeated taps
				// do not stack several pickers.
				if (TouchFastUtil.isFastDoubleClick()) {
					return;
				}

				Calendar c = Calendar.getInstance();

				int year = c.get(Calendar.YEAR);
				// The month is shifted to 1-based here and shifted back in showDatePicker, because
				// Calendar and DatePickerDialog both count months from 0.
				int month = c.get(Calendar.MONTH) + 1;
				int day = c.get(Calendar.DAY_OF_MONTH);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String today = sdf.format(c.getTime());
				// The start date may be picked from two years before today up to today. Both
				// bounds are yyyy-MM-dd strings because showDatePicker parses them with that
				// pattern.
				c.add(Calendar.YEAR, -2);
				
				String twoYearsAgo = sdf.format(c.getTime());
				
				showDatePicker(year, month, day, twoYearsAgo, today,true);
				
			}
		});

		rl_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TouchFastUtil.isFastDoubleClick()) {
					return;
				}

				// The end picker needs a start date as its lower bound, so it refuses to open
				// until one has been confirmed.
				if (TextUtils.isEmpty(startDate)) {

					showToast("请先选择开始日期");
					return;
				}
				
				Calendar c = Calendar.getInstance();

				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH) + 1;
				int day = c.get(Calendar.DAY_OF_MONTH);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String today = sdf.format(c.getTime());
				
				
				// Using startDate as the minimum means an end date earlier than the start cannot
				// be picked.
				showDatePicker(year, month, day, startDate,today, false);
			}
		});

		// Puts the cursor after any text already in the field.
		etNum.setSelection(etNum.getText().length());
		
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TextUtils.isEmpty(etNum.getText().toString())) {
					showToast("请输入就诊卡号!");
				} else {
					
					go2Report(etNum.getText().toString());
				}

			}
		});

		DefaultCard currentCard = CardManager.getInstance().getDefaultCard();
		// The callback has three outcomes. With info and the matching hospital id, the report
		// opens at once. With no info, the manual entry controls are shown. With info for any
		// other hospital, nothing changes.
		CardPageOperator.getCardBaseInfo(context, currentCard.getCardNo(), currentCard.getCardtype(), currentCard.getName(), new CallBackInterface<PatientBaseInfo>(){

			@Override
			public void callBack(PatientBaseInfo obj) {
				System.out.println("patientBaseInfo="+obj);
				if (obj != null) {
					if ("130000".equals(HospitalManager.getInstance()
							.getCurrentHospital().getHospitalId())) {
						
						etNum.setText(obj.getPatientId()+"");
						
						go2Report(etNum.getText().toString());
						// The report page is opened before finish, so going back from it skips
						// this form. startDate and endDate are still empty strings on this path.
						finish();
					}
				} else {
					// Falls back to manual entry by making the number field and confirm button
					// visible.
					showToast("未获取到就诊卡号!");
					
					etNum.setVisibility(View.VISIBLE);
					btn_confirm.setVisibility(View.VISIBLE);
				}
			}
			
		});
	
	}
	
	/**
	 * Appends the patient number and both dates as query parameters to the report page address.
	 * The web screen's options are passed as string values in a map.
	 */
	public void go2Report(String patientNo) {
		Map params = new HashMap();
		params.put("url",
				"http://203.0.113.10:8077/batchPrint1.aspx?PatientNo="
						+ patientNo + "&startDate="
						+ startDate + "&endDate=" + endDate);
		params.put("needShowDialog", "true");
		params.put("rMainPage", "true");
		params.put("title", "检验报告单");
		IntentUtil.startActivity(context, WebContentActivity.class, params);
	}

	/**
	 * Shows a date dialog opening on year/month/day (month 1-based) and limited to
	 * minDate..maxDate, both given as yyyy-MM-dd. Its confirm button writes the chosen date into
	 * startDate or endDate, depending on isStartDate, and shows it in the matching label.
	 */
	public void showDatePicker(int year, int month, int day, String minDate,
			String maxDate, boolean isStartDate) {

		// Copied into a final local so the anonymous click listener can read it.
		final boolean isStart = isStartDate;

		// No date-set listener is given; the positive button reads the picker directly instead.
		final DatePickerDialog mDialog = new DatePickerDialog(
				QueryReportActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, null, year, month - 1, day);

		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						DatePicker datePicker = mDialog.getDatePicker();

						if (isStart) {
							// DatePicker months are 0-based, so 1 is added. Zero padding keeps the
							// yyyy-MM-dd shape, e.g. month index 2 and day 7 give "-03-07".
							startDate = String.format("%04d-%02d-%02d",
									datePicker.getYear(),
									(datePicker.getMonth() + 1),
									datePicker.getDayOfMonth());

							tv_start.setText(startDate);
						} else {

							endDate = String.format("%04d-%02d-%02d",
									datePicker.getYear(),
									(datePicker.getMonth() + 1),
									datePicker.getDayOfMonth());


							tv_end.setText(endDate);

						}

						mDialog.dismiss();

					}
				});

		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						mDialog.dismiss();

					}
				});

		Calendar c = Calendar.getInstance();

		// If either bound fails to parse, the stack trace is printed and the dialog is never
		// shown, since show is inside the try.
		try {
			Date date1 = DateUtil.dateFormat(minDate, "yyyy-MM-dd");
			c.setTime(date1);
			c.set(Calendar.HOUR, 0); // 在这里利用Calender对象的set方法将能够确定一天中的任意一个时刻
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);

			// The minimum is taken from minDate with its time fields cleared.
			mDialog.getDatePicker().setMinDate(c.getTimeInMillis());

			c.set(Calendar.HOUR, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);

			Date date2 = DateUtil.dateFormat(maxDate, "yyyy-MM-dd");

			c.setTime(date2);
			mDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
			// Back presses and outside touches do not dismiss the dialog; only its two buttons
			// close it.
			mDialog.setCancelable(false);
			mDialog.show();

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

}
