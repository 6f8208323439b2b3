/*
 * Drives the outpatient settlement screen for the current default card. It loads the card's
 * unsettled items, shows them in an expandable list, works out the total due, the prepaid balance
 * and the shortfall, and then either settles directly or starts a payment first. Data flows from
 * getSettleDetail into detailList, through dataChanage into the displayed group/child structures
 * and their backup copies, and then through calcMoney and setData into the labels and the pay
 * button state. Most branches depend on the current hospital id. The pay button leads through
 * check or submitPrePay to doPayOperate or showPaymentDialog; payment results return through
 * onEvent or the polling task, both end in executeSettlement, and a successful settlement reloads
 * the list.
 */
package com.fenbetor.palmhospital.view.activies.page.settlement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.SoftInputUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.BaseResponse;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.bean.SettlementDetail;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.PayTypeAdapter;
import com.fenbetor.palmhospital.prescent.adapter.SettlementGroupChildAdapter;
import com.fenbetor.palmhospital.prescent.asynctask.PollingPayStatusAsyncTask;
import com.fenbetor.palmhospital.prescent.controller.PayController;
import com.fenbetor.palmhospital.prescent.custom.AlertDialogMsg;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.MoneyKeyBoard;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.prescent.operator.SettlementPageOperator;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePayFailedActivity;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePaymentActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算页面
 */
public class SettlementActivity extends BaseActivity {
    /**
     * Hosts the header with hospital name and amounts, the grouped settlement items, and the
     * footer that holds the payment-type list.
     */
    @AFWInjectView(id = R.id.expandablelistview)
    private ExpandableListView expandablelistview;
    @AFWInjectView(id = R.id.pay_btn)
    private Button payBtn;
    @AFWInjectView(id = R.id.real_pay_label)
    private TextView realPayLabel;


    private View listViewHead;//视图容器
    private View listViewFooter;//视图容器
    private TextView hospitalNameLabel;//医院名称标签
    private TextView settleMoneyLabel;//结算视图标签
    private TextView hasMoneyLabel;//钱包余额标签
    private TextView payTypeTip;//支付方式说明

    /**
     * The value -1 means "not computed yet". setData and the pay checks treat it specially, and
     * getSettleDetail resets it to -1 before each reload.
     */
    private double allNeedPayMoney = -1;//总共需要支付的金额

    private ListView listview;
    /**
     * Set in onResume from the card's prepay value rounded to two places. For hospital 350402
     * calcMoney sets it from an item's zhye instead. It stays -1 until one of these runs.
     */
    private double prePayMoney = -1;//卡余额
    /**
     * Shortfall, equal to allNeedPayMoney minus prePayMoney, computed in setData. Zero or a
     * negative value means the balance covers the bill, so check() settles without a payment.
     */
    private double needPayMoney = -1;//预估金额

    /**
     * Payment platforms filled by loadConfig. The footer list click handler keeps at most one
     * entry selected.
     */
    private List<PayType> mData = new ArrayList<>();
    private PayTypeAdapter mAdapter = null;
    private MoneyKeyBoard keyBoard;// 密码键盘
    private TextView needMoneyLabel;

    private RelativeLayout settlementDetailLayout;
    private ImageView settlementDetailStatus;

    /**
     * Raw items as returned by the server. Its indices are also matched against the adapter's
     * choice map in submitPrePay.
     */
    private List<SettlementDetail> detailList = new ArrayList<>();
    private SettlementGroupChildAdapter detailAdapter;
    /**
     * Decides whether dataChanage leaves the details visible after a reload. It is set in
     * listener() from the hospital id.
     */
    private boolean showDetail = false;//是否显示结算详情

    /**
     * Lists the adapter actually renders. They are emptied to collapse the detail section and
     * refilled from the Bak copies to expand it.
     */
    private List<SettlementDetail> groupList = new ArrayList<SettlementDetail>();
    private Map<String, List<SettlementDetail>> childMapList = new HashMap<String, List<SettlementDetail>>();

    /**
     * Full copies rebuilt on every dataChanage. calcMoney and getSettleParam read these, so the
     * totals do not depend on whether the details are currently shown.
     */
    private List<SettlementDetail> groupListBak = new ArrayList<SettlementDetail>();
    private Map<String, List<SettlementDetail>> childMapListBak = new HashMap<String, List<SettlementDetail>>();

    private PayController payController;
    private JSONObject orderForm;
    private PollingPayStatusAsyncTask asyncTask;

    private String pwd = "";//取号密码
    /**
     * Card password loaded by loadConfig. inputPwdAndTakeNumber compares the keyboard entry
     * against it.
     */
    private String fpwd = "";//卡密码

