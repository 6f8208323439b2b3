/*
 * Switches a logged-in user to another hospital by running login again with the stored credentials
 * and the chosen hospitalId, then updates HospitalManager and opens the home screen on success.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 首页操作
 */
public class IndexPageOperator {
    private IndexPageOperator() {

    }

    /**
     * 已登录用户切换医院：用保存的账号登录所选医院，成功后该医院成为当前医院并进入它的首页
     */
    public static void changeHospital(final BaseActivity context, final String hospitalId, final CallBackInterface<Boolean> cbi) {
        LoginPageOperator.login(context, SharedPreferencesUtil.get("user_name"), SharedPreferencesUtil.get("pass_word"), hospitalId, false,
                new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(Boolean success) {
                        if (success) {
                            // Looks up the hospital bean in the manager's map by the same id that
                            // was sent to login, so the current hospital matches the account just
                            // logged in.
                            HospitalManager.getInstance().setCurrentHospital(HospitalManager.getInstance().getHospitalMap().get(hospitalId));
                            //广告图随医院重新获取
                            HospitalManager.getInstance().setAdList(null);
                        }
                        // The caller's callback runs before HomeUtils.goHome, so it already sees
                        // the new current hospital but runs ahead of the navigation.
                        cbi.callBack(success);
                        if (success) {
                            HomeUtils.goHome(context);
                        }
                    }
                });
    }
}
