/*
 * Describes one schedule slot for a doctor: date, time window, office, scheduling and registration
 * types, fee, slot counts and profile text. Apart from the photo pair, the accessors pass values
 * through unchanged. The two photo fields, photourl and photoUrl, back each other up: each getter
 * returns its own field and falls back to the other only when its own is null, so a value filled
 * through either setter can be read through both getters. toString lists only a subset of the
 * fields.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 医生排班实体类
 */
public class DoctorSchedule implements Serializable {

    // 就诊日期
    private String outCallDate;
    private String schedulingType;//  日期排班类型
    private String registrationType;// 挂号类型
    /**
     * Set through setPhotourl and read back through getPhotourl, which falls back to photoUrl when
     * this is null.
     */
    private String photourl;
    // 就诊开始时间
    private String outCallStartTime;
    // 就诊科室
    private String outCallOfficeName;
    // 就诊截止时间
    private String outCallEndTime;
    // 上班的医生
    private String doctorName;
    // 预约数
    private String appointmentNumber;
    // 挂号费用
    private String registrationAmount;
    // 剩余挂号数
    private String surplusRegistrationNumber;

    /**
     * Distinct from surplusRegistrationNumber; the two counts are held and set independently.
     */
    private String surplusAppointmentNumber;// 剩余预约数
    //医生擅长、简介
    private String speciality;
    private String intro;
    /**
     * Counterpart of photourl; when only one of the pair is set, both getters return that value.
     */
    private String photoUrl;
    private String KFJE;
    private String doctorNo;//医生编号

    public String getSurplusAppointmentNumber() {
        return surplusAppointmentNumber;
    }

    public void setSurplusAppointmentNumber(String surplusAppointmentNumber) {
        this.surplusAppointmentNumber = surplusAppointmentNumber;
    }

    public String getOutCallDate() {
        return outCallDate;
    }

    public void setOutCallDate(String outCallDate) {
        this.outCallDate = outCallDate;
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

    /**
     * Example: after only setPhotoUrl("a.png"), photourl is null, so this returns "a.png". If both
     * are set, this returns photourl, and null comes back only when both are null.
     */
    public String getPhotourl() {
        return photourl==null?photoUrl:photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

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

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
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

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Mirror of getPhotourl, preferring photoUrl. An empty string is not null, so an empty
     * photoUrl is returned without falling back.
     */
    public String getPhotoUrl() {
        return photoUrl == null ? photourl : photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getKFJE() {
        return KFJE;
    }

    public void setKFJE(String KFJE) {
        this.KFJE = KFJE;
    }

    public String getDoctorNo() {
        return doctorNo;
    }

    public void setDoctorNo(String doctorNo) {
        this.doctorNo = doctorNo;
    }

    /**
     * Prints raw fields rather than getter results, so photourl appears as stored, without the
     * photoUrl fallback. speciality, intro, photoUrl, KFJE and doctorNo are left out.
     */
    @Override
    public String toString() {
        return "DoctorSchedule{" +
                "surplusAppointmentNumber='" + surplusAppointmentNumber + '\'' +
                ", outCallDate='" + outCallDate + '\'' +
                ", schedulingType='" + schedulingType + '\'' +
                ", registrationType='" + registrationType + '\'' +
                ", photourl='" + photourl + '\'' +
                ", outCallStartTime='" + outCallStartTime + '\'' +
                ", outCallOfficeName='" + outCallOfficeName + '\'' +
                ", outCallEndTime='" + outCallEndTime + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", appointmentNumber='" + appointmentNumber + '\'' +
                ", registrationAmount='" + registrationAmount + '\'' +
                ", surplusRegistrationNumber='" + surplusRegistrationNumber + '\'' +
                '}';
    }
}
