// Stand-in for RongCloud IMKit's UIConversation (SDK not served): one row of the conversation list: the
// stored Conversation plus what the kit worked out for display (title, portrait, summary text).
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Only holds what its setters are given. The kit's UIConversation builds a row from a stored
 * Conversation with a factory method; this stub has no such method, so every field keeps its
 * default (null, 0, false, NOTIFY) until a caller sets it.
 */
public class UIConversation {
    private Conversation.ConversationType conversationType;
    private String conversationTargetId;
    private String uiConversationTitle;
    private Uri iconUrl;
    private long uiConversationTime;
    private String draft;
    private boolean mentionedFlag;
    private Message.SentStatus sentStatus;
    private String conversationSenderId;
    private MessageContent messageContent;
    private int latestMessageId;
    private Conversation.ConversationNotificationStatus notificationStatus =
            Conversation.ConversationNotificationStatus.NOTIFY;
    private Spannable conversationContent;
    private int unReadMessageCount;
    private boolean isGathered;

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public void setConversationTargetId(String conversationTargetId) {
        this.conversationTargetId = conversationTargetId;
    }

    public String getUIConversationTitle() {
        return uiConversationTitle;
    }

    public void setUIConversationTitle(String title) {
        this.uiConversationTitle = title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(Uri iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getUIConversationTime() {
        return uiConversationTime;
    }

    public void setUIConversationTime(long time) {
        this.uiConversationTime = time;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public boolean getMentionedFlag() {
        return mentionedFlag;
    }

    public void setMentionedFlag(boolean mentionedFlag) {
        this.mentionedFlag = mentionedFlag;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getConversationSenderId() {
        return conversationSenderId;
    }

    public void setConversationSenderId(String conversationSenderId) {
        this.conversationSenderId = conversationSenderId;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public Conversation.ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(Conversation.ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public Spannable getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(Spannable conversationContent) {
        this.conversationContent = conversationContent;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    /** True for a row that folds every conversation of its type (an aggregated type in the list URI). */
    public boolean getConversationGatherState() {
        return isGathered;
    }

    public void setConversationGatherState(boolean gathered) {
        this.isGathered = gathered;
    }
}
