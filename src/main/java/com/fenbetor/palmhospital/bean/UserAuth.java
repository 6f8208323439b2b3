/*
 * Holds a user's real-name verification details: name, sex, ID number, card number and area. The
 * first four have setters. The area can only be read, so it keeps whatever value it was given when
 * the object was filled in.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 用户实名认证信息
 */
public class UserAuth implements Serializable {
    private String name;    //姓名
    private String sex;     //性别
    private String idCard;  //身份证号
    private String cardNo;  //卡号
    /**
     * Has a getter but no setter, unlike the other fields.
     */
    private String area;    //地区

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getArea() {
        return area;
    }
}
