package com.fenbetor.palmhospital.remote.entitys;

/**
 * 医院参数（rest/hospital/query/param.json）
 */
public class HospitalInfoEntity {
}
