/*
 * Declares the article POST calls as Retrofit endpoints that return RxJava observables, each
 * taking a caller-built RequestBody. Most come in pairs: a tab call returning a list of
 * ArticalTabEntity and a list call returning one ArticalListResponseEntity. The general news
 * listing, diagnosis, color department, hospital information and medical policy each follow this
 * pairing. The last two calls return a single ArticalDetailEntity.
 */
package com.fenbetor.palmhospital.remote.api;

import com.fenbetor.palmhospital.remote.entitys.ArticalDetailEntity;
import com.fenbetor.palmhospital.remote.entitys.ArticalListResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.ArticalTabEntity;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ArticalListApi {

    /**
     * Paths are relative, so each one is resolved against the base URL of the Retrofit instance
     * that builds this interface.
     */
    @POST("rest/api/news/queryPage.json")
    Observable<BaseResponseEntity<ArticalListResponseEntity>> getList(@Body RequestBody body);

    @POST("rest/api/news/getNewsType.json")
    Observable<BaseResponseEntity<List<ArticalTabEntity>>> getListTab(@Body RequestBody body);

    @POST("rest/api/news/getDiagnosis.json")
    Observable<BaseResponseEntity<List<ArticalTabEntity>>> getDiagnosisTab(@Body RequestBody body);

    @POST("rest/api/news/queryDiagnosis.json")
    Observable<BaseResponseEntity<ArticalListResponseEntity>> getDiagnosisList(@Body RequestBody body);

    @POST("rest/api/news/getColorDepartment.json")
    Observable<BaseResponseEntity<List<ArticalTabEntity>>> getColorDepartmentTab(@Body RequestBody body);

    @POST("rest/api/news/queryColorDepartment.json")
    Observable<BaseResponseEntity<ArticalListResponseEntity>> getColorDepartmentList(@Body RequestBody body);

    @POST("rest/api/news/getHospitalInformation.json")
    Observable<BaseResponseEntity<List<ArticalTabEntity>>> getHospitalInformationTab(@Body RequestBody body);

    @POST("rest/api/news/queryHospitalInformation.json")
    Observable<BaseResponseEntity<ArticalListResponseEntity>> getHospitalInformationList(@Body RequestBody body);

    @POST("rest/api/news/getMedicalPolicy.json")
    Observable<BaseResponseEntity<List<ArticalTabEntity>>> getMedicalPolicyTab(@Body RequestBody body);

    @POST("rest/api/news/queryMedicalPolicy.json")
    Observable<BaseResponseEntity<ArticalListResponseEntity>> getMedicalPolicyList(@Body RequestBody body);

    /**
     * Yields the same ArticalDetailEntity type as getDetail, but through a different endpoint, so
     * callers pick one by the server action they need.
     */
    @POST("rest/api/news/addCnView.json")
    Observable<BaseResponseEntity<ArticalDetailEntity>> clickDetail(@Body RequestBody body);

    @POST("rest/api/news/getNews.json")
    Observable<BaseResponseEntity<ArticalDetailEntity>> getDetail(@Body RequestBody body);
}
