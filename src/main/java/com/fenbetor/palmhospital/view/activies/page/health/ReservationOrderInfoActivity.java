/*
 * Shows the default card holder's reservation order details. initView sets the header, binds
 * ReservationOrderInfoAdapter over mData and fills the name and sex icon from the card. It sets
 * the bed, ward and admission-number labels to fixed text, then requests the order rows. The
 * content view appears only once that callback runs; the callback replaces the rows and notifies
 * the adapter.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.ReservationOrderInfo;
import com.fenbetor.palmhospital.prescent.adapter.ReservationOrderInfoAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.operator.HealthPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReservationOrderInfoActivity extends BaseActivity {

	@AFWInjectView(id = R.id.listview)
	private ListView listview;
	@AFWInjectView(id = R.id.sex_image)
	private ImageView sexImage;
	@AFWInjectView(id = R.id.name_txt)
	private TextView nameTxt;
	@AFWInjectView(id = R.id.hospitalized_number_txt)
	private TextView hospitalizedNumberTxt;
	@AFWInjectView(id = R.id.hospitalzed_name_txt)
	private TextView hospitalzedNameTxt;
	@AFWInjectView(id = R.id.bed_number_txt)
	private TextView bedNumberTxt;

	/**
	 * Backing list shared with mAdapter; the callback refills it in place.
	 */
	private List<ReservationOrderInfo> mData = new ArrayList<ReservationOrderInfo>();
	private ReservationOrderInfoAdapter mAdapter;

	@Override
	protected void initView() {
		addHeader(new HeaderViewBar(context, "预约单信息", R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View obj) {
				onBackPressed();
			}
		}, null));
		mAdapter = new ReservationOrderInfoAdapter(context, mData);
		listview.setAdapter(mAdapter);

		DefaultCard card = CardManager.getInstance().getDefaultCard();
		if (card != null) {
			nameTxt.setText("" + card.getName());
			// Only the exact value 女 picks the women icon; any other result uses the man icon.
			if ("女".equals(IDentityUtil.getSexFromIDcard(card.getIdCard()))) {
				sexImage.setImageResource(R.drawable.sex_women);
			} else {
				sexImage.setImageResource(R.drawable.sex_man);
			}
		}
		// These three labels are set from fixed text, not from the card or the response.
		bedNumberTxt.setText("18号");
		hospitalzedNameTxt.setText("内脏科室");
		hospitalizedNumberTxt.setText("NZ20150910080001");

		HealthPageOperator.getReservationOrderInfo(this, new CallBackInterface<List<ReservationOrderInfo>>() {
			@Override
			public void callBack(List<ReservationOrderInfo> result) {
				// Clearing before adding lets a repeated callback replace the rows rather than
				// duplicate them.
				mData.clear();
				mData.addAll(result);
				// The body switches to the content view only here, after the data arrives.
				showBodyView(BodyView.CONTENT_VIEW);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

}
