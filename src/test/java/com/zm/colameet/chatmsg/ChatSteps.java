package com.zm.colameet.chatmsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.ui.chat.ConversationActivity;
import com.zm.colameet.ui.chat.imconfig.IMManager;
import com.zm.colameet.ui.chat.imconfig.ResultCallback;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.utils.UserHelper;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.MessageContent;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A man and a woman of Shanghai taking turns on the one device, and the chat screen's rows and popups. */
public abstract class ChatSteps extends AppTest {
    /**
     * The mobiles double as login names; server.addUser returns the ids kept in man and woman,
     * which profiles, chats and the message log use.
     */
    static final String MAN = "13900000001", WOMAN = "13900000002";
    /**
     * Set by twoUsers and null until it runs, so steps that take an id must come after it.
     */
    String man, woman;
    /** The last conversation screen opened, to end it as the system would. */
    ActivityController<ConversationActivity> chat;

    /** Both users; the man has 100 cola fruit and VIP (men without it cannot type). */
    void twoUsers() {
        // Both users get the same area code, which is the value HomeCase stores as the city code.
        man = server.addUser(MAN, "1234", "1", "阿强", "310100");
        woman = server.addUser(WOMAN, "1234", "2", "小美", "310100");
        server.setUserField(MAN, "coke_fruit", "100");
        // The man's balance of 100 is what GiftTest and AskGiftTest count down from.
        server.setUserField(MAN, "vip_end_time", "30");
    }

