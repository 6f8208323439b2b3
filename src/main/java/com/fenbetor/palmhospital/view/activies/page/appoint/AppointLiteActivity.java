/*
 * Shows the hospital's four booking channels and acts on a tap. initView binds AppointLiteAdapter
 * to mData with fixed labels and icons. getAppApoint then fills mData with phone, website, weixin
 * and address in that order, so each list position lines up with a label and with a case in the
 * click handler.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.adapter.AppointLiteAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppointLiteActivity extends BaseActivity {

	@AFWInjectView(id = R.id.listview)
	private ListView listview;

	private AppointLiteAdapter mAdapter;

	/**
	 * Once loaded, this holds four entries: 0 phone, 1 website, 2 weixin and 3 address, with empty
	 * strings for absent values.
	 */
	private List<String> mData = new ArrayList<String>();

	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, "预约挂号", R.drawable.back, 0,
				new CallBackInterface<View>() {

					@Override
					public void callBack(View obj) {
						onBackPressed();
					}
				}, null));

		mAdapter = new AppointLiteAdapter(context, mData, new String[] { "电话预约",
				"网站预约", "微信预约", "现场预约" }, new int[] {
				R.drawable.app_reg_tel, R.drawable.app_reg_web,
				R.drawable.app_reg_wechat, R.drawable.app_reg_spot },
				new int[] { R.drawable.app_reg_smalltel, R.drawable.app_reg_to,
						R.drawable.app_reg_to, R.drawable.app_reg_map });
		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				String value;
				// Position 2 (微信预约) has no case, so tapping it does nothing.
				switch (position) {
				case 0: // 电话预约

					value = mData.get(position).toString().trim();
					// An empty value or 暂无 means there is no number, so no dialer is opened.
					if (value == null || "".equals(value)
							|| "暂无".equals(value)) {
						return;
					}
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + value));
					// ACTION_DIAL only fills in the number in the dialer; the user still places
					// the call.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					break;

				case 1: // 网站预约

					value = mData.get(position).toString().trim();
					if (value == null || "".equals(value)) {
						return;
					}
					// WebContentActivity receives the title and the website as url.
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("title", "网站预约");
					params.put("url", value);

					IntentUtil.startActivity(context,
							WebContentActivity.class, params);
					break;

				case 3: // 现场预约

					value = mData.get(position).toString().trim();
					// The raw address goes straight into the geo query, and any exception thrown
					// while starting the map intent is caught.
					try {
						Uri uri = Uri.parse("geo:,?q=" + value);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} catch (Exception e) {
						// no map app available, fall back to the web geocoder
						Uri uri = Uri
								.parse(new StringBuffer()
										.append("http://api.map.baidu.com/geocoder?address=")
										.append(value)
										.append("&output=html")
										.append("&src=ExampleCorp|ExampleApp")
										.toString());
						Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(webIntent);
					}
					break;
				}
			}
		});

		AppointPageOperator.getAppApoint(context,
				new CallBackInterface<JSONObject>() {

					@Override
					public void callBack(JSONObject result) {
						// A null result, or one without entity, leaves the list as it was.
						if (result == null || !result.has("entity")) {
							return;
						}
						JSONObject entity = result.optJSONObject("entity");
						mData.clear();
						// isNull is true both for a missing key and for JSON null. Either case
						// adds an empty string so the later positions stay aligned.
						if (!entity.isNull("phone")) {
							mData.add(entity.optString("phone"));
						} else {
							mData.add("");
						}

						if (!entity.isNull("website")) {
							mData.add(entity.optString("website"));
						} else {
							mData.add("");
						}

						if (!entity.isNull("weixin")) {
							mData.add(entity.optString("weixin"));
						} else {
							mData.add("");
						}

						if (!entity.isNull("address")) {
							mData.add(entity.optString("address"));
						} else {
							mData.add("");
						}

						mAdapter.notifyDataSetChanged();

					}
				});

	}
}
