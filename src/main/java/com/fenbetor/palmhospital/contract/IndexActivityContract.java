/*
 * Pairs a presenter interface, whose calls start auto-login, hospital-function loading, the update
 * check, ad loading and hospital-list loading, with a view interface of completion callbacks for
 * those same steps.
 */
package com.fenbetor.palmhospital.contract;

import android.app.Activity;

import com.fenbetor.palmhospital.remote.entitys.AppUpdateEntity;

public interface IndexActivityContract {
    interface View {
        void onLoginSuccess(); // 自动登陆成功

        void onLoadHospitalFunctionsSuccess(); // 成功获取医院功能配置列表

        void onUpdateCheckFinish();

        void onLoadAdImageListSuccess();

        void onLoadHospitalListComplete();
    }

    interface Presenter {
        void autoLoginOrLoadHospitalInfo(String userName, String password); // 先自动登陆，再获取医院的功能列表

        void getHospitalFunctions();

        void checkUpdate(AppUpdateEntity entity, Activity activity);

        void getAdList();

        void getHospitalList();
    }
}
