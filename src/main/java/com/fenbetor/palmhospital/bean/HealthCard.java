/*
 * Health card that adds a binding record id and a hospital id to the Card fields; only hospitalId
 * can be set, and cardId is read-only.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 健康卡（就诊卡）
 */
public class HealthCard extends Card {
    private String cardId;      //绑定记录ID
    private String hospitalId;  //所属医院

    public String getCardId() {
        return cardId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }
}
