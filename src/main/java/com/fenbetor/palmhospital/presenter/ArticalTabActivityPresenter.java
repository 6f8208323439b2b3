/*
 * Fetches the tab list for an article category. loadTabs maps a category code to one of five tab
 * endpoints, sends a request with no parameters and, on success, passes the tab list to the view.
 * A code outside the five known values sends no request and produces no view callback.
 */
package com.fenbetor.palmhospital.presenter;

import com.fenbetor.palmhospital.contract.ArticalListTabContract;
import com.fenbetor.palmhospital.remote.BaseObserver;
import com.fenbetor.palmhospital.remote.RequestBodyBuilder;
import com.fenbetor.palmhospital.remote.RxSchedulers;
import com.fenbetor.palmhospital.remote.ServiceFactory;
import com.fenbetor.palmhospital.remote.entitys.ArticalTabEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * @Description: M+ - Tab 列表页 Presenter
 */
public class ArticalTabActivityPresenter implements ArticalListTabContract.Presenter {

    /**
     * View that receives the loaded tabs.
     */
    private ArticalListTabContract.View mView;

    public ArticalTabActivityPresenter(ArticalListTabContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void loadTabs(String listType) {

        // A raw Observable lets the five endpoint calls share one variable; the subscriber below
        // treats the payload as List<ArticalTabEntity>.
        Observable responseObservable = null;

        // The tab endpoints are called with an empty parameter set.
        RequestBody requestBody = new RequestBodyBuilder().build();

        switch (listType) {
            case "05":
                responseObservable = ServiceFactory.getArticalListService().getHospitalInformationTab(requestBody);
                break;
            case "04":
                responseObservable = ServiceFactory.getArticalListService().getColorDepartmentTab(requestBody);
                break;
            case "03":
                responseObservable = ServiceFactory.getArticalListService().getMedicalPolicyTab(requestBody);
                break;
            case "02":
                responseObservable = ServiceFactory.getArticalListService().getDiagnosisTab(requestBody);
                break;
            case "01":
                responseObservable = ServiceFactory.getArticalListService().getListTab(requestBody);
                break;
        }

        // An unknown listType leaves this null, so nothing is subscribed and the view is never
        // notified.
        if (responseObservable != null) {
            responseObservable.compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<List<ArticalTabEntity>>() {
                        @Override
                        protected void onHandleSuccess(List<ArticalTabEntity> responseEntity) {
                            mView.onLoadTabComplete(responseEntity);
                        }
                    });
        }

    }
}
