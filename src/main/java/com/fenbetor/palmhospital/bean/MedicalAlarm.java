/*
 * Holds a card's prescribed drugs as a list of Medical rows, each a read-only set of text fields.
 * The list is null unless filled, and everything is Serializable, so it can be passed whole.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用药提醒：就诊卡的处方药品
 */
public class MedicalAlarm implements Serializable {
    private List<Medical> medicalList; //处方药品

    public List<Medical> getMedicalList() {
        return medicalList;
    }

    public static class Medical implements Serializable {
        private String chargeDate;     //收费日期
        private String prescriptionNo; //处方号
        private String illness;        //药品及用法
        private String amount;         //数量

        public String getChargeDate() {
            return chargeDate;
        }

        public String getPrescriptionNo() {
            return prescriptionNo;
        }

        public String getIllness() {
            return illness;
        }

        public String getAmount() {
            return amount;
        }
    }
}
