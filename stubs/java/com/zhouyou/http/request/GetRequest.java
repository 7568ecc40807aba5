// Stand-in for RxEasyHttp's GetRequest (library not served): a GET whose parameters go into the query string
// (file parameters cannot be sent this way and are left out).
package com.zhouyou.http.request;

import com.zhouyou.http.model.HttpParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(HttpUrl url, HttpParams allParams) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : allParams.getUrlParams().entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