    @Override
    protected void initView() {
        // Title bar whose back icon runs the normal back navigation.
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                onBackPressed();
            }
        }, null));

        listViewHead = LayoutInflater.from(this).inflate(R.layout.settlement_listview_head, null);
        hospitalNameLabel = (TextView) listViewHead.findViewById(R.id.hospital_name_label);
        settleMoneyLabel = (TextView) listViewHead.findViewById(R.id.settle_money_label);
        hasMoneyLabel = (TextView) listViewHead.findViewById(R.id.has_money_label);
        needMoneyLabel = (TextView) listViewHead.findViewById(R.id.need_money_label);
        settlementDetailLayout = (RelativeLayout) listViewHead.findViewById(R.id.settlement_detail_layout);
        settlementDetailStatus = (ImageView) listViewHead.findViewById(R.id.settlement_detail_status);

        // The header here and the footer below are added before setAdapter, which older Android
        // ListView versions require.
        expandablelistview.addHeaderView(listViewHead);

        listViewFooter = LayoutInflater.from(this).inflate(R.layout.settlement_listview_footer, null);
        payTypeTip = (TextView) listViewFooter.findViewById(R.id.pay_type_tip);
        listview = (ListView) listViewFooter.findViewById(R.id.listview);
        expandablelistview.addFooterView(listViewFooter);

        mAdapter = new PayTypeAdapter(context, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //唯一选取
                for (int i = 0; i < mData.size(); i++) {
                    if (position != i) {
                        mData.get(i).setSelected(false);
                    }
                }
                // Every other row has just been cleared, so tapping the selected row deselects it
                // and leaves nothing selected. Tapping another row moves the selection to it.
                mData.get(position).setSelected(!mData.get(position).isSelected());
                mAdapter.notifyDataSetChanged();

            }
        });

        detailAdapter = new SettlementGroupChildAdapter(groupList, childMapList);
        // For hospital 450401 each item gets a single-choice checkbox, and every change recomputes
        // the total through calcMoney. For other hospitals all items are always billed.
        if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
        	detailAdapter.setShowChoice(true);
        	detailAdapter.setSingleChoice(true);
        	detailAdapter.setChoiceCallBack(new CallBackInterface() {
				@Override
				public void callBack(Object obj) {
					calcMoney();
				}
			});
        }
        expandablelistview.setAdapter(detailAdapter);
        expandablelistview.setGroupIndicator(null);
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list run its default expand or collapse after the
                // adapter records the click.
                detailAdapter.setClick(groupPosition);
                return false;
            }
        });
        expandablelistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group, so at most one group is open at a time.
                int groupCount = groupList.size();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        expandablelistview.collapseGroup(i);
                    }
                }
            }
        });
        // The payment choice stays hidden until setData finds a positive shortfall.
        payTypeTip.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        // setData runs first with the amounts still -1, so only the hospital name appears and the
        // button stays disabled. loadConfig then starts the requests that fill in the amounts.
        setData();
        loadConfig();
        listener();
    }

    //转换数据
    public void dataChanage() {
        // Rebuilds the group/child structures from detailList. Both the displayed lists and the
        // backups are cleared first, so a reload does not duplicate entries.
        groupList.clear();
        childMapList.clear();

        groupListBak.clear();
        childMapListBak.clear();

        // With no items, the method returns before notifying the adapter. getSettleDetail notifies
        // it after the call anyway.
        if (detailList.isEmpty()) {
            return;
        }
        if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
        	// Each raw item becomes its own group. Its children are parsed from the "itemDetail"
        	// array inside its originJson and keyed by outpatient office. A JSONException keeps
        	// the group but leaves it without children.
        	for (SettlementDetail settlementDetail : detailList) {
				groupList.add(settlementDetail);
				try {
					JSONObject orginObject = new JSONObject(settlementDetail.getOriginJson());
					JSONArray jsonArray = orginObject.getJSONArray("itemDetail");
					List<SettlementDetail> childDetail = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<SettlementDetail>>() {}.getType());
					childMapList.put(settlementDetail.getOutpatientOffice(), childDetail);
				} catch (JSONException e) {
				}
			}
        	groupListBak.addAll(groupList);
 			childMapListBak.putAll(childMapList);
 			
 			if (!showDetail) {
 				groupList.clear();
 				childMapList.clear();
 			}
 			// This return skips the adapter notification at the end. getSettleDetail notifies the
 			// adapter after calling this.
 			return;
        } else {
        	// LinkedHashMap keeps offices in first-seen order. For example, items A(office X),
        	// B(Y), C(X) give groups X=[A, C] and Y=[B].
        	Map<String, List<SettlementDetail>> paramObject = new LinkedHashMap<String, List<SettlementDetail>>();
            for (SettlementDetail settlementDetail : detailList) {
                if (!paramObject.containsKey(settlementDetail.getOutpatientOffice())) {
                    paramObject.put(settlementDetail.getOutpatientOffice(), new ArrayList<SettlementDetail>());
                }
                paramObject.get(settlementDetail.getOutpatientOffice()).add(settlementDetail);
            }
            for (Map.Entry<String, List<SettlementDetail>> entry : paramObject.entrySet()) {
                if (entry.getValue().size() > 0) {
                    // A new summary item stands for the whole office group, and the raw items
                    // become its children.
                    SettlementDetail settlementDetail = new SettlementDetail();
                    settlementDetail.setOutpatientOffice(entry.getValue().get(0).getOutpatientOffice());
                    // For hospital 350402 the group total, ysje and zhye are copied from the first
                    // item of the office. calcMoney later reads ysje and zhye from these summary
                    // items.
                    if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        settlementDetail.setPayTotalMoney("" + Float.parseFloat(entry.getValue().get(0).getYsje()));
                        settlementDetail.setYsje(entry.getValue().get(0).getYsje());
                        settlementDetail.setZhye(entry.getValue().get(0).getZhye());
                    } else {
                        if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        	String originJson = "";
                            double money = 0 ;
                            // For hospital 130000 each pass overwrites the values, so the group
                            // takes the last item's payTotalMoney, originJson and mxfyze. For
                            // example, items of 10 and 15 give "15.0".
                            for (SettlementDetail settlementDetailItem : entry.getValue()) {
                            	money = Float.parseFloat(settlementDetailItem.getPayTotalMoney());
                            	originJson = settlementDetailItem.getOriginJson();
                            	settlementDetail.setMxfyze(settlementDetailItem.getMxfyze());
                            }
                            settlementDetail.setOriginJson(originJson);
                            settlementDetail.setPayTotalMoney("" + money);
						} else {
							double money = 0;
							String originJson = "";
							for (SettlementDetail settlementDetailItem : entry.getValue()) {
	                            // A null prescription price counts as 0. For example, "12.5" and
	                            // null sum to 12.5, which is stored as the text "12.5". The
	                            // originJson is taken from the last item.
	                            money += Float.parseFloat(settlementDetailItem.getPrescriptionPrice() == null ? "0" : settlementDetailItem.getPrescriptionPrice());
	                            originJson = settlementDetailItem.getOriginJson();
	                        }
	                        settlementDetail.setOriginJson(originJson);
	                        settlementDetail.setPayTotalMoney("" + money);
						}
                    }
                    childMapList.put(settlementDetail.getOutpatientOffice(), entry.getValue());
                    groupList.add(settlementDetail);
                }
            }
            groupListBak.addAll(groupList);
 			childMapListBak.putAll(childMapList);
 			
 			// When details start hidden, only the displayed lists are emptied. The backups stay
 			// filled for the toggle in listener() and for the money calculations.
 			if (!showDetail) {
 				groupList.clear();
 				childMapList.clear();
 			}
        }
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * 监听事件
     */
    private void listener() {
        // Wires the pay button and the detail toggle. The pay click first checks the
        // hospital-specific rules, then follows the balance rules in check().
        ButtonUtil.btnEffect(payBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                MobclickAgent.onEvent(context, "OutpatientPaymentButton");
                //结算页面立即支付
                if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                	// For hospital 450401, calcMoney sums only the chosen items, so a total of 0
                	// means nothing is selected.
                	if (allNeedPayMoney <= 0) {
						ToastUtil.showToast(context, "请选择结算项目");
						return;
					}
                }
                boolean flag = false;
                int position = -1;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isSelected()) {
                        position = i;
                        flag = true;
                        break;
                    }
                }
                if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                	// Hospital 450401 always asks how to settle. The confirm button passes
                	// isYibao=true to submitPrePay and bills the full total. The cancel button
                	// goes through the normal balance check.
                	AlertDialogMsg msgDialog = new AlertDialogMsg(context, "结算方式", "请选择您需要的结算方式") {
                        @Override
                        public void confirmListener(View v) {
                            submitPrePay(true);
                        }

                        @Override
                        public void cancleListener(View v) {
                        	check();
                        }
                    };
                    msgDialog.setConfirmText("医保结算");
                    msgDialog.setCancleText("自费结算");
                    msgDialog.show();
				}else {
					check();
				}
            }
            
            // Does nothing unless there is a positive total. If the balance covers the bill,
            // hospital 130000 asks for the card password and the others settle at once. Otherwise
            // the configuration decides between a toast, a jump to prepayment, or a payment for
            // the shortfall.
            private void check() {
				if (allNeedPayMoney > 0) {
                    if (needPayMoney <= 0) {
                    	if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                    		inputPwdAndTakeNumber();
						}else {
							executeSettlement();
						}
                    } else {
                        // Concatenating with "" turns a missing config entry into the text "null"
                        // rather than throwing.
                        if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_YJJCZ))) {
                            ToastUtil.showLongToast(context, "余额不足，请前往医院相关地点充值");
                        } else {
                            if ("2".equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.DIRECT_JUMP_SETTLEMENT))) {
                                AlertDialogMsg msgDialog = new AlertDialogMsg(context, "温馨提示", "您当前可用余额不足，请先充值预交金") {

                                    @Override
                                    public void confirmListener(View v) {
                                        Map<String, String> map = new HashMap();
                                        map.put("receiveTitle", "预交金充值");
                                        // Sends the shortfall as text with two decimals, for
                                        // example 12.5 becomes "12.50", so the recharge page can
                                        // prefill it.
                                        map.put("money", "" + String.format("%.02f", needPayMoney));
                                        IntentUtil.startActivity(context, PrePaymentActivity.class, map);
                                    }

                                    @Override
                                    public void cancleListener(View v) {

                                    }
                                };
                                msgDialog.show();
                            } else {
                            	// Hospital 130000 asks the user to confirm the amount before
                            	// paying. Other hospitals go straight to payment of the shortfall.
                            	if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                            		showConfirmDialog();
								}else {
									submitPrePay(false);	
								}
                            }
                        }
                    }
                }
			}
        });
        // Stays disabled until setData sees both the total and the balance.
        ButtonUtil.setEnable(payBtn, false);
        if (!"450101,130601,350101,450401,130000".contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
        	settlementDetailLayout.setVisibility(View.GONE);
        	showDetail = false;
		}else {
			settlementDetailLayout.setVisibility(View.VISIBLE);
			showDetail = true;
		}
        settlementDetailLayout.setVisibility(View.VISIBLE);
        settlementDetailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty displayed list means the details are collapsed, so it is refilled from
				// the backups. Otherwise it is emptied. The arrow icon then reflects the new
				// state.
				if (groupList.isEmpty()) {
					groupList.addAll(groupListBak);
					childMapList.putAll(childMapListBak);
				}else {
					groupList.clear();
					childMapList.clear();
				}
				detailAdapter.notifyDataSetChanged();
				
				if (!groupList.isEmpty()) {
					settlementDetailStatus.setImageResource(R.drawable.v_up_arraw);
				}else {
					settlementDetailStatus.setImageResource(R.drawable.v_down_arraw);
				}
			}
		});
    }

    /**
     * Confirmation step used only for hospital 130000. Confirming pays the shortfall through
     * submitPrePay(false), which for this hospital charges the full total.
     */
    private void showConfirmDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("支付确认").setMessage("您需要支付￥"+allNeedPayMoney+"元，是否确认支付？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitPrePay(false);
			}
		});
    	builder.create().show();
    }
    
    private void inputPwdAndTakeNumber() {
    	SoftInputUtil.hideSoftKeyboard(context);
        // Closes any earlier keyboard so only one password keyboard is open.
        if (keyBoard != null) {
            keyBoard.closeKeyBoard();
        }
        keyBoard = new MoneyKeyBoard(context, "请输入就诊卡密码",
                new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(Boolean obj) {
                        // A true result means the user confirmed the entry. The entry is compared
                        // with fpwd, which loadConfig fetched from the card's base info.
                        if (obj) {
                            pwd = keyBoard.getInputContent();
                            if (fpwd.equals(pwd)) {
                            	executeSettlement();
                            } else {
                                ToastUtil.showToast(context, "密码错误,请输入就诊卡密码!");
                            }
                        }
                    }
                });
    }

    /**
     * 设置数据
     */
    public void setData() {
        // Turns the current amounts into labels and enables or disables the pay button. It is
        // called after every change to the total or the balance.
        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        hospitalNameLabel.setText(hospital.getHospitalName());
        if (allNeedPayMoney != -1) {
            // Rounds half-up to two places. For example, 30.456 becomes 30.46, and the shortfall
            // below is derived from the same BigDecimal.
            BigDecimal bd = new BigDecimal(allNeedPayMoney);
            allNeedPayMoney = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            settleMoneyLabel.setText(String.format("￥%.02f", allNeedPayMoney));
            // Hospital 350402 takes needPayMoney from ysje in calcMoney, so no subtraction is done
            // here.
            if (!"350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                if (prePayMoney != -1) {
                    // For example, a total of 100.00 with a balance of 30.50 gives 69.50. A
                    // balance of 120 gives -20.00, which is shown as 0.00.
                    needPayMoney = bd.subtract(new BigDecimal(prePayMoney)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            }
        }
        if (needPayMoney != -1) {
            if (needPayMoney > 0) {
                needMoneyLabel.setText(String.format("￥%.02f", needPayMoney));
            } else {
                needMoneyLabel.setText(String.format("￥%.02f", 0.00));
            }
            // Shows the full total, not the shortfall.
            realPayLabel.setText(String.format("￥%.02f", allNeedPayMoney));
        }
        // Hospitals listed here may settle with card type "1". For any other hospital that card
        // type disables the button.
        String[] needThrityCard = {"450401", "350601"};
        // The button can be enabled only when both the total and the balance are known.
        if (allNeedPayMoney != -1 && prePayMoney != -1) {
            if ("1".equals(CardManager.getInstance().getDefaultCard().getCardtype()) && !Arrays.asList(needThrityCard).contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                ButtonUtil.setEnable(payBtn, false);
                payBtn.setText("不支持社保卡结算");
            } else {
                ButtonUtil.setEnable(payBtn, true);
            }
            if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                payTypeTip.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
            } else {
                // The payment-type list is shown only when a payment is actually needed.
                if (needPayMoney > 0) {
                    payTypeTip.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    payTypeTip.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                }
            }
        } else {
            // With an amount still unknown, the button stays disabled. Only its text changes for
            // card type "1".
            if ("1".equals(CardManager.getInstance().getDefaultCard().getCardtype()) && !Arrays.asList(needThrityCard).contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                ButtonUtil.setEnable(payBtn, false);
                payBtn.setText("不支持社保卡结算");
            } else {
                ButtonUtil.setEnable(payBtn, false);
            }
        }
    }

    /**
     * 加载参数配置表和设置默认就诊卡
     */
    private void loadConfig() {
        // Replaces the payment platforms with the hospital's list.
        PrePayPageOperator.loadPayPlatform(context, HospitalManager.getInstance().getCurrentHospital().getHospitalId(), new CallBackInterface<List<PayType>>() {
            @Override
            public void callBack(List<PayType> obj) {
                mData.clear();
                mData.addAll(obj);
                mAdapter.notifyDataSetChanged();
            }
        });
        final DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        // Reads the card password into fpwd for the password check in inputPwdAndTakeNumber.
        CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(), defaultCard.getCardtype(), defaultCard.getName(), new CallBackInterface<PatientBaseInfo>() {
            @Override
            public void callBack(PatientBaseInfo obj) {
                if (obj != null) {
                    fpwd = obj.getPin000();
                }
            }
        });
        getSettleDetail();
    }

    /**
     * 获取就诊卡结算项目
     */
    private void getSettleDetail() {
        // Resets both amounts to -1 so setData disables the button until they are recomputed, and
        // shows the empty view while loading.
        allNeedPayMoney = -1;
        needPayMoney = -1;
        showBodyView(BodyView.EMPTY_VIEW);
        detailList.clear();
        mAdapter.notifyDataSetChanged();
        SettlementPageOperator.getSettlementList(context, CardManager.getInstance().getDefaultCard(), new CallBackInterface<List<SettlementDetail>>() {
            @Override
            public void callBack(List<SettlementDetail> datas) {
                detailList.clear();
                detailList.addAll(datas);
                // For hospital 450401 outpatientTotalMoney is copied into payTotalMoney, which
                // calcMoney and getSettleParam read, and each item shows a checkbox.
                if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                	for (SettlementDetail settlementDetail : detailList) {
                		settlementDetail.setOutpatientOffice(settlementDetail.getOutpatientOffice());
                		settlementDetail.setPayTotalMoney(settlementDetail.getOutpatientTotalMoney());
                		settlementDetail.setShowCheckbox(true);
					}
				}
                // Rebuilds the groups before the body view is chosen.
                dataChanage();
                detailAdapter.notifyDataSetChanged();
                if (!detailList.isEmpty()) {
                    showBodyView(BodyView.CONTENT_VIEW);
                } else {
                    showNOData(R.drawable.no_settlement, "暂无需结算项");
                }
                // Hospital 450401 gets no automatic total here. It waits for the user's choice to
                // trigger calcMoney, so allNeedPayMoney stays -1 and the button stays disabled
                // until then.
                if (!"450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                    calcMoney();
				}else {
					setData();
				}
            }
        });
    }

    //计算总金额、支持金额
    protected void calcMoney() {
        // Computes allNeedPayMoney from the backup groups, so the result does not depend on
        // whether the details are shown, then passes it to setData.
        int length = groupListBak.size();
        double payMoney = 0;
        Map<Integer, Boolean> choiceMap = detailAdapter.getChoiceMap();
        for (int i = 0;i < length ; i++) {
        	try {
        		SettlementDetail item = groupListBak.get(i);
        		if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
        			// Counts any index present in the choice map. For example, chosen indices 0
        			// and 2 with totals "10" and "5.5" give 15.5.
        			if (choiceMap.containsKey(i)) {
        				payMoney += Float.parseFloat(item.getPayTotalMoney());
					}
				}else {
                    if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        // For hospital 350402 each group overwrites the shortfall and the balance,
                        // and the loop stops at the first group with a positive ysje. If no group
                        // qualifies, the last group's values remain.
                        needPayMoney = Float.parseFloat(item.getYsje());
                        prePayMoney = Float.parseFloat(item.getZhye());
                        hasMoneyLabel.setText(String.format("￥%.02f", prePayMoney));
                        payMoney = needPayMoney;
                        if (payMoney > 0) {
                            break;
                        }
                    } else {
                        // For hospital 130000 each group replaces the total, so the last group's
                        // amount is used.
                        if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                            payMoney = Float.parseFloat(item.getPayTotalMoney());
                            
                        } else {
                            payMoney += Float.parseFloat(item.getPayTotalMoney());
                        }
                    }
				}
			} catch (Exception e) {
			}
        }
        // An item whose amount fails to parse is skipped by the empty catch above, and the sum
        // continues without it.
        allNeedPayMoney = payMoney;
        setData();
    }

    /**
     * 获取就诊卡信息查询余额
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "OutpatientPayment");
        // Refreshes the balance on every resume, for example after returning from the prepayment
        // page. Hospital 350402 is skipped because its balance comes from zhye in calcMoney.
        if (!"350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            final DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(), defaultCard.getCardtype(), defaultCard.getName(), null, false, new CallBackInterface<PatientBaseInfo>() {
                @Override
                public void callBack(PatientBaseInfo obj) {
                    if (obj != null) {
                        try {
                            // A prepay value that cannot be parsed leaves the previous prePayMoney
                            // in place. The finally block still shows whatever value prePayMoney
                            // holds.
                            BigDecimal bd = new BigDecimal(obj.getPrepay());
                            prePayMoney = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            hasMoneyLabel.setText(String.format("￥%.02f", prePayMoney));
                        }
                    } else {
                        hasMoneyLabel.setText("获取失败");
                        payBtn.setText("余额获取失败");
                    }
                    // Re-derives the shortfall and the button state from the new balance.
                    setData();
                }
            });
        }
    }

    /**
     * 结算项目执行方法，如果有需结算的预估金额，则调用预交金充值，如果市场结算了正常结算项目则直接进入结算
     */
    private void submitPrePay(boolean isYibao) {
        //确定提交后，获取选择的支付方式信息
        boolean result = false;
        int dealType = 0;
        // Decides the amount and the platform, then starts the payment. An insurance payment bills
        // the full total, and a self-pay bills the shortfall. Hospital 130000 always bills the
        // full total.
        BigDecimal bd = new BigDecimal(needPayMoney);
        double needPayMoneyNew = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // For example, a total of 100 with a balance of 30 gives "70.00" for self-pay and "100.00"
        // for insurance.
        String payMoney = String.format("%.02f", isYibao ? allNeedPayMoney : needPayMoney);
        if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
        	payMoney = String.format("%.02f", allNeedPayMoney);
		}
        // Self-pay needs a shortfall of at least 0.01, and insurance needs a total of at least
        // 0.01.
        if (!isYibao && needPayMoneyNew < 0.01f) {
            showToast("充值金额要大于0.01");
            return;
        } else if (isYibao && allNeedPayMoney < 0.01f) {
            showToast("结算金额必须大于0.01");
            return;
        } else {
            result = true;
        }
        String payPlatform = "";
        if (!isYibao) {
            // With no platforms loaded, result is false, so the block below is skipped and nothing
            // else happens.
            if (mData.isEmpty()) {
                showToast("未获取到该医院支持的支付方式，\n请退出重进!");
                result = false;
            } else {
                // Takes the first selected platform. The footer list allows at most one.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isSelected()) {
                        dealType = i;
                        result = true;
                        break;
                    } else {
                        result = false;
                    }
                }
                //获取支付方式的信息
                if (!result) {
                    showToast("请选择支付方式");
                    return;
                }
            }
        }
        if (result) {
            // Stores the AcsBizId of each checked item under "YBJS", joined by commas. For
            // example, checks {0: true, 1: false, 2: true} store "id0,id2", with indices taken
            // from detailList.
            if (isYibao) {
                payPlatform = "GXYBJS";
                //医保卡结算时保存需要结算的项目ID
                StringBuffer ids = new StringBuffer();
                for (Map.Entry<Integer, Boolean> entry: detailAdapter.getChoiceMap().entrySet()) {
                	if (entry.getValue()) {
                		if (ids.length() > 0) {
                            ids.append(",");
                        }
                        SettlementDetail detail = detailList.get(entry.getKey());
                        ids.append(detail.getAcsBizId());
					}
				}
                SharedPreferencesUtil.add("YBJS", "" + ids.toString());
            } else {
                //保存PayType
                payPlatform = mData.get(dealType).getPayPlatform();
                // A self-pay removes any "YBJS" list left from an earlier insurance attempt.
                SharedPreferencesUtil.delete("YBJS");
            }

            // Hospital 350802 pays through the web dialog. Every other hospital creates an order
            // with deal type "1".
            if ("350802".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                showPaymentDialog(payMoney, payPlatform);
            } else {
                doPayOperate(payMoney, String.valueOf(1), payPlatform, isYibao);
            }
        }
    }

    private void doPayOperate(String payMoney, String dealType, final String payPlatform, final boolean isYibao) {
        // Creates the payment order. The callback always hides the loading dialog first.
        PrePayPageOperator.addPayOrder(context, payMoney, dealType, payPlatform, false, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject obj) {
                hideLoadDialog();
                if (obj != null) {
                    if (obj.has("entity")) {
                        // A 450401 insurance payment passes entity.payParam to the bundled HTML
                        // page. If the field is missing, an empty string is passed.
                        if (isYibao && "450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
							String payParam = "";
							try {
								JSONObject entrityObject = obj.getJSONObject("entity");
								payParam = entrityObject.getString("payParam");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(getContext(),WebContentActivity.class); 
							intent.putExtra("json", payParam);
							intent.putExtra("onlyBack", "true");
							LoggorUtil.i("NoHttp结算", payParam);
							intent.putExtra("url", "file:///android_asset/html/wzyb.html");
							intent.putExtra("UserAgentString", "AppYibao");
							startActivity(intent);
                        } else {
                            try {
                                // The order plus its platform is saved as "LAST_ORDER", which
                                // onEvent deletes once the payment result arrives. getSettleParam
                                // saves the settlement parameters now, and PayController starts
                                // the payment 200 ms later.
                                orderForm = obj.getJSONObject("entity");
                                orderForm.put("payPlatform", payPlatform);
                                SharedPreferencesUtil.add("LAST_ORDER", orderForm.toString());
                                getSettleParam(groupListBak, detailAdapter.getChoiceMap(), allNeedPayMoney);
                                payBtn.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //执行支付宝支付或者是微信支付。
                                        SharedPreferencesUtil.add("isBooking", "false");
                                        payController = new PayController(context, orderForm);
                                    }
                                }, 200);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // An order response without "entity" gets the same failure dialog as a
                        // null response.
                        final AppAlertDialog dialog = new AppAlertDialog(context, "生成充值订单失败");
                        dialog.oneButton("确定", new CallBackInterface<View>() {
                            @Override
                            public void callBack(View obj) {
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    final AppAlertDialog dialog = new AppAlertDialog(context, "生成充值订单失败");
                    dialog.oneButton("确定", new CallBackInterface<View>() {
                        @Override
                        public void callBack(View obj) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
    
    private void showPaymentDialog(String payMoney, String payPlatform) {
        // The dialog is shown first. Its content is set at the end of this method with
        // screen-sized layout params.
        Dialog dialog = new Dialog(this);
        dialog.show();
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pre_payment, null);
        Display display = this.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,height);
        WebView webView = (WebView) contentView.findViewById(R.id.webview_payment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LoggorUtil.i("Prepaymentactivitylog", "override urls:  " + url);
                // A URL not starting with "http" is handed to the system through ACTION_VIEW and
                // the dialog closes. http and https pages load in the WebView.
                if (!url.startsWith("http")) {
                    try {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        // For hospital 350802 with SELECTED_ID_IN_OR_UOT equal to 1, the IP card is used, and the
        // account type below becomes "02".
        if ("350802".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId()) && GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
            defaultCard = CardManager.getInstance().getDefaultIPCard();
        }
        // Card type "0" maps to "03", and any other card type maps to "01".
        String cardType = "0".equals(defaultCard.getCardtype()) ? "03" : "01"; //payType 0:就诊卡  1:医保卡
        Date date = new Date();
        Random rand = new Random();
        int num = rand.nextInt(10000);
        // 不足三位时补零，保证截取三位
        String numStr = (String.valueOf(num) + "000").substring(0, 3);
        // Prefix plus epoch milliseconds plus three digits. The same id is sent in the page
        // request and used for status polling.
        String systemId = "ZSYY" + date.getTime() + numStr;
        boolean result = false;
        int dealType = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected()) {
                dealType = i;
                result = true;
                break;
            } else {
                result = false;
            }
        }
        String accountType = "01";
        if ("350802".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId()) && GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
            accountType = "02";
        }
        // "AliPay" maps to one channel code, and any other platform maps to the other.
        String channelType = "AliPay".equals(payPlatform) ? "zhifubaoshouji" : "weixinshouji";
        // The name, the card number and the amount are URL-encoded. The other values are inserted
        // as they are.
        String payUrl = "http://pay.hospital.example/upay/zhifu/pay?" +
                "p_id=" + 1 +
                "&p_name=" + Uri.encode(defaultCard.getName()) +
                "&WIDsubject=" + "预交金" +
                "&id_card=" + "" +
                "&card_no=" + Uri.encode(defaultCard.getCardNo()) +
                "&card_type=" + cardType +
                "&account_type=" + accountType +
                "&system_id=" + systemId +
                "&userid=" + 2000 +
                "&amount=" + Uri.encode(payMoney) +
                "&channel_type=" + channelType;
        LoggorUtil.i("Prepaymentactivitylog", payUrl);
        LoggorUtil.i("Prepaymentactivitylog", systemId);
        LoggorUtil.i("Prepaymentactivitylog", numStr);
        LoggorUtil.i("Prepaymentactivitylog", "payPlatform:  " + payPlatform);
        LoggorUtil.i("Prepaymentactivitylog", "tradeType:  " + defaultCard.getName());
        // Polling starts before the page loads and shows a loading dialog. Dismissing that dialog
        // cancels the polling through onLoadingDialogDismiss.
        pollingPaymenStatus(systemId);
        webView.loadUrl(payUrl);
        dialog.setContentView(contentView, params);
    }
    
    /**
     * 微信、支付宝支付时，轮询是否支付成功
     */
    private void pollingPaymenStatus(String orderId) {
        // The loading dialog stays up while the task polls for the given order id.
        showLoadDialog();
        LoggorUtil.i("pollingPaymenStatusLog", "pid:  " + android.os.Process.myTid());
        // On success the task reference is cleared and settlement runs.
        asyncTask = new PollingPayStatusAsyncTask(orderId, new PollingPayStatusAsyncTask.PollingSuccessCallback() {
            @Override
            public void onSuccess() {
                hideLoadDialog();
                asyncTask = null;
                executeSettlement();
            }
        });
        asyncTask.execute();
    }

    //结算参数
    public static JSONObject getSettleParam(List<SettlementDetail> listData, Map<Integer, Boolean> choiceMap, double money) {
        // Builds the settlement request body, stores it under "JSXX" and returns it. Although
        // static, it reads the current card and hospital from their singletons.
        JSONObject jsonObject = new JSONObject();
        try {
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            Hospital currentHospital = HospitalManager.getInstance().getCurrentHospital();
            jsonObject.put("hospitalId", currentHospital.getHospitalId());
            jsonObject.put("cardNo", defaultCard.getCardNo());
            // Hospital 350601 always sends cardtype "0".
            if ("350601".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId()))
                jsonObject.put("cardtype", "0");
            else
                jsonObject.put("cardtype", defaultCard.getCardtype());
            jsonObject.put("hospitalCode", currentHospital.getHospitalCode());
            // The amount is sent as ""+double. For example, 70.5 becomes "70.5".
            jsonObject.put("payTotalMoney", "" + money);
            // For hospital 450401, the AcsBizId and payTotalMoney of items whose choice is true
            // are sent as two parallel comma lists. For example, items 0 and 2 give "a,c" and
            // "10,5.5".
            if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                StringBuffer bizIds = new StringBuffer();
                StringBuffer moneys = new StringBuffer();
                for (Map.Entry<Integer, Boolean> entry : choiceMap.entrySet()) {
                    if (entry.getValue()) {
                        if (bizIds.length() > 0) {
                            bizIds.append(",");
                        }
                        if (moneys.length() > 0) {
                            moneys.append(",");
                        }
                        // Choice-map keys are group positions, which here equal indices into
                        // listData.
                        SettlementDetail detail = listData.get(entry.getKey());
                        bizIds.append(detail.getAcsBizId());
                        moneys.append(detail.getPayTotalMoney());
                    }

                }
                jsonObject.put("AcsBizId", bizIds.toString());
                jsonObject.put("money", moneys.toString());
            } else {
                // For other hospitals, every key of every item's originJson is copied into the
                // body. A later item overwrites an earlier one for the same key, and distinct
                // AcsBizId values are collected.
                String ids = "";
                for (SettlementDetail item : listData) {
                    if (item.getOriginJson() == null) continue;
                    JSONObject oldJsonObject = new JSONObject(item.getOriginJson());
                    Iterator<String> it = oldJsonObject.keys();
                    while (it.hasNext()) {
                        String tempKey = it.next();
                        jsonObject.put(tempKey, oldJsonObject.get(tempKey));
                        String tempValue = oldJsonObject.get(tempKey) + ",";
                        // For example, the AcsBizId values "A", "B", "A" collect as "A,B,".
                        if (tempKey.equals("AcsBizId") && !ids.contains(tempValue)) {
                            ids += tempValue;
                        }
                    }
                }
                // Drops the trailing comma and replaces the single AcsBizId copied from the last
                // originJson with the full list.
                if (ids.length() > 0) {
                    ids = ids.subSequence(0, ids.length() - 1) + "";
                    jsonObject.put("AcsBizId", ids);
                }
                // Written again because a copied originJson key may have replaced the amount set
                // above.
                jsonObject.put("payTotalMoney", "" + money);
            }

        } catch (Exception e) {

        }
        // Saved even after an exception, in which case the body holds only the fields set before
        // the failure.
        SharedPreferencesUtil.add("JSXX", "" + jsonObject.toString());
        return jsonObject;
    }

    //结算
    public void executeSettlement() {
    	// Disables the button so settlement cannot be triggered twice. It is enabled again only
    	// when setData runs after a reload.
    	ButtonUtil.setEnable(payBtn, false);
        // Rewrites the stored "JSXX" parameters from the current totals and choices just before
        // the settlement request.
        getSettleParam(groupListBak, detailAdapter.getChoiceMap(),allNeedPayMoney);
        SettlementPageOperator.excuteSettlement(context, true); 
    }

    /**
     * 事件回调
     *
     * @param response 请求回调信息
     */
    @Override
    protected void onEvent(BaseResponse response) {
        super.onEvent(response);
        // A "sdk_pay" result always clears "LAST_ORDER". Success goes on to settlement, and
        // failure opens the failed page.
        if (response.getResFlag().equals("sdk_pay")) {
            // 更新支付结果
            SharedPreferencesUtil.delete("LAST_ORDER");
            if (response.isSuccess()) {
                executeSettlement();
            } else {
                showToast("结算失败");
                IntentUtil.startActivity(context, PrePayFailedActivity.class, null);
            }
        } else if (response.getResFlag().equals("settlement") && response.isSuccess()) {
            // A successful settlement reloads the items. This resets the amounts and rebuilds
            // every list.
            getSettleDetail();
        }
    }

    @Override
    public void onLoadingDialogDismiss() {
        super.onLoadingDialogDismiss();
        // Any dismissal of the loading dialog also stops payment polling.
        stopPayStatusAsyncTask();
    }

    private void stopPayStatusAsyncTask() {
        // Does nothing when no polling task exists or it was already cancelled.
        if (asyncTask == null || asyncTask.isCancelled()) {
            return;
        }
        LoggorUtil.i("pollingPaymenStatusLog", "do cancel:   ");
        // Cancels with interruption allowed, so a running poll may be interrupted.
        asyncTask.cancel(true);
    }
}
