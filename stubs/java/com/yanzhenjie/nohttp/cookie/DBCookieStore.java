// Stand-in for NoHttp's DBCookieStore: the app only turns cookies off, so none are kept.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {

    public DBCookieStore(Context context) {
    }

    /**
     * Ignored here; NoHttp's store switches keeping cookies.
     */
    public DBCookieStore setEnable(boolean enable) {
        return this;
    }
}
