// Stand-in for RxEasyHttp's ProgressResponseCallBack (library not served): upload progress of a request body.
package com.zhouyou.http.body;

public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
