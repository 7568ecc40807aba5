// Stand-in for RongCloud IMLib's RongIMClient (SDK not served, needs RongCloud's own servers). It talks to the
// project's backend stand-in over the IM endpoints it serves (backend.ChatApi: POST im/connect, im/upload, im/send,
// im/fetch on EasyHttp.getBaseUrl(), envelope {"code","msg","data"}), keeps an in-memory store of messages per
// conversation (unread = received, counted, not-yet-read messages), polls im/fetch about once a second while
// connected and hands new messages to the receive listener and to the kit's views.
//
// Threading: network work runs on one background thread (connect, send, polling), so sends and fetches never
// interleave; the store is updated there, and every listener/callback is delivered on the main thread.
// syncNow() fetches at once on the calling thread (from the main thread, listeners run before it returns).
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zhouyou.http.EasyHttp;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final RongIMClient INSTANCE = new RongIMClient();

    // ---------------------------------------------------------------- public nested types

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        RC_NET_UNAVAILABLE(1001, "network unavailable"),
        RC_CONN_REDIRECTED(1002, "connection redirected"),
        RC_TOKEN_INCORRECT(1003, "token incorrect"),
        RC_MSG_SEND_FAIL(1004, "message send failed"),
        NOT_CONNECTED(1005, "not connected"),
        PARAMETER_ERROR(1006, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The server did not accept the token. */
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** @param left how many more messages of the same batch follow this one */
        boolean onReceived(Message message, int left);
    }

    public abstract static class OnReceiveMessageWrapperListener implements OnReceiveMessageListener {
        /**
         * @param offline    the message arrived with the first fetch after connecting
         * @param hasPackage the batch held more than one message
         */
        public abstract boolean onReceived(Message message, int left, boolean offline, boolean hasPackage);

        @Override
        public boolean onReceived(Message message, int left) {
            return onReceived(message, left, false, false);
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "network unavailable"),
            CONNECTED(0, "connected"),
            CONNECTING(1, "connecting"),
            DISCONNECTED(2, "disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "logged in elsewhere"),
            TOKEN_INCORRECT(4, "token incorrect");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return msg;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    /**
     * Kit-side observer of the local store, called on the main thread after messages, statuses, unread
     * counts or drafts change. type == null means "everything" (e.g. after logout).
     */
    public interface OnDataChangedListener {
        void onDataChanged(Conversation.ConversationType type, String targetId);
    }

    // ---------------------------------------------------------------- state

    private static final Map<String, Class<? extends MessageContent>> messageTypes = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Integer> flagCache = new ConcurrentHashMap<>();
    private static volatile OnReceiveMessageListener receiveListener;
    private static volatile ConnectionStatusListener statusListener;
    private final List<OnDataChangedListener> dataListeners = new CopyOnWriteArrayList<>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(HQVoiceMessage.class);
        registerMessageType(SightMessage.class);
        registerMessageType(RecallNotificationMessage.class);
    }

    private Context context;
    private String appKey;
    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> pollTask;
    private volatile long pollIntervalMs = 1000;

    /** Guards the store and the session fields below. */
    private final Object lock = new Object();
    /** Held around each network exchange with im/send or im/fetch, so they never interleave. */
    private final Object netLock = new Object();

    private String token;
    /** Token and base URL of the last successful connect; a change of either starts a fresh store. */
    private String lastToken;
    private String lastBaseUrl;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private final LinkedHashMap<String, List<Message>> store = new LinkedHashMap<>();
    private final Map<String, String> drafts = new HashMap<>();
    private final Set<Long> seenServerIds = new HashSet<>();
    private long lastServerId;
    private int nextLocalId = 1;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * A different application object than last time means a new process (as under Robolectric, where statics
     * outlive one test): the session and store of the old one are dropped without telling any listener.
     */
    public static void init(Context context, String appKey) {
        Context app = context == null ? null : context.getApplicationContext();
        if (INSTANCE.context != null && app != INSTANCE.context) {
            INSTANCE.cancelPolling();
            synchronized (INSTANCE.lock) {
                INSTANCE.token = null;
                INSTANCE.lastToken = null;
                INSTANCE.currentUserId = null;
                INSTANCE.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                INSTANCE.clearStoreLocked();
            }
            receiveListener = null;
            statusListener = null;
            INSTANCE.dataListeners.clear();
        }
        INSTANCE.context = app;
        INSTANCE.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    // ---------------------------------------------------------------- message types

    /** Makes a content class known by its @MessageTag object name, so received bodies of that name decode. */
    public static void registerMessageType(Class<? extends MessageContent> cls) {
        MessageTag tag = cls.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(cls.getName() + " has no @MessageTag");
        }
        try {
            cls.getDeclaredConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, cls.getName() + " has no (byte[]) constructor; received messages of it cannot decode");
        }
        messageTypes.put(tag.value(), cls);
    }

    public static Class<? extends MessageContent> getMessageType(String objectName) {
        return objectName == null ? null : messageTypes.get(objectName);
    }

    /** The @MessageTag flag of a content class (or of its nearest tagged superclass). */
    public static int getMessageFlag(Class<?> cls) {
        Integer cached = flagCache.get(cls);
        if (cached != null) {
            return cached;
        }
        int flag = MessageTag.NONE;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            MessageTag tag = c.getAnnotation(MessageTag.class);
            if (tag != null) {
                flag = tag.flag();
                break;
            }
        }
        flagCache.put(cls, flag);
        return flag;
    }

    private static boolean isPersisted(MessageContent content) {
        return content != null
                && (getMessageFlag(content.getClass()) & (MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)) != 0;
    }

    private static boolean isCounted(MessageContent content) {
        return content != null && (getMessageFlag(content.getClass()) & MessageTag.ISCOUNTED) != 0;
    }

    private static MessageContent decode(Class<? extends MessageContent> cls, String body) {
        try {
            Constructor<? extends MessageContent> ctor = cls.getDeclaredConstructor(byte[].class);
            ctor.setAccessible(true);
            return ctor.newInstance((Object) (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "cannot decode " + cls.getName() + ": " + e);
            return null;
        }
    }

    // ---------------------------------------------------------------- listeners

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void addOnDataChangedListener(OnDataChangedListener listener) {
        if (listener != null && !dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void removeOnDataChangedListener(OnDataChangedListener listener) {
        dataListeners.remove(listener);
    }

    private void notifyChanged(final Conversation.ConversationType type, final String targetId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (OnDataChangedListener l : dataListeners) {
                    l.onDataChanged(type, targetId);
                }
            }
        });
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        synchronized (lock) {
            status = newStatus;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ConnectionStatusListener l = statusListener;
                if (l != null) {
                    l.onChanged(newStatus);
                }
            }
        });
    }

    /** Runs at once on the main thread, otherwise posts to it. */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    // ---------------------------------------------------------------- connection

    public static void connect(final String token, final ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    private void doConnect(final String newToken, final ConnectCallback callback) {
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        executor().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject env;
                try {
                    FormBody body = new FormBody.Builder().add("token", newToken == null ? "" : newToken).build();
                    env = post("im/connect", body);
                } catch (IOException e) {
                    Log.w(TAG, "connect failed: " + e);
                    setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                    if (callback != null) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                            }
                        });
                    }
                    return;
                }
                JSONObject data = env.optJSONObject("data");
                final String userId = data == null ? null : data.optString("userId", null);
                if (env.optInt("code") != 1 || userId == null) {
                    Log.w(TAG, "connect refused: " + env.optString("msg"));
                    setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onTokenIncorrect();
                            }
                        });
                    }
                    return;
                }
                String base = url("");
                synchronized (lock) {
                    if (!userId.equals(currentUserId) || !String.valueOf(newToken).equals(lastToken) || !base.equals(lastBaseUrl)) {
                        clearStoreLocked();
                    }
                    token = newToken;
                    lastToken = newToken;
                    lastBaseUrl = base;
                    currentUserId = userId;
                }
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(userId);
                        }
                    });
                }
                try {
                    fetchOnce(true);
                } catch (IOException e) {
                    Log.w(TAG, "first fetch failed: " + e);
                }
                schedulePolling();
            }
        });
    }

    /** Stops polling and goes offline; the local store is kept. */
    public void disconnect() {
        synchronized (lock) {
            token = null;
        }
        cancelPolling();
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Disconnects and clears the local store of the signed-in user. */
    public void logout() {
        synchronized (lock) {
            token = null;
            lastToken = null;
            currentUserId = null;
            // Logging out drops every stored message and draft in this stub, unlike the RongCloud
            // SDK, whose logout only ends the connection and leaves the local database in place.
            clearStoreLocked();
        }
        cancelPolling();
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        notifyChanged(null, null);
    }

    public String getCurrentUserId() {
        synchronized (lock) {
            return currentUserId;
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        synchronized (lock) {
            return status;
        }
    }

    // ---------------------------------------------------------------- polling

    /** Poll period while connected; 0 turns background polling off (syncNow() still works). */
    public void setPollInterval(long millis) {
        pollIntervalMs = millis;
        boolean connected;
        synchronized (lock) {
            connected = token != null;
        }
        if (connected) {
            schedulePolling();
        } else {
            cancelPolling();
        }
    }

    private synchronized void schedulePolling() {
        if (pollTask != null) {
            pollTask.cancel(false);
            pollTask = null;
        }
        long every = pollIntervalMs;
        if (every <= 0) {
            return;
        }
        pollTask = executor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, every, every, TimeUnit.MILLISECONDS);
    }

    /**
     * One background poll. An unreachable backend shows as NETWORK_UNAVAILABLE until it answers again; a
     * refused token ends the session (TOKEN_INCORRECT) and the polling.
     */
    private void poll() {
        ConnectionStatusListener.ConnectionStatus now = getCurrentConnectionStatus();
        try {
            if (fetchOnce(false) == REFUSED) {
                synchronized (lock) {
                    token = null;
                }
                cancelPolling();
                setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            } else if (now == ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            }
        } catch (IOException e) {
            if (now == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                Log.w(TAG, "poll failed: " + e);
                setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "poll failed: " + e);
        }
    }

    private synchronized void cancelPolling() {
        if (pollTask != null) {
            pollTask.cancel(false);
            pollTask = null;
        }
    }

    /**
     * Fetches new messages now, on the calling thread. Returns how many new messages arrived, or -1 if
     * not connected or the backend could not be reached.
     */
    public int syncNow() {
        try {
            return Math.max(-1, fetchOnce(false));
        } catch (IOException e) {
            Log.w(TAG, "sync failed: " + e);
            return -1;
        }
    }

    /** Waits until the background thread has finished what was queued so far (connect, sends). */
    public boolean awaitIdle(long timeoutMillis) {
        try {
            executor().submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get(timeoutMillis, TimeUnit.MILLISECONDS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static final int REFUSED = -2;

    /** New messages fetched; -1 when not connected, REFUSED when the backend refused the token. */
    private int fetchOnce(boolean offline) throws IOException {
        final List<Message> fresh = new ArrayList<>();
        synchronized (netLock) {
            String tok;
            long after;
            synchronized (lock) {
                tok = token;
                after = lastServerId;
            }
            if (tok == null) {
                return -1;
            }
            FormBody body = new FormBody.Builder().add("token", tok).add("after", String.valueOf(after)).build();
            JSONObject env = post("im/fetch", body);
            if (env.optInt("code") != 1) {
                Log.w(TAG, "fetch refused: " + env.optString("msg"));
                return REFUSED;
            }
            JSONArray items = env.optJSONArray("data");
            if (items == null) {
                return 0;
            }
            synchronized (lock) {
                if (!tok.equals(token)) {
                    return 0;
                }
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    long sid = item.optLong("messageId");
                    if (sid > lastServerId) {
                        lastServerId = sid;
                    }
                    if (!seenServerIds.add(sid)) {
                        continue;
                    }
                    Message m = fromServerLocked(item);
                    if (m == null) {
                        continue;
                    }
                    if (isPersisted(m.getContent())) {
                        storeLocked(m);
                    }
                    fresh.add(m);
                }
            }
        }
        if (!fresh.isEmpty()) {
            deliverReceived(fresh, offline);
        }
        return fresh.size();
    }

    private Message fromServerLocked(JSONObject item) {
        String objectName = item.optString("objectName", null);
        Class<? extends MessageContent> cls = getMessageType(objectName);
        if (cls == null) {
            Log.w(TAG, "unregistered message type " + objectName + ", dropped");
            return null;
        }
        MessageContent content = decode(cls, item.optString("content", "{}"));
        if (content == null) {
            return null;
        }
        String sender = item.optString("senderUserId", "");
        String target = item.optString("targetId", "");
        Conversation.ConversationType type = Conversation.ConversationType.setValue(item.optInt("conversationType", 1));
        boolean mine = sender.equals(currentUserId);
        Message m = new Message();
        m.setConversationType(type);
        // A one-to-one conversation is keyed by the other user: the receiver when I sent it, else the sender.
        m.setTargetId(type == Conversation.ConversationType.GROUP || mine ? target : sender);
        m.setSenderUserId(sender);
        m.setObjectName(objectName);
        m.setContent(content);
        m.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setSentStatus(mine ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        m.setReceivedStatus(new Message.ReceivedStatus(mine ? 1 : 0));
        m.setSentTime(item.optLong("sentTime", System.currentTimeMillis()));
        m.setReceivedTime(System.currentTimeMillis());
        m.setUId(String.valueOf(item.optLong("messageId")));
        return m;
    }

    private void deliverReceived(final List<Message> fresh, final boolean offline) {
        final Set<String> touched = new HashSet<>();
        for (Message m : fresh) {
            touched.add(m.getConversationType().getValue() + ":" + m.getTargetId());
        }
        // The receive listener is called on the main thread in this stub, unlike the RongCloud
        // SDK, which calls onReceived on a background thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener l = receiveListener;
                int n = fresh.size();
                for (int i = 0; i < n; i++) {
                    if (l == null) {
                        break;
                    }
                    try {
                        if (l instanceof OnReceiveMessageWrapperListener) {
                            ((OnReceiveMessageWrapperListener) l).onReceived(fresh.get(i), n - 1 - i, offline, n > 1);
                        } else {
                            l.onReceived(fresh.get(i), n - 1 - i);
                        }
                    } catch (RuntimeException e) {
                        Log.e(TAG, "receive listener failed", e);
                    }
                }
                for (Message m : fresh) {
                    String key = m.getConversationType().getValue() + ":" + m.getTargetId();
                    if (touched.remove(key)) {
                        for (OnDataChangedListener d : dataListeners) {
                            d.onDataChanged(m.getConversationType(), m.getTargetId());
                        }
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------- sending

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback) {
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
                    public void onError(Message message, ErrorCode errorCode) {
                        if (callback != null) {
                            callback.onError(message.getMessageId(), errorCode);
                        }
                    }
                });
    }

    /**
     * Stores the message as SENDING (if its type is persisted), posts it to im/send on the background thread,
     * then marks it SENT (with the server's id and time) or FAILED. Push texts are not part of the protocol.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final MessageContent content = message.getContent();
        if (content == null || message.getTargetId() == null || message.getConversationType() == null) {
            if (callback != null) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(message, ErrorCode.PARAMETER_ERROR);
                    }
                });
            }
            return;
        }
        if (message.getObjectName() == null) {
            message.setObjectName(Message.objectNameOf(content.getClass()));
        }
        final String tok;
        synchronized (lock) {
            tok = token;
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSenderUserId(currentUserId);
            message.setSentStatus(Message.SentStatus.SENDING);
            message.setSentTime(System.currentTimeMillis());
            message.setReceivedStatus(new Message.ReceivedStatus(1));
            if (isPersisted(content)) {
                storeLocked(message);
            }
        }
        notifyChanged(message.getConversationType(), message.getTargetId());
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onAttached(message);
                }
            });
        }
        if (tok == null) {
            failSend(message, ErrorCode.NOT_CONNECTED, callback);
            return;
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (netLock) {
                    try {
                        uploadMedia(tok, content);
                        FormBody body = new FormBody.Builder()
                                .add("token", tok)
                                .add("targetId", message.getTargetId())
                                .add("conversationType", String.valueOf(message.getConversationType().getValue()))
                                .add("objectName", message.getObjectName() == null ? "" : message.getObjectName())
                                .add("content", new String(content.encode(), StandardCharsets.UTF_8))
                                .build();
                        JSONObject env = post("im/send", body);
                        JSONObject data = env.optJSONObject("data");
                        if (env.optInt("code") != 1 || data == null) {
                            Log.w(TAG, "send refused: " + env.optString("msg"));
                            failSend(message, ErrorCode.RC_MSG_SEND_FAIL, callback);
                            return;
                        }
                        long sid = data.optLong("messageId");
                        synchronized (lock) {
                            seenServerIds.add(sid);
                            message.setUId(String.valueOf(sid));
                            message.setSentTime(data.optLong("sentTime", message.getSentTime()));
                            message.setSentStatus(Message.SentStatus.SENT);
                        }
                    } catch (IOException e) {
                        Log.w(TAG, "send failed: " + e);
                        failSend(message, ErrorCode.RC_NET_UNAVAILABLE, callback);
                        return;
                    }
                }
                notifyChanged(message.getConversationType(), message.getTargetId());
                if (callback != null) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * The local file of an image, short video or voice goes to im/upload first; the content then carries the
     * remote address it got. Remote (http) addresses are sent as they are.
     */
    private void uploadMedia(String tok, MessageContent content) throws IOException {
        Uri local = content instanceof ImageMessage ? ((ImageMessage) content).getLocalUri()
                : content instanceof SightMessage ? ((SightMessage) content).getLocalPath()
                : content instanceof VoiceMessage ? ((VoiceMessage) content).getUri() : null;
        if (local == null || local.getScheme() == null || local.getScheme().startsWith("http")) {
            return;
        }
        byte[] bytes;
        try (InputStream in = context.getContentResolver().openInputStream(local)) {
            bytes = Okio.buffer(Okio.source(in)).readByteArray();
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", tok)
                .addFormDataPart("file", local.getLastPathSegment(), RequestBody.create(null, bytes)).build();
        JSONObject env = post("im/upload", body);
        JSONObject data = env.optJSONObject("data");
        if (env.optInt("code") != 1 || data == null) {
            throw new IOException("upload refused: " + env.optString("msg"));
        }
        Uri remote = Uri.parse(data.optString("url"));
        if (content instanceof ImageMessage) {
            ((ImageMessage) content).setRemoteUri(remote);
        } else if (content instanceof SightMessage) {
            ((SightMessage) content).setMediaUrl(remote);
        } else {
            ((VoiceMessage) content).setUri(remote);
        }
    }

    private void failSend(final Message message, final ErrorCode code,
                          final IRongCallback.ISendMessageCallback callback) {
        synchronized (lock) {
            message.setSentStatus(Message.SentStatus.FAILED);
        }
        notifyChanged(message.getConversationType(), message.getTargetId());
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(message, code);
                }
            });
        }
    }

    // ---------------------------------------------------------------- local store

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? 0 : type.getValue()) + ":" + targetId;
    }

    private void storeLocked(Message m) {
        m.setMessageId(nextLocalId++);
        String k = key(m.getConversationType(), m.getTargetId());
        List<Message> list = store.get(k);
        if (list == null) {
            list = new ArrayList<>();
            store.put(k, list);
        }
        list.add(m);
    }

    private void clearStoreLocked() {
        store.clear();
        drafts.clear();
        seenServerIds.clear();
        lastServerId = 0;
    }

    /** Stores a message as received from senderUserId without sending anything (e.g. a local card). */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      final ResultCallback<Message> callback) {
        final Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(senderUserId);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSentStatus(Message.SentStatus.RECEIVED);
        m.setReceivedStatus(receivedStatus == null ? new Message.ReceivedStatus(0) : receivedStatus);
        m.setSentTime(sentTime);
        m.setReceivedTime(System.currentTimeMillis());
        synchronized (lock) {
            storeLocked(m);
        }
        notifyChanged(type, targetId);
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(m);
                }
            });
        }
    }

    /** The stored messages of one conversation, oldest first (a copy). */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        synchronized (lock) {
            List<Message> list = store.get(key(type, targetId));
            return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
        }
    }

    public Message getMessage(int messageId) {
        synchronized (lock) {
            for (List<Message> list : store.values()) {
                for (Message m : list) {
                    if (m.getMessageId() == messageId) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    public void deleteMessages(int[] messageIds, final ResultCallback<Boolean> callback) {
        final Set<String> touched = new HashSet<>();
        final List<Message> removed = new ArrayList<>();
        synchronized (lock) {
            Set<Integer> ids = new HashSet<>();
            for (int id : messageIds) {
                ids.add(id);
            }
            for (List<Message> list : store.values()) {
                for (Iterator<Message> it = list.iterator(); it.hasNext(); ) {
                    Message m = it.next();
                    if (ids.contains(m.getMessageId())) {
                        it.remove();
                        removed.add(m);
                    }
                }
            }
        }
        for (Message m : removed) {
            if (touched.add(key(m.getConversationType(), m.getTargetId()))) {
                notifyChanged(m.getConversationType(), m.getTargetId());
            }
        }
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(!removed.isEmpty());
                }
            });
        }
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean had;
        synchronized (lock) {
            // The conversation's messages are dropped along with it in this stub, unlike the
            // RongCloud SDK's removeConversation, which takes the conversation off the list but
            // keeps its messages.
            had = store.remove(key(type, targetId)) != null;
            had |= drafts.remove(key(type, targetId)) != null;
        }
        notifyChanged(type, targetId);
        return had;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   final ResultCallback<Boolean> callback) {
        final boolean had = removeConversation(type, targetId);
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(had);
                }
            });
        }
    }

    /** Conversations that have messages or a draft, most recent first. */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (lock) {
            Set<String> keys = new HashSet<>(store.keySet());
            keys.addAll(drafts.keySet());
            for (String k : keys) {
                List<Message> list = store.get(k);
                String draft = drafts.get(k);
                if ((list == null || list.isEmpty()) && draft == null) {
                    continue;
                }
                Conversation c = new Conversation();
                int colon = k.indexOf(':');
                c.setConversationType(Conversation.ConversationType.setValue(Integer.parseInt(k.substring(0, colon))));
                c.setTargetId(k.substring(colon + 1));
                if (!typeWanted(c.getConversationType(), types)) {
                    continue;
                }
                c.setDraft(draft);
                if (list != null && !list.isEmpty()) {
                    Message last = list.get(list.size() - 1);
                    c.setLatestMessage(last.getContent());
                    c.setLatestMessageId(last.getMessageId());
                    c.setObjectName(last.getObjectName());
                    c.setSenderUserId(last.getSenderUserId());
                    c.setSentStatus(last.getSentStatus());
                    c.setSentTime(last.getSentTime());
                    c.setReceivedTime(last.getReceivedTime());
                    c.setUnreadMessageCount(unreadLocked(list));
                }
                result.add(c);
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return result;
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        final List<Conversation> list = getConversationList(types);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    private static boolean typeWanted(Conversation.ConversationType t, Conversation.ConversationType[] types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (Conversation.ConversationType w : types) {
            if (w == t) {
                return true;
            }
        }
        return false;
    }

    private static int unreadLocked(List<Message> list) {
        int n = 0;
        for (Message m : list) {
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && isCounted(m.getContent())
                    && (m.getReceivedStatus() == null || !m.getReceivedStatus().isRead())) {
                n++;
            }
        }
        return n;
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        synchronized (lock) {
            List<Message> list = store.get(key(type, targetId));
            return list == null ? 0 : unreadLocked(list);
        }
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId,
                               final ResultCallback<Integer> callback) {
        final int n = getUnreadCount(type, targetId);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(n);
            }
        });
    }

    public int getTotalUnreadCount() {
        int n = 0;
        synchronized (lock) {
            for (List<Message> list : store.values()) {
                n += unreadLocked(list);
            }
        }
        return n;
    }

    public void getTotalUnreadCount(final ResultCallback<Integer> callback) {
        final int n = getTotalUnreadCount();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(n);
            }
        });
    }

    /** Marks every received message of the conversation read; true if any was unread. */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean changed = false;
        synchronized (lock) {
            List<Message> list = store.get(key(type, targetId));
            if (list != null) {
                for (Message m : list) {
                    if (m.getMessageDirection() == Message.MessageDirection.RECEIVE
                            && (m.getReceivedStatus() == null || !m.getReceivedStatus().isRead())) {
                        if (m.getReceivedStatus() == null) {
                            m.setReceivedStatus(new Message.ReceivedStatus(1));
                        } else {
                            m.getReceivedStatus().setRead();
                        }
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            notifyChanged(type, targetId);
        }
        return changed;
    }

    public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content,
                                     final ResultCallback<Boolean> callback) {
        synchronized (lock) {
            if (content == null || content.isEmpty()) {
                drafts.remove(key(type, targetId));
            } else {
                drafts.put(key(type, targetId), content);
            }
        }
        notifyChanged(type, targetId);
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(true);
                }
            });
        }
    }

    public String getTextMessageDraft(Conversation.ConversationType type, String targetId) {
        synchronized (lock) {
            return drafts.get(key(type, targetId));
        }
    }

    public void clearTextMessageDraft(Conversation.ConversationType type, String targetId,
                                      final ResultCallback<Boolean> callback) {
        final boolean had;
        synchronized (lock) {
            had = drafts.remove(key(type, targetId)) != null;
        }
        notifyChanged(type, targetId);
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(had);
                }
            });
        }
    }

    // ---------------------------------------------------------------- network

    private synchronized ScheduledExecutorService executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "rong-im");
                t.setDaemon(true);
                return t;
            });
        }
        return executor;
    }

    private static String url(String path) {
        String base = EasyHttp.getBaseUrl();
        if (base == null || base.isEmpty()) {
            base = System.getProperty("colameet.api.base", "");
        }
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /** POSTs a form and returns the parsed envelope; IOException for network errors or a non-JSON reply. */
    private JSONObject post(String path, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url(path)).post(body).build();
        try (Response response = http.newCall(request).execute()) {
            ResponseBody rb = response.body();
            String text = rb == null ? "" : rb.string();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + path);
            }
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new IOException("bad reply from " + path + ": " + text);
            }
        }
    }
}
