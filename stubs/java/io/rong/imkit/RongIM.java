// Stand-in for RongCloud IMKit's RongIM facade (SDK not served, needs RongCloud's own servers). It sets up the
// kit (RongContext, RongIMClient, extension modules), forwards connect/send/store calls to RongIMClient (which
// talks to the backend stand-in), keeps the kit-level listeners, user-info cache and provider registries, opens
// the app's conversation screen through its rong:// VIEW intent, and posts a push broadcast for messages that
// arrive while none of the app's activities is started.
package io.rong.imkit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.List;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        /** Returns the message to send (possibly changed), or null to not send it. */
        Message onSend(Message message);

        /** After the send finished; errorCode is null on success. */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        UNKNOWN(-1),
        NOT_CONNECTED(1005),
        SEND_FAILED(1004);

        private final int code;

        SentMessageErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        static SentMessageErrorCode of(RongIMClient.ErrorCode e) {
            if (e == RongIMClient.ErrorCode.NOT_CONNECTED) {
                return NOT_CONNECTED;
            } else if (e == RongIMClient.ErrorCode.RC_MSG_SEND_FAIL) {
                return SEND_FAILED;
            }
            return UNKNOWN;
        }
    }

    /** Clicks in the conversation list; return true to consume (the kit then does nothing). */
    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    /** Clicks in the conversation screen; return true to consume (the kit then does nothing). */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static volatile RongIMClient.OnReceiveMessageListener appReceiveListener;
    private static volatile ConversationListBehaviorListener conversationListBehaviorListener;
    private static Application trackedApplication;
    private static int startedActivities;

    private volatile ConversationClickListener conversationClickListener;
    private volatile OnSendMessageListener sendMessageListener;
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;
    private Conversation.ConversationType[] readReceiptTypes = new Conversation.ConversationType[0];

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- setup

    public static void init(Context context) {
        // Passes a null app key here, whereas RongCloud's RongIM.init(Context) reads the app key
        // from the app's manifest meta-data.
        init(context, null, true);
    }

    public static void init(Context context, String appKey, boolean enablePush) {
        Context app = context.getApplicationContext();
        if (trackedApplication != null && app != trackedApplication) {
            // A new application object is a new process (statics outlive one Robolectric test): start clean.
            appReceiveListener = null;
            conversationListBehaviorListener = null;
            INSTANCE.conversationClickListener = null;
            INSTANCE.sendMessageListener = null;
            RongUserInfoManager.getInstance().clear();
            RongUserInfoManager.getInstance().setUserInfoProvider(null, true);
            RongExtensionManager.reset();
        }
        RongContext.init(context);
        RongIMClient.init(context, appKey);
        RongExtensionManager.init(appKey);
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean offline, boolean hasPackage) {
                return dispatchReceived(message, left, offline, hasPackage);
            }
        });
        if (app instanceof Application && trackedApplication != app) {
            trackedApplication = (Application) app;
            startedActivities = 0;
            trackedApplication.registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
            }

            @Override
            public void onSuccess(String userId) {
                RongExtensionManager.getInstance().onConnect(token);
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        appReceiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        RongIMClient.registerMessageType(messageContentClass);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.registerMessageTemplate(provider);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        RongContext.registerConversationTemplate(provider);
    }

    public void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIcon = enable;
    }

    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIcon = enable;
    }

    public boolean isNewComingMessageIconEnabled() {
        return newComingMessageIcon;
    }

    public boolean isUnreadMessageIconEnabled() {
        return unreadMessageIcon;
    }

    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
        readReceiptTypes = types == null ? new Conversation.ConversationType[0] : types;
    }

    public Conversation.ConversationType[] getReadReceiptConversationTypeList() {
        return readReceiptTypes;
    }

    public void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** Caches the info and redraws the kit's lists. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        if (userInfo != null) {
            RongContext.eventBus().post(userInfo);
        }
    }

    // ---------------------------------------------------------------- session

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    /** Goes offline, keeping the local store. */
    public void disconnect() {
        RongIMClient.getInstance().disconnect();
        RongExtensionManager.getInstance().onDisconnect();
    }

    /** Goes offline and clears the local store. */
    public void logout() {
        RongIMClient.getInstance().logout();
        RongExtensionManager.getInstance().onDisconnect();
    }

    // ---------------------------------------------------------------- screens

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        startConversation(context, type, targetId, title, null);
    }

    /**
     * Starts the app's conversation screen: VIEW rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=..,
     * with the bundle (if any) as extras.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title,
                                  Bundle bundle) {
        if (context == null || type == null || targetId == null) {
            throw new IllegalArgumentException("context, conversation type and target id are required");
        }
        String pkg = context.getApplicationInfo().packageName;
        Uri uri = conversationUri(pkg, type, targetId, title);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(pkg);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Uri conversationUri(String pkg, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder b = Uri.parse("rong://" + pkg).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            b.appendQueryParameter("title", title);
        }
        return b.build();
    }

    // ---------------------------------------------------------------- messages

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final RongIMClient.SendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        if (callback != null) {
                            callback.onSuccess(message.getMessageId());
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        if (callback != null) {
                            callback.onError(message.getMessageId(), errorCode);
                        }
                    }
                });
    }

    /** Passes the message through the send listener (null from it = not sent), then sends it. */
    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return;
            }
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                if (callback != null) {
                    callback.onAttached(m);
                }
            }

            @Override
            public void onSuccess(Message m) {
                if (listener != null) {
                    listener.onSent(m, null);
                }
                if (callback != null) {
                    callback.onSuccess(m);
                }
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                if (listener != null) {
                    listener.onSent(m, SentMessageErrorCode.of(errorCode));
                }
                if (callback != null) {
                    callback.onError(m, errorCode);
                }
            }
        });
    }

    /** RongIMClient uploads the media file of any message it sends, so this sends like sendMessage. */
    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content,
                sentTime, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        return RongIMClient.getInstance().getMessages(type, targetId);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId,
                               RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(type, targetId, callback);
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getTotalUnreadCount(callback);
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        return RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    // ---------------------------------------------------------------- receiving

    private static boolean dispatchReceived(Message message, int left, boolean offline, boolean hasPackage) {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            try {
                module.onReceivedMessage(message);
            } catch (RuntimeException ignored) {
            }
        }
        if (!offline && startedActivities == 0) {
            postPushBroadcast(message);
        }
        RongIMClient.OnReceiveMessageListener l = appReceiveListener;
        if (l instanceof RongIMClient.OnReceiveMessageWrapperListener) {
            return ((RongIMClient.OnReceiveMessageWrapperListener) l).onReceived(message, left, offline, hasPackage);
        } else if (l != null) {
            return l.onReceived(message, left);
        }
        return false;
    }

    /** With no activity started, a counted incoming message goes to the app's push receivers as "arrived". */
    private static void postPushBroadcast(Message message) {
        Context context = RongContext.getInstance();
        if (context == null || message.getMessageDirection() != Message.MessageDirection.RECEIVE
                || message.getContent() == null
                || (RongIMClient.getMessageFlag(message.getContent().getClass()) & MessageTag.ISCOUNTED) == 0) {
            return;
        }
        PushNotificationMessage push = new PushNotificationMessage();
        push.setPushId(message.getUId());
        push.setConversationType(message.getConversationType());
        push.setTargetId(message.getTargetId());
        push.setSenderId(message.getSenderUserId());
        UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        push.setSenderName(sender == null ? message.getSenderUserId() : sender.getName());
        push.setObjectName(message.getObjectName());
        CharSequence summary = RongContext.getContentSummary(message.getContent());
        push.setPushContent(summary.length() == 0 ? "你有新的消息" : summary.toString());
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtras(push.toBundle());
        context.sendBroadcast(intent);
    }

    private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0) {
                startedActivities--;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
