/*
 * Drives the home screen: the app update prompt, the hospital list, login, the hospital function
 * list and the ad images. Each network method builds a RequestBody, applies RxSchedulers.compose,
 * subscribes with BaseObserver, and on success stores the result in the singleton HospitalManager,
 * CardManager or UserManager before calling back to the view. State is shared through those
 * singletons and SharedPreferences. Login, getHospitalFunctions and getAdList read the current
 * hospital from HospitalManager, so a current hospital must be set before these are called.
 */
package com.fenbetor.palmhospital.presenter;

import android.app.Activity;
import android.view.View;

import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.ApkDownLoad;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.contract.IndexActivityContract;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.remote.BaseObserver;
import com.fenbetor.palmhospital.remote.RequestBodyBuilder;
import com.fenbetor.palmhospital.remote.RxSchedulers;
import com.fenbetor.palmhospital.remote.ServiceFactory;
import com.fenbetor.palmhospital.remote.entitys.AppUpdateEntity;
import com.fenbetor.palmhospital.remote.entitys.UserInfoEntity;

import java.util.List;

import okhttp3.RequestBody;

/**
 * @Description: 首页 Presenter(检查更新 / 医院列表 / 登录 / 刷新配置)
 */
public class IndexActivityPresenter implements IndexActivityContract.Presenter {

    /**
     * Log tag for the login success message.
     */
    private final static String TAG = "IndexActivityPresenter";
    private IndexActivityContract.View mView;

    public IndexActivityPresenter(IndexActivityContract.View mView) {
        this.mView = mView;
    }

    /**
     * Only the exact string "true" selects the forced path; any other value, null included, takes
     * the non-forced path.
     */
    @Override
    public void checkUpdate(AppUpdateEntity appUpdateEntity, final Activity context) {

        if ("true".equals(appUpdateEntity.getForceUpdate())) {
            // 强制更新
            ApkDownLoad.showAppUpdateMessage(appUpdateEntity, context, new CallBackInterface<String>() {
                @Override
                public void callBack(String result) { // 检查更新调用回调方法
                    // On the forced path a null callback result counts as a failed check: a
                    // one-button dialog is shown, and its button dismisses the dialog and ends the
                    // process with System.exit(0). Any non-null result continues to
                    // onUpdateCheckFinish.
                    if (result == null) {
                        final AppAlertDialog alertDialog = new AppAlertDialog(context, "检查更新与服务器通讯失败，可稍后再试");
                        alertDialog.oneButton("确定", new CallBackInterface<View>() {
                            @Override
                            public void callBack(View data) {
                                alertDialog.dismiss();
                                System.exit(0);
                            }
                        });
                    } else {
                        mView.onUpdateCheckFinish();
                    }
                }
            });
        } else {
            // 非强制更新
            ApkDownLoad.showAppUpdateMessage(appUpdateEntity, context, new CallBackInterface<String>() {
                @Override
                public void callBack(String result) {
                    // On the non-forced path the result is ignored and the view always continues.
                    mView.onUpdateCheckFinish();
                }
            });
        }
    }

