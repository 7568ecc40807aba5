/*
 * Checks liking from Home rows and the share dialog. heart tells a liked row from an unliked one
 * by the resource its heart drawable was made from. In the first test one user likes, unlikes and
 * likes again, the server's collects array is checked after each step, and then the other user's
 * like makes the like mutual and opens a chat. In the second test, sendFailures counts the "send
 * fail" log lines the WeChat SDK writes, one for each share target tapped.
 */
package com.zm.colameet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.orhanobut.hawk.Hawk;
import com.zm.colameet.R;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.home.CollectSucessActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Likes from Home rows, the mutual-like screen, and the share dialog. */
public class LikeTest extends HomeCase {

    private static int heart(MainActivity main, String nickname) {
        // getCreatedFromResId gives the resource the drawable was built from: home_09 when liked,
        // home_08 when not.
        return shadowOf(((ImageView) row(main, nickname).findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likeUnlikeThenMutualLikeOpensChat() throws Exception {
        // addUser returns the user's id. The ids are later compared with the collect's "from"
        // field and the chat's targetId.
        String him = server.addUser("13800000001", "1234", "1", "阿明", "310100");
        String her = server.addUser("13900000002", "1234", "2", "小红", "310100");
        MainActivity hers = logIn("13900000002");
        waitNames(hers, Arrays.asList("阿明"));
        click(row(hers, "阿明").findViewById(R.id.img_like));
        waitFor("her like", () -> heart(hers, "阿明") == R.mipmap.home_09);
        // Each tap adds or removes a server collect, so the count goes 1, 0, 1.
        assertEquals(1, server.state().getAsJsonArray("collects").size());
        click(row(hers, "阿明").findViewById(R.id.img_like));
        waitFor("her unlike", () -> heart(hers, "阿明") == R.mipmap.home_08);
        assertEquals(0, server.state().getAsJsonArray("collects").size());
        click(row(hers, "阿明").findViewById(R.id.img_like));
        waitFor("her like again", () -> server.state().getAsJsonArray("collects").size() == 1);
        idle();
        // A like that only one side has given starts no activity.
        assertNull(shadowOf(hers).getNextStartedActivity());

        MainActivity his = logIn("13800000001");
        waitNames(his, Arrays.asList("小红"));
        // His like is the second collect, so collects.get(1) must come from him, and because it
        // makes the like mutual it opens CollectSucessActivity.
        click(row(his, "小红").findViewById(R.id.img_like));
        CollectSucessActivity mutual = next(his, CollectSucessActivity.class);
        JsonArray collects = server.state().getAsJsonArray("collects");
        assertEquals(him, collects.get(1).getAsJsonObject().get("from").getAsString());
        assertEquals("你和小红相互喜欢了对方", text(mutual.findViewById(R.id.tv_top)));
        screenshot(mutual, "home_06_mutual");

        click(mutual.findViewById(R.id.tv_add_pic));
        Intent chat = shadowOf(mutual).getNextStartedActivity();
        // The chat URI carries her id as targetId and her nickname, encoded with Uri.encode, as
        // title.
        assertEquals("rong://com.zm.colameet/conversation/private?targetId=" + her + "&title=" + Uri.encode("小红"),
                chat.getData().toString());
        assertEquals("1", chat.getStringExtra("type"));
        click(mutual.findViewById(R.id.tv_cotinue));
        assertTrue(mutual.isFinishing());
    }

    private static int sendFailures() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.MMessageAct")) {
            // Only messages that start with "send fail" under this SDK tag are counted. The total
            // grows by one for each share attempt.
            if (item.msg.startsWith("send fail")) n++;
        }
        return n;
    }

    /** No WeChat on this device: the SDK's requests (Home and a profile) go nowhere, nothing opens, nothing breaks. */
    @Test
    public void shareToWeChatWithoutTheAppSendsNothing() throws Exception {
        server.addUser("13900000002", "1234", "2", "小红", "310100");
        // The profile guide is turned off, so no overlay covers the profile's img_right later in
        // the test.
        Hawk.put("IS_SHOW_HOME_DETAIL_GUIDE", false);
        MainActivity main = enter("13800000001", "1");
        shadowOf(app()).checkActivities(true); // as on a phone: starting an app that isn't there fails
        click(main.findViewById(R.id.img_right));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        screenshot(share, "home_07_share");
        click(share.findViewById(R.id.ll_share_wechat));
        click(share.findViewById(R.id.ll_share_circle));
        // The two targets, friends and moments, give 2 failures.
        assertEquals(2, sendFailures());
        assertNull(shadowOf(main).getNextStartedActivity());
        click(share.findViewById(R.id.tv_cancle));
        assertFalse(share.isShowing());

        HomeDetailActivity detail = open(main);
        click(detail.findViewById(R.id.img_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wechat));
        // Sharing from the profile adds a third failure.
        assertEquals(3, sendFailures());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
