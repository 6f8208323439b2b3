/*
 * Reads every response body and checks for error code 102 on an unsuccessful result. In that case
 * it clears the stored token and sends the request again, with the password header in place of the
 * token. The body is read from a clone of OkHttp's buffered source, so the caller still receives
 * the full body from the original response. Bodies that are successful, carry another code or are
 * not JSON pass through unchanged.
 */
package com.fenbetor.palmhospital.remote.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 刷新token,添加登录拦截器
 * 收到reponse 后去描述body的信息，查看是否存在错误信息。如果是错误码为102.则清除token并用密码重新请求。
 *
 */
public class RetryTokenInterception implements Interceptor {

    private static final String TAG = "RetryTokenInterception";
    private final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer so the clone below holds all of it.
        // Reading the buffer itself would consume bytes the caller still needs.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                // If the Content-Type has no charset, or names one that is unsupported, UTF-8 is
                // used.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        Buffer clone = buffer.clone();
        String bodyString = clone.readString(charset);
        LoggorUtil.i(TAG, "the result:  " + bodyString);
        BaseResponseEntity responseEntity = null;
        try {
            responseEntity = new Gson().fromJson(bodyString, BaseResponseEntity.class);
        } catch (JsonParseException e) { // 非json（如错误页面）时原样返回
            e.printStackTrace();
        }
        if (responseEntity != null && !responseEntity.isSuccess() && "102".equals(responseEntity.getErrorCode())) { //102 是身份认证异常错误码
            User user = UserManager.getInstance().getUser();
            if (user != null && user.getPassword() != null) {
                UserManager.getInstance().backToken(null);
                // The retry happens at most once, because the second response is returned without
                // being inspected. The first response is closed before proceeding so its
                // connection is released.
                Request request = response.request().newBuilder().removeHeader("token").addHeader("password", UserManager.getInstance().getUser().getPassword()).build();
                response.close();
                response = chain.proceed(request);
            }
        }
        return response;
    }
}
