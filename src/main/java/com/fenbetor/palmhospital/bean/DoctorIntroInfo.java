/*
 * Carries one doctor's schedule details for a single visit date on top of what it inherits from
 * AppointDoctor: visit date, start and end times, location, scheduling and registration types, fee
 * and two remaining-slot counts. All values are strings passed through unchanged by plain
 * accessors. Several fields are declared after the accessors that use them, which Java permits.
 */
package com.fenbetor.palmhospital.bean;

public class DoctorIntroInfo extends AppointDoctor {
    /**
     * Stored as a string, so any arithmetic on the count needs parsing by the caller.
     */
    private String appointmentNumber;
    // 挂号费用
    private String registrationAmount;

    /**
     * Kept separate from surplusAppointmentNumber: each has its own accessor pair, and neither is
     * derived from the other.
     */
    private String surplusRegistrationNumber;

    // 就诊日期
    private String outCallDate;

    public String getSurplusAppointmentNumber() {
        return surplusAppointmentNumber;
    }

    public void setSurplusAppointmentNumber(String surplusAppointmentNumber) {
        this.surplusAppointmentNumber = surplusAppointmentNumber;
    }

    public String getSchedulingType() {
        return schedulingType;
    }

    public void setSchedulingType(String schedulingType) {
        this.schedulingType = schedulingType;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public String getOutCallDate() {
        return outCallDate;
    }

    public void setOutCallDate(String outCallDate) {
        this.outCallDate = outCallDate;
    }

    // 就诊开始时间
    private String outCallStartTime;
    // 就诊地点
    private String outCallOfficeName;

    /**
     * Pairs with outCallStartTime to bound the visit period. It is stored as given, with no check
     * that it falls after the start.
     */
    private String outCallEndTime;


    // 排班类型
    private String schedulingType;
    // 挂号类型
    private String registrationType;
    // 剩余号源数量
    private String surplusAppointmentNumber;

    public String getOutCallStartTime() {
        return outCallStartTime;
    }

    public void setOutCallStartTime(String outCallStartTime) {
        this.outCallStartTime = outCallStartTime;
    }

    public String getOutCallOfficeName() {
        return outCallOfficeName;
    }

    public void setOutCallOfficeName(String outCallOfficeName) {
        this.outCallOfficeName = outCallOfficeName;
    }

    public String getOutCallEndTime() {
        return outCallEndTime;
    }

    public void setOutCallEndTime(String outCallEndTime) {
        this.outCallEndTime = outCallEndTime;
    }

    public String getAppointmentNumber() {
        return appointmentNumber;
    }

    public void setAppointmentNumber(String appointmentNumber) {
        this.appointmentNumber = appointmentNumber;
    }

    public String getRegistrationAmount() {
        return registrationAmount;
    }

    public void setRegistrationAmount(String registrationAmount) {
        this.registrationAmount = registrationAmount;
    }

    public String getSurplusRegistrationNumber() {
        return surplusRegistrationNumber;
    }

    public void setSurplusRegistrationNumber(String surplusRegistrationNumber) {
        this.surplusRegistrationNumber = surplusRegistrationNumber;
    }
}
