/*
 * Extends the detail line with one extra text field, the charge category.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 住院一天的费用明细中的一项，带费用类别
 */
public class DailyListingZhuYuan extends DailyListingMenZhen {
    private String itemType; //费用类别（药品费、检查费...）
}
