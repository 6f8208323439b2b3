/*
 * Receives WeChat Pay SDK callbacks and turns the outcome into a BaseResponse flagged "sdk_pay"
 * that is posted on the EventBus. initView creates the API handle and passes it the launching
 * intent, and onNewIntent does the same for each later intent, so onResp can fire for either. A
 * successful payment is not trusted on its own: the order saved under "LAST_ORDER" in shared
 * preferences is checked again before the result is posted and the screen closes. A cancel just
 * goes back, and any other error posts a failure while leaving the screen open.
 */
package com.fenbetor.palmhospital.wxapi;

import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.BaseResponse;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void initView() {
        // api is assigned here and dereferenced in onNewIntent, so initView must have run before
        // any new intent arrives.
        api = WXAPIFactory.createWXAPI(this, GloableConfig.WEI_XIN_APP_ID);
        api.handleIntent(getIntent(), this);

        addHeader(new HeaderViewBar(context, "微信支付确认中..", R.drawable.back, 0,
                new CallBackInterface<View>() {
                    @Override
                    public void callBack(View obj) {
                        onBackPressed();
                    }
                }, null));
        showBodyView(BodyView.CONTENT_VIEW);



    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // Responses of other types fall through with no event posted and no navigation.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                checkChargeState();
            }else if(BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode){
                // On cancel no BaseResponse is posted, so listeners hear nothing about this
                // attempt.
                onBackPressed();
            }else{
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setResFlag("sdk_pay");
                baseResponse.setSuccess(false);
                EventBus.getDefault().post(baseResponse);
            }
        }
    }

    public void checkChargeState(){
        try {
            // LAST_ORDER must hold a JSON object; if parsing fails the exception is only printed,
            // nothing is posted and the activity is not finished.
            JSONObject json = new JSONObject(SharedPreferencesUtil.get("LAST_ORDER"));
            PrePayPageOperator.checkOrderState(context, json, new CallBackInterface<Boolean>(){

                @Override
                public void callBack(Boolean obj) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setResFlag("sdk_pay");
                    baseResponse.setSuccess(obj);
                    EventBus.getDefault().post(baseResponse);
                    // The activity finishes after posting, whichever Boolean the order check
                    // returned.
                    BaseWXPayEntryActivity.this.finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
