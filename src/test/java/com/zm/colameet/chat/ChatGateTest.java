/*
 * Tests who may type in a private chat. Each test signs one user in, adds the other on the test
 * server, sends a message from that other user, opens MainActivity's chat tab and taps the single
 * conversation row. The gate is read only from view visibility: the Rong input bar (the
 * RongExtension), the ll_recharge_vip banner and the ll_input row. The state the gate depends on
 * is changed by writing user fields on the server, and in the VIP case also by posting a
 * RefreshUserInfoEvent. Each waitFor polls until the app shows the change, since the app reaches
 * the server asynchronously.
 */
package com.zm.colameet.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.colameet.R;
import com.zm.colameet.eventbus.RefreshUserInfoEvent;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.chat.ConversationActivity;
import com.zm.colameet.ui.mine.RechargeActivity;

import io.rong.imkit.userInfoCache.RongUserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Who may type in a private chat: a man needs VIP (from the server), and a ban on either side takes the input away. */
public class ChatGateTest extends ChatBase {
    static final String HER = "13800000021", HIM = "13800000022";

    /** The one sender's conversation opened from the chat tab's list. */
    private ConversationActivity openFromList(MainActivity main) throws Exception {
        ListView list = main.findViewById(R.id.rc_list);
        // Exactly one row is expected because each test seeds a single sender. A click on child 0
        // with position 0 is what starts the ConversationActivity that openConversation then
        // returns.
        waitFor("the conversation row", () -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return openConversation(main);
    }

    private static int visibility(ConversationActivity chat, int id) {
        return chat.findViewById(id).getVisibility();
    }

    @Test
    public void manWithoutVipIsSentToRechargeUntilTheServerHasHimVip() throws Exception {
        String him = signIn(HIM, "1");
        server.addUser(HER, "1234", "2", "小美", "310100");
        waitConnected();
        sendText(HER, him, "在吗");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_chat));
        ConversationActivity chat = openFromList(main);
        waitFor("the recharge banner", () -> visibility(chat, R.id.ll_recharge_vip) == View.VISIBLE);
        // The Rong input bar stays hidden while the banner shows, but ll_input stays visible. Its
        // et_send is the tap target that later brings up the VIP prompt dialog.
        assertEquals(View.GONE, conversation(chat).getRongExtension().getVisibility());
        assertEquals(View.VISIBLE, visibility(chat, R.id.ll_input));
        screenshot(chat, "chat_gate");

        click(chat.findViewById(R.id.ll_recharge_vip));
        // The banner and the dialog's confirm button both lead to RechargeActivity with
        // currentPage 0. The -1 default makes a missing extra fail the assertion.
        assertEquals(0, next(chat, RechargeActivity.class).getIntent().getIntExtra("currentPage", -1));
        click(chat.findViewById(R.id.et_send));
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("对她心动?", prompt.getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(0, next(chat, RechargeActivity.class).getIntent().getIntExtra("currentPage", -1));

        // Once the server has him VIP, the recharge's refresh opens the input.
        server.setUserField(HIM, "vip_end_time", "30");
        // The server field is written before the event is posted because the refresh reads his
        // user info from the server. Posting first would refresh to the old non-VIP state and
        // leave the gate closed.
        EventBus.getDefault().post(new RefreshUserInfoEvent("充值"));
        waitFor("the input bar", () -> conversation(chat).getRongExtension().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, visibility(chat, R.id.ll_recharge_vip));
        // Once he has VIP the gate flips: the Rong bar shows, and both the banner and the ll_input
        // row go away.
        assertEquals(View.GONE, visibility(chat, R.id.ll_input));
        conversation(chat).getRongExtension().getInputEditText().setText("在的");
        click(chat.findViewById(R.id.rc_send_toggle));
        // Two messages on the server: her "在吗" plus his reply through the now-open bar.
        waitFor("his answer on the server", () -> server.state().getAsJsonArray("messages").size() == 2);
    }

    @Test
    public void aBannedUserOrABannedPartnerLosesTheInput() throws Exception {
        String her = signIn(HER, "2");
        String him = server.addUser(HIM, "1234", "1", "阿强", "310100");
        waitConnected();
        sendText(HIM, her, "在吗");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_chat));

        // Her own status is changed before the row is tapped, so the opened chat must show the ban
        // toast and hide the input bar.
        server.setUserField(HER, "status", "0");
        ConversationActivity chat = openFromList(main);
        waitForToast("您已被禁用");
        assertEquals(View.GONE, conversation(chat).getRongExtension().getVisibility());
        chat.finish();

        // Her status is set back before his is changed, so the second check covers only the
        // partner's side.
        server.setUserField(HER, "status", "1");
        server.setUserField(HIM, "status", "0");
        ConversationActivity again = openFromList(main);
        // The wait polls the Rong user-info cache until his name carries the banned suffix. This
        // shows the partner's status reached the app before the hidden bar is checked.
        waitFor("his banned name", () -> RongUserInfoManager.getInstance().getUserInfo(him).getName().equals("阿强（已违规被禁）"));
        assertEquals(View.GONE, conversation(again).getRongExtension().getVisibility());
    }
}
