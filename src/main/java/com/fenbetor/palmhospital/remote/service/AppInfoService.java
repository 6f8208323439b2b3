package com.fenbetor.palmhospital.remote.service;

import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.remote.entitys.AppUpdateEntity;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 应用信息相关接口
 */

public interface AppInfoService {


    /**
     * 获取广告
     *
     * @param requestBody
     */
    Observable<BaseResponseEntity<List<HospitalAd>>> getAdImageList(RequestBody requestBody);

    /**
     * 获取医院相关信息
     */
    Observable<BaseResponseEntity<AppUpdateEntity>> getHospitalInfo(RequestBody requestBody);

}
