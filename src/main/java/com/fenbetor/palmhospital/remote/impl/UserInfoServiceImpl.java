/*
 * Implements UserInfoService by passing the login request body to UserInfoApi.userLogin and
 * returning its Observable unchanged.
 */
package com.fenbetor.palmhospital.remote.impl;

import com.fenbetor.palmhospital.remote.ServiceGenerator;
import com.fenbetor.palmhospital.remote.api.UserInfoApi;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.UserInfoEntity;
import com.fenbetor.palmhospital.remote.service.UserInfoService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class UserInfoServiceImpl implements UserInfoService {

    private UserInfoApi api = ServiceGenerator.createNormalService(UserInfoApi.class);
    /**
     * On success the response wraps a UserInfoEntity, whose list getters return empty lists for
     * absent fields.
     */
    @Override
    public Observable<BaseResponseEntity<UserInfoEntity>> userLogin(RequestBody body) {
        return api.userLogin(body);
    }
}
