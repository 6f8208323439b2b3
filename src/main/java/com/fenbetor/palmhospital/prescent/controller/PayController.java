/*
 * Starts payment for an order as soon as it is constructed, choosing the route by the
 * "payPlatform" field: the two WeChat values go to the WeChat SDK and any other value goes to an
 * order-state check. Outcomes are posted on the default EventBus as a BaseResponse flagged
 * "sdk_pay". When the WeChat request is sent, nothing is posted here.
 */
package com.fenbetor.palmhospital.prescent.controller;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.BaseResponse;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 按订单的支付平台发起支付，结果以 "sdk_pay" 事件通知
 * 微信支付的结果由 wxapi.WXPayEntryActivity 回调；其他平台由支付平台确认订单状态
 */
public class PayController {

    private BaseActivity context;
    private JSONObject orderEntity;

    public PayController(BaseActivity context, JSONObject orderEntity) {
        this.context = context;
        this.orderEntity = orderEntity;
        // optString returns "" for a missing field, so an order without a platform takes the
        // platformPay route.
        String payPlatform = orderEntity.optString("payPlatform");
        if ("WeChatPay".equals(payPlatform) || "CIBWeChatPay".equals(payPlatform)) {
            weChatPay();
        } else {
            platformPay();
        }
    }

    private void weChatPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, GloableConfig.WEI_XIN_APP_ID);
        // The app id is registered before the request is sent.
        api.registerApp(GloableConfig.WEI_XIN_APP_ID);
        PayReq req = new PayReq();
        req.appId = GloableConfig.WEI_XIN_APP_ID;
        // Missing order fields become empty strings, not null.
        req.partnerId = orderEntity.optString("partnerid");
        req.prepayId = orderEntity.optString("prepayid");
        req.nonceStr = orderEntity.optString("noncestr");
        req.timeStamp = orderEntity.optString("timestamp");
        req.packageValue = orderEntity.optString("package");
        req.sign = orderEntity.optString("sign");
        // Not installed: toast and report failure. A request the SDK refuses is also reported as
        // failure, without a toast.
        if (!api.isWXAppInstalled()) {
            context.showToast("请先安装微信");
            postResult(false);
        } else if (!api.sendReq(req)) {
            postResult(false);
        }
    }

    private void platformPay() {
        try {
            // The order is copied by re-parsing its text, so the operator gets its own object; any
            // exception, including a parse failure, is reported as failure.
            PrePayPageOperator.checkOrderState(context, new JSONObject(orderEntity.toString()), new CallBackInterface<Boolean>() {
                @Override
                public void callBack(Boolean paid) {
                    postResult(paid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            postResult(false);
        }
    }

    /**
     * Subscribers tell this result from other BaseResponse events by the "sdk_pay" flag.
     */
    private void postResult(boolean success) {
        BaseResponse response = new BaseResponse();
        response.setResFlag("sdk_pay");
        response.setSuccess(success);
        EventBus.getDefault().post(response);
    }
}
