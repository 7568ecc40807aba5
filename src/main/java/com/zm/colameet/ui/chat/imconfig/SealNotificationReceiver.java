/*
 * Push receiver that leaves arrival to IMLib's default notification and decides what a
 * notification click does. A click stores the push platform name in the static mPushType. If a
 * process named com.zm.colameet is running, it returns false so IMLib handles the click; otherwise
 * it launches SplashActivity itself and returns true.
 */
package com.zm.colameet.ui.chat.imconfig;

import android.content.Context;
import android.content.Intent;

import com.zm.colameet.ui.SplashActivity;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    /**
     * Static and empty until the first click, then holds the platform name of the most recently
     * clicked notification for the whole app.
     */
    public static String mPushType = "";

    /**
     * 该方法为 IMLib 消息到达的回调。收到通知后，先回调该函数，如果返回true，则 IMLib 不会弹通知进入通知栏。
     * 如果返回false，则走 IMLib 默认的通知逻辑。即弹通知到通知栏上
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {

        MyLog.d("yang","通知来了=="+pushNotificationMessage.toString());
        MyLog.d("yang","通知来了=="+pushType.getName());
        return false;
    }
    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType, action, resultCode);
    }
    /**
     * 通知被点击的回调。应用进程已在运行时交给 IMLib 处理，否则启动 SplashActivity。
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {


        // 记录推送平台类型
        mPushType = pushType.getName();

        MyLog.d("yang","isProessRunning=="+PhoneUtils.isProessRunning(context, "com.zm.colameet"));
        MyLog.d("yang","点击通知栏=="+pushNotificationMessage.getSourceType());
        MyLog.d("yang","点击通知栏=="+pushType.getName());

        if(PhoneUtils.isProessRunning(context, "com.zm.colameet")){
            return false;
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Required because the activity is started from a receiver's context rather than from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, SplashActivity.class);
            context.startActivity(intent);
            return true;
        }
    }



}
