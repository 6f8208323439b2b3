/*
 * Describes one item awaiting settlement: its department, item name and price, several totals and
 * balances kept as text, the raw JSON it came from, and a flag for whether a selection checkbox is
 * shown. Only some fields have setters. The department, payable total, ysje, zhye, mxfyze, raw
 * JSON and checkbox flag can change after creation. The settlement number, item name, price and
 * outpatient total can only be read.
 */
package com.fenbetor.palmhospital.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 待结算项目（结算明细）
 */
public class SettlementDetail {
    /**
     * Gson maps the JSON key "AcsBizId" onto this field; every other field is matched by its own
     * Java name.
     */
    @SerializedName("AcsBizId")
    private String acsBizId;            //结算单号
    private String outpatientOffice;    //就诊科室
    private String prescriptionName;    //项目名称
    private String prescriptionPrice;   //项目金额
    private String payTotalMoney;       //应付总额
    private String outpatientTotalMoney;//门诊总额
    private String ysje;                //应收金额
    private String zhye;                //账户余额
    private String mxfyze;              //明细费用总额
    /**
     * Kept as text next to the parsed fields, so the whole source object stays available after the
     * individual values have been read out.
     */
    private String originJson;          //原始 json
    /**
     * A primitive boolean, so a newly created or deserialized item without this key starts with
     * the checkbox hidden (false).
     */
    private boolean showCheckbox;       //是否显示选择框

    public String getAcsBizId() {
        return acsBizId;
    }

    public String getOutpatientOffice() {
        return outpatientOffice;
    }

    public void setOutpatientOffice(String outpatientOffice) {
        this.outpatientOffice = outpatientOffice;
    }

    public String getPrescriptionName() {
        return prescriptionName;
    }

    public String getPrescriptionPrice() {
        return prescriptionPrice;
    }

    public String getPayTotalMoney() {
        return payTotalMoney;
    }

    public void setPayTotalMoney(String payTotalMoney) {
        this.payTotalMoney = payTotalMoney;
    }

    public String getOutpatientTotalMoney() {
        return outpatientTotalMoney;
    }

    public String getYsje() {
        return ysje;
    }

    public void setYsje(String ysje) {
        this.ysje = ysje;
    }

    public String getZhye() {
        return zhye;
    }

    public void setZhye(String zhye) {
        this.zhye = zhye;
    }

    public String getMxfyze() {
        return mxfyze;
    }

    public void setMxfyze(String mxfyze) {
        this.mxfyze = mxfyze;
    }

    public String getOriginJson() {
        return originJson;
    }

    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }
}
