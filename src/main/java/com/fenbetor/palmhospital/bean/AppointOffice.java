/*
 * Wraps a single booking department name which, unlike most beans here, can also be set.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 预约科室
 */
public class AppointOffice {
    private String outpatientOfficeName; //科室名称

    public String getOutpatientOfficeName() {
        return outpatientOfficeName;
    }

    public void setOutpatientOfficeName(String outpatientOfficeName) {
        this.outpatientOfficeName = outpatientOfficeName;
    }
}
