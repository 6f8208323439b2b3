/*
 * Supplies a reusable transformer for BaseResponseEntity streams that moves the subscription to
 * the io scheduler and the delivery to the Android main thread.
 */
package com.fenbetor.palmhospital.remote;

import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 io 线程执行，结果回到主线程
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<BaseResponseEntity<T>, BaseResponseEntity<T>> compose() {
        return new ObservableTransformer<BaseResponseEntity<T>, BaseResponseEntity<T>>() {
            @Override
            public ObservableSource<BaseResponseEntity<T>> apply(Observable<BaseResponseEntity<T>> upstream) {
                // observeOn comes last, so BaseObserver's callbacks, including its toasts and view
                // updates, run on the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
