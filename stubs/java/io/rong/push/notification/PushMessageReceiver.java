// Stand-in for RongCloud push's PushMessageReceiver (SDK not served): the app's push receivers extend it and
// are declared in the manifest for the actions below. "Arrived" broadcasts (sent by RongIM for messages that
// come in while no activity is started) show a notification unless the subclass returns true; clicking it
// comes back as "clicked", which opens the conversation unless the subclass returns true.
package io.rong.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import io.rong.imkit.RongIM;
import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String ACTION_THIRD_PARTY_PUSH_STATE = "io.rong.push.intent.THIRD_PARTY_PUSH_STATE";
    public static final String EXTRA_PUSH_TYPE = "pushType";
    private static final String CHANNEL_ID = "rc_notification_id";

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    /** A vendor push channel reported its state (e.g. token obtained); resultCode 0 = success. */
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        Log.d("PushMessageReceiver", "third-party push " + pushType + " " + action + " -> " + resultCode);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushType type = PushType.getType(intent.getStringExtra(EXTRA_PUSH_TYPE) == null
                ? PushType.RONG.getName() : intent.getStringExtra(EXTRA_PUSH_TYPE));
        if (ACTION_THIRD_PARTY_PUSH_STATE.equals(action)) {
            onThirdPartyPushState(type, intent.getStringExtra("action"), intent.getLongExtra("resultCode", 0));
            return;
        }
        PushNotificationMessage message = PushNotificationMessage.fromBundle(intent.getExtras());
        if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            if (!onNotificationMessageArrived(context, type, message)) {
                showNotification(context, type, message);
            }
        } else if (ACTION_MESSAGE_CLICKED.equals(action)) {
            if (!onNotificationMessageClicked(context, type, message)) {
                openConversation(context, message);
            }
        }
    }

    private void showNotification(Context context, PushType type, PushNotificationMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent(ACTION_MESSAGE_CLICKED);
        click.setClass(context, getClass());
        click.putExtras(message.toBundle());
        click.putExtra(EXTRA_PUSH_TYPE, type.getName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        int id = (message.getTargetId() == null ? 0 : message.getTargetId().hashCode());
        PendingIntent pi = PendingIntent.getBroadcast(context, id, click, flags);
        String title = message.getSenderName() == null ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()
                : message.getSenderName();
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message.getPushContent())
                .setAutoCancel(true)
                .setContentIntent(pi);
        nm.notify(id, b.build());
    }

    private void openConversation(Context context, PushNotificationMessage message) {
        if (message.getTargetId() == null || message.getConversationType() == null) {
            return;
        }
        RongIM.getInstance().startConversation(context.getApplicationContext(), message.getConversationType(),
                message.getTargetId(), message.getSenderName());
    }
}
