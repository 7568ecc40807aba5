/*
 * Tests a private chat between two users on one device. She opens his profile, taps chat and sends
 * text, an emoji, a picked image and a recorded short video. Each send is checked through
 * serverMessages, which flattens the server's messages array into "sender>target objectName
 * content" strings; delivered parses one message's JSON content to read a single field. His reply
 * then arrives in the open fragment. The test then logs in as him and checks that her image and
 * video load from the server copies after the local files are deleted. The second test starts
 * ConversationActivity from a bare Rong conversation URI. The third opens the chat from a mutual
 * like and shows a person card that exists only locally. content, described and waitSent are small
 * view and polling helpers used throughout.
 */
package com.zm.colameet.chat;

import static com.zm.colameet.chatmsg.ChatSteps.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zm.colameet.R;
import com.zm.colameet.ui.chat.ConversationActivity;
import com.zm.colameet.ui.chat.customermessage.PersonCardMessage;
import com.zm.colameet.ui.home.CollectSucessActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;
import io.rong.sight.record.SightRecordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okio.Okio;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Private chat between a woman and a man: the input bar's text, emoji, image and video, and the person card. */
public class ConversationTest extends ChatBase {
    static final String HER = "13800000011", HIM = "13800000012";

    /** The messages the server holds, as "sender>target objectName content". */
    private List<String> serverMessages() {
        // The server state is read again on every call, so the waits that poll this list see new
        // messages as they arrive.
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            out.add(m.get("senderUserId").getAsString() + ">" + m.get("targetId").getAsString() + " "
                    + m.get("objectName").getAsString() + " " + m.get("content").getAsString());
        }
        return out;
    }

    /** A field of the content of the i-th message the server holds. */
    private String delivered(int i, String field) {
        // The content field is itself a JSON string, so it is parsed a second time to reach the
        // inner field.
        String content = server.state().getAsJsonArray("messages").get(i).getAsJsonObject().get("content").getAsString();
        return JsonParser.parseString(content).getAsJsonObject().get(field).getAsString();
    }

    private void waitSent(String what, int count) throws Exception {
        // The count is cumulative over the test: 1 after the text, 2 after the emoji, 3 after the
        // image, 4 after the video.
        waitFor(what, () -> serverMessages().size() == count);
    }

    @Test
    public void sheWritesFromHisProfileAndHeAnswers() throws Exception {
        String her = signIn(HER, "2");
        String him = server.addUser(HIM, "1234", "1", "阿强", "310100");
        waitConnected();
        HomeDetailActivity profile = Robolectric.buildActivity(HomeDetailActivity.class,
                new Intent(app(), HomeDetailActivity.class).putExtra("id", him)).setup().get();
        waitFor("his profile", () -> "阿强".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()));
        click(profile.findViewById(R.id.img_chat));
        ConversationActivity chat = openConversation(profile);
        assertEquals("阿强", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        ConversationFragment fragment = conversation(chat);
        RongExtension bar = fragment.getRongExtension();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Text, then an emoji from the emoticon panel.
        EditText input = bar.getInputEditText();
        input.setText("你好");
        click(bar.findViewById(R.id.rc_send_toggle));
        waitSent("her text", 1);
        // A text message reaches the server as RC:TxtMsg, with its content wrapped as a JSON
        // object.
        assertEquals(her + ">" + him + " RC:TxtMsg {\"content\":\"你好\"}", serverMessages().get(0));
        click(bar.findViewById(R.id.rc_emoticon_toggle));
        click(described(bar, "😊"));
        // Tapping the emoji only inserts it into the input; the following tap on the send toggle
        // sends it.
        assertEquals("😊", input.getText().toString());
        click(bar.findViewById(R.id.rc_send_toggle));
        waitSent("her emoji", 2);
        // Only a prefix of the JSON is matched, so any fields after content do not affect the
        // check.
        assertTrue(serverMessages().get(1).contains("RC:TxtMsg {\"content\":\"😊\""));

        // An image from the system picker through the plugin "发送图片".
        click(bar.findViewById(R.id.rc_plugin_toggle));
        click(described(bar, "发送图片"));
        // The "发送图片" plugin starts the system picker for a result. The test captures that request
        // and answers it itself.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = File.createTempFile("photo", ".png");
        // A 60x60 PNG filled with 0xFF22AA44 is used so that the centre pixel of the shown picture
        // can later be compared with that same colour.
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xFF22AA44);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file Uri is returned as the picker's result, which is what triggers the upload and
        // send.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitSent("her image", 3);
        // Uploaded files are served under the server's base URL with "/api/" replaced by
        // "/files/". The image and video URLs must start with that prefix.
        String site = server.baseUrl().replace("/api/", "/files/");
        assertTrue(serverMessages().get(2).startsWith(her + ">" + him + " RC:ImgMsg"));
        assertTrue(delivered(2, "imageUri").startsWith(site));
        View picture = content(row(chat, ImageMessage.class));
        // The picture loads asynchronously, so the wait polls the centre pixel of the row's first
        // content view until it matches the written colour.
        waitFor("her picture", () -> centre(picture) == 0xFF22AA44);

        // A short video recorded with the camera app through the plugin "小视频".
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Record";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        click(bar.findViewById(R.id.rc_plugin_toggle));
        click(described(bar, "小视频"));
        Intent record = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The "小视频" plugin starts the recorder with a maximum recording duration of 10.
        assertEquals(10, record.getIntExtra("maxRecordDuration", 0));
        // The recorder is built by hand from the captured intent. It starts the camera for a
        // result, and the test answers with a three-byte file.
        SightRecordActivity recorder = Robolectric.buildActivity(SightRecordActivity.class, record).setup().get();
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        File video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), new byte[]{4, 5, 6});
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(recorder.isFinishing());
        // Once the recorder has finished, its result code and intent are handed to the chat as the
        // answer to the chat's own request, and that answer sends the video.
        shadowOf(chat).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        waitSent("her video", 4);
        assertTrue(serverMessages().get(3).startsWith(her + ">" + him + " RC:SightMsg"));
        assertTrue(delivered(3, "sightUrl").startsWith(site));

        // His answer comes into the open conversation, read at once.
        sendText(HIM, her, "收到啦");
        // Five rows: her four sent messages plus his reply.
        waitFor("his answer", () -> fragment.getMessageAdapter().getCount() == 5);
        Message last = fragment.getMessageAdapter().getItem(4).getMessage();
        assertEquals(him, last.getSenderUserId());
        assertEquals(Message.MessageDirection.RECEIVE, last.getMessageDirection());
        // His message arrives while the conversation is open, so it is read at once and leaves no
        // unread count.
        assertEquals(0, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, him));
        screenshot(chat, "chat_conversation");

        // On his phone her picture comes from the delivered address (her file is gone), and her video opens.
        assertTrue(photo.delete() && video.delete());
        // His VIP field is set before logInAs, so the session he starts reads it.
        server.setUserField(HIM, "vip_end_time", "30");
        logInAs(HIM);
        // The wait first checks that the IM client has switched to his id; waitConnected alone
        // could still see her connection.
        waitFor("his IM", () -> him.equals(RongIM.getInstance().getCurrentUserId()));
        waitConnected();
        HomeDetailActivity hers = Robolectric.buildActivity(HomeDetailActivity.class,
                new Intent(app(), HomeDetailActivity.class).putExtra("id", her)).setup().get();
        // Her display name is not fixed by the test, so any non-empty name counts as loaded.
        waitFor("her profile", () -> ((TextView) hers.findViewById(R.id.tv_name)).length() > 0);
        click(hers.findViewById(R.id.img_chat));
        ConversationActivity his = openConversation(hers);
        View got = content(row(his, ImageMessage.class));
        waitFor("her picture on his side", () -> centre(got) == 0xFF22AA44);
        click(content(row(his, SightMessage.class)));
        Intent viewer = shadowOf(his).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("video/*", viewer.getType());
        try (InputStream in = new URL(viewer.getDataString()).openStream()) {
            assertArrayEquals(new byte[]{4, 5, 6}, Okio.buffer(Okio.source(in)).readByteArray());
        }
    }

    @Test
    public void aChatStartedWithExtrasButNoTypeIsAPlainChat() throws Exception {
        signIn(HER, "2");
        String him = server.addUser(HIM, "1234", "1", "阿强", "310100");
        // Only a "head" extra is given and no type extra. The chat must take its title from the
        // URI and keep tv_group hidden.
        Intent intent = new Intent(Intent.ACTION_VIEW, RongIM.conversationUri(app().getPackageName(),
                Conversation.ConversationType.PRIVATE, him, "阿强")).putExtra("head", "");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertEquals("阿强", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.tv_group).getVisibility());
    }

    private static View content(View row) {
        // The message's own view is the first child of the row's rc_content container.
        return ((ViewGroup) row.findViewById(R.id.rc_content)).getChildAt(0);
    }

    /**
     * Finds a view in the input bar by its content description. get(0) throws if nothing matches,
     * which fails the test.
     */
    private static View described(RongExtension bar, String title) {
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void mutualLikeOpensTheChatWithHisCardWhileItIsOpen() throws Exception {
        String her = signIn(HER, "2");
        String him = server.addUser(HIM, "1234", "1", "阿强", "310100");
        // He likes her through the server before she likes him, so her tap on the like button
        // makes the like mutual and leads to CollectSucessActivity.
        post("collect/edit", "login_token", field(HIM, "login_token"), "to_uid", her, "collect_status", "1");
        waitConnected();
        HomeDetailActivity profile = Robolectric.buildActivity(HomeDetailActivity.class,
                new Intent(app(), HomeDetailActivity.class).putExtra("id", him)).setup().get();
        waitFor("his profile", () -> "阿强".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()));
        click(profile.findViewById(R.id.img_like));
        CollectSucessActivity match = next(profile, CollectSucessActivity.class);
        click(match.findViewById(R.id.tv_add_pic));

        // tv_add_pic starts the conversation asynchronously, so the started intent is polled for
        // with peek before it is taken.
        waitFor("a started conversation", () -> shadowOf(match).peekNextStartedActivity() != null);
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(match).getNextStartedActivity()).setup();
        ConversationFragment fragment = conversation(controller.get());
        waitFor("his card", () -> fragment.getMessageAdapter().getCount() == 1);
        Message card = fragment.getMessageAdapter().getItem(0).getMessage();
        assertTrue(card.getContent() instanceof PersonCardMessage);
        assertEquals(him, card.getSenderUserId());
        ViewGroup rows = fragment.getView().findViewById(R.id.rc_message_list);
        waitFor("the card drawn", () -> rows.getChildCount() == 1);
        String shown = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        // The drawn card shows his name followed by ".  ". The shown text is the failure message.
        assertTrue(shown, shown.startsWith("阿强.  "));

        // The card is only local: the server holds nothing, and leaving the chat removes it.
        controller.pause().stop().destroy();
        idle();
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, him).isEmpty());
        assertTrue(serverMessages().isEmpty());
    }
}
