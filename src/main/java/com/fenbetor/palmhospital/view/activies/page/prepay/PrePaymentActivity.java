/*
 * Runs the prepayment page for the patient's default card: it shows the card holder and current
 * prepaid balance, lets the user pick a recharge type and payment platform and enter an amount,
 * then starts payment. initView builds the page, then calls initData, listener and loadConfig;
 * onResume calls loadYjj, which refreshes the balance and decides whether the confirm button is
 * enabled. submitPrePay checks the input and either creates a server order handed to
 * PayController, or, for hospital 350802, opens a web payment page in a dialog and polls its
 * status. Payment results arrive in onEvent. The methods share the selected entry in mData,
 * tradeTypeIndex, hasCashAccount, orderForm and asyncTask.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.SoftInputUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.BaseResponse;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.common.RPCharactor;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.PayTypeAdapter;
import com.fenbetor.palmhospital.prescent.adapter.PrePayChargeTypeAdapter;
import com.fenbetor.palmhospital.prescent.asynctask.PollingPayStatusAsyncTask;
import com.fenbetor.palmhospital.prescent.controller.PayController;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.NumberKeyBoard;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 预存页面
 */
public class PrePaymentActivity extends BaseActivity {
	@AFWInjectView(id = R.id.rl_pre_payment)
	private RelativeLayout prepayView;
	@AFWInjectView(id = R.id.input_layout)
	private LinearLayout inputLayout;

	@AFWInjectView(id = R.id.hospitalName_textview)
	private TextView hospitalNameTextview;

	@AFWInjectView(id = R.id.user_head_img)
	private ImageView userHeadImg;
	@AFWInjectView(id = R.id.name_textview)
	private TextView nameTextview;
	@AFWInjectView(id = R.id.card_type)
	private TextView cardTypeTxt;
	@AFWInjectView(id = R.id.cardNo_textview)
	private TextView cardNoTextview;
	@AFWInjectView(id = R.id.repay_textview)
	private TextView repayTextview;

	@AFWInjectView(id = R.id.money_edittext)
	private EditText moneyEdittext;

	@AFWInjectView(id = R.id.confirm_pay_btn)
	private Button confirmPayBtn = null;
	@AFWInjectView(id = R.id.tradeType_spinner)
	private TextView tradeTypeTV;
	@AFWInjectView(id = R.id.type_layout)
	private LinearLayout typeLayout;
	@AFWInjectView(id = R.id.listview)
	private ListView listview;

	@AFWInjectView(id = R.id.pre_pay_mone_txt)
	private TextView prePayMoneTxt;

	/**
	 * The number keyboard opened by the last tap on the amount field; each tap closes the previous
	 * one before creating a new one.
	 */
	private NumberKeyBoard keyBoard;

	private String tradeType = "1";
	private String money;
	/**
	 * Recharge type names offered in the type picker, built in initView with one or two entries
	 * depending on hospital configuration.
	 */
	private List<String> tradeTypeNameList = null;
	/**
	 * Codes sent as the order's trade type, indexed by tradeTypeIndex: position 0 goes with the
	 * outpatient name and position 1 with the inpatient name.
	 */
	private String[] tradeTypeValue = { "1", "2" };
	/**
	 * Chosen by initView and the picker; submitPrePay reads tradeTypeValue[tradeTypeIndex], so it
	 * must stay 0 or 1.
	 */
	private int tradeTypeIndex = 0;
	/**
	 * Payment platforms loaded by loadConfig. The item click listener keeps exactly one selected;
	 * until the load finishes the list is empty and submitPrePay refuses to continue.
	 */
	private List<PayType> mData = new ArrayList<PayType>();
	private PayTypeAdapter mAdapter = null;
	/**
	 * The recharge type picker. A new dialog is built on each open, and the previous one is
	 * dismissed first.
	 */
	private Dialog typeDialog;

	/**
	 * Payment status polling task started for the web payment flow. It is non-null while polling,
	 * set to null on success, and cancelled on destroy or when the loading dialog is dismissed.
	 */
	private PollingPayStatusAsyncTask asyncTask;
	
