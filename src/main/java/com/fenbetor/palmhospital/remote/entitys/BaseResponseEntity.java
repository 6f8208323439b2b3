/*
 * Generic envelope read by BaseObserver: isSuccess picks the path, and entity is parsed as the T
 * of the calling service method.
 */
package com.fenbetor.palmhospital.remote.entitys;

/**
 * 服务端统一返回：{"success":true,"errorCode":"...","message":"...","entity":...}
 */
public class BaseResponseEntity<T> {

    private boolean success;
    private String errorCode; // 102 为身份认证失效
    /**
     * BaseObserver shows this text on failure, or its own text when it is null.
     */
    private String message;
    private T entity;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getEntity() {
        return entity;
    }
}
