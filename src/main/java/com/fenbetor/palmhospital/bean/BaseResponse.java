/*
 * Pairs a source tag with a success flag; success defaults to false, and resFlag stays null until
 * it is set.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 页面间通过 EventBus 传递的处理结果
 */
public class BaseResponse {

    private String resFlag; // 结果来源，如 sdk_pay
    private boolean success;

    public String getResFlag() {
        return resFlag;
    }

    public void setResFlag(String resFlag) {
        this.resFlag = resFlag;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
