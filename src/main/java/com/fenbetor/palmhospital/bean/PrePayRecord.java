/*
 * Holds one prepaid-deposit top-up record. Nothing in the class sets these values; they are only
 * read through getters.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 预交金充值记录
 */
public class PrePayRecord {
    private String createTime;   //充值时间
    /**
     * The amount is a double, while the balance after the top-up is kept as text, so comparing the
     * two needs parsing first.
     */
    private double money;        //充值金额
    private String hospitalName; //医院名称
    private String balance;      //充值后余额
    private String payPlatform;  //支付平台

    public String getCreateTime() {
        return createTime;
    }

    public double getMoney() {
        return money;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getBalance() {
        return balance;
    }

    public String getPayPlatform() {
        return payPlatform;
    }
}
