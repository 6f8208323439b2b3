/*
 * A read-only ward staff entry with name, title and introduction, all text; Serializable, so it
 * can be passed whole.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 健康宣教：病区医护人员
 */
public class HealthEduDoctor implements Serializable {
    private String name;  //姓名
    private String title; //职称
    private String intro; //简介

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }
}
