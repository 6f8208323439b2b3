/*
 * Callbacks a page gives request code: loading-dialog and body-view control, a page tag tying
 * requests to it, and a retry queue for failed requests.
 */
package com.fenbetor.palmhospital.view.base;

import android.content.Context;

import com.fenbetor.palmhospital.interfaces.RequestFactory;

/**
 * 页面提供给网络请求的能力
 */
public interface BaseInterface {

    void showLoadDialog();

    void hideLoadDialog();

    void showBodyView(BaseActivity.BodyView bodyView);

    /** 请求与页面绑定用的标识 **/
    String getPageTag();

    /** 失败的请求加入重试队列 **/
    void addRequest(RequestFactory requestFactory);

    /** 重试的请求结束一个 **/
    void dequeRequestCount();

    Context getContext();

    void onLoadingDialogDismiss();
}
