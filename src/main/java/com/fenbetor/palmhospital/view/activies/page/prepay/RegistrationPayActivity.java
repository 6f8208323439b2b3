/*
 * Pays a registration fee through one of the hospital's payment platforms. initView reads the
 * amount from the previous page's map, then loads the platforms, leaving out GXYBJS and selecting
 * the first. The confirm button calls createOrder, which asks the server for a pay order, saves it
 * under LAST_ORDER with the isBooking flag, and hands it to PayController. onEvent waits for the
 * "sdk_pay" event, clears the saved order, and closes on success or opens the failure page
 * otherwise.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.BaseResponse;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.adapter.PayTypeAdapter;
import com.fenbetor.palmhospital.prescent.api.PrePayApi;
import com.fenbetor.palmhospital.prescent.controller.PayController;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 挂号缴费：lastPageParam 为预约记录（含 hospitalCode），或 jsonStr 与 KFJE；经充值的支付平台支付挂号费
 */
public class RegistrationPayActivity extends BaseActivity {

    @AFWInjectView(id = R.id.money_txt)
    private TextView moneyTxt;
    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    @AFWInjectView(id = R.id.confirm_pay_btn)
    private Button confirmPayBtn;

    /**
     * The adapter and both listeners share this one list instance, so it is refilled in place.
     */
    private List<PayType> mData = new ArrayList<PayType>();
    private PayTypeAdapter mAdapter;
    /**
     * Map from the previous page; its KFJE or amount entry gives the fee, and its hospitalCode
     * entry is sent with the order.
     */
    private Map<String, Object> lastPageParam;
    private String money;
    /**
     * Non-null only between a created order and its sdk_pay event; onEvent uses it to ignore
     * unrelated events.
     */
    private JSONObject orderForm;

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "挂号缴费", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                onBackPressed();
            }
        }, null));
        lastPageParam = (Map<String, Object>) getIntent().getSerializableExtra("lastPageParam");
        // KFJE wins over amount; string concatenation turns either value into text, and a missing
        // value becomes the text null.
        money = "" + (lastPageParam.containsKey("KFJE") ? lastPageParam.get("KFJE") : lastPageParam.get("amount"));
        moneyTxt.setText("挂号费：￥" + money);

        mAdapter = new PayTypeAdapter(context, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Makes the selection exclusive: only the tapped row is marked selected and every
                // other row is cleared.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelected(position == i);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        ButtonUtil.btnEffect(confirmPayBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                // Pays only when the tap is not a fast repeat and at least one platform has
                // loaded, since createOrder reads mData.get(0).
                if (!TouchFastUtil.isFastDoubleClick() && !mData.isEmpty()) {
                    createOrder();
                }
            }
        });

        // Platforms are requested for the current hospital from HospitalManager, not for the
        // hospitalCode in lastPageParam.
        PrePayPageOperator.loadPayPlatform(context, HospitalManager.getInstance().getCurrentHospital().getHospitalId(),
                new CallBackInterface<List<PayType>>() {
                    @Override
                    public void callBack(List<PayType> list) {
                        mData.clear();
                        for (PayType pt : list) {
                            // GXYBJS rows are left out, so they are never offered or selected
                            // here.
                            if (!"GXYBJS".equals(pt.getPayPlatform())) {
                                mData.add(pt);
                            }
                        }
                        // Selecting the first row by default means a pay tap always has a
                        // platform.
                        if (!mData.isEmpty()) {
                            mData.get(0).setSelected(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Picks the platform to pay with and creates the order. It starts from the first row and takes
     * the last row marked selected; row click handling leaves at most one marked.
     */
    private void createOrder() {
        String platform = mData.get(0).getPayPlatform();
        for (PayType pt : mData) {
            if (pt.isSelected()) {
                platform = pt.getPayPlatform();
            }
        }
        final String payPlatform = platform;
        // The fee text, the platform, and the hospitalCode from lastPageParam are sent; the call
        // returns a JSON order whose entity is passed on.
        PrePayApi.addPayOrderAddJsonStr(context, money, "1", payPlatform, (String) lastPageParam.get("hospitalCode"), false,
                new CallBackInterface<JSONObject>() {
                    @Override
                    public void callBack(JSONObject result) {
                        // A null result and a result without entity both count as failure, so no
                        // order is stored.
                        JSONObject entity = result == null ? null : result.optJSONObject("entity");
                        if (entity == null) {
                            showToast("生成缴费订单失败");
                            return;
                        }
                        try {
                            // The chosen platform is added to the order JSON, which is handed to
                            // PayController; a failed put is only logged.
                            entity.put("payPlatform", payPlatform);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        orderForm = entity;
                        // The order is stored under LAST_ORDER with the isBooking flag before
                        // payment starts, so a copy exists while the payment flow is running.
                        SharedPreferencesUtil.add("LAST_ORDER", orderForm.toString());
                        SharedPreferencesUtil.add("isBooking", "true");
                        // The controller is created and not kept; the payment outcome returns
                        // later through onEvent.
                        new PayController(context, orderForm);
                    }
                });
    }

    /**
     * Handles only an sdk_pay event while an order is pending; other events go only to the base
     * handler.
     */
    @Override
    protected void onEvent(BaseResponse event) {
        super.onEvent(event);
        if ("sdk_pay".equals(event.getResFlag()) && orderForm != null) {
            // The stored order and orderForm are cleared before the success check, so a repeated
            // event is ignored.
            SharedPreferencesUtil.delete("LAST_ORDER");
            orderForm = null;
            if (event.isSuccess()) {
                showToast("缴费成功");
                finish();
            } else {
                IntentUtil.startActivity(context, PrePayFailedActivity.class, null);
            }
        }
    }
}
