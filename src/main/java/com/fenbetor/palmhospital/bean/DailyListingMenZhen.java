/*
 * One prescription detail line. Of its six text fields only money has a getter, and two subclasses
 * extend it with extra fields.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 门诊处方明细中的一项
 */
public class DailyListingMenZhen implements Serializable {
    private String itemName; //项目名称
    private String spec;     //规格
    private String unit;     //单位
    private String count;    //数量
    private String price;    //单价
    private String money;    //金额

    public String getMoney() {
        return money;
    }
}
