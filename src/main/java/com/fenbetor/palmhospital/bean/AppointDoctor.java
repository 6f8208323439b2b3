/*
 * Holds a bookable doctor's details as read-only Strings, including fee, visiting time and
 * remaining count; there are no setters or constructor arguments, so callers only read them.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 可预约医生
 */
public class AppointDoctor {
    private String doctorName;  //医生姓名
    private String levelname;   //职称
    private String speciality;  //擅长
    private String intro;       //简介
    private String photourl;    //头像
    /**
     * Kept as text, so callers must parse it before any arithmetic.
     */
    private String KFJE;        //挂号诊疗费
    private String regDate;     //出诊时间
    private String syhs00;      //剩余号数

    public String getDoctorName() {
        return doctorName;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getIntro() {
        return intro;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getKFJE() {
        return KFJE;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getSyhs00() {
        return syhs00;
    }
}
