// Stand-in for RxEasyHttp's CallBack (library not served): the result callback of a request. Every method is
// called on the main thread: onStart, then onSuccess (the raw response body) or onError, then onCompleted.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class CallBack<T> {

    public void onStart() {
    }

    public void onCompleted() {
    }

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
