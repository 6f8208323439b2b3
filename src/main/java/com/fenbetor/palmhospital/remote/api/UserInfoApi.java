/*
 * Declares the login call as a POST whose body the caller builds, emitting a BaseResponseEntity
 * that wraps UserInfoEntity.
 */
package com.fenbetor.palmhospital.remote.api;

import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.UserInfoEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserInfoApi {

    @POST("rest/user/login/init.json")
    Observable<BaseResponseEntity<UserInfoEntity>> userLogin(@Body RequestBody body);
}
