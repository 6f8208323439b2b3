// Stand-in for NoHttp's InitializationConfig: timeouts, retry count and the network executor.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class InitializationConfig {

    private final int connectTimeout;
    private final int readTimeout;
    private final int retry;
    private final URLConnectionNetworkExecutor networkExecutor;

    private InitializationConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        retry = builder.retry;
        networkExecutor = builder.networkExecutor != null ? builder.networkExecutor : new URLConnectionNetworkExecutor();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetry() {
        return retry;
    }

    public URLConnectionNetworkExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    public static class Builder {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private int retry = 0;
        private URLConnectionNetworkExecutor networkExecutor;

        public Builder connectionTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        /**
         * Drops the store, while NoHttp keeps it as its response cache.
         */
        public Builder cacheStore(DBCacheStore cacheStore) {
            return this;
        }

        /**
         * Drops the store, while NoHttp keeps it for cookies.
         */
        public Builder cookieStore(DBCookieStore cookieStore) {
            return this;
        }

        public Builder networkExecutor(URLConnectionNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public Builder retry(int count) {
            retry = count;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
