/*
 * Holds one exam report in two nested levels: HealthExaminationItem groups results by department,
 * and HealthExaminationContent holds a single result row. The top-level exception list and each
 * item's contents use the same row type, so one renderer can show both. Every field is read-only
 * text, and the lists stay null until filled because the class creates none.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 体检报告详情：综合建议、综述、异常项、各科检查项
 */
public class HealthExaminationDetail implements Serializable {
    private String suggest;   //综合建议
    private String summarize; //综述
    /**
     * Null unless filled; nothing here creates an empty list.
     */
    private List<HealthExaminationContent> exception; //异常项
    private List<HealthExaminationItem> detail;       //检查项

    public String getSuggest() {
        return suggest;
    }

    public String getSummarize() {
        return summarize;
    }

    public List<HealthExaminationContent> getException() {
        return exception;
    }

    public List<HealthExaminationItem> getDetail() {
        return detail;
    }

    /**
     * 一个科室的检查，examType "1" 为检验项目（无检查人、审核日期）
     */
    public static class HealthExaminationItem implements Serializable {
        private String officeName;   //科室
        private String sumup;        //小结
        private String examType;     //检查方式
        /**
         * Same row type as the top-level exception list.
         */
        private List<HealthExaminationContent> contents;
        private String doctorName;   //检查人
        private String approvalDate; //审核日期

        public String getOfficeName() {
            return officeName;
        }

        public String getSumup() {
            return sumup;
        }

        public String getExamType() {
            return examType;
        }

        public List<HealthExaminationContent> getContents() {
            return contents;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getApprovalDate() {
            return approvalDate;
        }
    }

    /**
     * 一个检查结果；flag 非空为异常（如 "↑"、"↓"）
     */
    public static class HealthExaminationContent implements Serializable {
        private String itemName;  //项目
        /**
         * Kept as text, so compare it or parse it explicitly before any numeric check.
         */
        private String result;    //结果
        private String unit;      //单位
        /**
         * Text as received; it is not parsed into bounds here.
         */
        private String reference; //参考范围
        /**
         * Test for a non-empty string, not for particular arrows, to decide whether a row is
         * abnormal.
         */
        private String flag;      //异常标识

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

        public String getFlag() {
            return flag;
        }
    }
}
