/*
 * One-method callback that hands a single value of type T back to the caller.
 */
package com.fenbetor.common.interfaces;

/**
 * 通用回调
 */
public interface CallBackInterface<T> {
    void callBack(T data);
}
