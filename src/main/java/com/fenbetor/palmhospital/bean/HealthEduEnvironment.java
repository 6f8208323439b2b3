/*
 * Read-only description of a ward, made of four location texts and four schedule texts, each with
 * its own getter. All of them are Strings, and no format is enforced here. Because the class is
 * Serializable, the object can be passed whole between components.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 健康宣教：病区环境与作息
 */
public class HealthEduEnvironment implements Serializable {
    private String shitangArea; //食堂位置
    private String wcArea;      //卫生间位置
    private String yihuArea;    //医护办公室位置
    private String huanyaoArea; //换药室位置
    private String eatingTime;  //开饭时间
    private String zuoxiTime;   //作息时间
    private String chafangTime; //查房时间
    private String zhiliaoTime; //治疗时间

    public String getShitangArea() {
        return shitangArea;
    }

    public String getWcArea() {
        return wcArea;
    }

    public String getYihuArea() {
        return yihuArea;
    }

    public String getHuanyaoArea() {
        return huanyaoArea;
    }

    public String getEatingTime() {
        return eatingTime;
    }

    public String getZuoxiTime() {
        return zuoxiTime;
    }

    public String getChafangTime() {
        return chafangTime;
    }

    public String getZhiliaoTime() {
        return zhiliaoTime;
    }
}
