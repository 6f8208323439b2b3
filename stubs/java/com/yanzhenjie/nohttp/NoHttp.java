// Stand-in for NoHttp's NoHttp entry class: global config and request creation.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.JsonObjectRequest;
import com.yanzhenjie.nohttp.rest.Request;

import org.json.JSONObject;

public class NoHttp {

    private static InitializationConfig sConfig;

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static InitializationConfig getInitializeConfig() {
        // Builds defaults if initialize was skipped; NoHttp itself throws instead.
        if (sConfig == null) {
            sConfig = InitializationConfig.newBuilder(null).build();
        }
        return sConfig;
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new JsonObjectRequest(url, method);
    }
}
