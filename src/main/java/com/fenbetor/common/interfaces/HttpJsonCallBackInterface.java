package com.fenbetor.common.interfaces;

import org.json.JSONObject;

/**
 * json 请求回调
 */
public interface HttpJsonCallBackInterface {

    /** 请求成功 **/
    void success(JSONObject result);

    /** 业务失败，msg 为服务端返回的提示 **/
    void failed(String msg);

    /** 网络异常 **/
    void error(String msg);

    /** 请求结束，cachedResult 为 true 表示拿到了结果 **/
    void complementRequest(boolean cachedResult);
}
