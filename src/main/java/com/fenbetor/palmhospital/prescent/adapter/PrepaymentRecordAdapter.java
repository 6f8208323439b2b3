/*
 * Lists prepayment records with hospital, amount and creation time, and shows either the payment
 * platform or the balance after the payment. The choice comes from the hospital setting
 * SUPPORT_PAYORDER_PLATFORM, read from HospitalManager on every bind. YES shows the platform name
 * and icon, built through a PayType; any other value shows the balance.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.bean.PrePayRecord;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PrepaymentRecordAdapter extends ListAdapter<PrePayRecord> {

	public PrepaymentRecordAdapter(Context ctx,
			List<PrePayRecord> listObj) {
		super(ctx, listObj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.prepay_record_listview_item, parent, false);
			convertView.setTag(new Holder(convertView));
		}

		holder = (Holder) convertView.getTag();
		holder.setData(getItem(position));
		return convertView;
	}

	class Holder {

		@AFWInjectView(id = R.id.hospital_label)
		TextView hospitalLabel;
		@AFWInjectView(id = R.id.money_label)
		TextView moneyLabel;
		@AFWInjectView(id = R.id.record_time_label)
		TextView recordTimeLabel;
		@AFWInjectView(id = R.id.prepay_money)
		TextView prepayMoney;
		@AFWInjectView(id = R.id.tv_balance)
		TextView tvBalance;
		@AFWInjectView(id = R.id.payPlatform_label)
		TextView payPlatformLabel;
		@AFWInjectView(id = R.id.payplatform_icon)
		ImageView payplatformIcon;

		ResourceHelper resHelper = ResourceHelper.getInstance();

		public Holder(View view) {
			AFWInjector.getInstance().injectView(this, view);
		}

		public void setData(PrePayRecord data) {

			// Stays empty when the time cannot be parsed, so the row shows no time instead of
			// failing.
			String recordTime = "";
			try {
				// dateNoFormat's result is parsed as yyyyMMddHHmmss and shown as yyyy-MM-dd
				// HH:mm:ss, which has the same fields with separators added.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
						Locale.getDefault());
				recordTime = DateUtil.getDateByFormat(sdf.parse(
						DateUtil.dateNoFormat(data.getCreateTime())),
						"yyyy-MM-dd HH:mm:ss");
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// %.02f rounds to two decimals, so an amount of 12.5 shows as ￥12.50.
			moneyLabel.setText(String.format("￥%.02f", data.getMoney()));
			hospitalLabel.setText("" + data.getHospitalName());
			recordTimeLabel.setText(recordTime);
			if (YesOrNo.YES.equals(HospitalManager.getInstance()
					.getConfigMap()
					.get(BusinessConfigCode.SUPPORT_PAYORDER_PLATFORM))) {
				tvBalance.setVisibility(View.GONE);
				prepayMoney.setVisibility(View.GONE);
				payPlatformLabel.setVisibility(View.VISIBLE);
				payplatformIcon.setVisibility(View.VISIBLE);
				// A temporary PayType gets only the record's platform, and init is called before
				// its name and icon are read, as in PayTypeAdapter.
				PayType payType = new PayType();
				payType.setPayPlatform(data.getPayPlatform());
				payType.init();
				payPlatformLabel.setText(payType.getPayPlatformName());
				// 设置支付图标
				payplatformIcon.setImageResource(resHelper.getResourceId(
						ResourceHelper.mDrawable, payType.getIcon()));

			} else {
				tvBalance.setVisibility(View.VISIBLE);
				prepayMoney.setVisibility(View.VISIBLE);
				payPlatformLabel.setVisibility(View.GONE);
				payplatformIcon.setVisibility(View.GONE);
				// A balance that is present must be numeric text, since it is turned into a string
				// and parsed as a double; an empty or missing balance shows ￥0.00.
				if(!CharacterUtil.isNullOrEmpty(data.getBalance())){
					
					prepayMoney.setText(String.format("￥%.02f",
							Double.parseDouble(data.getBalance() + "")));// 充值之后余额
				}else{
					prepayMoney.setText("￥0.00");
				}
			}

		}

	}

}
