/*
 * Receives callbacks from the push library. Both notification callbacks return false and do
 * nothing else, and the third-party push state callback runs the parent handling before logging.
 */
package com.zm.colameet.eventbus;

import android.content.Context;
import android.util.Log;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class ReceiverTest extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType, action, resultCode);
        // Writes the push type, action and result code joined by "===" under a fixed log tag.
        Log.i("测试",pushType+"==="+action+"==="+resultCode);
    }
}
