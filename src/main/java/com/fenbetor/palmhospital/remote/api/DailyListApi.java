/*
 * Declares a single POST call for the daily list, whose payload is typed as TestEntity inside
 * BaseResponseEntity.
 */
package com.fenbetor.palmhospital.remote.api;

import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.TestEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DailyListApi {

    @POST("rest/daylist/list.json")
    Observable<BaseResponseEntity<TestEntity>> getDailyList(@Body RequestBody body);
}
