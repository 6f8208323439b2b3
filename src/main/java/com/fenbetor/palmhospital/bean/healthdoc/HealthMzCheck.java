/*
 * A health-record entry for one outpatient lab report: the item name, the time, and a list of
 * result lines. The result-line type is the one nested in HealthZyCheck, so outpatient and
 * inpatient reports share a single line format.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

import java.util.List;

/**
 * 健康档案：门诊检验报告
 */
public class HealthMzCheck extends Health {
    private String className;       //检验项目
    private String participantTime; //检验时间
    /**
     * Can be null if the source had no sub-items, since nothing here initializes it.
     */
    private List<HealthZyCheck.HealthMzCheckItem> mzCheckSubItems;

    public String getClassName() {
        return className;
    }

    public String getParticipantTime() {
        return participantTime;
    }

    public List<HealthZyCheck.HealthMzCheckItem> getMzCheckSubItems() {
        return mzCheckSubItems;
    }
}
