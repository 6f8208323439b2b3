/*
 * Mutable per-day charge summary, with a getter and a setter for each field. It is Serializable,
 * so it can be passed whole between components.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 每日清单（按天）：住院为当天的一条住院记录，门诊为当天全部处方合成的一条，
 * jssjh、chargeSerialNo 为逗号相连的结算号、处方号
 */
public class DailyListingSM implements Serializable {
    private String chargeDate;     //费用发生日期
    /**
     * Only the two listed values are expected, both as lowercase text.
     */
    private String type;           //outpatient 门诊，hospitalized 住院
    /**
     * Split on commas to get the separate numbers; a single number has no comma.
     */
    private String jssjh;          //结算号
    /**
     * Also comma-joined; split it before looking up a single prescription.
     */
    private String chargeSerialNo; //处方号
    private String originJson;     //住院记录的原始 json

    public String getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(String chargeDate) {
        this.chargeDate = chargeDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJssjh() {
        return jssjh;
    }

    public void setJssjh(String jssjh) {
        this.jssjh = jssjh;
    }

    public String getChargeSerialNo() {
        return chargeSerialNo;
    }

    public void setChargeSerialNo(String chargeSerialNo) {
        this.chargeSerialNo = chargeSerialNo;
    }

    public String getOriginJson() {
        return originJson;
    }

    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }
}
