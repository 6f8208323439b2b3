// Stand-in for NoHttp's Response: result or exception of one request and its network time.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final T result;
    private final long networkMillis;
    private final Exception exception;

    public Response(T result, long networkMillis, Exception exception) {
        this.result = result;
        this.networkMillis = networkMillis;
        this.exception = exception;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public T get() {
        return result;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }

    public Exception getException() {
        return exception;
    }
}
