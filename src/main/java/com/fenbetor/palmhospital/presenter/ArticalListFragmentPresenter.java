/*
 * Loads paged article lists for the current hospital. loadData starts again at page 1 and hands
 * the result to the view as new data, while loadMoreData moves to the next page and hands the
 * result over as more data. Both build their request through getObservable, which reads the shared
 * page field and picks one of five article list endpoints using the listType code fixed in the
 * constructor. Results reach the view only through the success callback of BaseObserver.
 */
package com.fenbetor.palmhospital.presenter;

import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.contract.ArticalListFragmentContract;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.remote.BaseObserver;
import com.fenbetor.palmhospital.remote.RequestBodyBuilder;
import com.fenbetor.palmhospital.remote.RxSchedulers;
import com.fenbetor.palmhospital.remote.ServiceFactory;
import com.fenbetor.palmhospital.remote.entitys.ArticalListResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * @Description: M+ - 内容列表页 Presenter
 */
public class ArticalListFragmentPresenter implements ArticalListFragmentContract.Presenter {

    private ArticalListFragmentContract.View mView;
    /**
     * Category code set by the constructor; getObservable matches it against "01" to "05" to
     * choose the endpoint.
     */
    private String listType = "";
    /**
     * Page sent with the next request; loadData sets it to 1 and loadMoreData adds one before
     * getObservable reads it.
     */
    private int page = 1; // 页数
    /**
     * Sent as "pagesize", so each page asks for ten records.
     */
    private final int pageSize = 10;

    public ArticalListFragmentPresenter(String listType, ArticalListFragmentContract.View mView) {
        this.listType = listType;
        this.mView = mView;
    }

    @Override
    public void loadData(String newsType) {
        // Must be reset before getObservable runs, because the request body is built from the
        // field's value at that moment.
        page = 1; // 刷新从第一页开始
        getObservable(newsType).compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ArticalListResponseEntity>() {
                    @Override
                    protected void onHandleSuccess(ArticalListResponseEntity responseEntity) {
                        mView.onLoadNewDataSuccess(responseEntity.getAaData());

                        // On a refresh, the view is told there is no more data when the first
                        // total is smaller than the second; for example, totals of 7 and 10 call
                        // showNotMore, while 10 and 10 do not.
                        if (responseEntity.getITotalRecords() < responseEntity.getITotalDisplayRecords()) {
                            mView.showNotMore(); // 没有更多数据
                        }
                    }
                });
    }

    @Override
    public void loadMoreData(String newsType) {
        // Incremented before the request is built, so the first call after a refresh asks for page
        // 2.
        page++;

        getObservable(newsType).compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ArticalListResponseEntity>() {
                    @Override
                    protected void onHandleSuccess(ArticalListResponseEntity responseEntity) {
                        // Passes the page's records to the view to append; this path does no
                        // end-of-data check.
                        mView.onLoadMoreDataSuccess(responseEntity.getAaData());
                    }
                });
    }

    /**
     * Builds one request body from the hospital ID, news type, page and page size, then sends it
     * to the endpoint for listType; a code outside "01" to "05" leaves the result null.
     */
    private Observable<BaseResponseEntity<ArticalListResponseEntity>> getObservable(String newsType) {
        Observable<BaseResponseEntity<ArticalListResponseEntity>> responseObservable = null;

        // The hospital is read on every call, so a page request uses whichever hospital is current
        // at that moment.
        Hospital currentHospital = HospitalManager.getInstance().getCurrentHospital();

        RequestBody requestBody = new RequestBodyBuilder()
                .addParams("hospitalId", currentHospital.getHospitalId())
                .addParams("newstype", newsType)
                .addParams("page", page)
                .addParams("pagesize", pageSize)
                .build();

        switch (listType) {
            case "05":
                responseObservable = ServiceFactory.getArticalListService().getHospitalInformationList(requestBody);
                break;
            case "04":
                responseObservable = ServiceFactory.getArticalListService().getColorDepartmentList(requestBody);
                break;
            case "03":
                responseObservable = ServiceFactory.getArticalListService().getMedicalPolicyList(requestBody);
                break;
            case "02":
                responseObservable = ServiceFactory.getArticalListService().getDiagnosisList(requestBody);
                break;
            case "01":
                responseObservable = ServiceFactory.getArticalListService().getList(requestBody);
                break;
        }

        return responseObservable;
    }

}
