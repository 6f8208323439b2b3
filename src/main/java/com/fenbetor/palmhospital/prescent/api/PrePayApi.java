/*
 * Static helpers for the hospital prepayment features: the payment-platform lookup, creating a pay
 * order, checking an order's state, a half-year monthly summary and a dated record list. Each
 * method reads what it needs from the singleton managers (current user, current hospital, default
 * card), fills a JSONObject and posts it through HttpJsonFactory with an anonymous
 * HttpJsonCallBackInterface. The success and failed branches forward a JSONObject, null, true or
 * false to the caller's CallBackInterface. Any exception while building or starting a request is
 * printed and swallowed, and the caller's callback then never fires.
 */
package com.fenbetor.palmhospital.prescent.api;

import android.text.TextUtils;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.DeviceUuidFactory;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

public class PrePayApi {
	/**
	 * The private constructor leaves only the static methods usable.
	 */
	private PrePayApi(){
		
	}

	// 查询医院支持的支付平台
	public static void loadPayPlatform(final BaseActivity activity,
                                       String hospitalId, final CallBackInterface<JSONObject> callBack) {
		// The body holds only hospitalId. This request passes false as the second flag to
		// getRequestFactory, where the other requests here pass true.
		JSONObject params = new JSONObject();
		try {
			params.put("hospitalId", hospitalId);
			HttpJsonFactory.getRequestFactory(activity,
					Urls.GET_HOSPITAL_PAY_PLATFORM, params, false, false, true,
					new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject result) {
							// The server result is forwarded as is; it is not parsed here.
							callBack.callBack(result);
						}

						@Override
						public void failed(String msg) {
							// On failure the server message is shown, then null is handed on, so
							// callers must check for null.
							activity.showToast(msg);
							callBack.callBack(null);
						}

						// Errors are ignored here: no toast, no view change and no callback.
						@Override
						public void error(String msg) {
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
	 * Creates a pay order for the current user's default card at the current hospital. The money,
	 * tradeType and payPlatform values are sent as given. isAddMoney matters only for hospital
	 * 450401 when no YBJS value is stored.
	 */
	public static void addPayOrder(final BaseActivity activity, String money, String tradeType, String payPlatform, final boolean isAddMoney,
                                   final CallBackInterface<JSONObject> callBack) {
		JSONObject params = new JSONObject();
		try {
			User user = UserManager.getInstance().getUser();
			Hospital hospital = HospitalManager.getInstance()
					.getCurrentHospital();
			DefaultCard defaultCard = CardManager.getInstance()
					.getDefaultCard();
			// JSONObject.put replaces an existing key, so for keys written more than once
			// (hospitalId, hospitalCode, cardNo) the last write is what the request sends.
			params.put("hospitalId", hospital.getHospitalId());
			params.put("money", money);
			params.put("userName", user.getTelMobile());
			params.put("userId", user.getWebUserId());
			params.put("cardNo", defaultCard.getCardNo());
			params.put("hospitalId", hospital.getHospitalId());
			params.put("hospitalName", hospital.getHospitalName());
			params.put("hospitalCode", hospital.getHospitalCode());
            // 医院 450401 的 hospitalCode 取值特殊处理
            if("450401".equals(hospital.getHospitalId())){
                // YBJS is read once. When it is present it becomes hospitalCode, cardNo switches
                // to the card's ID-card value, and the entry is deleted. For example, a first
                // order with YBJS stored sends that value; the next order with isAddMoney true
                // sends "addMoney".
                String ybjs = SharedPreferencesUtil.get("YBJS");
                if(ybjs!=null){
                    params.put("hospitalCode", ybjs);
                    params.put("cardNo", defaultCard.getIdCard());
                    // The device UUID from DeviceUuidFactory is written under cardtype.
                    DeviceUuidFactory duuidf = new DeviceUuidFactory(activity);
                    params.put("cardtype", duuidf.uuid.toString());
                    SharedPreferencesUtil.delete("YBJS");
                }else{
                    // With no YBJS value, the two literal codes tell a top-up ("addMoney") from a
                    // self payment ("paySelf").
                    params.put("hospitalCode", isAddMoney ? "addMoney" : "paySelf");
                }
            }else{
                params.put("hospitalCode", hospital.getHospitalCode());
            }
			params.put("tradeType", tradeType);
			params.put("payPlatform", payPlatform);
			params.put("cardtype", defaultCard.getCardtype());
			HttpJsonFactory.getRequestFactory(activity, Urls.ADD_PAY_ORDER,
				params, false, true, true, new HttpJsonCallBackInterface() {

					@Override
					public void success(JSONObject result) {
						// On success the content view is restored before the caller receives the
						// result.
						activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
						callBack.callBack(result);
					}

					@Override
					public void failed(String msg) {
						// On failure the caller gets null and no toast is shown.
						callBack.callBack(null);
					}

					@Override
					public void error(String msg) {
						// On error the activity switches to the busy view and the callback is not
						// called.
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
	 * Works like addPayOrder, but takes a hospitalCode from the caller and never reads YBJS. For
	 * hospital 450401 it always sends "addMoney" or "paySelf".
	 */
	public static void addPayOrderAddJsonStr(final BaseActivity activity, String money, String tradeType, String payPlatform, String hospitalCode, final boolean isAddMoney,
									   final CallBackInterface<JSONObject> callBack) {
		JSONObject params = new JSONObject();
		try {
			User user = UserManager.getInstance().getUser();
			Hospital hospital = HospitalManager.getInstance()
					.getCurrentHospital();
			DefaultCard defaultCard = CardManager.getInstance()
					.getDefaultCard();
			params.put("hospitalId", hospital.getHospitalId());
			params.put("money", money);
			params.put("userName", user.getTelMobile());
			params.put("userId", user.getWebUserId());
			params.put("cardNo", defaultCard.getCardNo());
			params.put("hospitalId", hospital.getHospitalId());
			params.put("hospitalName", hospital.getHospitalName());
			if("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
				params.put("hospitalCode", isAddMoney ? "addMoney" : "paySelf");
			}else{
				// TextUtils.isEmpty treats null and "" alike. For example, hospitalCode "" with
				// hospitalId "H1" sends "H1".
				params.put("hospitalCode", TextUtils.isEmpty(hospitalCode) ? hospital.getHospitalId() : hospitalCode);
			}
			params.put("tradeType", tradeType);
			params.put("payPlatform", payPlatform);
			params.put("cardtype", defaultCard.getCardtype());
			HttpJsonFactory.getRequestFactory(activity, Urls.ADD_PAY_ORDER,
					params, false, true, true, new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void failed(String msg) {
							// On failure the caller gets null and no toast is shown.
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
	 * Writes hospitalId and hospitalCode into the caller's own params object, so that object is
	 * changed after the call. The callback gets only true or false, never the response body.
	 */
	public static void checkOrderState(final BaseActivity activity,
                                       JSONObject params, final CallBackInterface<Boolean> callBack) {
		try {
			Hospital hospital = HospitalManager.getInstance()
					.getCurrentHospital();
			params.put("hospitalId", hospital.getHospitalId());
			params.put("hospitalCode", hospital.getHospitalCode());
			HttpJsonFactory.getRequestFactory(activity,
					Urls.CHECK_ORDERFORMSTATE_URL, params, false, true, true,
					new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							// Any success response counts as true; the body is not inspected.
							callBack.callBack(true);
						}

						@Override
						public void failed(String msg) {
							// On failure the message is shown and the content view restored, then
							// the caller gets false.
							activity.showToast(msg);
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(false);
						}

						@Override
						public void error(String msg) {
							// On error the message is shown and the busy view set, but the
							// callback is not called.
							activity.showToast(msg);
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
	 * Asks for the monthly amounts of one card at the current hospital, identified by the card's
	 * type and number.
	 */
	public static void getHalfYearMonthData(final BaseActivity activity,
                                            Card card, final CallBackInterface<JSONObject> callBack) {
		JSONObject params = new JSONObject();
		try {
			Hospital hospital = HospitalManager.getInstance()
					.getCurrentHospital();
			params.put("hospitalId", hospital.getHospitalId());
			params.put("cardtype", card.getCardtype());
			params.put("cardNo", card.getCardNo());
			HttpJsonFactory.getRequestFactory(activity,
					Urls.BANK_ORDERFORM_MONTH_AMOUNT, params, false, true, true,
					new HttpJsonCallBackInterface() {

						@Override
						public void success(JSONObject result) {
							activity.showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
							callBack.callBack(result);
						}

						@Override
						public void failed(String msg) {
							activity.showToast(msg);
							// On failure the message is shown and the caller gets null.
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
	 * Lists the user's prepayment records for one card. startDate and endDate are passed
	 * unchecked, so their format must be whatever the server expects.
	 */
	public static void getPrePayRecordList(final BaseActivity activity,
                                           Card card, String startDate, String endDate,
                                           final CallBackInterface<JSONObject> callBack) {
		JSONObject params = new JSONObject();
		try {
			User user = UserManager.getInstance().getUser();
			Hospital hospital = HospitalManager.getInstance()
					.getCurrentHospital();
			params.put("hospitalId", hospital.getHospitalId());
			params.put("userId", user.getWebUserId());
			params.put("cardNo", card.getCardNo());
			params.put("cardtype", card.getCardtype());
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			HttpJsonFactory.getRequestFactory(activity, Urls.TOPUP_RECORD_NETBANK,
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
}
