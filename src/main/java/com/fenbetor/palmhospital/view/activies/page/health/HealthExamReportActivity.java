/*
 * Shows one examination report passed as the intent extra healthMzExamReport. The screen shows the
 * exam name, conclusion and description, the check date, the default card's holder and the current
 * hospital's name. All values are set once in initView, with no request, so the extra must be
 * present for the first getter call to succeed.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzExamReport;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;

/*
* @title 影像报告详情页
*/
public class HealthExamReportActivity extends BaseActivity {

	@AFWInjectView(id = R.id.username)
	private TextView nameTv;
	@AFWInjectView(id = R.id.tv_cardnum)
	private TextView cardNoTv;
	@AFWInjectView(id = R.id.tv_cardtype)
	private TextView cardTypeTv;
	@AFWInjectView(id = R.id.date)	//检查时间
	private TextView dateTv;
	@AFWInjectView(id = R.id.hospital_name)
	private TextView hospitalTv;

	@AFWInjectView(id = R.id.seperate_view)
	private View seperateView;
	@AFWInjectView(id = R.id.project_name)	//检查项目
	private TextView checkItemNameTV;
	@AFWInjectView(id = R.id.conclusionTV)	//结论
	private TextView conclusionTV;
	@AFWInjectView(id = R.id.describeTV)	//描述
	private TextView describeTV;

	@AFWInjectView(id = R.id.qr_layout)
	public LinearLayout qrLayout;
	@AFWInjectView(id = R.id.qr_content)
	public TextView qrContent;
	@AFWInjectView(id = R.id.look_image_layout)//查看影像
	private LinearLayout lookImageLayout;

	private HealthMzExamReport healthMzExamReport;


	@Override
	protected void initView() {

		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, "检查报告", R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View obj) {
				onBackPressed();
			}
		}, null));

		// The extra is cast without a check, so it must be a HealthMzExamReport.
		healthMzExamReport = (HealthMzExamReport)getIntent().getSerializableExtra("healthMzExamReport");
		checkItemNameTV.setText("");
		// Trimming after concatenation drops surrounding whitespace; a null name shows as the text
		// null.
		checkItemNameTV.setText((""+healthMzExamReport.getExamName()).trim());

		DefaultCard card = CardManager.getInstance().getDefaultCard();
		if (card != null) {
			nameTv.setText(card.getName());
			cardNoTv.setText(card.getCardNo());
			// Card type 1 is labelled (社); any other value gets (诊).
			cardTypeTv.setText(card.getCardtype().equals("1") ? "(社)" : "(诊)");
		}

		String timeStr= "";
		try {
			// Same conversion as the lab report page: the first eight characters are read as
			// yyyyMMdd and shown as yyyy-MM-dd. A parse failure leaves timeStr empty, and that is
			// what the label shows.
			timeStr = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(healthMzExamReport.getParticipantTime()).substring(0,8),"yyyyMMdd","yyyy-MM-dd");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateTv.setText(timeStr);

		// Requires HospitalManager to hold a current hospital.
		hospitalTv.setText(HospitalManager.getInstance().getCurrentHospital().getHospitalName());


		conclusionTV.setText("");
		describeTV.setText("");
		checkItemNameTV.setText((""+healthMzExamReport.getExamName()).trim());
		// The conclusion comes from the patient condition field and the description from the
		// description field, each trimmed.
		conclusionTV.setText(("" + healthMzExamReport.getPatientCondition()).trim());
		describeTV.setText(("" + healthMzExamReport.getDescription()).trim());
	}

}
