/*
 * Each public method names an endpoint from Urls and a few string fields, then hands them to the
 * private request helper, which packs them into one JSON object and posts it through UserApi.
 * Validation-code requests post without the dialog flag; register, identity check and password
 * reset post with it. Results reach the caller through UserApi.booleanCallBack, as raw JSON, or
 * reduced to one string.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.api.UserApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册、找回密码、重置密码：失败时提示服务器的信息
 */
public class UserPageOperator {
    private UserPageOperator() {

    }

    /**
     * 注册验证码
     */
    public static void getRegisterValidateCode(BaseActivity context, String phone, CallBackInterface<Boolean> cbi) {
        request(context, Urls.REGISTER_VALIDATE_CODE_URL, false, UserApi.booleanCallBack(cbi), "phone", phone);
    }

    /**
     * 注册，password 为输入的密码
     */
    public static void register(BaseActivity context, String phone, String password, String code, CallBackInterface<Boolean> cbi) {
        request(context, Urls.REGISTER_URL, true, UserApi.booleanCallBack(cbi), "phone", phone, "password", password, "code", code);
    }

    /**
     * 找回密码验证码
     */
    public static void getForgetPWDValidateCode(BaseActivity context, String phone, CallBackInterface<Boolean> cbi) {
        request(context, Urls.FORGET_PWD_VALIDATE_CODE_URL, false, UserApi.booleanCallBack(cbi), "phone", phone);
    }

    /**
     * 卡尾号：返回服务器的 json（entity 含 cardNoSort、cardtype），失败为 null
     */
    public static void getValidateIdCardLastNumber(BaseActivity context, String phone, CallBackInterface<JSONObject> cbi) {
        request(context, Urls.VALIDATE_IDCARD_LAST_NUMBER_URL, false, cbi, "phone", phone);
    }

    /**
     * 校验验证码与持卡人身份证：返回重置密码用的 vCode，失败为 null
     */
    public static void CheckValidateCodeAndIdcard(BaseActivity context, String phone, String cardtype, String code,
                                                  String cardNoSort, String idCard, final CallBackInterface<String> cbi) {
        request(context, Urls.CHECK_VALIDATE_CODE_IDCARD_URL, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // optString with a null fallback yields null when the reply or its entity is
                // missing, and an empty entity is folded to null on the next line, so the callback
                // only ever sees a non-empty code or null.
                String vCode = result == null ? null : result.optString("entity", null);
                cbi.callBack(vCode == null || "".equals(vCode) ? null : vCode);
            }
        }, "phone", phone, "cardtype", cardtype, "code", code, "cardNoSort", cardNoSort, "idCard", idCard);
    }

    /**
     * 重置密码，password 为小写 MD5
     */
    public static void resetPWD(BaseActivity context, String phone, String vCode, String password, CallBackInterface<Boolean> cbi) {
        request(context, Urls.RESET_PWD_URL, true, UserApi.booleanCallBack(cbi), "phone", phone, "vCode", vCode, "password", password);
    }

    /**
     * 公开接口，参数为键值对
     */
    private static void request(BaseActivity context, String url, boolean showDialog, CallBackInterface<JSONObject> cbi, String... keyValues) {
        JSONObject params = new JSONObject();
        try {
            // Arguments are read as key, value pairs, stepping by two: ("phone", p) becomes
            // {"phone": p}. An odd count would index past the end on the last key.
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.post(context, url, params, true, showDialog, true, true, cbi);
    }
}
