/*
 * A read-only closure notice saying which doctor in which department stops on which date and
 * half-day, all as plain text.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 停诊通知
 */
public class HospitalNewStop implements Serializable {
    private String doctorName; //医生
    private String deptName;   //科室
    private String stopDate;   //停诊日期
    private String stopTime;   //停诊时段（上午/下午）

    public String getDoctorName() {
        return doctorName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getStopDate() {
        return stopDate;
    }

    public String getStopTime() {
        return stopTime;
    }
}
