/*
 * Builds Retrofit service interfaces on one shared OkHttpClient, with Gson for bodies and RxJava2
 * Observables as return types.
 */
package com.fenbetor.palmhospital.remote;

import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.remote.retrofit.HeaderInterception;
import com.fenbetor.palmhospital.remote.retrofit.RetryTokenInterception;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 接口，地址相对于 Urls.SERVICE_BASE_URL
 */
public class ServiceGenerator {

    /**
     * Created lazily by getClient and then reused by every service.
     */
    private static OkHttpClient client;

    /**
     * synchronized so that two first callers cannot each build a client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            // 先加公共请求头，再检查 token 失效后用密码重发
            client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterception())
                    .addInterceptor(new RetryTokenInterception())
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .build();
        }
        return client;
    }

    /**
     * A new Retrofit is built per call, but each one shares the client, its interceptors and its
     * two-minute connect and read timeouts. Endpoint paths are declared relative to the base URL.
     */
    public static <S> S createNormalService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Urls.SERVICE_BASE_URL)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
