/*
 * A single place that builds JSON request objects. Both methods delegate to NoHttpRequestFactory,
 * so the rest of the app depends only on the RequestFactory interface. Pages use the cancel method
 * to drop their requests.
 */
package com.fenbetor.palmhospital.common;

import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.interfaces.impl.NoHttpRequestFactory;
import com.fenbetor.palmhospital.view.base.BaseInterface;

import org.json.JSONObject;

/**
 * 创建 json 请求
 */
public class HttpJsonFactory {

    public static RequestFactory getRequestFactory(BaseInterface context, String url, JSONObject param,
                                                   boolean isNormal, boolean showDialog, boolean relativeLife,
                                                   HttpJsonCallBackInterface callBack) {
        // Passes every flag through unchanged. Their effect is decided inside
        // NoHttpRequestFactory.
        return new NoHttpRequestFactory(context, url, param, isNormal, showDialog, relativeLife, callBack);
    }

    /**
     * 取消页面关联的请求
     */
    public static void cancleRequest(BaseInterface context) {
        // Cancels by using the page object as the tag, so only requests that were created with
        // that same page are affected.
        NoHttpRequestFactory.cancleByTag(context);
    }
}
