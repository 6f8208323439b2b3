/*
 * Describes one home-screen menu entry and, through children, the further entries under it. The
 * icon and the target screen are given as text names, so they must be looked up by name before
 * use. functionType and the login and card flags are string codes compared as text.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 医院功能（首页功能菜单）
 */
public class HospitalFunction implements Serializable {
    private String funName;         //功能名称
    private String funImage;        //功能图标（drawable 名称）
    private String activity;        //打开的界面（类名）
    /**
     * Null also counts as outpatient, so a null check is needed alongside the "1" check.
     */
    private String functionType;    //null/"1" 门诊，"2" 住院
    private String isNeedLogin;     //"1" 需要登录
    private String isNeedCard;      //"1" 需要就诊卡
    /**
     * Null unless filled; it can nest further because it holds the same type.
     */
    private List<HospitalFunction> children;   //更多功能
    /**
     * Read-only map; null unless filled.
     */
    private Map<String, String> params;       //打开界面时带的参数

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getFunImage() {
        return funImage;
    }

    public void setFunImage(String funImage) {
        this.funImage = funImage;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getFunctionType() {
        return functionType;
    }

    public String getIsNeedLogin() {
        return isNeedLogin;
    }

    public void setIsNeedLogin(String isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public String getIsNeedCard() {
        return isNeedCard;
    }

    public void setIsNeedCard(String isNeedCard) {
        this.isNeedCard = isNeedCard;
    }

    public List<HospitalFunction> getChildren() {
        return children;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
