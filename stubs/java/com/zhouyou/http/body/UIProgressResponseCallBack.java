// Stand-in for RxEasyHttp's UIProgressResponseCallBack (library not served): upload progress delivered on the
// main thread through onUIResponseProgress.
package com.zhouyou.http.body;

import android.os.Handler;
import android.os.Looper;

public abstract class UIProgressResponseCallBack implements ProgressResponseCallBack {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onResponseProgress(final long bytesWritten, final long contentLength, final boolean done) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIResponseProgress(bytesWritten, contentLength, done);
            }
        });
    }

    public abstract void onUIResponseProgress(long bytesWritten, long contentLength, boolean done);
}
