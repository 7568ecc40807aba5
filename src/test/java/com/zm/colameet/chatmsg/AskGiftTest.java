/*
 * Runs the ask-for-gift flow with both accounts taking turns on one device. sheAsks logs in the
 * woman, checks that she has no send-gift plugin, taps the ask plugin and waits for the server to
 * record her message. Each test then switches to the man with as(MAN), reopens the chat from her
 * profile and answers the ask row. It checks the server state read through ask() and the rows each
 * side sees.
 */
package com.zm.colameet.chatmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.zm.colameet.R;
import com.zm.colameet.ui.chat.ConversationActivity;
import com.zm.colameet.ui.chat.customermessage.MeetTipGiftMessage;
import com.zm.colameet.ui.chat.customermessage.MeetWomanAskGiftMessage;

import org.junit.Test;

/** The woman's ask plugin and the man's answer to her request: a gift through the popup, or a refusal. */
public class AskGiftTest extends ChatSteps {

    /** She asks him for a gift from the chat; returns her chat. */
    private ConversationActivity sheAsks() throws Exception {
        as(WOMAN);
        ConversationActivity chat = chatWith(man);
        // Gift sending is only on the man's side, so its title must be missing from her plugin
        // bar.
        assertFalse(plugins(chat).contains("赠送礼物"));
        plugin(chat, "索取礼物");
        // The server log must hold exactly this one message from her to him; any extra message
        // makes the equality fail and the wait time out.
        waitFor("ask message", () -> messages(woman, man).equals("KLY:giftAskToWaitAudit"));
        return chat;
    }

    private JsonObject ask() {
        // Reads the first recorded ask; each test makes exactly one.
        return server.state().getAsJsonArray("asks").get(0).getAsJsonObject();
    }

    @Test
    public void sheAsksForAGiftAndHeRefuses() throws Exception {
        twoUsers();
        View mine = row(sheAsks(), MeetWomanAskGiftMessage.class);
        assertTrue(mine.findViewById(R.id.ll_man_receiver_gift).isShown());

        as(MAN);
        View ask = row(chatWith(woman), MeetWomanAskGiftMessage.class);
        assertTrue(ask.findViewById(R.id.ll_woman_ask_gift).isShown());
        click(ask.findViewById(R.id.tv_cancel));
        waitFor("refusal", () -> messages(man, woman).equals("KLY:Tip"));
        // Refusing sets the ask's audit field to "2"; the gift path below expects "1" instead.
        assertEquals("2", ask().get("audit").getAsString());
        // chat.get() is the screen chatWith just opened, and its ask row is read again after the
        // refusal.
        View answered = row(chat.get(), MeetWomanAskGiftMessage.class);
        waitFor("answered", () -> !answered.findViewById(R.id.tv_sure).isEnabled());

        as(WOMAN);
        assertEquals("对方拒绝你的索要礼物要求哦", text(row(chatWith(man), MeetTipGiftMessage.class), R.id.tv_sys_tip));
    }

    @Test
    public void heAnswersHerRequestWithAGift() throws Exception {
        twoUsers();
        sheAsks();

        as(MAN);
        View ask = row(chatWith(woman), MeetWomanAskGiftMessage.class);
        click(ask.findViewById(R.id.tv_sure));
        View pop = popup().getContentView();
        waitFor("balance", () -> text(pop, R.id.tv_cola_fruit).equals("100"));
        click(pop.findViewById(R.id.tv_sure));
        waitFor("gift message", () -> messages(man, woman).equals("KLY:giftSendToWaitAudit"));
        assertEquals("1", ask().get("audit").getAsString());
        // The gift must point back at the ask through ask_id, which ties his answer to her
        // request.
        assertEquals(ask().get("id").getAsString(), server.state().getAsJsonArray("gifts").get(0).getAsJsonObject().get("ask_id").getAsString());
        // The popup's default choice costs one, taking the 100 from twoUsers to 99.
        assertEquals(99, field(MAN, "coke_fruit"));
        waitFor("answered", () -> !ask.findViewById(R.id.tv_sure).isEnabled());
    }
}
