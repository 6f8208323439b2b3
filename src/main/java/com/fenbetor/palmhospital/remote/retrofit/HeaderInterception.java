/*
 * Adds client headers to every outgoing OkHttp request: app version name, version code, package
 * name and the platform "Android". When UserManager holds a user, it also adds credentials. With
 * no stored token it sends the user's mobile number and password. Once a token exists, it sends
 * the mobile number and the token instead. The request then continues down the chain.
 */
package com.fenbetor.palmhospital.remote.retrofit;

import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.manager.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 头部添加拦截器
 */
public class HeaderInterception implements Interceptor {

    private static final String TAG = "HeaderInterception";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request()
                .newBuilder()
                .addHeader("versionName", GloableConfig.AppVersionName)
                .addHeader("versionCode", "" + GloableConfig.AppVersionCode)
                .addHeader("packageInfo", GloableConfig.AppPackageName)
                .addHeader("platform", "Android");
        // With no user, no credential headers are added, so the request carries only the four
        // client headers.
        if (UserManager.getInstance().getUser() != null) {
            // A null token and an empty token both count as absent, so both take the password
            // branch.
            if (UserManager.getInstance().getToken() == null || UserManager.getInstance().getToken().isEmpty()) {
                builder.addHeader("username", UserManager.getInstance().getUser().getTelMobile());
                builder.addHeader("password", UserManager.getInstance().getUser().getPassword());
            } else {
                builder.addHeader("username", UserManager.getInstance().getUser().getTelMobile());
                builder.addHeader("token", UserManager.getInstance().getToken());
            }
        }
        return chain.proceed(builder.build());
    }
}
