/*
 * Implements HospitalInfoService by passing each RequestBody unchanged to the same-named
 * HospitalInfoApi method and returning its Observable without scheduling or error handling. It
 * covers the hospital list, one hospital's info, department introductions (list, detail and clinic
 * info) and hospital functions.
 */
package com.fenbetor.palmhospital.remote.impl;

import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.remote.ServiceGenerator;
import com.fenbetor.palmhospital.remote.api.HospitalInfoApi;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceDetailEntity;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceEntity;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceItemEntity;
import com.fenbetor.palmhospital.remote.entitys.HospitalInfoEntity;
import com.fenbetor.palmhospital.remote.service.HospitalInfoService;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class HospitalInfoServiceImpl implements HospitalInfoService {
    /**
     * Created once per instance, when the instance is constructed, by
     * ServiceGenerator.createNormalService.
     */
    private HospitalInfoApi api = ServiceGenerator.createNormalService(HospitalInfoApi.class);
    /**
     * Yields List<Hospital>, the same element type UserInfoEntity keeps in
     * hospitalFrequentUsedList.
     */
    @Override
    public Observable<BaseResponseEntity<List<Hospital>>> getHospitalList(RequestBody body) {
        return api.getHospitalList(body);
    }

    @Override
    public Observable<BaseResponseEntity<HospitalInfoEntity>> getHospitalInfo(RequestBody body) {
        return api.getHospitalInfo(body);
    }

    @Override
    public Observable<BaseResponseEntity<DepartmentIntroduceEntity>> getDepartmentIntroduceList(RequestBody body) {
        return api.getDepartmentIntroduceList(body);
    }

    @Override
    public Observable<BaseResponseEntity<DepartmentIntroduceDetailEntity>> getDepartmentIntroduceDetail(RequestBody body) {
        return api.getDepartmentIntroduceDetail(body);
    }

    /**
     * Yields a DepartmentIntroduceItemEntity, unlike the list and detail calls above, which use
     * their own entity types.
     */
    @Override
    public Observable<BaseResponseEntity<DepartmentIntroduceItemEntity>> getDepartmentCinicInfo(RequestBody body) {
        return api.getDepartmentCinicInfo(body);
    }

    /**
     * Yields List<HospitalFunction>, the same element type as UserInfoEntity.hospitalFunctionList.
     */
    @Override
    public Observable<BaseResponseEntity<List<HospitalFunction>>> getHospitalFunctionList(RequestBody body) {
        return api.getHospitalFunctionList(body);
    }
}
