/*
 * Lets a user complete or edit their identity details. A six-row list (name, sex, ID card, social
 * security card, mobile, area) is built by initData from the stored UserAuth or from placeholder
 * text. The ID card row is removed when hospital config says to hide it. Without a UserAuth,
 * submitting opens the card chooser with request 301. onActivityResult then fills the rows from
 * the chosen card, caches deliveryParams and sets update. Once update is true, submitting requires
 * an area picked from the last row. It then sends deliveryParams plus the area through
 * UserApi.editorPersonMsg, stores the returned UserAuth and goes back.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.api.UserApi;
import com.fenbetor.palmhospital.prescent.custom.CityProvinceView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户认证-完善信息
 * 
 */
public class EditorPersonMsgActivity extends BaseActivity {
	@AFWInjectView(id = R.id.listview)
	private ListView listview;
	/**
	 * Rows shared by the adapter and the click handlers, each with "label", "value" and
	 * "aviliable" keys.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	@AFWInjectView(id = R.id.sex_image)
	private ImageView sexImage;
	@AFWInjectView(id = R.id.submit_btn)
	private Button submitBtn;
	/**
	 * Holds the picked area as "province-city-area" joined with dashes. It starts from the stored
	 * UserAuth area, so an existing user can resubmit without picking again.
	 */
	private String address = "";
	//用于区分是绑定社保卡传递的参数还是修改用户认证的参数
	private boolean update=false;
	/**
	 * Request body for the edit call. It is filled from the chosen card in onActivityResult, or
	 * from UserAuth at submit time, and "area" is added at submit.
	 */
	private JSONObject deliveryParams=new JSONObject();

