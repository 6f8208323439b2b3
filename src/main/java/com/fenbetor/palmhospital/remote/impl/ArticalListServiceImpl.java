/*
 * Implements ArticalListService by passing each RequestBody unchanged to the same-named
 * ArticalListApi method and returning its Observable without operators. Methods come in tab/list
 * pairs for general articles, diagnosis, medical policy, color department and hospital
 * information. Each tab call yields a List<ArticalTabEntity>, and each list call yields an
 * ArticalListResponseEntity. Both getDetail and clickDetail yield an ArticalDetailEntity.
 */
package com.fenbetor.palmhospital.remote.impl;

import com.fenbetor.palmhospital.remote.ServiceGenerator;
import com.fenbetor.palmhospital.remote.api.ArticalListApi;
import com.fenbetor.palmhospital.remote.entitys.ArticalDetailEntity;
import com.fenbetor.palmhospital.remote.entitys.ArticalListResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.ArticalTabEntity;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;
import com.fenbetor.palmhospital.remote.service.ArticalListService;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class ArticalListServiceImpl implements ArticalListService {

    /**
     * Built once per instance by ServiceGenerator.createNormalService and used by every method
     * below.
     */
    private ArticalListApi api = ServiceGenerator.createNormalService(ArticalListApi.class);
    @Override
    public Observable<BaseResponseEntity<List<ArticalTabEntity>>> getListTab(RequestBody body) {
        return api.getListTab(body);
    }

    @Override
    public Observable<BaseResponseEntity<ArticalListResponseEntity>> getList(RequestBody body) {
        return api.getList(body);
    }

    @Override
    public Observable<BaseResponseEntity<ArticalDetailEntity>> getDetail(RequestBody body) {
        return api.getDetail(body);
    }

    /**
     * Has the same signature and result type as getDetail but goes to a separate api method, so
     * the two are not interchangeable at the endpoint level.
     */
    @Override
    public Observable<BaseResponseEntity<ArticalDetailEntity>> clickDetail(RequestBody body) {
        return api.clickDetail(body);
    }

    @Override
    public Observable<BaseResponseEntity<List<ArticalTabEntity>>> getDiagnosisTab(RequestBody body) {
      return api.getDiagnosisTab(body);
    }

    @Override
    public Observable<BaseResponseEntity<ArticalListResponseEntity>> getDiagnosisList(RequestBody body) {
        return api.getDiagnosisList(body);
    }

    @Override
    public Observable<BaseResponseEntity<List<ArticalTabEntity>>> getMedicalPolicyTab(RequestBody body) {
        return api.getMedicalPolicyTab(body);
    }

    @Override
    public Observable<BaseResponseEntity<ArticalListResponseEntity>> getMedicalPolicyList(RequestBody body) {
        return api.getMedicalPolicyList(body);
    }

    @Override
    public Observable<BaseResponseEntity<List<ArticalTabEntity>>> getColorDepartmentTab(RequestBody body) {
        return api.getColorDepartmentTab(body);
    }

    @Override
    public Observable<BaseResponseEntity<ArticalListResponseEntity>> getColorDepartmentList(RequestBody body) {
        return api.getColorDepartmentList(body);
    }

    @Override
    public Observable<BaseResponseEntity<List<ArticalTabEntity>>> getHospitalInformationTab(RequestBody body) {
        return api.getHospitalInformationTab(body);
    }

    @Override
    public Observable<BaseResponseEntity<ArticalListResponseEntity>> getHospitalInformationList(RequestBody body) {
        return api.getHospitalInformationList(body);
    }
}
