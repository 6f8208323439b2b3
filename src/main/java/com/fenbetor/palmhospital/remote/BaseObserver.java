/*
 * Adapts an RxJava Observer to the server's BaseResponseEntity envelope. Successful replies pass
 * their entity to the subclass, while failed replies and transport errors are logged and shown as
 * a toast.
 */
package com.fenbetor.palmhospital.remote;

import android.app.Activity;

import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 解开返回的 BaseResponseEntity：成功时交给 onHandleSuccess，失败时提示当前页面
 */
public abstract class BaseObserver<T> implements Observer<BaseResponseEntity<T>> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponseEntity<T> value) {
        if (value.isSuccess()) {
            onHandleSuccess(value.getEntity());
        } else {
            // A failed reply without a message falls back to a generic text.
            onHandleError(value.getMessage() != null ? value.getMessage() : "数据异常");
        }
    }

    @Override
    public void onError(Throwable e) {
        LoggorUtil.w(TAG, String.valueOf(e));
        onHandleError("请求异常，稍后再试!");
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onHandleSuccess(T t);

    private void onHandleError(String msg) {
        LoggorUtil.w(TAG, msg);
        Activity activity = AFWAppManager.getAppManager().currentActivity();
        // The toast needs a live activity; with none current, the error is only logged.
        if (activity != null) {
            ToastUtil.showToast(activity, msg);
        }
    }
}
