/*
 * A health-record entry for one inpatient lab report: the item name, the time and its result
 * lines. It also declares the nested result-line type that HealthMzCheck reuses. That type adds
 * nothing to HealthExaminationDetail.HealthExaminationContent, so both report kinds carry
 * identical line objects.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

import com.fenbetor.palmhospital.bean.HealthExaminationDetail;

import java.util.List;

/**
 * 健康档案：住院检验报告
 */
public class HealthZyCheck extends Health {
    private String className;       //检验项目
    private String participantTime; //检验时间
    /**
     * Nothing here initializes it, so it is null when the source has no sub-items.
     */
    private List<HealthMzCheckItem> zyCheckSubItems;

    public String getClassName() {
        return className;
    }

    public String getParticipantTime() {
        return participantTime;
    }

    public List<HealthMzCheckItem> getZyCheckSubItems() {
        return zyCheckSubItems;
    }

    /**
     * 检验结果中的一项（门诊、住院共用）
     */
    public static class HealthMzCheckItem extends HealthExaminationDetail.HealthExaminationContent {
    }
}
