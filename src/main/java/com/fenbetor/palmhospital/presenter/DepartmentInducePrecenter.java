/*
 * Fetches department introductions for the current hospital and passes them to the view. Both
 * loads build a JSON body through RequestBodyBuilder and call the hospital info service.
 * RxSchedulers moves the work to the io thread and the results to the main thread, and
 * BaseObserver unwraps the reply. Only successful replies reach the view.
 */
package com.fenbetor.palmhospital.presenter;

import com.fenbetor.palmhospital.contract.DepartmentIntroduceContract;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.remote.BaseObserver;
import com.fenbetor.palmhospital.remote.RequestBodyBuilder;
import com.fenbetor.palmhospital.remote.RxSchedulers;
import com.fenbetor.palmhospital.remote.ServiceFactory;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceDetailEntity;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceEntity;

import okhttp3.RequestBody;

/**
 * @Description: 科室介绍 Presenter
 */
public class DepartmentInducePrecenter implements DepartmentIntroduceContract.Presenter {

    /**
     * Held for the presenter's whole life; every successful result is delivered to it.
     */
    private DepartmentIntroduceContract.View mView;

    public DepartmentInducePrecenter(DepartmentIntroduceContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void loadDepartmentList() {
        // The hospital id is read at call time, so switching hospitals affects the next load
        // without rebuilding the presenter.
        RequestBody requestBody = new RequestBodyBuilder()
                .addParams("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId())
                .build();
        ServiceFactory.getHospitalInfoService().getDepartmentIntroduceList(requestBody)
                .compose(RxSchedulers.<DepartmentIntroduceEntity>compose())
                .subscribe(new BaseObserver<DepartmentIntroduceEntity>() {
                    @Override
                    protected void onHandleSuccess(DepartmentIntroduceEntity entity) {
                        // Failed replies and errors are shown by BaseObserver, so the view gets no
                        // callback for them.
                        mView.onLoadDepartmentList(entity);
                    }
                });
    }

    @Override
    public void loadDepartmentDetail(String departmentId) {
        // Same body as the list request, plus the chosen department id.
        RequestBody requestBody = new RequestBodyBuilder()
                .addParams("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId())
                .addParams("departmentId", departmentId)
                .build();
        ServiceFactory.getHospitalInfoService().getDepartmentIntroduceDetail(requestBody)
                .compose(RxSchedulers.<DepartmentIntroduceDetailEntity>compose())
                .subscribe(new BaseObserver<DepartmentIntroduceDetailEntity>() {
                    @Override
                    protected void onHandleSuccess(DepartmentIntroduceDetailEntity entity) {
                        mView.onLoadDepartmentDetail(entity);
                    }
                });
    }
}
