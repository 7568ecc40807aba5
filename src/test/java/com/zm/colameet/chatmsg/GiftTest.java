/*
 * Runs the man's side of a chat gift and the woman's answer, all through real screens on one
 * device. giftPopup opens his chat, taps the gift plugin and waits until the popup shows his
 * server balance. Each test then picks or types an amount and checks the server's message log,
 * balances and finance records. The first test sends two gifts and has her refuse one and accept
 * the other. The second checks what is turned down before anything is sent, and where recharge
 * leads.
 */
package com.zm.colameet.chatmsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zm.colameet.R;
import com.zm.colameet.ui.chat.ConversationActivity;
import com.zm.colameet.ui.chat.customermessage.MeetReceiverGiftMessage;
import com.zm.colameet.ui.chat.customermessage.MeetSendGiftMessage;
import com.zm.colameet.ui.chat.customermessage.MeetTipGiftMessage;
import com.zm.colameet.ui.mine.RechargeActivity;

import java.util.List;

import org.junit.Test;

/** Gifts in the chat: the man's gift plugin and popup, the woman's accept or refuse. */
public class GiftTest extends ChatSteps {

    /** The man's gift popup in the chat with her, once his balance shows. */
    private View giftPopup() throws Exception {
        ConversationActivity chat = chatWith(woman);
        plugin(chat, "赠送礼物");
        View pop = popup().getContentView();
        // Waiting until the shown balance matches the server makes sure the popup has loaded
        // before anything is tapped.
        waitFor("balance", () -> text(pop, R.id.tv_cola_fruit).equals(String.valueOf(field(MAN, "coke_fruit"))));
        return pop;
    }

    @Test
    public void manSendsAPresetGiftAndAnOwnAmountSheRefusesOneAndAcceptsTheOther() throws Exception {
        twoUsers();
        as(MAN);
        View pop = giftPopup();
        RecyclerView gifts = pop.findViewById(R.id.rv);
        // The popup lays out seven preset gifts; the third is the one the sent row reports as ten
        // cola coins.
        waitFor("gifts", () -> gifts.getChildCount() == 7);
        click(gifts.getChildAt(2));
        click(pop.findViewById(R.id.tv_sure));
        waitFor("first gift", () -> messages(man, woman).equals("KLY:giftSendToWaitAudit"));
        View sent = row(chat.get(), MeetSendGiftMessage.class);
        waitFor("waiting", () -> text(sent, R.id.tv).equals("已赠送10个可乐币，待对方同意"));
        // The popup closed when the gift was sent, so the plugin is tapped again for a second
        // popup.
        plugin(chat.get(), "赠送礼物");
        View own = popup().getContentView();
        ((TextView) own.findViewById(R.id.et_cola_fruit)).setText("30");
        click(own.findViewById(R.id.tv_sure));
        waitFor("second gift", () -> messages(man, woman).equals("KLY:giftSendToWaitAudit,KLY:giftSendToWaitAudit"));
        // Both gifts are taken when they are sent: 100 - 10 - 30 = 60.
        assertEquals(60, field(MAN, "coke_fruit"));

        as(WOMAN);
        // Waits for both offer rows; index 0 is the older offer of 10 and index 1 the offer of 30.
        List<View> offers = rows(chatWith(man), MeetSendGiftMessage.class, 2);
        waitFor("offers", () -> text(offers.get(0), R.id.tv_number_re).equals("想送你10个可乐币，请点击收下")
                && text(offers.get(1), R.id.tv_number_re).equals("想送你30个可乐币，请点击收下"));
        // The refusal is sent before the accept below, so her log reads Tip, then giftReceived.
        click(offers.get(1).findViewById(R.id.tv_cancel));
        waitFor("refusal", () -> messages(woman, man).equals("KLY:Tip"));
        click(offers.get(0).findViewById(R.id.tv_sure));
        waitFor("receipt", () -> messages(woman, man).equals("KLY:Tip,KLY:giftReceived"));
        assertEquals(10, field(WOMAN, "coke_coin"));
        // The refused 30 comes back, so 60 + 30 = 90; she is credited 10 as coke_coin, a different
        // field from his coke_fruit.
        assertEquals(90, field(MAN, "coke_fruit"));
        assertEquals("收到礼物 10", records(woman));
        // His records keep both debits and add the refund as a separate entry; the refused debit
        // is not removed.
        assertEquals("赠送礼物 -10,赠送礼物 -30,礼物被拒收退回 30", records(man));

        as(MAN);
        ConversationActivity his = chatWith(woman);
        assertEquals("已领取10个可乐币", text(row(his, MeetReceiverGiftMessage.class), R.id.tv));
        assertEquals("对方拒收了你的礼物哦,已返还", text(row(his, MeetTipGiftMessage.class), R.id.tv_sys_tip));
    }

    @Test
    public void noGiftChosenOrOneOverTheBalanceIsRefusedAndRechargeOpensTheColaFruitPage() throws Exception {
        twoUsers();
        as(MAN);
        View pop = giftPopup();
        TextView amount = pop.findViewById(R.id.et_cola_fruit);
        // Setting and then clearing the amount leaves the field empty with no preset chosen, so
        // the send is turned down with the choose-a-gift toast.
        amount.setText("5");
        amount.setText("");
        click(pop.findViewById(R.id.tv_sure));
        assertEquals("请选择礼物", lastToast());
        plugin(chat.get(), "赠送礼物");
        pop = popup().getContentView();
        ((TextView) pop.findViewById(R.id.et_cola_fruit)).setText("101");
        click(pop.findViewById(R.id.tv_sure));
        waitForToast("您的可乐果不足，请先充值");
        assertEquals("", messages(man, woman));
        assertEquals(100, field(MAN, "coke_fruit"));

        plugin(chat.get(), "赠送礼物");
        click(popup().getContentView().findViewById(R.id.tv_recharge));
        // Recharge starts RechargeActivity with currentPage 1; getIntExtra falls back to 0, so
        // this passes only if the extra is present.
        Intent recharge = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(1, recharge.getIntExtra("currentPage", 0));
    }
}