    @Override
    public void getHospitalList() {

        // The reload flag is deleted before the request is sent, so it is gone whether or not the
        // request succeeds.
        SharedPreferencesUtil.delete("NEDD_RELOAD_HOSPITAL_LIST");

        RequestBody requestBody = new RequestBodyBuilder().build();

        ServiceFactory.getHospitalInfoService().getHospitalList(requestBody)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<Hospital>>() {
                    @Override
                    protected void onHandleSuccess(List<Hospital> responseEntity) {
                        // After the list is stored, each hospital is also put into the ID map; a
                        // duplicate ID overwrites the earlier entry.
                        HospitalManager.getInstance().setHospitalList(responseEntity);

                        // 更新医院列表请求回来之后，手动更新 HospitalManager 中的 Map
                        for (Hospital hospital : responseEntity) {
                            HospitalManager.getInstance().getHospitalMap().put(hospital.getHospitalId(), hospital);
                        }

                        // Called only after both the list and the map are updated.
                        mView.onLoadHospitalListComplete();
                    }
                });
    }

    @Override
    public void autoLoginOrLoadHospitalInfo(final String userName, final String password) {
        // Credentials are saved before the request, so they are kept even if login fails; they are
        // written again on success.
        SharedPreferencesUtil.add("user_name", userName);
        SharedPreferencesUtil.add("pass_word", password);

        // 清空 Manager 中的医院配置缓存
        HospitalManager.getInstance().clearHospitalConfig();
        CardManager.getInstance().clearHospitalConfig();

        RequestBodyBuilder requestBodyBuilder = new RequestBodyBuilder()
                .addParams("username", userName)
                .addParams("password", password)
                .addParams("deviceToken", UserManager.getInstance().getDeviceToken());

        String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();

        // When the current hospital has no ID, the "hospitalId" key is left out of the login
        // request.
        if (hospitalId != null) {
            requestBodyBuilder.addParams("hospitalId", hospitalId);
        }

        ServiceFactory.getUserInfoService().userLogin(requestBodyBuilder.build())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<UserInfoEntity>() {

                    @Override
                    protected void onHandleSuccess(UserInfoEntity userInfoEntity) {
                        LoggorUtil.i(TAG, "login success");

                        SharedPreferencesUtil.add("user_name", userName);
                        SharedPreferencesUtil.add("pass_word", password);

                        // 请求完用户信息之后，清空 CardManager 和 UserManager 的缓存
                        CardManager.getInstance().clearManager();
                        UserManager.getInstance().clearManager();

                        // 重置 用户基本信息
                        UserManager.getInstance().setUser(userInfoEntity.getUser());
                        // 医院对应的业务配置信息
                        HospitalManager.getInstance().setHospitalFunctionList(userInfoEntity.getHospitalFunctionList());
                        // 医院基础配置项
                        HospitalManager.getInstance().setConfigMap(userInfoEntity.getBusinessConfigMap());
                        // 常用医院列表
                        HospitalManager.getInstance().setFrequentHospitalIdList(userInfoEntity.getFrequenceHospitalIdList());
                        // 就诊卡
                        CardManager.getInstance().setHealthCardList(userInfoEntity.getHealthCardList());
                        // 住院卡
                        CardManager.getInstance().setHealthIPCardList(userInfoEntity.getHealthCardList_zy());
                        // 社保卡
                        CardManager.getInstance().setSsCardList(userInfoEntity.getSscardList());
                        // 默认就诊卡
                        CardManager.getInstance().setDefaultCard(userInfoEntity.getDefaultCard());
                        // 默认住院卡
                        CardManager.getInstance().setDefaultIPCard(userInfoEntity.getDefaultCard_zy());
                        // 常用就诊人
                        CardManager.getInstance().setFrequentCardList(userInfoEntity.getCardFrequentUsedList());
                        // 医院对应的 UserAuth
                        UserManager.getInstance().setUserAuth(userInfoEntity.getUserAuth());

                        // The view is notified only after every manager has been filled from the
                        // response.
                        mView.onLoginSuccess();
                    }
                });
    }

    @Override
    public void getHospitalFunctions() {

        // Functions are requested for the hospital that is current when this method runs.
        RequestBody requestBody = new RequestBodyBuilder()
                .addParams("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId())
                .build();

        ServiceFactory.getHospitalInfoService().getHospitalFunctionList(requestBody)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<HospitalFunction>>() {
                    @Override
                    protected void onHandleSuccess(List<HospitalFunction> hospitalFunctions) {
                        // Replaces the stored function list before notifying the view.
                        HospitalManager.getInstance().setHospitalFunctionList(hospitalFunctions);
                        mView.onLoadHospitalFunctionsSuccess();
                    }
                });
    }

    @Override
    public void getAdList() {

        RequestBody requestBody = new RequestBodyBuilder()
                .addParams("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId())
                .build();

        ServiceFactory.getAppInfoService().getAdImageList(requestBody)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<HospitalAd>>() {
                    @Override
                    protected void onHandleSuccess(List<HospitalAd> adList) {

                        // Ads are stored in HospitalManager before the view is told they are
                        // ready.
                        HospitalManager.getInstance().setAdList(adList);

                        mView.onLoadAdImageListSuccess();
                    }
                });
    }
}
