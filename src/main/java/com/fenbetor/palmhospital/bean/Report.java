/*
 * Holds one report list entry whose displayed date and title depend on inspectionType. For "3",
 * the image check date and the check item name are preferred; otherwise billingDate and
 * projectName are used. getImageCheckDate also rewrites the stored dates, so calling it changes
 * what getBillingDate returns afterwards.
 */
package com.fenbetor.palmhospital.bean;

import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;

import java.io.Serializable;

public class Report implements Serializable {

    private String projectName; // 项目名称
    private String originJson;  // 原始json
    private String checkItemName;   //检查项目
    private String billingDate; // 开单日期：yyyyMMdd
    private String inspectionType;//检查类型，3为检查
    private String imageCheckDate;

    public String getInspectionType() {
        return inspectionType;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    /**
     * Each date is replaced by the first 8 characters of DateUtil.dateNoFormat's result, but only
     * when that result is longer than 8. A shorter result leaves the raw value stored, while a
     * 14-character result keeps its first 8. Both fields are trimmed even when only one is
     * returned.
     */
    public String getImageCheckDate() {
        if (imageCheckDate != null && DateUtil.dateNoFormat(imageCheckDate).length() > 8) {
            imageCheckDate = DateUtil.dateNoFormat(imageCheckDate).substring(0, 8);
        }
        if (billingDate != null && DateUtil.dateNoFormat(billingDate).length() > 8) {
            billingDate = DateUtil.dateNoFormat(billingDate).substring(0, 8);
        }

        // For "3", an empty image date falls back to billingDate.
        if ("3".equals(getInspectionType())){
            return CharacterUtil.isNullOrEmpty(imageCheckDate)?billingDate:imageCheckDate;
        }else{
            return billingDate;
        }
    }

    public void setImageCheckDate(String imageCheckDate) {
        this.imageCheckDate = imageCheckDate;
    }

    public String getProjectName() {
        if ("3".equals(getInspectionType())){
            // Falls back to the fixed title when no check item name was given.
            return CharacterUtil.isNullOrEmpty(checkItemName)?"影像报告单":checkItemName;
        }else{
            return projectName;
        }
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getOriginJson() {
        return originJson;
    }

    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }

    public String getCheckItemName() {
        return checkItemName;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public String getBillingDate() {
        return billingDate;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }
}
