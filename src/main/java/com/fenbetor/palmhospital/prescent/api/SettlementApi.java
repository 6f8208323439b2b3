/*
 * Static helpers for settlement (charge) data: a half-year monthly summary, a dated record list,
 * the list of charges awaiting settlement, and the settlement request itself. Each one builds or
 * receives a JSONObject and posts it through HttpJsonFactory. On success the content view is shown
 * and the result is forwarded; error shows the busy view and never calls the callback.
 * getSettlementList and settlement choose a _LOC endpoint when the logged-in user's mobile number
 * equals one fixed value, and otherwise use the regular endpoint. On certain failures, settlement
 * opens the prepayment screen instead of reporting back.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePaymentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettlementApi {
    public static final String YUSUAN = "1";
    public static final String JIESUAN = "2";

    /**
     * Same body as the prepayment half-year query (hospitalId plus the card's type and number),
     * but posted to the charge-record URL.
     */
    public static void getHalfYearMonthData(final BaseActivity activity, Card card, final CallBackInterface<JSONObject> callBack) {
        JSONObject params = new JSONObject();
        try {
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
            params.put("hospitalId", hospital.getHospitalId());
            params.put("cardtype", card.getCardtype());
            params.put("cardNo", card.getCardNo());
            HttpJsonFactory.getRequestFactory(activity, Urls.CHARGE_RECORD_HALF_YEAR_POST_URL,
                    params, false, true, true, new HttpJsonCallBackInterface() {

                        @Override
                        public void success(JSONObject result) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(result);
                        }

                        @Override
                        public void failed(String msg) {
                            // On failure the message is shown and the caller gets null, so callers
                            // must check for null.
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void error(String msg) {
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void complementRequest(boolean cachedResult) {
                        }
                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the user's charge records for one card between startDate and endDate. Both dates are
     * sent exactly as given.
     */
    public static void getSettlementRecordList(final BaseActivity activity, Card card, String startDate, String endDate, final CallBackInterface<JSONObject> callBack) {
        JSONObject params = new JSONObject();
        try {
            User user = UserManager.getInstance().getUser();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
            params.put("hospitalId", hospital.getHospitalId());
            params.put("userId", user.getWebUserId());
            params.put("cardNo", card.getCardNo());
            params.put("cardtype", card.getCardtype());
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            HttpJsonFactory.getRequestFactory(activity, Urls.CHARGE_RECORD_LIST_POST_URL,
                    params, false, true, true, new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject result) {
                            activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                            callBack.callBack(result);
                        }

                        @Override
                        public void failed(String msg) {
                            activity.showToast(msg);
                            callBack.callBack(null);
                        }

                        @Override
                        public void error(String msg) {
                            // On error the busy view is set and the callback is not called.
                            activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void complementRequest(boolean cachedResult) {
                        }
                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the items awaiting settlement for one card. The body adds insuredOrgNo, taken from
     * the hospital's area code, and a fixed flowType of "1".
     */
    public static void getSettlementList(final BaseActivity activity, Card card, final CallBackInterface<JSONObject> callBack) {
        JSONObject params = new JSONObject();
        try {
            User user = UserManager.getInstance().getUser();
            Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
            params.put("hospitalId", hospital.getHospitalId());
            params.put("userId", user.getWebUserId());
            params.put("cardNo", card.getCardNo());
            params.put("cardtype", card.getCardtype());
            params.put("insuredOrgNo", hospital.getAreaCode());
            params.put("flowType", "1");
            params.put("hospitalCode", hospital.getHospitalCode());
            // 该账号走 _LOC 接口
            if("18888888888".equals(UserManager.getInstance().getUser().getTelMobile())){
                // Both branches send the same params and handle the callbacks the same way; only
                // the URL differs. Any change to the callbacks must be made in both branches.
                HttpJsonFactory.getRequestFactory(activity, Urls.CHARGE_PAYOFF_DETAIL_POST_URL_LOC,
                        params, false, true, true, new HttpJsonCallBackInterface() {
                            @Override
                            public void success(JSONObject result) {
                                activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                                callBack.callBack(result);
                            }

                            @Override
                            public void failed(String msg) {
                                activity.showToast(msg);
                                callBack.callBack(null);
                            }

                            @Override
                            public void error(String msg) {
                                activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                            }

                            @Override
                            public void complementRequest(boolean cachedResult) {
                            }
                        }).executeRequest(false);
            }else {
                // Every other user posts to the regular payoff-detail URL.
                HttpJsonFactory.getRequestFactory(activity, Urls.CHARGE_PAYOFF_DETAIL_POST_URL,
                        params, false, true, true, new HttpJsonCallBackInterface() {
                            @Override
                            public void success(JSONObject result) {
                                activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                                callBack.callBack(result);
                            }

                            @Override
                            public void failed(String msg) {
                                activity.showToast(msg);
                                callBack.callBack(null);
                            }

                            @Override
                            public void error(String msg) {
                                activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                            }

                            @Override
                            public void complementRequest(boolean cachedResult) {
                            }
                        }).executeRequest(false);
            }
        } catch (Exception e) {
            // Covers missing user, hospital or card, and JSON errors. No request is sent and the
            // callback is not called.
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's params unchanged, without adding hospital fields (unlike
     * checkOrderState). The callback receives true on success and false on most failures.
     */
    public static void settlement(final BaseActivity activity, JSONObject params,
                                  final CallBackInterface<Boolean> callBack) {
        try {
            // 该账号走 _LOC 接口
            if("18888888888".equals(UserManager.getInstance().getUser().getTelMobile())){
                // If getUser() returns null, the exception is caught below and no request is sent.
                HttpJsonFactory.getRequestFactory(activity, Urls.CHARGE_PAYOFF_CHECK_POST_URL_LOC,
                        params, false, true, true, new HttpJsonCallBackInterface() {
                            @Override
                            public void success(JSONObject result) {
                                activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                                // Any success response counts as true; the body is not inspected.
                                callBack.callBack(true);
                            }

                            @Override
                            public void failed(String msg) {

                                // Only hospital 350402 takes the top-up path below.
                                if("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                                    // When the failure message contains "余额不足" (insufficient
                                    // balance), the server message is shown and PrePaymentActivity
                                    // opens with receiveTitle set to the top-up title. The
                                    // callback is not called on this path, so the caller gets
                                    // neither true nor false.
                                    if(msg.contains("余额不足")){
                                        activity.showToast(msg);
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("receiveTitle", "预交金充值");
                                        IntentUtil.startActivity(activity, PrePaymentActivity.class, map);
                                    }else{
                                        // Any other failure shows a generic "settlement failed"
                                        // toast instead of the server message, then reports false.
                                        activity.showToast("结算失败");
                                        callBack.callBack(false);
                                    }
                                }else {
                                    // Outside hospital 350402, every failure reports false,
                                    // including insufficient-balance messages.
                                    activity.showToast("结算失败");
                                    callBack.callBack(false);
                                }
                            }

                            @Override
                            public void error(String msg) {
                                // On error the busy view is set with no toast, and the callback is
                                // not called.
                                activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                            }

                            @Override
                            public void complementRequest(boolean cachedResult) {
                            }
                        }).executeRequest(false);
            }else {
                // The regular payoff-check URL; its failure handling is the same as in the _LOC
                // branch.
                HttpJsonFactory.getRequestFactory(activity, Urls.CHARGE_PAYOFF_CHECK_POST_URL,
                        params, false, true, true, new HttpJsonCallBackInterface() {
                            @Override
                            public void success(JSONObject result) {
                                activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                                callBack.callBack(true);
                            }

                            @Override
                            public void failed(String msg) {

                                // The same hospital test as the _LOC branch above.
                                if("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                                    if(msg.contains("余额不足")){
                                        // As in the _LOC branch, the insufficient-balance path
                                        // opens the top-up screen and leaves the callback
                                        // uncalled.
                                        activity.showToast(msg);
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("receiveTitle", "预交金充值");
                                        IntentUtil.startActivity(activity, PrePaymentActivity.class, map);
                                    }else{
                                        activity.showToast("结算失败");
                                        callBack.callBack(false);
                                    }
                                }else {
                                    // Hospitals other than 350402 always get the generic toast and
                                    // false.
                                    activity.showToast("结算失败");
                                    callBack.callBack(false);
                                }
                            }

                            @Override
                            public void error(String msg) {
                                activity.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                            }

                            @Override
                            public void complementRequest(boolean cachedResult) {
                            }
                        }).executeRequest(false);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller's callback never fires.
            e.printStackTrace();
        }
    }
}
