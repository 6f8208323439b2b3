/*
 * Adds a prescription number and a department to the inherited detail-line fields.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 一天全部门诊处方的明细中的一项，带所属处方号与科室
 */
public class DailyListingSMMenZhen extends DailyListingMenZhen {
    private String chargeSerialNo; //处方号
    private String officeName;     //科室
}
