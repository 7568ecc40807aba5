/*
 * Tests a man viewing a woman's meet-up detail and signing up for it through the recommend-self
 * screen. He pays coke_fruit, his application text is stored, and the same text is sent to her as
 * a chat message over the IM client. Other tests build the detail activity directly with the
 * meettingId and isCollect extras. With the server stopped, they check that taps do nothing before
 * the detail loads. With a balance of 9 against a cost of 10, they check that sign-up is refused.
 */
package com.zm.colameet.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zm.colameet.R;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.chat.imconfig.IMManager;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.meet.MeetDetailActivity;
import com.zm.colameet.ui.meet.RecommendSelfActivity;
import com.zm.colameet.utils.UserHelper;

import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Seeing a meet-up and signing up for it. */
public class SignUpTest extends MeetBase {

    /**
     * Reads a TextView of the given activity, not the one MeetBase.text looks up.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void manSeesDetailSignsUpPaysAndHisTextGoesToThePublisher() throws Exception {
        String her = server.addUser("13700000001", "1234", "2", "小美", "310100");
        publish("13700000001", "一起去看海");
        String him = signIn("13900000002", "1");
        server.setUserField("13900000002", "coke_fruit", "10");
        // Connects the IM client with his token and waits until it reports his id, so the chat
        // message sent after sign-up can reach the server's messages.
        IMManager.getInstance().connectIM(UserHelper.getInstance().getLoginEntity().getRonyun_token(), false, null);
        waitFor("IM connection", () -> him.equals(RongIMClient.getInstance().getCurrentUserId()));

        MainActivity main = main();
        RecyclerView rv = MeetListTest.openMeetTab(main, 1);
        click(cell(rv, 0).findViewById(R.id.tv_detail));
        MeetDetailActivity detail = next(main, MeetDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.tv_content).equals("一起去看海"));
        assertEquals("小美", text(detail, R.id.tv_name));
        assertEquals("报名人数: 0", text(detail, R.id.tv_sign_up_num));
        click(detail.findViewById(R.id.img_header));
        // Before he applies, tapping her avatar only toasts and opens no profile.
        assertEquals("请先报名，才能查看主页", lastToast());

        click(detail.findViewById(R.id.ll_sign_up));
        RecommendSelfActivity self = next(detail, RecommendSelfActivity.class);
        // The cost of 10 equals his balance of 10, so the payment below leaves exactly 0.
        waitFor("cost and balance", () -> text(self, R.id.tv_paid_num).equals("需支付10颗可乐果")
                && text(self, R.id.tv_have_cola).equals("你当前还剩10颗可乐果"));
        // 120 null chars replaced by 好 give a 120-character string, and the field keeps 100.
        type(self, R.id.et_des, new String(new char[120]).replace('\0', '好'));
        assertEquals(100, text(self, R.id.et_des).length());
        type(self, R.id.et_des, "你好，我也想去看海");
        click(self.findViewById(R.id.tv_sure));
        waitForToast("报名成功! 可至 \"我的约会\" 查看进度");
        assertTrue(self.isFinishing());
        assertEquals(0, server.userByMobile("13900000002").get("coke_fruit").getAsInt());
        assertEquals("你好，我也想去看海", server.state().getAsJsonArray("applies").get(0).getAsJsonObject().get("content").getAsString());
        // Polls until the first stored message goes from him to her as RC:TxtMsg and contains his
        // application text.
        waitFor("chat message to her", () -> {
            JsonArray msgs = server.state().getAsJsonArray("messages");
            if (msgs.size() == 0) return false;
            JsonObject m = msgs.get(0).getAsJsonObject();
            return m.get("senderUserId").getAsString().equals(him) && m.get("targetId").getAsString().equals(her)
                    && m.get("objectName").getAsString().equals("RC:TxtMsg") && m.get("content").getAsString().contains("你好，我也想去看海");
        });

        // Returning the recommend-self result to the detail switches it to the applied state,
        // hides sign-up and makes the avatar open her profile.
        answer(detail, self);
        waitFor("applied state", () -> text(detail, R.id.tv_had_sign_up).equals("已报名，已为您通知TA回复"));
        assertFalse(detail.findViewById(R.id.ll_sign_up).isShown());
        click(detail.findViewById(R.id.img_header));
        assertEquals(her, next(detail, HomeDetailActivity.class).getIntent().getStringExtra("id"));
    }

    /** The network is down, so the detail never arrives: avatar, sign-up and place do nothing. */
    @Test
    public void tapsBeforeTheDetailArrives() throws Exception {
        server.addUser("13700000001", "1234", "2", "小美", "310100");
        String id = publish("13700000001", "一起去看海");
        signIn("13900000002", "1");
        // With the server stopped before the detail is built, its load never succeeds, so every
        // tap below acts on an unloaded screen.
        server.stop();
        MeetDetailActivity detail = Robolectric.buildActivity(MeetDetailActivity.class,
                new Intent(app(), MeetDetailActivity.class).putExtra("meettingId", id).putExtra("isCollect", "0")).setup().get();
        for (int v : new int[]{R.id.img_header, R.id.ll_sign_up, R.id.tv_address}) click(detail.findViewById(v));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void manWithoutEnoughColaFruitIsRefused() throws Exception {
        server.addUser("13700000001", "1234", "2", "小美", "310100");
        String id = publish("13700000001", "一起去看海");
        signIn("13900000002", "1");
        // 9 is one short of the cost of 10.
        server.setUserField("13900000002", "coke_fruit", "9");
        MeetDetailActivity detail = Robolectric.buildActivity(MeetDetailActivity.class,
                new Intent(app(), MeetDetailActivity.class).putExtra("meettingId", id).putExtra("isCollect", "0")).setup().get();
        waitFor("detail", () -> detail.findViewById(R.id.ll_sign_up).isShown());
        click(detail.findViewById(R.id.ll_sign_up));
        RecommendSelfActivity self = next(detail, RecommendSelfActivity.class);
        waitFor("balance", () -> text(self, R.id.tv_have_cola).equals("你当前还剩9颗可乐果"));
        click(self.findViewById(R.id.tv_sure));
        waitForToast("您的可乐果不足，请先前去充值");
        // The refusal leaves the screen open, stores no application and keeps the balance at 9.
        assertFalse(self.isFinishing());
        assertEquals(0, server.state().getAsJsonArray("applies").size());
        assertEquals(9, server.userByMobile("13900000002").get("coke_fruit").getAsInt());
    }
}
