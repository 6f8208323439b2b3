/*
 * Declares six POST calls for hospital data as RxJava observables, each taking a caller-built
 * RequestBody and wrapping its payload in BaseResponseEntity. Three concern the hospitals
 * themselves: one info entity, a function list and a list of hospitals. The other three cover
 * department introductions: an initial listing, a department detail and clinic item information.
 */
package com.fenbetor.palmhospital.remote.api;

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

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HospitalInfoApi {

    @POST("rest/hospital/query/param.json")
    Observable<BaseResponseEntity<HospitalInfoEntity>> getHospitalInfo(@Body RequestBody body);

    @POST("rest/hospital/function/query.json")
    Observable<BaseResponseEntity<List<HospitalFunction>>> getHospitalFunctionList(@Body RequestBody body);

    /**
     * Unlike most calls here, this one and the function list use bean types rather than entity
     * types, so their payloads are parsed straight into the app's models.
     */
    @POST("rest/hospital/query/all.json")
    Observable<BaseResponseEntity<List<Hospital>>> getHospitalList(@Body RequestBody body);

    @POST("rest/departmentintro/init.json")
    Observable<BaseResponseEntity<DepartmentIntroduceEntity>> getDepartmentIntroduceList(@Body RequestBody body);

    @POST("rest/departmentintro/department.json")
    Observable<BaseResponseEntity<DepartmentIntroduceDetailEntity>> getDepartmentIntroduceDetail(@Body RequestBody body);

    @POST("rest/departmentintro/clinicitem.json")
    Observable<BaseResponseEntity<DepartmentIntroduceItemEntity>> getDepartmentCinicInfo(@Body RequestBody body);
}
