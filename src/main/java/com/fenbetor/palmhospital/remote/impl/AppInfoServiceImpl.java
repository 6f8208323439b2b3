/*
 * Implements AppInfoService by passing each request body unchanged to the matching AppInfoApi
 * method and returning its Observable as is. Threading, errors and subscription are left to the
 * caller.
 */
package com.fenbetor.palmhospital.remote.impl;

import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.remote.ServiceGenerator;
import com.fenbetor.palmhospital.remote.api.AppInfoApi;
import com.fenbetor.palmhospital.remote.entitys.AppUpdateEntity;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;
import com.fenbetor.palmhospital.remote.service.AppInfoService;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class AppInfoServiceImpl implements AppInfoService {
    /**
     * Created once per instance, when the instance is constructed, and shared by both methods.
     */
    private AppInfoApi api = ServiceGenerator.createNormalService(AppInfoApi.class);
    @Override
    public Observable<BaseResponseEntity<AppUpdateEntity>> getHospitalInfo(RequestBody body) {
        return api.getHospitalInfo(body);
    }

    @Override
    public Observable<BaseResponseEntity<List<HospitalAd>>> getAdImageList(RequestBody body) {
        return api.getAdImageList(body);
    }
}
