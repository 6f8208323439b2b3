/*
 * Holds the detail of one examination report: patient card number, name and sex; executing doctor;
 * application, execution and report times; verifier name and code; report type; findings and
 * conclusion. Every field is a string with a plain getter and setter, with no validation and no
 * derived values, so unset fields read as null.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so Java computes one from the class
 * structure. Adding or removing a field changes that id, and instances serialized before such a
 * change then fail to deserialize.
 */
public class ReportMedicalDetail implements Serializable {

    private String cardno;  //就诊卡号
    private String patname ; //姓名
    private String execdocname ;//医生
    private String applytime ; // 申请时间
    private String verifiername ; //审核人
    /**
     * Report in this package branches on the value "3" of its own inspectionType. Here the value
     * is only stored and returned unchanged.
     */
    private String inspectionType ; //检查类型
    /**
     * Execution time, kept separate from applytime and reporttime. It is stored in whatever form
     * it is set, with no parsing.
     */
    private String exectime;
    private String checkItemName;//检查项目
    private String reporttype ; //报告类型
    private String reporttime ; //报告时间
    private String describe ; //所见
    private String conclusion; //检查结果；诊断建议
    private String imageReportNo; // 影像报告单号
    private String verifiercode; //审核人编码
    /**
     * Stored as a free string; no code here restricts its values.
     */
    private String sex;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    public String getCheckItemName() {
        return checkItemName;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public String getExectime() {
        return exectime;
    }

    public void setExectime(String exectime) {
        this.exectime = exectime;
    }

    public String getVerifiercode() {
        return verifiercode;
    }

    public void setVerifiercode(String verifiercode) {
        this.verifiercode = verifiercode;
    }

    public String getReporttype() {
        return reporttype;
    }

    public void setReporttype(String reporttype) {
        this.reporttype = reporttype;
    }

    public String getImageReportNo() {
        return imageReportNo;
    }

    public void setImageReportNo(String imageReportNo) {
        this.imageReportNo = imageReportNo;
    }

    public String getReporttime() {
        return reporttime;
    }

    public void setReporttime(String reporttime) {
        this.reporttime = reporttime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getVerifiername() {
        return verifiername;
    }

    public void setVerifiername(String verifiername) {
        this.verifiername = verifiername;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getPatname() {
        return patname;
    }

    public void setPatname(String patname) {
        this.patname = patname;
    }

    public String getExecdocname() {
        return execdocname;
    }

    public void setExecdocname(String execdocname) {
        this.execdocname = execdocname;
    }
}
