/*
 * Describes one bound social-security card: the binding record id, card number, holder name, ID
 * number, phone number and a usability flag. Every field has a getter and setter, and the class is
 * Serializable, so a card can be built up field by field and passed around as one object.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 社保卡
 */
public class Sscard implements Serializable {
    private String id;          //绑定记录ID
    private String sscardNo;    //社保卡号
    private String name;        //持卡人姓名
    private String idCard;      //身份证号
    private String phone;       //手机号
    /**
     * A primitive boolean defaulting to false, so a card whose flag is never set counts as not
     * usable.
     */
    private boolean state;      //卡是否可用

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSscardNo() {
        return sscardNo;
    }

    public void setSscardNo(String sscardNo) {
        this.sscardNo = sscardNo;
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
