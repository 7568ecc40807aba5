// Stand-in for RongCloud push's PushNotificationMessage (SDK not served): what a notification is about
// (conversation, sender, text), carried in the push broadcasts' extras.
package io.rong.push.notification;

import android.os.Bundle;

import io.rong.imlib.model.Conversation;

/**
 * The SDK's PushNotificationMessage is Parcelable. This stub is not, and it crosses broadcasts as
 * a Bundle through toBundle and fromBundle instead.
 */
public class PushNotificationMessage {

    public enum PushSourceType {
        LOCAL_MESSAGE,
        FROM_OFFLINE_MESSAGE,
        FROM_ADMIN
    }

    private String pushId;
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private String targetUserName;
    private String senderId;
    private String senderName;
    private String objectName;
    private String pushContent;
    private String pushData;
    private PushSourceType sourceType = PushSourceType.LOCAL_MESSAGE;

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("pushId", pushId);
        b.putInt("conversationType", conversationType == null ? 0 : conversationType.getValue());
        b.putString("targetId", targetId);
        b.putString("targetUserName", targetUserName);
        b.putString("senderId", senderId);
        b.putString("senderName", senderName);
        b.putString("objectName", objectName);
        b.putString("pushContent", pushContent);
        b.putString("pushData", pushData);
        b.putString("sourceType", sourceType.name());
        return b;
    }

    public static PushNotificationMessage fromBundle(Bundle b) {
        PushNotificationMessage m = new PushNotificationMessage();
        if (b == null) {
            return m;
        }
        m.pushId = b.getString("pushId");
        m.conversationType = Conversation.ConversationType.setValue(b.getInt("conversationType", 1));
        m.targetId = b.getString("targetId");
        m.targetUserName = b.getString("targetUserName");
        m.senderId = b.getString("senderId");
        m.senderName = b.getString("senderName");
        m.objectName = b.getString("objectName");
        m.pushContent = b.getString("pushContent");
        m.pushData = b.getString("pushData");
        try {
            m.sourceType = PushSourceType.valueOf(b.getString("sourceType", PushSourceType.LOCAL_MESSAGE.name()));
        } catch (IllegalArgumentException ignored) {
        }
        return m;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public PushSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(PushSourceType sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{" + conversationType + ":" + targetId + ", from " + senderId + " ("
                + senderName + "), " + objectName + ", '" + pushContent + "', " + sourceType + "}";
    }
}
