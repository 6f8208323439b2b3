/*
 * Holds one step of a discharge application; all three values are set by the constructor and only
 * read afterwards, since there are no setters.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 申请出院的一个步骤
 */
public class ApplyStep {
    private String title; //步骤名称
    private String time;  //步骤时间
    private int status;   //办理进度（1 申请中，2 已受理，3 审核通过）

    public ApplyStep(String title, String time, int status) {
        this.title = title;
        this.time = time;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
