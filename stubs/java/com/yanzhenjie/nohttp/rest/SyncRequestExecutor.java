// Stand-in for NoHttp's SyncRequestExecutor: runs a request on the calling thread.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.IOException;

public enum SyncRequestExecutor {

    INSTANCE;

    public <T> Response<T> execute(Request<T> request) {
        InitializationConfig config = NoHttp.getInitializeConfig();
        long start = System.currentTimeMillis();
        String body = null;
        Exception exception = null;
        for (int i = 0; i <= config.getRetry(); i++) {
            try {
                body = config.getNetworkExecutor().execute(request, config.getConnectTimeout(), config.getReadTimeout());
                exception = null;
                break;
            } catch (IOException e) {
                exception = e;
            }
        }
        T result = null;
        if (exception == null) {
            try {
                result = request.parseResponse(body);
            } catch (Exception e) {
                exception = e;
            }
        }
        return new Response<>(result, System.currentTimeMillis() - start, exception);
    }
}
