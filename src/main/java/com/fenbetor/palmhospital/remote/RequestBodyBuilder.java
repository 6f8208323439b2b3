/*
 * Collects parameters into one JSONObject and serialises it as a UTF-8 JSON request body.
 */
package com.fenbetor.palmhospital.remote;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 拼装 json 请求体，值为 null 的参数不发送
 */
public class RequestBodyBuilder {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private JSONObject params = new JSONObject();

    public RequestBodyBuilder addParams(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * params is not reset, so calling build again includes every pair added so far; an empty
     * builder sends {}.
     */
    public RequestBody build() {
        return RequestBody.create(JSON, params.toString());
    }
}