	@Override
	protected void initView() {
		this.showBodyView(BodyView.CONTENT_VIEW);
		this.addHeader(new HeaderViewBar(context, "完善个人信息",
				R.drawable.back, 0, new CallBackInterface<View>() {

					@Override
					public void callBack(View data) {
						EditorPersonMsgActivity.this.onBackPressed();
					}
				}, null));

		UserAuth userAuth = UserManager.getInstance().getUserAuth();
		if (userAuth != null) {
			// 0 selects the man image, and any sex other than "男" (including null) selects 1.
			int sex=0;
			if(!"男".equals(userAuth.getSex())) {
				sex=1;
			}
			setSex(sex);
			address=userAuth.getArea();
			update=true;
			submitBtn.setText("确认并修改");
		} else {
			// Without stored authentication the women image is shown until a card is chosen.
			setSex(1);
			update=false;
		}
		adapter = new SimpleAdapter(context, data, R.layout.person_msg_list_item,
				new String[] { "label", "value" }, new int[] { R.id.text1,
						R.id.text2 }) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				View item = super.getView(position, view, parent);
				// Only the last row built by initData (area) has "aviliable" true, so only it
				// shows the doctor_img indicator.
				if ((Boolean) ((Map<String, Object>) getItem(position))
						.get("aviliable")) {
					item.findViewById(R.id.doctor_img).setVisibility(
							View.VISIBLE);
				} else {
					item.findViewById(R.id.doctor_img).setVisibility(View.GONE);
				}
				UserAuth userAuth = UserManager.getInstance().getUserAuth();
				// A null value is drawn grey and any other value dark. Placeholder strings like
				// "未设置" are non-null, so they are drawn dark too.
				if (data.get(position).get("value") != null) {
					((TextView) item.findViewById(R.id.text2))
							.setTextColor(Color.parseColor("#333333"));
				}
				// 未设置时显示灰色
				else {
					((TextView) item.findViewById(R.id.text2))
							.setTextColor(Color.parseColor("#959595"));

				}
				return item;
			}
		};
		listview.setAdapter(adapter);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Passing all nulls makes every row take its value from UserAuth or from the placeholder
		// text.
		initData(null, null, null, null);

		listener();
	}

	public void setSex(int which) {
		if (which == 0) {
			sexImage.setImageResource(R.drawable.man);
		} else {
			sexImage.setImageResource(R.drawable.women);
		}
	}

	private void initData(String name, String sex, String cardId,
			String socialId) {
		String rawTags[] = { "姓名", "性别", "身份证", "社保卡", "手机号", "地区" };
		data.clear();
		for (int i = 0; i < rawTags.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Index 5 is the area row, the only one marked selectable.
			map.put("aviliable", i == rawTags.length - 1);
			map.put("label", rawTags[i]);
			UserAuth userAuth = UserManager.getInstance().getUserAuth();
			User user = UserManager.getInstance().getUser();
			if (userAuth != null) {
				switch (i) {
				case 0:
					// A non-null argument overrides the stored value, so after a card is chosen
					// its name, sex, ID and card number replace the UserAuth values.
					map.put("value", name == null ? userAuth.getName() : name);
					break;
				case 1:
					map.put("value", sex == null ? userAuth.getSex() : sex);
					break;
				case 2:
					map.put("value", cardId == null ? userAuth.getIdCard()
							: cardId);
					break;
				case 3:
					map.put("value", socialId == null ? userAuth.getCardNo()
							: socialId);
					break;
				case 4:
					map.put("value", user.getTelMobile());
					break;
				case 5:
					map.put("value", userAuth.getArea());
					break;
				default:
					break;
				}
			} else {
				switch (i) {
				case 0:
					map.put("value", name == null ? "未设置" : name);
					break;
				case 1:
					map.put("value", sex == null ? "未设置" : sex);
					break;
				case 2:
					map.put("value", cardId == null ? "未设置" : cardId);
					break;
				case 3:
					map.put("value", socialId == null ? "未绑卡" : socialId);
					break;
				case 4:
					map.put("value", user.getTelMobile());
					break;
				case 5:
					map.put("value", "请选择");
					break;
				default:
					break;
				}
			}
			data.add(map);
		}
		//判断是否屏蔽身份证
		if(YesOrNo.NO.equals(String.valueOf(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SHOW_IDCARD)))){
			data.remove(2);
		}
		adapter.notifyDataSetChanged();
	}

	private void listener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					final int position, long arg3) {
				// Only the last row (area) reacts to taps, and a fast double tap is ignored so two
				// pickers do not open.
				if (position == data.size() - 1) {
					if (TouchFastUtil.isFastDoubleClick()) {
						return;
					}
					new CityProvinceView(context, true) {
						@Override
						public void select(String provinceName,
								String cityName, String areaName,
								String strAreaCode) {
							 StringBuffer strBuffer = new StringBuffer();
							 // For example, picking A, B and C stores "A-B-C" in address but
							 // displays "A  B  C", with each dash replaced by two spaces.
							 strBuffer.append(provinceName).append("-").append(cityName).append("-").append(areaName);
							 EditorPersonMsgActivity.this.data.get(position).put("value", strBuffer.toString().replace("-", "  "));
							 EditorPersonMsgActivity.this.address=strBuffer.toString();
							 EditorPersonMsgActivity.this.adapter.notifyDataSetChanged();
						}
					};
				}
			}
		});
		ButtonUtil.btnEffect(submitBtn, new CallBackInterface<View>() {
			@Override
			public void callBack(View data) {
				if (!TouchFastUtil.isFastDoubleClick()) {
					//当用户认证为空时绑定卡
					if(!update){
						IntentUtil.startActivityForResult(context, UserAuthChoiceSscardCardActivity.class, 301, null);
					}
					//不为空时可以修改地区
					else{
						String tempUserAddress = address == null ? "" : address;
						// A null or empty address stops submission with a prompt to choose an
						// area.
						if (tempUserAddress.length() < 1) {
							ToastUtil.showToast(context, "请选择您的地区");
						} else {
							try {
								deliveryParams.put("area", tempUserAddress);
								UserAuth auth = UserManager.getInstance().getUserAuth();
								User user = UserManager.getInstance().getUser();
								// With stored authentication the identity fields are rewritten
								// from UserAuth. Without it, deliveryParams keeps the values
								// cached from the chosen card.
								if (auth != null) {
									deliveryParams.put("userId", user.getWebUserId());
									deliveryParams.put("userName", user.getUsername());
									deliveryParams.put("sex", auth.getSex());
									deliveryParams.put("idCard", auth.getIdCard());
									deliveryParams.put("cardNo", auth.getCardNo());
									deliveryParams.put("cardType", "1");
									deliveryParams.put("name", auth.getName());
								}
								UserApi.editorPersonMsg(context,
										deliveryParams,
										new CallBackInterface<JSONObject>() {
	
											@Override
											public void callBack(JSONObject resParams) {
												// A null reply does nothing. On success the returned
												// "entity" replaces the cached UserAuth before
												// leaving, while parse failures are only logged and
												// keep the screen open.
												if (resParams != null) {
													  Gson gson = new Gson();
													  UserAuth userAuth = null;
												      try {
														   userAuth = gson.fromJson(resParams.getJSONObject("entity").toString(), UserAuth.class);
														   UserManager.getInstance().setUserAuth(userAuth);
														   ToastUtil.showToast(context,"信息提交成功");
														   EditorPersonMsgActivity.this.onBackPressed();
												      } catch (JsonSyntaxException e) {
														  e.printStackTrace();
												      } catch (JSONException e) {
														  e.printStackTrace();
												      }
												}
											}
										});
							
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
						}
					}
				 }
			}
		});
	}

	/**
	 * 选择社保卡返回接口
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 301 matches the request made from the submit button when no authentication exists.
		if (requestCode == 301 && resultCode == RESULT_OK) {
			// The "result" extra is a string index into CardManager's social security card list.
			int result=Integer.parseInt(data.getStringExtra("result")); 
			Sscard card = CardManager.getInstance().getSsCardList()
					.get(result);
			submitBtn.setText("确认并修改");
			// Sex is derived from the card's ID number rather than taken from the card object.
			String sex=IDentityUtil.getSexFromIDcard(card.getIdCard());
			setSex(!"男".equals(sex)?1:0);
			initData(card.getName(), sex, card.getIdCard(),card.getSscardNo());
			//将参数缓存起来
			deliveryParams=new JSONObject();
			try {
					User user = UserManager.getInstance().getUser();
					deliveryParams.put("userId", user.getWebUserId());
					deliveryParams.put("userName", user.getUsername());
					deliveryParams.put("sex", sex);
					deliveryParams.put("idCard", card.getIdCard());
					deliveryParams.put("cardNo", card.getSscardNo());
					deliveryParams.put("cardType", "1");
					deliveryParams.put("name", card.getName());
			} catch (JSONException e) {
				 e.printStackTrace();
			}
			//表示标记为修改用户认真
			update=true;
		}
	}
}
