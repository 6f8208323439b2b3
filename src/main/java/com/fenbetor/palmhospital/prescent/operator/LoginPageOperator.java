/*
 * Logs a user into a hospital and rebuilds the cached session from the response. login posts the
 * credentials, device token and hospitalId through UserApi.post. On a non-null result it parses
 * the entity into a UserInfoEntity, stores the credentials in SharedPreferences, clears the user,
 * card and hospital managers, and fills them with the new user, auth, token, function list,
 * config, frequent hospitals and card lists. It then backs all three managers up. The callback
 * reports true only after that whole sequence, and false on a null result or when building the
 * request throws.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.api.UserApi;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.remote.entitys.UserInfoEntity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * 登录：成功后重置用户、卡、医院配置
 */
public class LoginPageOperator {
    private LoginPageOperator() {

    }

    /**
     * 登录
     *
     * @param userName   手机号
     * @param password   密码(小写 MD5)
     * @param hospitalId 当前医院
     * @param showDialog 是否显示加载框
     */
    public static void login(final BaseActivity context, final String userName, final String password, String hospitalId,
                             boolean showDialog, final CallBackInterface<Boolean> cbi) {
        // Any exception while building params or issuing the post is caught below and reported as
        // false.
        try {
            JSONObject params = new JSONObject();
            params.put("username", userName);
            params.put("password", password);
            params.put("deviceToken", UserManager.getInstance().getDeviceToken());
            params.put("hospitalId", hospitalId);
            UserApi.post(context, Urls.LOGIN_INIT_POST_URL, params, true, showDialog, true, true,
                    new CallBackInterface<JSONObject>() {
                        @Override
                        public void callBack(JSONObject result) {
                            // A null result is treated as a failed login, and nothing cached is
                            // touched.
                            if (result == null) {
                                cbi.callBack(false);
                                return;
                            }
                            UserInfoEntity userInfo = new Gson().fromJson(result.optJSONObject("entity").toString(), UserInfoEntity.class);

                            // Stored under the keys that IndexPageOperator.changeHospital reads
                            // back to log in again.
                            SharedPreferencesUtil.add("user_name", userName);
                            SharedPreferencesUtil.add("pass_word", password);

                            // 清空缓存后重置用户、卡、医院配置
                            HospitalManager.getInstance().clearHospitalConfig();
                            // These clears run before every setter below, so cards and config from
                            // an earlier session cannot survive into the new one.
                            CardManager.getInstance().clearHospitalConfig();
                            CardManager.getInstance().clearManager();
                            UserManager.getInstance().clearManager();

                            User user = userInfo.getUser();
                            // 私有接口 token 失效时用密码换取新 token
                            user.setPassword(password);
                            UserManager.getInstance().setUser(user);
                            UserManager.getInstance().setUserAuth(userInfo.getUserAuth());
                            // optString with a null fallback stores null when the response carries
                            // no token field.
                            UserManager.getInstance().backToken(result.optString("token", null));
                            HospitalManager.getInstance().setHospitalFunctionList(userInfo.getHospitalFunctionList());
                            HospitalManager.getInstance().setConfigMap(userInfo.getBusinessConfigMap());
                            HospitalManager.getInstance().setFrequentHospitalIdList(userInfo.getFrequenceHospitalIdList());
                            CardManager.getInstance().setHealthCardList(userInfo.getHealthCardList());
                            CardManager.getInstance().setHealthIPCardList(userInfo.getHealthCardList_zy());
                            CardManager.getInstance().setSsCardList(userInfo.getSscardList());
                            CardManager.getInstance().setDefaultCard(userInfo.getDefaultCard());
                            CardManager.getInstance().setDefaultIPCard(userInfo.getDefaultCard_zy());
                            CardManager.getInstance().setFrequentCardList(userInfo.getCardFrequentUsedList());

                            // backUp runs only after every manager holds the new values, so what
                            // gets backed up is the complete new session.
                            UserManager.getInstance().backUp();
                            CardManager.getInstance().backUp();
                            HospitalManager.getInstance().backUp();
                            cbi.callBack(true);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            cbi.callBack(false);
        }
    }
}
