/*
 * Runs a two-pane meal-ordering screen: meal types on the left and the dishes of the selected type
 * on the right. initView fetches the type list once, selects the first type and loads its dishes.
 * Tapping a type marks only that one selected and calls loadDetail, which serves dishes from a
 * per-type cache or fetches them. The selected flag on the type objects is shared state that the
 * asynchronous detail callback checks before it shows a result.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.OrderMealDetail;
import com.fenbetor.palmhospital.bean.OrderMealType;
import com.fenbetor.palmhospital.prescent.adapter.OrderMealAdapter;
import com.fenbetor.palmhospital.prescent.adapter.OrderMealTypeAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约点餐
 */
public class OrderMealActivity extends BaseActivity {
	/**
	 * Backing list of typeAdapter; it is refilled in place so the adapter keeps the same
	 * reference.
	 */
	private List<OrderMealType> typeList = new ArrayList<OrderMealType>();
	private OrderMealTypeAdapter typeAdapter = null;
	@AFWInjectView(id = R.id.left_listview)
	private ListView leftListview;

	/**
	 * Backing list of orderMealAdapter; it is cleared and refilled in place rather than replaced.
	 */
	private List<OrderMealDetail> detailList = new ArrayList<OrderMealDetail>();;
	private OrderMealAdapter orderMealAdapter = null;
	@AFWInjectView(id = R.id.right_listview)
	private ListView rightListview;

	/**
	 * Cache of fetched dishes keyed by the type object, so a type whose response has been stored
	 * is later shown without a new request.
	 */
	private Map<OrderMealType ,List<OrderMealDetail>> orderMealTypeListMap = new HashMap<OrderMealType,List<OrderMealDetail>>();

	@Override
	protected void initView() {
		HeaderViewBar headerViewBar = new HeaderViewBar(context, receiveTitle,
				R.drawable.back, 0, new CallBackInterface<View>() {
					@Override
					public void callBack(View view) {
						onBackPressed();
					}
				}, null);
		addHeader(headerViewBar);

		typeAdapter = new OrderMealTypeAdapter(context, typeList);
		leftListview.setAdapter(typeAdapter);
		leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The flags are updated before loadDetail so that a pending detail callback sees
				// the new selection and drops results for the old type.
				for(int i=0;i<typeList.size();i++){
					typeList.get(i).setSelected(i == position);
				}
				loadDetail(position);
				typeAdapter.notifyDataSetChanged();
			}
		});

		orderMealAdapter = new OrderMealAdapter(context, detailList);
		rightListview.setAdapter(orderMealAdapter);

		//获取类型列表
		OtherPageOperator.getOrderTypeList(context, new CallBackInterface<List<OrderMealType>>() {
			@Override
			public void callBack(List<OrderMealType> list) {
				typeList.clear();
				typeList.addAll(list);
				// The content view is shown only when at least one type arrives; an empty list
				// leaves the body view unchanged.
				if(!typeList.isEmpty()){
					typeList.get(0).setSelected(true);
					loadDetail(0);
					showBodyView(BodyView.CONTENT_VIEW);
				}
				typeAdapter.notifyDataSetChanged();
			}
		});
	}

	public void loadDetail(final int index){
		// Clearing first keeps the previous type's dishes from showing while a request is pending.
		detailList.clear();
		orderMealAdapter.notifyDataSetChanged();
		// The index must be within typeList, because get throws otherwise.
		if (!orderMealTypeListMap.containsKey(typeList.get(index))){
			OtherPageOperator.getOrderDetailList(context, typeList.get(index).getId(), new CallBackInterface<List<OrderMealDetail>>() {
				@Override
				public void callBack(List<OrderMealDetail> list) {
					// The index is captured at request time, so the result is stored under the
					// type that was tapped, even if another type is selected before it arrives. It
					// is only shown while that type is still the selected one.
					orderMealTypeListMap.put(typeList.get(index),list);
					if(!typeList.get(index).isSelected()){
						return;
					}
					detailList.clear();
					detailList.addAll(orderMealTypeListMap.get(typeList.get(index)));
					orderMealAdapter.notifyDataSetChanged();
				}
			});
		}else{
			// Cached path: the list is filled synchronously, with no request.
			detailList.clear();
			detailList.addAll(orderMealTypeListMap.get(typeList.get(index)));
			orderMealAdapter.notifyDataSetChanged();
		}
	}
}
