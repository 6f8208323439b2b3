/*
 * Lists doctors for the chosen office and forwards the tapped one to the next booking step.
 * initView builds the header and restores lastPageParam from the intent. It then runs initData
 * either at once or, when showProtected is set, only after the AppointProtectedView dialog closes.
 * initData titles the list from the office JSON, binds the adapter and calls
 * AppointPageOperator.getDoctor with the request from getRequestParam. The result fills mData
 * while jsonData is passed to the same call, and a click reads both lists at the same position.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointDoctor;
import com.fenbetor.palmhospital.prescent.adapter.AppointDoctorAdapter;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.AppointProtectedView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointDoctorActivity extends BaseActivity {

	@AFWInjectView(id = R.id.listview)
	private ListView listview;
	@AFWInjectView(id = R.id.list_title)
	private TextView listTitle;

	private AppointDoctorAdapter mAdapter;

	private List<AppointDoctor> mData = new ArrayList<AppointDoctor>();
	/**
	 * These are the raw doctor strings handed to getDoctor; the click handler forwards the entry
	 * at the tapped position as "doctor".
	 */
	private List<String> jsonData = new ArrayList<String>();

	private AppointProtectedView appointProtectedView;
	// 上一步页面传过来的参数
	private Map<String, String> lastPageParam = new HashMap<String, String>();

	@Override
	protected void initView() {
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


		// The title depends on ghyylx: "G" gives 挂号医生 and anything else gives 预约医生.
		headerViewBar.setTitleTxt(AppointController.getGhyylx().equals("G") ? "挂号医生"
				: "预约医生");
		addHeader(headerViewBar);

		Serializable serializable = getIntent().getSerializableExtra(
				"lastPageParam");
		if (serializable != null) {
			lastPageParam = (Map<String, String>) serializable;
		}
		String protectedVisible = getIntent().getStringExtra("showProtected");

		// There is no showBodyView call here; the body is shown only once the doctor list comes
		// back, either as content or as the no-data view.
		if(protectedVisible!=null) {
			appointProtectedView = new AppointProtectedView(context) {
				@Override
				public void dialogClose() {
					initData();
				}
			};
		}else {
			initData();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// lastPageParam is saved under the same key the intent uses.
		outState.putSerializable("lastPageParam",
				(Serializable) lastPageParam);
	}

	private void initData() {
		// 取出科室名称
		try {
			// A missing office entry parses as "{}", so the title stays unset rather than
			// throwing.
			JSONObject jsonObject = new JSONObject(lastPageParam.containsKey("office")
					? lastPageParam.get("office") : "{}");
			if (jsonObject.has("outpatientOfficeName")) {
				listTitle.setText(""
						+ jsonObject.getString("outpatientOfficeName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mAdapter = new AppointDoctorAdapter(context, mData);
		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// For hospital 130000 under ghyylx "G", a doctor whose syhs00 is below 1 is
				// refused with a toast. A value that fails to parse is ignored and the click goes
				// on.
				if ("130000".equals(HospitalManager.getInstance()
						.getCurrentHospital().getHospitalId())
						&& AppointController.getGhyylx().equals("G")) {
					try {
						int syhs00 = Integer.parseInt(mData.get(position).getSyhs00());
						if (syhs00 < 1) {
							showToast("抱歉,剩余号数为0，不能进行挂号!");
							return;
						}
					} catch (Exception e) {
					}
				}

				// lastPageParam is copied into a new map, so adding doctor leaves this page's own
				// map unchanged if the user comes back.
				Map<String, String> map = new HashMap<String, String>();
				map.putAll(lastPageParam);
				map.put("doctor", jsonData.get(position));
				Intent intent = new Intent();
				intent.putExtra("lastPageParam", (Serializable) map);
				AppointController.goToNexStep(context, intent);
			}
		});

		AppointPageOperator.getDoctor(context, getRequestParam(), jsonData,
				new CallBackInterface<List<AppointDoctor>>() {

					@Override
					public void callBack(List<AppointDoctor> result) {
						mData.clear();
						mData.addAll(result);
						mAdapter.notifyDataSetChanged();

						// An empty result shows the no-data placeholder instead of an empty list.
						if (mData.isEmpty()) {
							showNOData(R.drawable.no_appoint, "暂无医生排班");
						} else {
							showBodyView(BodyView.CONTENT_VIEW);
						}

					}
				});
	}

	private JSONObject getRequestParam() {
		JSONObject jsonObject = new JSONObject();

		try {
			// The base fields go in first; keys from lastPageParam below may overwrite them, since
			// JSONObject.put replaces existing names.
			jsonObject.put("hospitalId",
					HospitalManager.getInstance().getCurrentHospital()
							.getHospitalId());
			jsonObject.put("userId", UserManager.getInstance().getUser()
					.getWebUserId());
			jsonObject.put("flowType", AppointController.getFlowType());
			jsonObject.put("platform", "app");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (String tmpkey : lastPageParam.keySet()) {
			try {

				// flowType, appointmentDate and ghyylx are plain strings and are copied as they
				// are. Every other value is parsed as a JSON object and passed through putJson2Map
				// and putMap2Json into the request.
				if ("flowType".equals(tmpkey)) {
					jsonObject.put(tmpkey, lastPageParam.get(tmpkey));
					continue;
				} else if ("appointmentDate".equals(tmpkey)) {
					jsonObject.put(tmpkey, lastPageParam.get(tmpkey));
					continue;
				} else if ("ghyylx".equals(tmpkey)) {
					jsonObject.put(tmpkey, lastPageParam.get(tmpkey));
					continue;
				} else {
					JSONObject tmpObj = new JSONObject(
							lastPageParam.get(tmpkey));
					HashMap<String, Object> tmpMap = new HashMap<String, Object>();
					JsonObjectUtil.putJson2Map(tmpObj, tmpMap);

					JsonObjectUtil.putMap2Json(tmpMap, jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

}
