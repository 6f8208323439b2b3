package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 健康卡（就诊卡）
 */
public class HealthCard implements Serializable {
    private String cardId;      //绑定记录ID
    private String hospitalId;  //所属医院
    private String cardNo;      //卡号
    private String name;        //持卡人姓名
    private String idCard;      //身份证号
    private String phone;       //手机号
    private boolean state;      //卡是否可用

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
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
