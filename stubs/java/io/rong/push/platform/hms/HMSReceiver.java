// Stand-in for RongCloud push's Huawei (HMS) receiver (SDK and HMS not served): a device push service, so a
// plain stand-in. It turns an HMS token broadcast into the kit's third-party push state broadcast for the
// app's PushMessageReceivers and logs anything else.
package io.rong.push.platform.hms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;

public class HMSReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";

    public HMSReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_TOKEN.equals(intent.getAction())) {
            Intent state = new Intent(PushMessageReceiver.ACTION_THIRD_PARTY_PUSH_STATE);
            state.setPackage(context.getPackageName());
            state.putExtra(PushMessageReceiver.EXTRA_PUSH_TYPE, PushType.HUAWEI.getName());
            state.putExtra("action", "getToken");
            // This stub always reports resultCode 0 and no token, unlike RongCloud's HMS receiver,
            // which passes on the token HMS delivers.
            state.putExtra("resultCode", 0L);
            context.sendBroadcast(state);
        } else {
            Log.d("HMSReceiver", "ignored " + intent);
        }
    }
}
