package com.fenbetor.palmhospital.prescent.operator;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * 注册、找回密码、重置密码
 */
public class UserPageOperator {
    private UserPageOperator() {

    }

    /**
     * 注册验证码
     */
    public static void getRegisterValidateCode(BaseActivity context, String phone, CallBackInterface<Boolean> cbi) {
        try {
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            request(context, Urls.REGISTER_VALIDATE_CODE_URL, params, false, booleanCallBack(context, cbi));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册，password 为输入的密码
     */
    public static void register(BaseActivity context, String phone, String password, String code, CallBackInterface<Boolean> cbi) {
        try {
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            params.put("password", password);
            params.put("code", code);
            request(context, Urls.REGISTER_URL, params, true, booleanCallBack(context, cbi));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码验证码
     */
    public static void getForgetPWDValidateCode(BaseActivity context, String phone, CallBackInterface<Boolean> cbi) {
        try {
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            request(context, Urls.FORGET_PWD_VALIDATE_CODE_URL, params, false, booleanCallBack(context, cbi));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡尾号：返回服务器的 json（entity 含 cardNoSort、cardtype），失败为 null
     */
    public static void getValidateIdCardLastNumber(final BaseActivity context, String phone, final CallBackInterface<JSONObject> cbi) {
        try {
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            request(context, Urls.VALIDATE_IDCARD_LAST_NUMBER_URL, params, false, new Result() {
                @Override
                void success(JSONObject result) {
                    cbi.callBack(result);
                }

                @Override
                void failed(String msg) {
                    context.showToast(msg);
                    cbi.callBack(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验验证码与持卡人身份证：返回重置密码用的 vCode，失败为 null
     */
    public static void CheckValidateCodeAndIdcard(final BaseActivity context, String phone, String cardtype, String code,
                                                  String cardNoSort, String idCard, final CallBackInterface<String> cbi) {
        try {
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            params.put("cardtype", cardtype);
            params.put("code", code);
            params.put("cardNoSort", cardNoSort);
            params.put("idCard", idCard);
            request(context, Urls.CHECK_VALIDATE_CODE_IDCARD_URL, params, true, new Result() {
                @Override
                void success(JSONObject result) {
                    String vCode = result.optString("entity", null);
                    cbi.callBack(vCode == null || "".equals(vCode) ? null : vCode);
                }

                @Override
                void failed(String msg) {
                    context.showToast(msg);
                    cbi.callBack(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置密码，password 为小写 MD5
     */
    public static void resetPWD(BaseActivity context, String phone, String vCode, String password, CallBackInterface<Boolean> cbi) {
        try {
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            params.put("vCode", vCode);
            params.put("password", password);
            request(context, Urls.RESET_PWD_URL, params, true, booleanCallBack(context, cbi));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private abstract static class Result {
        abstract void success(JSONObject result);

        abstract void failed(String msg);
    }

    private static Result booleanCallBack(final BaseActivity context, final CallBackInterface<Boolean> cbi) {
        return new Result() {
            @Override
            void success(JSONObject result) {
                cbi.callBack(true);
            }

            @Override
            void failed(String msg) {
                context.showToast(msg);
                cbi.callBack(false);
            }
        };
    }

    private static void request(BaseActivity context, String url, JSONObject params, boolean showDialog, final Result result) {
        HttpJsonFactory.getRequestFactory(context, url, params, true, showDialog, true, new HttpJsonCallBackInterface() {
            @Override
            public void success(JSONObject json) {
                result.success(json);
            }

            @Override
            public void failed(String msg) {
                result.failed(msg);
            }

            @Override
            public void error(String msg) {
                result.failed(msg);
            }

            @Override
            public void complementRequest(boolean cachedResult) {
            }
        }).executeRequest(false);
    }
}
