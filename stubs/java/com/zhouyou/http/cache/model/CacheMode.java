// Stand-in for RxEasyHttp's CacheMode (library not served). CACHEANDREMOTEDISTINCT (with a cache key) delivers
// the cached body first, then the remote body only if it differs, and stores the remote body; the other
// modes just ask the server.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    NO_CACHE,
    DEFAULT,
    CACHEANDREMOTEDISTINCT
}