	/**
	 * Starts as "1" so submission is allowed before loadYjj answers. Each successful lookup
	 * overwrites it, and any value other than "1", including null, blocks submitPrePay.
	 */
	private String hasCashAccount="1";

	/**
	 * Picks the card the same way initData, loadYjj and showPaymentDialog do: the default card, or
	 * the default inpatient card for hospital 350802 when SELECTED_ID_IN_OR_UOT is 1. It then
	 * builds the header, the type picker, the platform list and the button handlers, and starts
	 * the config load.
	 */
	@Override
	protected void initView() {

		DefaultCard card;
		card = CardManager.getInstance().getDefaultCard();
		if ("350802".equals(HospitalManager.getInstance().getCurrentHospital()
				.getHospitalId())
				&& GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
			card = CardManager.getInstance().getDefaultIPCard();
		}

		// Every later step reads fields of the card, so without one the page leaves and stops
		// setting up.
		if (card == null) {
			showToast("请选择一张默认卡");
			this.onBackPressed();
			return;
		}

		showBodyView(BodyView.CONTENT_VIEW);

		addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View param) {
						onBackPressed();
					}
				}, null));
		tradeTypeNameList = new ArrayList<String>();
		// With the split-type config on, the list holds a single entry, yet tradeTypeIndex may be
		// set to 1. tradeTypeValue is indexed by it; loadYjj reads the chosen name from
		// tradeTypeTV instead, so a one-entry list is never read at that index.
		if (YesOrNo.YES.equals(""
				+ HospitalManager.getInstance().getConfigMap()
						.get(BusinessConfigCode.SUPPORT_DIVIDE_TYPE))) {
			// categoryTag is BaseActivity's field, "outpatient" unless the caller passes one.
			if (categoryTag.equals("outpatient")) {
				if ("450401".equals(HospitalManager.getInstance()
						.getCurrentHospital().getHospitalId())) {
					tradeTypeNameList.add("门诊预存卡充值");
				} else {
					tradeTypeNameList.add("门诊");
				}
				tradeTypeIndex = 0;
			} else {
				if ("450401".equals(HospitalManager.getInstance()
						.getCurrentHospital().getHospitalId())) {
					tradeTypeNameList.add("院内押金缴纳");
				} else {
					tradeTypeNameList.add("住院");
				}
				tradeTypeIndex = 1;
			}
		} else {
			// When split types are off, the multiple-type config decides whether both names are
			// offered or only the outpatient one, which leaves tradeTypeIndex at 0.
			String is_Topup_multipleType = ""
					+ HospitalManager
							.getInstance()
							.getConfigMap()
							.get(BusinessConfigCode.TOPUP_MULTIPLETYPE);
			if (YesOrNo.YES.equals(is_Topup_multipleType)) {
				if ("450401".equals(HospitalManager.getInstance()
						.getCurrentHospital().getHospitalId())) {
					tradeTypeNameList.add("门诊预存卡充值");
					tradeTypeNameList.add("院内押金缴纳");
				} else {
					tradeTypeNameList.add("门诊");
					tradeTypeNameList.add("住院");
				}
			} else {
				tradeTypeNameList = new ArrayList<String>();
				if ("450401".equals(HospitalManager.getInstance()
						.getCurrentHospital().getHospitalId())) {
					tradeTypeNameList.add("门诊预存卡充值");
				} else {
					tradeTypeNameList.add("门诊");
				}
			}
		}
		// For 350802 in inpatient mode the type shown is the inpatient one, whether or not the
		// list above holds it as a second entry.
		String tradeTypeName = tradeTypeNameList.get(0);
		if ("350802".equals(HospitalManager.getInstance().getCurrentHospital()
				.getHospitalId())
				&& GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
			tradeTypeName = "住院";
		}

		tradeTypeTV.setText(tradeTypeName);
		// Hospital 350802 gets no picker, so its recharge type stays as set above.
		if (!"350802".equals(HospitalManager.getInstance().getCurrentHospital()
				.getHospitalId())) {
			typeLayout.setOnTouchListener(new OnTouchListenerImp(typeLayout,
					new CallBackInterface<View>() {
						@Override
						public void callBack(View v) {
							// Ignores a second tap that comes too soon after the first, so only
							// one picker is built.
							if (!TouchFastUtil.isFastDoubleClick()) {
								View view = LayoutInflater.from(context)
										.inflate(R.layout.popwindow_listview,
												null);
								TextView popTitle = (TextView) view
										.findViewById(R.id.pop_title);
								popTitle.setText("请选择充值类型:");
								ListView pullRefreshListView = (ListView) view
										.findViewById(R.id.pull_refresh_list);
								PrePayChargeTypeAdapter listAdapter = new PrePayChargeTypeAdapter(
										context, tradeTypeNameList);
								pullRefreshListView.setAdapter(listAdapter);
								pullRefreshListView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View areaView, int position,
													long id) {
												String selectedName = tradeTypeNameList
														.get(position);
												// A one-entry list keeps the index initView chose.
												// For example, with split types on and an inpatient
												// category, the list is ["住院"], position 0 is
												// tapped, and the index stays 1, so the trade type
												// is "2".
												if (tradeTypeNameList.size() > 1) {
													tradeTypeIndex = position;
												}
												tradeTypeTV.setText(selectedName);
												typeDialog.hide();
												// For these hospitals loadYjj derives categoryTag
												// from the type name now shown, so the balance and
												// button state are queried again for the new type.
												if (Arrays
														.asList("350801",
																"530000",
																"350681",
																"350322",
																"350124")
														.contains(
																HospitalManager
																		.getInstance()
																		.getCurrentHospital()
																		.getHospitalId())) {
													loadYjj();
												}
											}
										});
								// Also removes a dialog left hidden by a previous selection, so
								// dialogs do not pile up.
								if (typeDialog != null) {
									typeDialog.dismiss();
									typeDialog = null;
								}
								typeDialog = new Dialog(context,
										R.style.TransparentMyDialog);
								typeDialog.setContentView(view);
								typeDialog.setCanceledOnTouchOutside(true);
								typeDialog.setCancelable(true);
								typeDialog.show();
							}
						}
					}));
		}

		// The adapter is bound to mData while it is still empty; loadConfig fills it and notifies
		// the adapter.
		mAdapter = new PayTypeAdapter(context, mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Single selection: the tapped row is marked and every other row is cleared.
				for (int i = 0; i < mData.size(); i++) {
					mData.get(i).setSelected((position == i) ? true : false);
				}
				mAdapter.notifyDataSetChanged();
			}
		});

		ButtonUtil.btnEffect(confirmPayBtn, new CallBackInterface<View>() {
			@Override
			public void callBack(View v) {
				if (!TouchFastUtil.isFastDoubleClick()) {
					submitPrePay();
				}
			}
		});
		
		// initData needs the card that was checked above. listener attaches the text watcher
		// before the intent amount is set, so a prefilled amount passes the same format checks and
		// is mirrored into prePayMoneTxt.
		initData();
		listener();

		String moneyExtra = getIntent().getStringExtra("money");
		if (!CharacterUtil.isNullOrEmpty(moneyExtra)) {
			moneyEdittext.setText(moneyExtra);
		}

		loadConfig();
	}

	/**
	 * Runs on every return to the page, including after an external payment app, so the balance
	 * and button state are refreshed each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(context, "EnterRecharge");
		loadYjj();
	}

	
	/**
	 * 初始化界面中的内容
	 */
	private void initData() {
		// The card here is chosen by the same rule as in initView, which has already returned if
		// it was null.
		DefaultCard card;
		card = CardManager.getInstance().getDefaultCard();
		if ("350802".equals(HospitalManager.getInstance().getCurrentHospital()
				.getHospitalId())
				&& GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
			card = CardManager.getInstance().getDefaultIPCard();
		}
		String[] hospitalIds = { "350402","350601" };
		// Card type "1" can recharge only at hospitals 350402 and 350601. Anywhere else the button
		// is disabled with a notice, and loadYjj keeps it that way.
		if ("1".equals(card.getCardtype())&& !Arrays.asList(hospitalIds).contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
			confirmPayBtn.setText("不支持社保卡充值");
			ButtonUtil.setEnable(confirmPayBtn, false);
		}else{
			// A card whose state is false starts disabled with a "querying" label; loadYjj may
			// enable it once the lookup returns.
			if (card.isState()) {
				ButtonUtil.setEnable(confirmPayBtn, true);
				confirmPayBtn.setText("确认充值");
			} else {
				ButtonUtil.setEnable(confirmPayBtn, false);
				confirmPayBtn.setText("正在查询...");
			}
		}
		// The avatar follows the sex read from the ID number. Any result other than "男" gets the
		// women image.
		if ("男".equals(IDentityUtil.getSexFromIDcard(card.getIdCard()))) {
			userHeadImg.setImageResource(R.drawable.man);
		} else {
			userHeadImg.setImageResource(R.drawable.women);
		}
		nameTextview.setText(card.getName());
		// Card type codes: "1" and "2" get their own labels, and any other code, including null,
		// is shown as a visit card.
		if ("1".equals(card.getCardtype())) {
			cardTypeTxt.setText("社保卡");
			cardTypeTxt.setTextColor(Color.parseColor("#33B5E5"));
			cardTypeTxt.setBackgroundDrawable(GradientDrawableUtil
					.getBorderGradientDrawable("#00000000", "#33B5E5",
							DensityUtil.dip2px(context, 1.0F), 0));
		} else if ("2".equals(card.getCardtype())) {
			cardTypeTxt.setText("住院号");
			cardTypeTxt.setTextColor(getResources()
					.getColor(R.color.theme_color));
			cardTypeTxt.setBackgroundDrawable(GradientDrawableUtil
					.getBorderGradientDrawable(getResources().getColor(
							R.color.translate), getResources().getColor(
							R.color.theme_color), DensityUtil.dip2px(context,
							1.0F), 0));
		} else {
			cardTypeTxt.setText("就诊卡");
			cardTypeTxt.setTextColor(getResources()
					.getColor(R.color.theme_color));
			cardTypeTxt.setBackgroundDrawable(GradientDrawableUtil
					.getBorderGradientDrawable(getResources().getColor(
							R.color.translate), getResources().getColor(
							R.color.theme_color), DensityUtil.dip2px(context,
							1.0F), 0));
		}
		cardNoTextview.setText(RPCharactor.replace(card.getCardNo()));
		Hospital hospital = HospitalManager.getInstance()
				.getCurrentHospital();

		hospitalNameTextview.setText(hospital.getHospitalName());
		inputLayout.setBackgroundDrawable(GradientDrawableUtil
				.getBorderGradientDrawable("#ffffff", "#cecece", 10));
	}

	/**
	 * 加载当前医院的支付平台配置
	 */
	private void loadConfig() {
		// Fetches the hospital's payment platforms asynchronously; the callback replaces mData and
		// reloads the list.
		PrePayPageOperator.loadPayPlatform(context,
				HospitalManager.getInstance().getCurrentHospital()
						.getHospitalId(), new CallBackInterface<List<PayType>>() {
					@Override
					public void callBack(List<PayType> object) {
						mData.clear();

						for (PayType pt : object) {
							// Platform GXYBJS is never offered on this page.
							if (!pt.getPayPlatform().equals("GXYBJS")) {
								mData.add(pt);
							}
						}

						// Preselects the first platform, so a user who taps nothing pays with it.
						if (!mData.isEmpty()) {
							mData.get(0).setSelected(true);
						}

						LoggorUtil.v(getPageTag(), mData.toString());

						mAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Public entry that looks up the patient's base info for the current card and category. It
	 * updates the shown balance, hasCashAccount and the confirm button, and is called on resume,
	 * after a type change at some hospitals, and after polling succeeds.
	 */
	public void loadYjj() {
		DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
		if ("350802".equals(HospitalManager.getInstance().getCurrentHospital()
				.getHospitalId())
				&& GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
			defaultCard = CardManager.getInstance().getDefaultIPCard();
		}
		// 这些医院根据所选充值类型确定查询类别
		if (Arrays
				.asList("350801", "530000", "350681", "350322", "350124")
				.contains(
						HospitalManager.getInstance().getCurrentHospital()
								.getHospitalId())) {
			if ("住院".equals(tradeTypeTV.getText().toString())) {
				// categoryTag is a shared field, so this choice also holds for later lookups until
				// the type changes.
				categoryTag = "hospital";
			} else {
				categoryTag = "outpatient";
			}
		}

		// initData refuses a social security card outside these hospitals; the lookup keeps it so.
		final boolean cardRefused = "1".equals(defaultCard.getCardtype())
				&& !Arrays.asList("350402", "350601").contains(HospitalManager.getInstance()
						.getCurrentHospital().getHospitalId());
		// The lookup is asynchronous. The callback may arrive after initData has set the button,
		// and overrides it according to the rules below.
		CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(),
				defaultCard.getCardtype(), defaultCard.getName(), categoryTag,
				false, new CallBackInterface<PatientBaseInfo>() {
					@Override
					public void callBack(PatientBaseInfo param) {
						// Stays 0 when the prepay value cannot be parsed, so the field then shows
						// "0.00".
						float amount = 0;
						// The rules below run in order, and a later rule can override an earlier
						// one. The 530000 branch ends in an else that enables the button for every
						// other hospital except a discharged 350801 patient or a card that
						// initData refused. The discharged check for 350802, 350322 and 350124
						// comes after it, so it stays in force.
						if (param != null) {
							// 该医院已出院时不能预存
							if ("350801".equals(HospitalManager.getInstance()
									.getCurrentHospital().getHospitalId())
									&& "出院".equals(param.getSfzy())) {
								// 不能预存并且改变提示文字
								ButtonUtil.setEnable(confirmPayBtn, false);
								confirmPayBtn.setText("您已经出院");

							}
							// 该医院返回住院状态提示时不能预存
							else if ("530000".equals(HospitalManager.getInstance()
									.getCurrentHospital().getHospitalId())
									&& !TextUtils.isEmpty(param.getSfzy())) {
								// 不能预存并且改变提示文字
								ButtonUtil.setEnable(confirmPayBtn, false);
								confirmPayBtn.setText(param.getSfzy());

							} else if (!cardRefused) {
								ButtonUtil.setEnable(confirmPayBtn, true);
								confirmPayBtn.setText("确认充值");
							}
							// 这些医院已出院时不能预存
							if (Arrays
									.asList("350802", "350322", "350124")
									.contains(
											HospitalManager.getInstance()
													.getCurrentHospital()
													.getHospitalId())) {
								if ("outHospital".equals(param.getZyState())) {
									// 不能预存并且改变提示文字
									ButtonUtil.setEnable(confirmPayBtn, false);
									confirmPayBtn.setText("您已经出院");
								}
							}

							// For example, a prepay of "12.5" is shown as "12.50"; a null or
							// non-numeric value logs the exception and shows "0.00".
							try {
								amount = Float.parseFloat(param.getPrepay());
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								repayTextview.setText(String.format("%.02f",
										amount));
							}
							// The server's value decides whether submitPrePay proceeds.
							hasCashAccount = param.getHasCashAccount();
						} else {
							// A failed lookup blocks payment only at these three hospitals;
							// elsewhere the button keeps its earlier state.
							repayTextview.setText("获取失败");
							if (Arrays.asList("350681", "350322", "350124").contains(
									HospitalManager.getInstance()
											.getCurrentHospital().getHospitalId())) {
								ButtonUtil.setEnable(confirmPayBtn, false);
								confirmPayBtn.setText("未找到您的信息");
							}

						}
					}
				});
	}

	/**
	 * 监听
	 */
	private void listener() {
		// The field opens the custom number keyboard in place of the system one.
		moneyEdittext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoftInputUtil.hideSoftKeyboard(context);

				if (keyBoard != null) {
					keyBoard.closeKeyBoard();
				}

				keyBoard = new NumberKeyBoard(context, moneyEdittext,
						new CallBackInterface<Boolean>() {

							@Override
							public void callBack(Boolean result) {
								// The keyboard's confirm key submits only while the confirm button
								// is enabled, so it is held to the same rules as the button.
								if (result && confirmPayBtn.isEnabled()) {
									submitPrePay();

								}

							}
						});

			}
		});

		moneyEdittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String sss = s.toString();
				// Setting the trimmed text calls this watcher again with the corrected value. For
				// example, "1.2." becomes "1.2".
				if (CharacterUtil.findPointSize(sss) > 1) {
					/**
					 * 录入多个小数点时删除最后录入的字符
					 */
					sss = sss.substring(0, sss.length() - 1);
					moneyEdittext.setText(sss);

					showToast("输入的格式错误!");
				} else {

					int pointIndex = sss.indexOf('.');
					if (pointIndex != -1) {

						// A leading point gets a zero in front, so ".5" becomes "0.5".
						if (sss.charAt(0) == '.') {

							moneyEdittext.setText("0"
									+ moneyEdittext.getText().toString());
						} else {// 判断是否已经超过2位小数位
							// Allows at most two digits after the point. For "3.456", pointIndex
							// is 1 and 5 > 3, so the text becomes "3.45"; for "3.45", 4 > 3 fails
							// and the text is kept.
							if ((sss.length() - 1) > (pointIndex + 2)) {
								/**
								 * 当前录入数字,如果超过2位小数位,则删除最后一个录入的数字
								 */
								sss = sss.substring(0, sss.length() - 1);
								moneyEdittext.setText(sss);

								showToast("小数点后面只允许两位");
							}
						}
					}
				}

				// This runs after any setText above and shows the field's current text, so a
				// rejected character is not shown after the nested call corrected it.
				prePayMoneTxt.setText("" + moneyEdittext.getText().toString());
			}
		});

	}

	/**
	 * 提交预存
	 */
	private void submitPrePay() {
		MobclickAgent.onEvent(context, "RechargeButton");

		// 判断该账户是否激活
		if (!CharacterUtil.isNullOrEmpty(hasCashAccount)
				&& hasCashAccount.equals("1")) {
			
			
				String moneys = moneyEdittext.getText().toString();
				// 先判断用户输入的金额是否有效
				if (CharacterUtil.isNullOrEmpty(moneys)) {
					showToast("请输入充值金额");
					return;
				}

				// The first pattern accepts digits with an optional point and up to two decimals,
				// such as "12", "12." and "12.34". It rejects "12.345" and "-1".
				if ((CharacterUtil.isNullOrEmpty(moneys) || !Pattern
						.compile("^[0-9]+\\.?[0-9]{0,2}$").matcher(moneys)
						.matches())
						&& !Pattern.compile("/^\\d+$/").matcher(moneys)
								.matches()) {
					showToast("输入的金额格式有误");
					return;
				}

				/**
				 * 检查用户输入的金额
				 */
				BigDecimal b = new BigDecimal(Float.parseFloat(moneys));
				if (b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() < 0.01F) {
					showToast("输入的金额要大于0.01");
					return;
				}

				// 检测支付平台配置是否有效
				if (mData.isEmpty()) {
					 showToast("未获取到该医院支持的支付方式，\n请退出重进!");

					return;
				}

				// 获取用户选取的支付平台
				int selectIndex = 0;
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).isSelected()) {
						selectIndex = i;
						break;
					}
				}
				String payPlatform = mData.get(selectIndex).getPayPlatform();

				// 就诊类型(门诊,住院,预存卡)
				final String tradeType = tradeTypeValue[tradeTypeIndex];

				if ("WeChatPay".equals(payPlatform)
						|| "CIBWeChatPay".equals(payPlatform)) {
					// 支付类型为微信的只能在单独版中使用
					if (!GloableConfig.isSingleHospital) {
						AppAlertDialog dialog = new AppAlertDialog(context,
								"该充值方式只能在单医院版本才可使用");
						dialog.oneButton("确定", new CallBackInterface<View>() {

							@Override
							public void callBack(View param) {
								dialog.dismiss();
							}
						});
						return;
					}
				}

				// Hospital 350802 skips server order creation and pays through the web page
				// instead. The amount is read again from the input field there.
				if ("350802".equals(HospitalManager.getInstance()
						.getCurrentHospital().getHospitalId())) {// 该医院使用专用支付接口
					showPaymentDialog();
					return;
				}
				createOrder(payPlatform, moneys, tradeType);
		} else {
			showToast("您的现金账户未激活，请您先去激活");
			return;
		}
	}

	@Override
	protected void onEvent(BaseResponse event) {
		super.onEvent(event);
		if (event.getResFlag().equals("sdk_pay")) {// 支付结果

			// 删除订单
			SharedPreferencesUtil.delete("LAST_ORDER");
			if (event.isSuccess()) {

				// The order JSON stored by createOrder is turned into string extras for the
				// success page, then cleared.
				Map<String, String> extraParam = new Gson().fromJson(
						orderForm.toString(), Map.class);

				IntentUtil.startActivity(context, PrePaySuccessActivity.class,
						extraParam);
				orderForm = null;
			} else {
				showToast("充值失败");
				// 跳转到充值失败界面
				IntentUtil.startActivity(context, PrePayFailedActivity.class,
						null);
				return;
			}
		}
	}

	/**
	 * Entity of the last order created, with payPlatform added. It is saved under LAST_ORDER and
	 * read by onEvent when payment succeeds.
	 */
	private JSONObject orderForm;
	/**
	 * Holds the controller built for the current order; a new order replaces it.
	 */
	private PayController payController;

	private void createOrder(final String payPlatform, String moneys,
			final String tradeType) {
		// Asks the server for a prepay order with the amount, trade type and platform. A null
		// reply or a reply without "entity" shows a failure dialog.
		PrePayPageOperator.addPayOrder(context, moneys, tradeType,
				payPlatform, true,
				new CallBackInterface<JSONObject>() {

					@Override
					public void callBack(JSONObject param) {
						if (param != null) {
							if (param.has("entity")) {
								try {// 获取订单对象
									orderForm = param.getJSONObject("entity");
									// Added so the saved order and the success page both carry the
									// platform used.
									orderForm.put("payPlatform", payPlatform);

									// 订单JSON存本地
									SharedPreferencesUtil.add("LAST_ORDER",
											orderForm.toString());
									SharedPreferencesUtil.add("isBooking",
											"false");
									// PayController is built from orderForm 150 ms later on the UI
									// thread, through the button's handler.
									confirmPayBtn.postDelayed(new Runnable() {

										@Override
										public void run() {
											payController = new PayController(
													context, orderForm);
										}
									}, 150);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								final AppAlertDialog dialog = new AppAlertDialog(
										context, "生成充值订单失败");
								dialog.oneButton("确定",
										new CallBackInterface<View>() {

											@Override
											public void callBack(View param) {
												dialog.dismiss();
											}
										});
							}
						} else {
							final AppAlertDialog dialog = new AppAlertDialog(
									context, "生成充值订单失败");
							dialog.oneButton("确定",
									new CallBackInterface<View>() {

										@Override
										public void callBack(View param) {
											dialog.dismiss();
										}
									});
						}
					}
				});
	}

	private void showPaymentDialog() {
		// The dialog is shown at once, and its content view and full-screen size are applied only
		// after the URL load and polling have started.
		final Dialog dialog = new Dialog(this);
		dialog.show();

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_pre_payment, null);

		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);

		WebView webView = (WebView) contentView
				.findViewById(R.id.webview_payment);

		// 设置支持javascript script
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);

		webView.setWebViewClient(new WebViewClient() {


			// Links that do not start with http, such as payment app schemes, close the dialog and
			// open an external app in a new task. Other links load in the WebView as normal.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LoggorUtil.i("Prepaymentactivitylog", "override urls:  " + url);

				if (!url.startsWith("http")) {// 判断是否是http协议开头的url

					try {
						dialog.dismiss();
						// 跳转到支付宝或者微信程序中去
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);

					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);

			}
		});

		String payPlatform = null;
		DefaultCard card = CardManager.getInstance().getDefaultCard();
		if ("350802".equals(HospitalManager.getInstance().getCurrentHospital()
				.getHospitalId())
				&& GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
			card = CardManager.getInstance().getDefaultIPCard();
		}
		// 卡类型(0--就诊卡 ;1--社保卡;2--住院卡)
		String cardType = "0".equals(card.getCardtype()) ? "03" : "01";
		// 支付唯一表示符
		Date date = new Date();
		// The payment id is "ZSYY", the current time in milliseconds, and three digits. For
		// example, nextInt returns 42, which is padded to "0042" and cut to "004".
		Random rand = new Random();
		// 补足四位,保证能截取前三位
		String mRand = String.format(Locale.US, "%04d", rand.nextInt(10000));
		mRand = mRand.substring(0, 3);
		String timestamp = "ZSYY" + date.getTime() + mRand;

		// 金额
		String amountMoney = moneyEdittext.getText().toString();
		int selectIndex = 0;

		for (int i = 0; i < mData.size(); i++) {

			if (mData.get(i).isSelected()) {

				selectIndex = i;
				break;
			}
		}
		// 账户类型
		String accountType = "01";
		if ("350802".equals(HospitalManager.getInstance().getCurrentHospital()
				.getHospitalId())
				&& GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
			accountType = "02";
		}
		// 支付类型
		String channelType = null;
		payPlatform = mData.get(selectIndex).getPayPlatform();
		// Only "AliPay" selects the Alipay channel; any other platform is sent as the WeChat
		// channel.
		if ("AliPay".equals(payPlatform)) {
			channelType = "zhifubaoshouji";
		} else {
			channelType = "weixinshouji";
		}
		String urlPlatform = "https://pay.hospital.example";
		// Name, card number and amount are URL-encoded; the other values are fixed or generated
		// above.
		String url = urlPlatform + "/ylzUP/zhifu/pay?p_id=1" + "&p_name="
				+ Uri.encode(card.getName()) + "&WIDsubject=" + "预交金&" + "id_card=" + "&"
				+ "card_no=" + Uri.encode(card.getCardNo()) + "&" + "card_type="
				+ cardType + "&" + "account_type=" + accountType + "&"
				+ "system_id=" + timestamp + "&userid=2000&" + "amount="
				+ Uri.encode(amountMoney) + "&" + "channel_type=" + channelType;

		LoggorUtil.i("Prepaymentactivitylog", url);
		LoggorUtil.i("Prepaymentactivitylog", timestamp);
		LoggorUtil.i("Prepaymentactivitylog", mRand);
		LoggorUtil.i("Prepaymentactivitylog", "payPlatform:  " + payPlatform);
		LoggorUtil.i("Prepaymentactivitylog", "tradeType:  " + card.getName());

		// 开始轮询 支付状态是否成功
		pollingPaymenStatus(timestamp);

		webView.loadUrl(url);

		dialog.setContentView(contentView, lp);

	}

	private void pollingPaymenStatus(String timestamp) {
		// The loading dialog stays up while polling; dismissing it calls onLoadingDialogDismiss,
		// which cancels the task.
		showLoadDialog();
		LoggorUtil.i("pollingPaymenStatusLog",
				"pid:  " + android.os.Process.myTid());
		asyncTask = new PollingPayStatusAsyncTask(timestamp,
				new PollingPayStatusAsyncTask.PollingSuccessCallback() {

					@Override
					public void onSuccess() {

						// On success the dialog closes and the field is cleared before the balance
						// is reloaded, so a later stop call finds no task.
						hideLoadDialog();
						asyncTask = null;
						// 更新该卡的缴费跟预存金额
						loadYjj();
					}
				});
		asyncTask.execute();
	}

	@Override
	protected void onDestroy() {
		// Cancels polling before the activity is torn down, so no callback reaches a destroyed
		// page.
		stopPayStatusAsyncTask();
		super.onDestroy();
	}

	@Override
	public void onLoadingDialogDismiss() {
		super.onLoadingDialogDismiss();
		stopPayStatusAsyncTask();
	}

	private void stopPayStatusAsyncTask() {
		// A task already cancelled is not cancelled again. The field keeps the cancelled task
		// until a new poll replaces it.
		if (asyncTask != null && !asyncTask.isCancelled()) {
			LoggorUtil.i("pollingPaymenStatusLog", "do cancel:   ");
			asyncTask.cancel(true);
		}

	}
}
