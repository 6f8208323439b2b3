package com.fenbetor.palmhospital.interfaces;

/**
 * 一个可执行、可重试的网络请求
 */
public interface RequestFactory {

    /**
     * @param isRetry 是否由页面的重试队列发起，是则结束时调用 dequeRequestCount
     */
    void executeRequest(boolean isRetry);

    /** 是否与页面生命周期绑定 **/
    void setRelativeLife(boolean relativeLife);

    /** 返回中表示成功的字段名 **/
    void setResponseSuccess(String responseSuccess);

    /** 返回中表示成功的字段值 **/
    void setResponseSuccessCode(String responseSuccessCode);
}
