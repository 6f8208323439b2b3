/*
 * Hospital record in which id and name can be set, while code and area code are read-only;
 * Serializable, so it can be passed between screens.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 医院信息
 */
public class Hospital implements Serializable {
    /**
     * Text id, separate from hospitalCode; HealthCard keeps a hospitalId of its own.
     */
    private String hospitalId;      //医院ID
    private String hospitalName;    //医院名称
    private String hospitalCode;    //医院编码
    private String areaCode;        //地区编码（医保参保地）

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
