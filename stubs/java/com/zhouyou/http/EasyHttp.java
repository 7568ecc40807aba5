// Stand-in for RxEasyHttp's EasyHttp (library not served): the entry point the app calls. It keeps the base URL,
// the common parameters and one OkHttp client; get()/post() build requests that do real HTTP through okhttp3.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;

import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class EasyHttp {
    private static final long TIMEOUT_SECONDS = 30;
    private static volatile EasyHttp instance;
    private static final AtomicInteger running = new AtomicInteger();

    private Application context;
    private volatile String baseUrl;
    private final HttpParams commonParams = new HttpParams();
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    private EasyHttp() {
    }

    /** Remembers the application (its cache dir holds the disk cache). */
    public static void init(Application app) {
        getInstance().context = app;
    }

    public static EasyHttp getInstance() {
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) {
                    instance = new EasyHttp();
                }
            }
        }
        return instance;
    }

    /** Base URL that relative request URLs are resolved against; a missing trailing '/' is added. */
    public EasyHttp setBaseUrl(String url) {
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url;
        return this;
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    /** Adds parameters sent with every request; a later put of the same key replaces the earlier value. */
    public EasyHttp addCommonParams(HttpParams params) {
        synchronized (commonParams) {
            commonParams.put(params);
        }
        return this;
    }

    /** A copy of the common parameters as they are now. */
    public HttpParams getCommonParams() {
        HttpParams copy = new HttpParams();
        synchronized (commonParams) {
            copy.put(commonParams);
        }
        return copy;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static OkHttpClient getOkHttpClient() {
        return getInstance().okHttpClient;
    }

    /** The Application given to init(), or null before it. */
    public static Context getContext() {
        return getInstance().context;
    }

    /**
     * Absolute URL for {@code url}: taken as it is when it has a scheme, otherwise resolved against the base
     * URL. Null if it cannot be made.
     */
    public static HttpUrl resolve(String url) {
        if (url == null) {
            return null;
        }
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        String base = getBaseUrl();
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        return baseUrl == null ? null : baseUrl.resolve(url);
    }

    /**
     * Number of executed requests whose last callback has not been posted to the main thread yet
     * (tests wait for 0, then idle the main looper).
     */
    public static int getRunningCount() {
        return running.get();
    }

    /** Bookkeeping for {@link #getRunningCount()}, used by the requests. */
    public static void requestStarted() {
        running.incrementAndGet();
    }

    public static void requestFinished() {
        running.decrementAndGet();
    }
}
