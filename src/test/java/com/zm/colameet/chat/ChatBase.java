package com.zm.colameet.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.ui.chat.ConversationActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;

/** Chat tests: the other user acts with plain HTTP on the backend stand-in, as his own app would. */
abstract class ChatBase extends AppTest {
    /**
     * A single client serves every call from the tests that extend this class.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** POSTs the form (name, value, ...) to the stand-in and returns the envelope's data; fails on an error code. */
    JsonElement post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // form holds name and value in turn. An odd count ends in an
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        return call(path, body.build());
    }

    private JsonElement call(String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + path).post(body).build();
        try (Response response = HTTP.newCall(request).execute()) {
            JsonObject env = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Every reply is an envelope with code and data. On failure the message carries the
            // path and the whole envelope.
            assertEquals(path + ": " + env, 1, env.get("code").getAsInt());
            return env.get("data");
        }
    }

    /** The user of that mobile uploads a photo; returns its id. */
    String upload(String mobile) throws Exception {
        // The login_token travels as a form part inside the multipart body. The file is three
        // bytes typed image/jpeg.
        RequestBody photo = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("login_token", field(mobile, "login_token"))
                .addFormDataPart("file", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build();
        return call("file/uploadimg", photo).getAsJsonObject().get("id").getAsString();
    }

    /** The user of that mobile publishes a meet-up in his city with one photo; returns its id. */
    String publishMeetup(String mobile) throws Exception {
        // Each meet-up uploads its own photo first and passes that id as imgs. meetting_time is
        // Unix seconds one day ahead: current millis divided by 1000, plus 86400.
        return post("meetting/addmeetting", "login_token", field(mobile, "login_token"), "content", "周末一起吃饭", "imgs", upload(mobile),
                "meetting_theme", "701", "meetting_splace", "外滩", "meetting_time",
                String.valueOf(System.currentTimeMillis() / 1000 + 86400)).getAsJsonObject().get("id").getAsString();
    }

    /** The user of that mobile signs up for the meet-up (a man pays cola fruit for it). */
    void signUp(String mobile, String meetId) throws Exception {
        server.setUserField(mobile, "coke_fruit", "50");
        post("meetting/apply", "login_token", field(mobile, "login_token"), "meettingId", meetId, "content", "带上我");
    }

    String field(String mobile, String name) {
        // Throws NullPointerException when no user has that mobile, because userByMobile then
        // returns null, as RegisterTest asserts.
        return server.userByMobile(mobile).get(name).getAsString();
    }

    /** The user of that mobile sends a text to toId through the IM protocol with his ronyun_token. */
    void sendText(String fromMobile, String toId, String text) throws Exception {
        send(fromMobile, toId, 1, text);
    }

    /** conversationType 1 private, 6 system. */
    void send(String fromMobile, String toId, int conversationType, String text) throws Exception {
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        // Authenticates with ronyun_token, not login_token. content is the text message as JSON,
        // e.g. {"content":"hi"}, sent under object name RC:TxtMsg.
        post("im/send", "token", field(fromMobile, "ronyun_token"), "targetId", toId,
                "conversationType", String.valueOf(conversationType), "objectName", "RC:TxtMsg", "content", content.toString());
    }

    static void waitConnected() throws Exception {
        // Polled until the IM client reports CONNECTED.
        waitFor("IM connection", () -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /** Opens the conversation screen the activity asked for with RongIM.startConversation (a rong:// VIEW). */
    static ConversationActivity openConversation(Activity from) throws Exception {
        waitFor("a started conversation", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // RongIM.startConversation starts a VIEW on a rong: URI. The scheme check makes sure this
        // is that intent before the activity is built from it.
        assertEquals("rong", intent.getData().getScheme());
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    static ConversationFragment conversation(ConversationActivity chat) {
        // The conversation UI is the fragment hosted at R.id.conversation in the activity's
        // layout.
        return (ConversationFragment) chat.getSupportFragmentManager().findFragmentById(R.id.conversation);
    }
}
