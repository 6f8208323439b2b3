/*
 * Holds the data for rating a visit as three lists: dates with visits to rate, the visits on a
 * chosen date, and the questions for one visit. evaluateItemList and firstEvaluatePageConfig have
 * setters, so they can be replaced after the object is built, while dateList is read-only. Each
 * question holds option rows, and the user's choice is stored in each row through setResult.
 */
package com.fenbetor.palmhospital.bean;

import java.util.List;

/**
 * 就诊评价：待评价的就诊日期、某日的就诊类型、评价问题
 */
public class JiuZhenEvaluation {
    /**
     * Raw DateGrid, so the items come back as Object and need casting.
     */
    private List<DateGrid> dateList;                               //待评价的就诊日期
    private List<JiuZhenEvaluationType> evaluateItemList;         //某日待评价的就诊类型
    /**
     * Questions for the visit currently shown; replace them through the setter.
     */
    private List<JiuZhenEvaluationItem> firstEvaluatePageConfig;  //当前类型的评价问题

    public List<DateGrid> getDateList() {
        return dateList;
    }

    public List<JiuZhenEvaluationType> getEvaluateItemList() {
        return evaluateItemList;
    }

    public void setEvaluateItemList(List<JiuZhenEvaluationType> evaluateItemList) {
        this.evaluateItemList = evaluateItemList;
    }

    public List<JiuZhenEvaluationItem> getFirstEvaluatePageConfig() {
        return firstEvaluatePageConfig;
    }

    public void setFirstEvaluatePageConfig(List<JiuZhenEvaluationItem> firstEvaluatePageConfig) {
        this.firstEvaluatePageConfig = firstEvaluatePageConfig;
    }

    /**
     * 就诊类型（一次待评价的就诊）
     */
    public static class JiuZhenEvaluationType {
        private String type;       //就诊标识
        private String typeName;   //类型名称
        private String doctorName; //医生
        private String officeName; //科室

        public String getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getOfficeName() {
            return officeName;
        }
    }

    /**
     * 评价问题
     */
    public static class JiuZhenEvaluationItem {
        /**
         * Text id of the question; the options carry their own optionId.
         */
        private String titleId;                            //问题id
        private String title;                              //问题
        private List<JiuZhenEvaluationItemDetail> options; //评价项

        public String getTitleId() {
            return titleId;
        }

        public String getTitle() {
            return title;
        }

        public List<JiuZhenEvaluationItemDetail> getOptions() {
            return options;
        }
    }

    /**
     * 评价项：choiceDesc 为逗号分隔的各星级说明，result 为所选星级("0" 未评)
     */
    public static class JiuZhenEvaluationItemDetail {
        private String optionId;
        private String optionName;
        /**
         * Split it on commas to get one description per star level.
         */
        private String choiceDesc;
        /**
         * Held as text, so a chosen level n is stored in string form; e.g. 3 is stored as "3".
         */
        private String result;

        public String getOptionId() {
            return optionId;
        }

        public String getOptionName() {
            return optionName;
        }

        public String getChoiceDesc() {
            return choiceDesc;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
