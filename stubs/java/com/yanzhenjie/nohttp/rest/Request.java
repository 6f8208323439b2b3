// Stand-in for NoHttp's Request: url, method, headers, JSON body and cancel sign of one request.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String requestBody;
    private String contentType;
    private CacheMode cacheMode = CacheMode.NONE_CACHE_REQUEST_NETWORK;
    private Object cancelSign;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Turns the body of the answer into the result type.
     */
    protected abstract T parseResponse(String body) throws Exception;

    public String getUrl() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void removeAllHeader() {
        headers.clear();
    }

    public void setDefineRequestBodyForJson(JSONObject json) {
        requestBody = json.toString();
        contentType = "application/json; charset=utf-8";
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Never read here; NoHttp picks cache or network by this mode.
     */
    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    /**
     * Marks the request as live again; the queue it was added to runs it.
     */
    public void start() {
        canceled = false;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
