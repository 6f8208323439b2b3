/*
 * Declares the RxJava Observable calls for article content. Each named section has a pair of
 * calls: a List call returning an ArticalListResponseEntity and a Tab call returning a list of
 * ArticalTabEntity. A generic type-driven pair covers further sections. Two more calls fetch an
 * article's detail and report a detail view. Every call takes a prebuilt RequestBody and yields a
 * BaseResponseEntity that wraps the payload.
 */
package com.fenbetor.palmhospital.remote.service;

import com.fenbetor.palmhospital.remote.entitys.ArticalDetailEntity;
import com.fenbetor.palmhospital.remote.entitys.ArticalListResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.ArticalTabEntity;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;

/**
 * 文章列表相关接口
 */

public interface ArticalListService {

    /**
     * 点击详情时通知后台
     */
    Observable<BaseResponseEntity<ArticalDetailEntity>> clickDetail(@Body RequestBody requestBody);

    /**
     * 获取不同的列表
     *
     * @param requestBody
     */
    Observable<BaseResponseEntity<ArticalListResponseEntity>> getColorDepartmentList(@Body RequestBody requestBody);

    /**
     * 获取不同列表的分类
     *
     * @param requestBody
     */
    Observable<BaseResponseEntity<List<ArticalTabEntity>>> getColorDepartmentTab(@Body RequestBody requestBody);

    /**
     * 获取文章详情 webview加载
     */
    Observable<BaseResponseEntity<ArticalDetailEntity>> getDetail(@Body RequestBody requestBody);

    /**
     * Diagnosis section pair: the same result shapes as the other List and Tab pairs.
     */
    Observable<BaseResponseEntity<ArticalListResponseEntity>> getDiagnosisList(@Body RequestBody requestBody);

    Observable<BaseResponseEntity<List<ArticalTabEntity>>> getDiagnosisTab(@Body RequestBody requestBody);

    /**
     * Hospital information section pair, with the same result shapes.
     */
    Observable<BaseResponseEntity<ArticalListResponseEntity>> getHospitalInformationList(@Body RequestBody requestBody);

    Observable<BaseResponseEntity<List<ArticalTabEntity>>> getHospitalInformationTab(@Body RequestBody requestBody);

    /**
     * 根据传入的type 获取不同的list 新闻公告，就诊指南，医院信息等
     */
    Observable<BaseResponseEntity<ArticalListResponseEntity>> getList(@Body RequestBody requestBody);

    /**
     * 根据传入的type 获取不同列表的分类
     */
    Observable<BaseResponseEntity<List<ArticalTabEntity>>> getListTab(RequestBody requestBody);

    /**
     * Medical policy section pair, with the same result shapes.
     */
    Observable<BaseResponseEntity<ArticalListResponseEntity>> getMedicalPolicyList(@Body RequestBody requestBody);

    Observable<BaseResponseEntity<List<ArticalTabEntity>>> getMedicalPolicyTab(@Body RequestBody requestBody);

}
