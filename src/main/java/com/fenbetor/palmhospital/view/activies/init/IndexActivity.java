/*
 * Drives startup as a chain of presenter calls and view callbacks, where each callback starts the
 * next step, ending in HomeUtils.goHome. The first step calls getHospitalInfo, whose reply is read
 * as AppUpdateEntity and handed to the presenter's update check.
 */
package com.fenbetor.palmhospital.view.activies.init;

import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.contract.IndexActivityContract;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.presenter.IndexActivityPresenter;
import com.fenbetor.palmhospital.remote.BaseObserver;
import com.fenbetor.palmhospital.remote.RequestBodyBuilder;
import com.fenbetor.palmhospital.remote.RxSchedulers;
import com.fenbetor.palmhospital.remote.ServiceFactory;
import com.fenbetor.palmhospital.remote.entitys.AppUpdateEntity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 启动页：检查更新 -> 医院列表 -> 自动登录或获取医院功能 -> 广告图 -> 首页
 */
public class IndexActivity extends BaseActivity implements IndexActivityContract.View {

    private IndexActivityContract.Presenter presenter;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        // The presenter is created before the request, so onHandleSuccess can use it.
        presenter = new IndexActivityPresenter(this);
        ServiceFactory.getAppInfoService().getHospitalInfo(new RequestBodyBuilder().build())
                .compose(RxSchedulers.<AppUpdateEntity>compose())
                .subscribe(new BaseObserver<AppUpdateEntity>() {
                    @Override
                    protected void onHandleSuccess(AppUpdateEntity entity) {
                        presenter.checkUpdate(entity, IndexActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //更新服务器连不上时照常启动
                        super.onError(e);
                        // super has already logged and toasted the error by this point; startup
                        // then moves to the hospital list.
                        onUpdateCheckFinish();
                    }
                });
    }

    @Override
    public void onUpdateCheckFinish() {
        presenter.getHospitalList();
    }

    @Override
    public void onLoadHospitalListComplete() {
        // With no current hospital the user must choose one; that screen restarts this activity,
        // so the chain resumes from the top.
        if (HospitalManager.getInstance().getCurrentHospital() == null) {
            //还没有选择医院，选择后重新启动
            IntentUtil.startActivityWithFinish(this, HospitalChoiceActivity.class, null);
            return;
        }
        String userName = SharedPreferencesUtil.get("user_name");
        String password = SharedPreferencesUtil.get("pass_word");
        // Both saved credentials must be non-empty to try auto-login; otherwise only the
        // hospital's functions are loaded.
        if (!CharacterUtil.isNullOrEmpty(userName) && !CharacterUtil.isNullOrEmpty(password)) {
            presenter.autoLoginOrLoadHospitalInfo(userName, password);
        } else {
            presenter.getHospitalFunctions();
        }
    }

    /**
     * Login and function loading both end by fetching ads, so the two branches join here.
     */
    @Override
    public void onLoginSuccess() {
        presenter.getAdList();
    }

    @Override
    public void onLoadHospitalFunctionsSuccess() {
        presenter.getAdList();
    }

    @Override
    public void onLoadAdImageListSuccess() {
        // Home is reached only after the ad list has loaded.
        HomeUtils.goHome(this);
    }
}
