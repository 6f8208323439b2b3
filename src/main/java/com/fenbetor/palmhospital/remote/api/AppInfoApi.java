/*
 * Declares two POST calls as RxJava observables, each sending a caller-built request body and
 * wrapping its payload in BaseResponseEntity.
 */
package com.fenbetor.palmhospital.remote.api;

import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.remote.entitys.AppUpdateEntity;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppInfoApi {

    @POST("rest/advimage/query.json")
    Observable<BaseResponseEntity<List<HospitalAd>>> getAdImageList(@Body RequestBody body);
    /**
     * An absolute URL replaces the Retrofit base URL, so this call reaches a separate update
     * server.
     */
    @POST("http://update-server.example/AppUpdate/app/public/lastversion.json")
    Observable<BaseResponseEntity<AppUpdateEntity>> getHospitalInfo(@Body RequestBody body);
}
