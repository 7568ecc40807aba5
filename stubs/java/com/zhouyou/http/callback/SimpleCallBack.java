// Stand-in for RxEasyHttp's SimpleCallBack (library not served): the CallBack the app extends (CustomCallBack).
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
