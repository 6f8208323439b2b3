// Stand-in for NoHttp's CacheMode: the app only asks for network without cache.
package com.yanzhenjie.nohttp.rest;

/**
 * NoHttp defines several more modes.
 */
public enum CacheMode {
    NONE_CACHE_REQUEST_NETWORK
}
