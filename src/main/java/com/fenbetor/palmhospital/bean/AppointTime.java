/*
 * Describes one bookable time slot. The slot fields are read-only, while originJson,
 * currentNumber, limitNumber and flag have setters, so callers can attach the raw JSON, extra
 * counts and the afternoon marker after the object exists.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 可预约时段
 */
public class AppointTime {
    /**
     * Either a time range or a half-day word, so code must not assume a dash is present.
     */
    private String waitTime;        //候诊时间，如 "08:00-08:30" 或 "上午"
    private String timeFrameStart;  //时段开始 HH:mm
    private String waitNumber;      //候诊号
    private String nowNumber;       //当前号
    private String surplusNumber;   //剩余号数
    private String originJson;      //原始 JSON
    private String currentNumber;
    private String limitNumber;
    /**
     * Only the first afternoon slot carries "pm"; on other slots it stays null unless set.
     */
    private String flag;            //"pm" 第一个下午时段

    public String getWaitTime() {
        return waitTime;
    }

    public String getTimeFrameStart() {
        return timeFrameStart;
    }

    public String getWaitNumber() {
        return waitNumber;
    }

    public String getNowNumber() {
        return nowNumber;
    }

    public String getSurplusNumber() {
        return surplusNumber;
    }

    public String getOriginJson() {
        return originJson;
    }

    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }

    public String getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(String currentNumber) {
        this.currentNumber = currentNumber;
    }

    public String getLimitNumber() {
        return limitNumber;
    }

    public void setLimitNumber(String limitNumber) {
        this.limitNumber = limitNumber;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
