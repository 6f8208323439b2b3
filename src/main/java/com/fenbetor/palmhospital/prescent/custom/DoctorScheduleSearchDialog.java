/*
 * Shows a searchable list of strings in a dialog and hands the tapped string to itemClick. The
 * constructor inflates the layout and copies data into mDataOrigin and mData. It indexes every
 * entry in keyMap, sizes the window and shows the dialog itself, so callers need not call show.
 * Each query change is checked and passed to filterData, which rebuilds mData from keyMap matches.
 * Tapping a row dismisses the dialog and passes that mData entry to itemClick, which subclasses
 * override.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.SoftInputUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.PinYin4jUtil;
import com.fenbetor.palmhospital.prescent.adapter.DoctorScheduleSearchAdapter;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorScheduleSearchDialog extends Dialog{
	
	@AFWInjectView(id = R.id.dialog_title)
	private TextView dialogTitle;
	@AFWInjectView(id = R.id.left_menu_layout)
	private LinearLayout leftMenuLayout;
	@AFWInjectView(id = R.id.right_menu_layout)
	private LinearLayout rightMenuLayout;
	@AFWInjectView(id = R.id.search_view)
	private SearchView searchView;
	@AFWInjectView(id = R.id.listview)
	private ListView listview;


	private String tip;

	private List<String> mDataOrigin = new ArrayList<String>();
	private List<String> mData = new ArrayList<String>();
	private Map<String, List<String>> keyMap = new HashMap<String, List<String>>();
	private DoctorScheduleSearchAdapter mAdapter;

	public DoctorScheduleSearchDialog(final Context context, String titleStr,String searchHint,String searchTip,List<String> data) {
		super(context, R.style.TransparentMyDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.choice_listview_dialog, null);
		this.tip = searchTip;
		
		// Any touch on the layout hides the soft keyboard; returning false lets the touch carry on
		// to the views.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				SoftInputUtil.hidSoftInputByView(context,view);
				return false;
			}
		});

		// The annotated fields are assigned here directly with findViewById.
		dialogTitle = (TextView)view.findViewById(R.id.dialog_title);
		leftMenuLayout = (LinearLayout)view.findViewById(R.id.left_menu_layout);
		rightMenuLayout = (LinearLayout) view.findViewById(R.id.right_menu_layout);
		searchView =(SearchView)view.findViewById(R.id.search_view);
		listview = (ListView)view.findViewById(R.id.listview);

		dialogTitle.setText(titleStr);
		mDataOrigin.addAll(data);
		mData.addAll(data);
		generatorKey(keyMap, mDataOrigin);
		mAdapter = new DoctorScheduleSearchAdapter(context, mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				DoctorScheduleSearchDialog.this.dismiss();
				// position indexes the filtered mData, not the original list.
				DoctorScheduleSearchDialog.this.itemClick(mData.get(position));
			}
		});

		searchView.setIconifiedByDefault(true);
		searchView.setIconified(false);
		searchView.clearFocus();

		searchView.setQueryHint(Html.fromHtml("<font color = #bfbfbf>" + searchHint + "</font>"));

		// Returning true stops the default close behaviour, which would clear the query.
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				return true;
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String s) {
				if(!s.matches("^[a-zA-Z\u4e00-\u9fa5]+$") && !s.equals("")){
					ToastUtil.showToast(context, "输入格式错误");
					searchView.setQuery(s.substring(0,s.length()-1), true); //清除这个非法的输入
				}else{
					filterData(s);
				}
				return false;
			}
			@Override
			public boolean onQueryTextSubmit(String s) {
				return false;
			}
		});

		try {
			//获取mSearchPlate属性以便对View进行修改
			Field field = searchView.getClass().getDeclaredField("mSearchPlate");
			field.setAccessible(true);
			View searchPlate = (View) field.get(searchView);


			// For the hospital id given here the default plate background is kept.
			if (!"130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
				searchPlate.setBackgroundResource(R.drawable.input_et_);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}




		this.setContentView(view);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams p =  this.getWindow().getAttributes();
		// The window is the screen width minus 40dp wide and 80% of the screen height tall.
		p.width = DensityUtil.getDisplayPoint(context).x - DensityUtil.dip2px(context,  40);
		p.height = (int) (DensityUtil.getDisplayPoint(context).y * 0.8);
		this.getWindow().setAttributes(p);

		this.show();
		
		listener();
	}
	
	private void listener(){
		
		
		rightMenuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DoctorScheduleSearchDialog.this.dismiss();
			}
		});
		leftMenuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DoctorScheduleSearchDialog.this.dismiss();
			}
		});
	}

	/**
	 * An empty or null query restores every original entry. Otherwise each keyMap key that
	 * contains the query as a substring adds its entries once, so results follow HashMap key order
	 * rather than the original order.
	 */
	public void filterData(String query) {
		mData.clear();

		List<String> keys = new ArrayList<String>();
		if (CharacterUtil.isNullOrEmpty(query)) {
			keys.addAll(mDataOrigin);
		} else {
			for (String key : keyMap.keySet()) {
				if (key.contains(query)) {
					for (String value : keyMap.get(key)) {
						if (!keys.contains(value)) {
							keys.add(value);
						}
					}
				}
			}
		}

		mData.addAll(keys);

		mAdapter.notifyDataSetChanged();

		if (mData.isEmpty()) {
			ToastUtil.showToast(getContext(), "查无此"+tip);
		}
	}

	/**
	 * Clears keyMap_, then files each entry under the string PinYin4jUtil.lineCharacterGetHead
	 * returns for it and, if non-empty, under the entry itself, so a query can match either. An
	 * entry appears at most once per key, and entries that share a head string share one list.
	 */
	public void generatorKey(Map<String,List<String>> keyMap_,List<String> dataOrigin) {
		keyMap_.clear();

		int size = dataOrigin.size();
		for(int i = 0; i < size; i++){
			String value = dataOrigin.get(i);
			String pingy = PinYin4jUtil.lineCharacterGetHead("" + value);
			if (!keyMap_.containsKey(pingy)) {
				keyMap_.put(pingy, new ArrayList<String>());
			}
			if (!keyMap_.get(pingy).contains(value)) {
				keyMap_.get(pingy).add(value);
			}

			if (!CharacterUtil.isNullOrEmpty(value)) {
				if (!keyMap_.containsKey(value)) {
					keyMap_.put(value, new ArrayList<String>());
				}
				if (!keyMap_.get(value).contains(value)) {
					keyMap_.get(value).add(value);
				}
			}
		}
	}


	/**
	 * Empty hook for subclasses; it receives the tapped entry after the dialog has been dismissed.
	 */
	public void itemClick(String content){
		
	}
	
}
