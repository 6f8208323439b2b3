/*
 * A health-record entry for one outpatient imaging examination report: the item, the time, the
 * conclusion and a descriptive text, all read-only strings.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

/**
 * 健康档案：门诊检查（影像）报告
 */
public class HealthMzExamReport extends Health {
    private String examName;         //检查项目
    private String participantTime;  //检查时间
    private String patientCondition; //结论
    private String description;      //描述

    public String getExamName() {
        return examName;
    }

    public String getParticipantTime() {
        return participantTime;
    }

    public String getPatientCondition() {
        return patientCondition;
    }

    public String getDescription() {
        return description;
    }
}
