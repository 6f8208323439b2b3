/*
 * Basic patient data returned for a card, all as read-only text except origin, which is set from
 * outside to keep the raw JSON.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 卡的患者基础信息（查询卡基础信息返回的 entity）
 */
public class PatientBaseInfo {
    private String patientId;      //患者ID
    /**
     * Balance as text; parse it before any arithmetic.
     */
    private String prepay;         //预交金余额
    private String pin000;         //支付密码
    private String birthday;       //出生日期
    private String sexCode;        //性别代码
    private String sfzy;           //是否住院
    /**
     * Compare it with the exact text outHospital to detect discharge.
     */
    private String zyState;        //住院状态，outHospital 已出院
    /**
     * Only "1" means an account exists; compare it as text.
     */
    private String hasCashAccount; //是否有现金账户，"1" 有
    private String origin;         //原始 entity JSON

    public String getPatientId() {
        return patientId;
    }

    public String getPrepay() {
        return prepay;
    }

    public String getPin000() {
        return pin000;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSexCode() {
        return sexCode;
    }

    public String getSfzy() {
        return sfzy;
    }

    public String getZyState() {
        return zyState;
    }

    public String getHasCashAccount() {
        return hasCashAccount;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
