package com.fenbetor.palmhospital.remote.service;

import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.UserInfoEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

/**
 * 登录相关接口
 */

public interface UserInfoService {


    /**
     * 用户登录
     */
    Observable<BaseResponseEntity<UserInfoEntity>> userLogin(@Body RequestBody requestBody);


}
