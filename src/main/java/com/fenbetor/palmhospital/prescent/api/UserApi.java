/*
 * Shared request helper for user requests. post wraps HttpJsonFactory with a handler that passes
 * the server JSON on success and null on failure or error, toasting the message only when showMsg
 * is set. booleanCallBack turns that JSON-or-null result into true or false; CardApi builds all
 * its calls on these two.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * 用户信息相关请求
 */
public class UserApi {
	private UserApi() {

	}

	/**
	 * 完善个人信息(用户认证)，成功返回服务器的 json，失败为 null
	 */
	public static void editorPersonMsg(final BaseActivity activity, JSONObject params, final CallBackInterface<JSONObject> callBack) {
		// Not a normal request; dialog, failure toast and lifecycle binding all on.
		post(activity, Urls.EDITOR_PERSON_MSG_URL, params, false, true, true, true, callBack);
	}

	/**
	 * 请求成功时回调 true
	 */
	public static CallBackInterface<JSONObject> booleanCallBack(final CallBackInterface<Boolean> callBack) {
		return new CallBackInterface<JSONObject>() {
			@Override
			public void callBack(JSONObject result) {
				// Any non-null reply, even an empty object, counts as true.
				callBack.callBack(result != null);
			}
		};
	}

	/**
	 * 成功回调服务器的 json；失败或异常时按需提示并回调 null
	 */
	public static void post(final BaseActivity activity, String url, JSONObject params, boolean isNormal, boolean showDialog,
							final boolean showMsg, boolean relativeLife, final CallBackInterface<JSONObject> callBack) {
		HttpJsonFactory.getRequestFactory(activity, url, params, isNormal, showDialog, relativeLife,
				new HttpJsonCallBackInterface() {

					@Override
					public void success(JSONObject result) {
						callBack.callBack(result);
					}

					@Override
					public void failed(String msg) {
						// Sending failed through error gives server failures and network errors
						// the same toast-and-null handling.
						error(msg);
					}

					@Override
					public void error(String msg) {
						if (showMsg) {
							activity.showToast(msg);
						}
						callBack.callBack(null);
					}

					@Override
					public void complementRequest(boolean cachedResult) {
					}
				}).executeRequest(false);
	}
}
