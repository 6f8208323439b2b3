package com.fenbetor.palmhospital.bean.healthdoc;

import java.io.Serializable;
import java.util.List;

/**
 * 健康档案：住院检验报告
 */
public class HealthZyCheck extends Health {
    private String className;       //检验项目
    private String participantTime; //检验时间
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
    public static class HealthMzCheckItem implements Serializable {
        private String itemName;  //项目
        private String result;    //结果
        private String unit;      //单位
        private String reference; //参考范围

        public String getItemName() {
            return itemName;
        }

        public String getResult() {
            return result;
        }

        public String getUnit() {
            return unit;
        }

        public String getReference() {
            return reference;
        }
    }
}
