/*
 * Wraps two outpatient settlement calls on SettlementApi as static helpers. One turns the server's
 * JSON reply into a list of SettlementDetail beans. The other sends the parameters stored under
 * JSXX and reports the outcome by toast and, when asked, by an EventBus event. Neither keeps state
 * between calls.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.bean.BaseResponse;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.SettlementDetail;
import com.fenbetor.palmhospital.prescent.api.SettlementApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊缴费结算页面的请求
 */
public class SettlementPageOperator {
    /**
     * No instances: every member is static.
     */
    private SettlementPageOperator() {

    }

    /**
     * 查询卡的待结算项目，每项保留原始 json；失败时回调空列表
     */
    public static void getSettlementList(BaseActivity context, DefaultCard card, final CallBackInterface<List<SettlementDetail>> cbi) {
        SettlementApi.getSettlementList(context, card, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {
                // The list is created before the null checks, so a null reply or a reply without
                // an entity array still reaches the caller as an empty list, never null.
                List<SettlementDetail> details = new ArrayList<>();
                JSONArray array = object == null ? null : object.optJSONArray("entity");
                if (array != null) {
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        // The item's own JSON text is both parsed and kept on the bean, so the raw
                        // server fields travel with it.
                        String json = array.optJSONObject(i).toString();
                        SettlementDetail detail = gson.fromJson(json, SettlementDetail.class);
                        detail.setOriginJson(json);
                        details.add(detail);
                    }
                }
                cbi.callBack(details);
            }
        });
    }

    /**
     * 按保存的结算参数(JSXX)结算，notify 为 true 时以 "settlement" 事件通知结果
     */
    public static void excuteSettlement(final BaseActivity context, final boolean notify) {
        try {
            // A malformed stored string makes this constructor throw; the catch below swallows it,
            // so no request is sent and no event is posted.
            JSONObject params = new JSONObject(SharedPreferencesUtil.get("JSXX"));
            SettlementApi.settlement(context, params, new CallBackInterface<Boolean>() {
                @Override
                public void callBack(Boolean success) {
                    if (success) {
                        context.showToast("结算成功");
                    }
                    // The event is posted on failure too, with success false, so a subscriber
                    // filtering on the settlement flag hears every outcome.
                    if (notify) {
                        BaseResponse response = new BaseResponse();
                        response.setResFlag("settlement");
                        response.setSuccess(success);
                        EventBus.getDefault().post(response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
