/*
 * Wraps the prepayment calls in PrePayApi: listing payment platforms as PayType beans, creating an
 * order and checking whether it is paid. Only loadPayPlatform reshapes the response; the other two
 * pass the caller's callback straight to PrePayApi.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.prescent.api.PrePayApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预交金充值页面的请求：支付平台、生成订单、订单状态
 */
public class PrePayPageOperator {
    private PrePayPageOperator() {

    }

    /**
     * 查询医院支持的支付平台，失败时回调空列表
     */
    public static void loadPayPlatform(final BaseActivity context, String hospitalId, final CallBackInterface<List<PayType>> cbi) {
        PrePayApi.loadPayPlatform(context, hospitalId, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {
                // Starts empty, so a null response or one without an entity array becomes an empty
                // list.
                List<PayType> payTypes = new ArrayList<>();
                JSONArray array = object == null ? null : object.optJSONArray("entity");
                if (array != null) {
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        PayType payType = gson.fromJson(array.optJSONObject(i).toString(), PayType.class);
                        // init is called on each bean after Gson fills it and before it is added,
                        // so callers only receive PayType objects that have been through init.
                        payType.init();
                        payTypes.add(payType);
                    }
                }
                cbi.callBack(payTypes);
            }
        });
    }

    /**
     * 生成支付订单，成功回调服务器的 json（订单在 entity 中），失败回调 null
     */
    public static void addPayOrder(BaseActivity context, String money, String tradeType, String payPlatform, boolean isAddMoney,
                                   CallBackInterface<JSONObject> cbi) {
        // The callback is passed through unchanged, so it receives whatever PrePayApi.addPayOrder
        // delivers.
        PrePayApi.addPayOrder(context, money, tradeType, payPlatform, isAddMoney, cbi);
    }

    /**
     * 查询订单是否已支付
     */
    public static void checkOrderState(BaseActivity context, JSONObject order, CallBackInterface<Boolean> cbi) {
        PrePayApi.checkOrderState(context, order, cbi);
    }
}
