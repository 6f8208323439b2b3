package com.fenbetor.palmhospital.remote.service;

import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceDetailEntity;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceEntity;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceItemEntity;
import com.fenbetor.palmhospital.remote.entitys.HospitalInfoEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 医院信息相关接口信息获取
 */

public interface HospitalInfoService {

    /**
     * 科室名称、诊室
     *
     * @param requestBody
     */
    Observable<BaseResponseEntity<DepartmentIntroduceItemEntity>> getDepartmentCinicInfo(RequestBody requestBody);


    /**
     * 科室介绍详情展示
     *
     * @param requestBody
     */
    Observable<BaseResponseEntity<DepartmentIntroduceDetailEntity>> getDepartmentIntroduceDetail(RequestBody requestBody);


    /**
     * 科室介绍list展示
     *
     * @param requestBody
     */
    Observable<BaseResponseEntity<DepartmentIntroduceEntity>> getDepartmentIntroduceList(RequestBody requestBody);


    /**
     * 获取院内功能接口
     * @param requestBody
     */
    Observable<BaseResponseEntity<List<HospitalFunction>>> getHospitalFunctionList(RequestBody requestBody);


    /**
     * 医院信息
     *
     * @param requestBody
     */
    Observable<BaseResponseEntity<HospitalInfoEntity>> getHospitalInfo(RequestBody requestBody);


    /**
     * 医院列表查询
     *
     * @param requestBody
     */
    Observable<BaseResponseEntity<List<Hospital>>> getHospitalList(RequestBody requestBody);

}
