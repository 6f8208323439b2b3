/*
 * One row of a report list, either a real report or a year header that has only year set; year is
 * the only field with a setter.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 体检报告（列表项）；只有 year 的为年份标题行
 */
public class HealthExaminationReport implements Serializable {
    private String reportNo; //体检号
    private String regDate;  //登记时间 yyyy-MM-dd HH:mm
    /**
     * Text; compare it with "100" as a string, or parse it first.
     */
    private String progress; //进度，100 为已出报告
    private String year;     //年份标题

    public String getReportNo() {
        return reportNo;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getProgress() {
        return progress;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
