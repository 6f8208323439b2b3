/*
 * Fetches health-knowledge categories and builds one tab TextView per category inside the
 * mScrollview container, then selects the first tab automatically. Tapping a tab clears the list,
 * requests that category's articles and highlights the tab. currentType makes sure a late reply
 * for an earlier tab is dropped. Tapping an article opens WebContentActivity with the article
 * content.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthKnowledge;
import com.fenbetor.palmhospital.bean.HealthKnowledgeType;
import com.fenbetor.palmhospital.prescent.adapter.HealthKnowledgeAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthKnowledgeActivity extends BaseActivity {

	@AFWInjectView(id = R.id.scrollview)
	private LinearLayout mScrollview;
	@AFWInjectView(id = R.id.listview)
	private ListView mListview;
	private HealthKnowledgeAdapter mAdapter;

	/**
	 * The order of this list matches the child order of the tab container, which the tags and
	 * setColor rely on.
	 */
	private List<HealthKnowledgeType> typeList = new ArrayList<HealthKnowledgeType>();
	private List<HealthKnowledge> mData = new ArrayList<HealthKnowledge>();
	/** 最后选中的分类，只显示它的文章 */
	private HealthKnowledgeType currentType;

	@Override
	protected void initView() {

		addHeader(new HeaderViewBar(context, "健康百科", R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						HealthKnowledgeActivity.this.onBackPressed();
					}
				}, null));

		mAdapter = new HealthKnowledgeAdapter(context, mData);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("title", "健康百科");
				// Concatenating with "" turns a null content into the text "null".
				params.put("data", mData.get(position).getContent() + ""); //获取内容
				IntentUtil.startActivity(context, WebContentActivity.class, params);
			}
		});

		OtherPageOperator.healthKnowledgeList(context,
				new CallBackInterface<List<HealthKnowledgeType>>() {

					@Override
					public void callBack(List<HealthKnowledgeType> t) {
						typeList.clear();
						typeList.addAll(t);
						showBodyView(BodyView.CONTENT_VIEW);

						// The body view is shown even when no categories arrive; tabs are built
						// only for a non-empty list.
						if (!typeList.isEmpty()) {
							createTypeView();
						}
					}
				});

	}

	private void createTypeView() {
		// One layout params object is shared by all the tabs.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < typeList.size(); i++) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(typeList.get(i).getArticletypename() + "");
			tv.setLayoutParams(params);
			tv.setPadding(DensityUtil.getWidth(context, 35), DensityUtil
					.getHeight(context, 16), DensityUtil.getWidth(context, 35),
					DensityUtil.getHeight(context, 16));
			mScrollview.addView(tv);
			// The tag stores the category index so the click listener can map the tab back to
			// typeList.
			tv.setTag(i);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadChildData(typeList.get((Integer) v.getTag()));
					setColor((Integer) v.getTag());
				}
			});
		}

		// The first category is loaded and highlighted without any tap.
		if (!typeList.isEmpty()) {
			loadChildData(typeList.get(0));
			setColor(0);
		}

	}

	public void loadChildData(HealthKnowledgeType t) {
		// Clearing and notifying before the request keeps the previous category's articles from
		// staying on screen while the request runs.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		currentType = t;
		// Captured so the callback can check whether this is still the selected category.
		final HealthKnowledgeType type = t;
		OtherPageOperator.healthKnowledgeListByType(context,
				t.getArticletype(),
				new CallBackInterface<List<HealthKnowledge>>() {

					@Override
					public void callBack(List<HealthKnowledge> t) {
						// 较早选中的分类晚到的结果不再显示
						if (type != currentType) {
							return;
						}
						mData.clear();
						mData.addAll(t);
						mAdapter.notifyDataSetChanged();
					}
				});

	}

	private void setColor(int position) {
		for (int i = 0; i < typeList.size(); i++) {
			// Casts child i to a TextView, so the container must hold only the tabs, in typeList
			// order.
			TextView temp = (TextView) mScrollview.getChildAt(i);
			if (i == position) {
				temp.setTextColor(getResources().getColor(R.color.theme_color));
			} else {
				temp.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

}
