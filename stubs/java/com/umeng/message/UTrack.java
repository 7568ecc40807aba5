// Stand-in for Umeng push's UTrack (the SDK cannot run on a JVM): only its callback interface is used.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
