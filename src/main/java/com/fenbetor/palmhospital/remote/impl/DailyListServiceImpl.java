/*
 * Implements DailyListService by passing the request body to DailyListApi.getDailyList and
 * returning its Observable of BaseResponseEntity<TestEntity> unchanged.
 */
package com.fenbetor.palmhospital.remote.impl;

import com.fenbetor.palmhospital.remote.ServiceGenerator;
import com.fenbetor.palmhospital.remote.api.DailyListApi;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.TestEntity;
import com.fenbetor.palmhospital.remote.service.DailyListService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class DailyListServiceImpl implements DailyListService {
    /**
     * Created once per instance, when the instance is constructed.
     */
    private DailyListApi api = ServiceGenerator.createNormalService(DailyListApi.class);
    @Override
    public Observable<BaseResponseEntity<TestEntity>> getDailyList(RequestBody body) {
        return api.getDailyList(body);
    }
}