    /** Logs in through LoginActivity and connects the IM the way IMManager does. */
    void as(String mobile) throws Exception {
        logInAs(mobile);
        // Drops the activities the login started, so that conversation() later finds only what the
        // chat button starts.
        shadowOf(app()).clearNextStartedActivities();
        // A one-element array lets the callback hand the user id back, since the anonymous class
        // can only capture effectively final locals.
        String[] connected = {null};
        IMManager.getInstance().connectIM(UserHelper.getInstance().getLoginEntity().getRonyun_token(), false, new ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = userId;
            }

            // A failed connect stores nothing, so the wait below runs out instead of passing.
            @Override
            public void onFail(int errorCode) {
            }
        });
        waitFor("IM connect", () -> connected[0] != null);
    }

    /** The other user's profile, as Home opens it. */
    HomeDetailActivity profile(String id) throws Exception {
        // Stores the guide flag as false before the screen is built.
        Hawk.put("IS_SHOW_HOME_DETAIL_GUIDE", false);
        Intent intent = new Intent(app(), HomeDetailActivity.class).putExtra("id", id);
        HomeDetailActivity detail = Robolectric.buildActivity(HomeDetailActivity.class, intent).setup().get();
        // The name field is filled only once the profile has loaded from the server.
        waitFor("profile", () -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        return detail;
    }

    /** The conversation screen the activity opened through RongIM (its rong:// intent). */
    ConversationActivity conversation(Activity from) throws Exception {
        // Peeking leaves the intent queued, so the next line can still take it.
        waitFor("a conversation", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Any other started screen fails here, with the intent in the message.
        if (!"rong".equals(intent.getScheme())) throw new AssertionError("started " + intent);
        // Keeps the controller, not only the activity, so tests can later run pause, stop and
        // destroy on it.
        chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        return chat.get();
    }

    /** Chat with the user, opened from the profile's chat button. */
    ConversationActivity chatWith(String id) throws Exception {
        HomeDetailActivity detail = profile(id);
        click(detail.findViewById(R.id.img_chat));
        return conversation(detail);
    }

    /** The drawn rows of the messages of that type, oldest first, once there are at least that many. */
    public static List<View> rows(ConversationActivity chat, Class<? extends MessageContent> type, int count) throws Exception {
        ConversationFragment fragment = (ConversationFragment) chat.getSupportFragmentManager().findFragmentById(R.id.conversation);
        ListView list = fragment.getView().findViewById(R.id.rc_message_list);
        List<View> found = new ArrayList<>();
        // Polls until enough matching rows are drawn; rows scrolled out of view are not children
        // and are not seen.
        waitFor(count + " " + type.getSimpleName(), () -> {
            // Each poll rebuilds the list, so a row is never counted twice.
            found.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Child i of the ListView shows adapter item firstVisiblePosition + i, so the
                // match is made on the message behind the drawn row; for example, with first
                // visible 3, child 0 shows item 3.
                if (type.isInstance(fragment.getMessageAdapter().getItem(list.getFirstVisiblePosition() + i).getContent())) {
                    found.add(list.getChildAt(i));
                }
            }
            // Returns once at least count rows match; extra matches are kept, so callers may index
            // from either end.
            return found.size() >= count;
        });
        return found;
    }

    /** The drawn row of the newest message of that type. */
    public static View row(ConversationActivity chat, Class<? extends MessageContent> type) throws Exception {
        List<View> all = rows(chat, type, 1);
        // The last matching child is the lowest drawn row, which holds the newest message.
        return all.get(all.size() - 1);
    }

    /** The titles of the input bar's plugin buttons. */
    static List<String> plugins(ConversationActivity chat) {
        ViewGroup panel = chat.findViewById(R.id.rc_ext_plugin_panel);
        List<String> titles = new ArrayList<>();
        // Each button's content description serves as its title.
        for (int i = 0; i < panel.getChildCount(); i++) titles.add(panel.getChildAt(i).getContentDescription().toString());
        return titles;
    }

    /** Taps the input bar's plugin button of that title. */
    static void plugin(ConversationActivity chat, String title) {
        // Opens the plugin panel first; its buttons are looked up only after this tap.
        click(chat.findViewById(R.id.rc_plugin_toggle));
        int i = plugins(chat).indexOf(title);
        // When the wanted title is missing, the error lists the titles that are present.
        if (i < 0) throw new AssertionError("no plugin " + title + " in " + plugins(chat));
        click(((ViewGroup) chat.findViewById(R.id.rc_ext_plugin_panel)).getChildAt(i));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() throws Exception {
        // Only a popup that is still showing counts, so a popup dismissed after an earlier tap is
        // not returned.
        waitFor("a popup", () -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** The object names of the IM messages the server holds from one user to another, in order. */
    String messages(String from, String to) {
        // Joins the objectName of each matching message with commas, in server order; for example,
        // two gifts give "KLY:giftSendToWaitAudit,KLY:giftSendToWaitAudit", and no match gives the
        // empty string that tests compare against.
        StringBuilder out = new StringBuilder();
        for (JsonElement e : server.state().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("senderUserId").getAsString().equals(from) && m.get("targetId").getAsString().equals(to)) {
                out.append(out.length() == 0 ? "" : ",").append(m.get("objectName").getAsString());
            }
        }
        return out.toString();
    }

    int field(String mobile, String key) {
        // Reads one field of the user's server record as an int, such as the coke_fruit balance.
        return server.userByMobile(mobile).get(key).getAsInt();
    }

    /** The user's coin records as "label amount", newest last. */
    String records(String id) {
        StringBuilder out = new StringBuilder();
        // Works like messages(): it joins the finance entries for that uid as "label amount", for
        // example "赠送礼物 -10,赠送礼物 -30".
        for (JsonElement e : server.state().getAsJsonArray("finance")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uid").getAsString().equals(id)) {
                out.append(out.length() == 0 ? "" : ",").append(f.get("label").getAsString()).append(' ').append(f.get("amount").getAsInt());
            }
        }
        return out.toString();
    }

    /** Puts a locked (private) photo in the user's album through the server's upload and album calls. */
    void lockedPhoto(String mobile) throws Exception {
        // Posts as the user with their own login token, outside the app, so the photo is in place
        // before any screen opens.
        String token = server.userByMobile(mobile).get("login_token").getAsString();
        // An 8 by 8 red bitmap, compressed to PNG, serves as the uploaded file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        OkHttpClient http = new OkHttpClient();
        RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("login_token", token)
                .addFormDataPart("files[0]", "a.png", RequestBody.create(MediaType.get("image/png"), png.toByteArray())).build();
        String body = http.newCall(new Request.Builder().url(server.baseUrl() + "file/uploadimgs").post(upload).build()).execute().body().string();
        // The upload reply carries the new image id at data.arr[0].id, which the save call then
        // refers to.
        String img = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("arr").get(0).getAsJsonObject().get("id").getAsString();
        // lock_status "0" is the same value HomeCase.album uses for its locked photo.
        RequestBody save = new FormBody.Builder().add("login_token", token).add("imgs_data", "[{\"img\":\"" + img + "\",\"lock_status\":\"0\"}]").build();
        // Only the response is closed; its body is not checked.
        http.newCall(new Request.Builder().url(server.baseUrl() + "photo/batchsave").post(save).build()).execute().close();
    }
}
