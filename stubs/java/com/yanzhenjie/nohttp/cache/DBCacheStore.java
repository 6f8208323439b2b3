// Stand-in for NoHttp's DBCacheStore: the app only turns the response cache off, so nothing is stored.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    public DBCacheStore(Context context) {
    }

    /**
     * Ignored here; NoHttp's store switches its database cache.
     */
    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
