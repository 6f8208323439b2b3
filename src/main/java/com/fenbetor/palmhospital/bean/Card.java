/*
 * Abstract base for card records, holding shared holder details with getters and setters. The
 * fields are protected, so subclasses such as DefaultCard assign them directly. Because the class
 * is Serializable, every subclass field must be serializable as well.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 卡片基本信息，cardtype："0" 就诊卡，"1" 社保卡，"2" 住院卡
 */
public abstract class Card implements Serializable {
    protected String cardNo;    //卡号
    /**
     * Stored as text, so compare it with "0", not with 0.
     */
    protected String cardtype;  //卡类型
    protected String name;      //持卡人姓名
    protected String idCard;    //身份证号
    protected String phone;     //手机号
    /**
     * Defaults to false until set.
     */
    protected boolean state;    //卡是否可用

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
