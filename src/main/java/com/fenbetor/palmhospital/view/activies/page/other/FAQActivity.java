/*
 * Shows a header with a back button and a list of frequently asked questions filled from
 * OtherPageOperator.getFAQ. The content view is shown only once that callback delivers the data.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Question;
import com.fenbetor.palmhospital.prescent.adapter.FAQAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends BaseActivity {

	@AFWInjectView(id = R.id.listview)
	private ListView listview;
	private List<Question> mData = new ArrayList<Question>();
	private FAQAdapter mAdapter;

	@Override
	protected void initView() {
		addHeader(new HeaderViewBar(context, "常见问题", R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						FAQActivity.this.onBackPressed();
					}
				}, null));

		// The adapter holds mData itself, so the callback refills this list in place instead of
		// replacing it.
		mAdapter = new FAQAdapter(context, mData);

		listview.setAdapter(mAdapter);

		OtherPageOperator.getFAQ(context,
				new CallBackInterface<List<Question>>() {

					@Override
					public void callBack(List<Question> t) {
						// Clearing first keeps a repeated callback from adding the questions
						// twice.
						mData.clear();
						mData.addAll(t);
						mAdapter.notifyDataSetChanged();
						showBodyView(BodyView.CONTENT_VIEW);
					}
				});

	}

}
