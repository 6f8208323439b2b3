// Stand-in for NoHttp's JsonObjectRequest: the answer parsed as a JSONObject.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    public JsonObjectRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected JSONObject parseResponse(String body) throws Exception {
        return new JSONObject(body);
    }
}
