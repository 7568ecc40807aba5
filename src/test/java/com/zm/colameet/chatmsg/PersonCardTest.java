/*
 * Checks the person card message in two ways. In the first test, the woman likes the man and he
 * likes her back. The test follows the mutual-like screen into the chat and reads the card row,
 * then ends that chat and checks that no card is left stored in the private conversation. The
 * second test binds PersonCardProvider and MeetLockProvider twice to one view, as a list recycles
 * a row, and checks that the second binding fully replaces the first.
 */
package com.zm.colameet.chatmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zm.colameet.R;
import com.zm.colameet.ui.home.CollectSucessActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.chat.customermessage.MeetLockMessage;
import com.zm.colameet.ui.chat.customermessage.MeetLockProvider;
import com.zm.colameet.ui.chat.customermessage.PersonCardMessage;
import com.zm.colameet.ui.chat.customermessage.PersonCardProvider;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import org.junit.Test;

/** After a mutual like, the chat opens with the other user's card, which is gone once the chat ends. */
public class PersonCardTest extends ChatSteps {

    @Test
    public void mutualLikeOpensTheChatWithHerCardWhichGoesOnExit() throws Exception {
        twoUsers();
        // Her job and area are set on the server, so the card has values to show.
        server.setUserField(WOMAN, "job", "203");
        server.setUserField(WOMAN, "location_area", "静安区");
        as(WOMAN);
        click(profile(man).findViewById(R.id.img_like));
        // Her like is recorded before he likes her back, which makes it mutual.
        waitFor("her like", () -> server.state().getAsJsonArray("collects").size() == 1);

        as(MAN);
        HomeDetailActivity detail = profile(woman);
        click(detail.findViewById(R.id.img_like));
        // The mutual like opens CollectSucessActivity, whose button starts the chat.
        CollectSucessActivity both = next(detail, CollectSucessActivity.class);
        click(both.findViewById(R.id.tv_add_pic));
        TextView name = row(conversation(both), PersonCardMessage.class).findViewById(R.id.tv_name);
        String card = name.getText().toString();
        // The card text is name, age, area and job, joined by a dot and two spaces, with the age
        // matched as any run of digits.
        assertTrue(card, card.matches("小美\\.  \\d+\\.  静安区\\.  医生"));
        // A non-zero width and first-line width show that the text was laid out, not only set.
        assertTrue(name.getWidth() > 0 && name.getLayout().getLineWidth(0) > 0);

        // Ends the chat screen the way the system would; idle lets the cleanup run before the
        // store is read.
        chat.pause().stop().destroy();
        idle();
        // Reads the messages the IM client keeps locally for the private chat with her.
        for (Message m : RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, woman)) {
            assertTrue(!(m.getContent() instanceof PersonCardMessage));
        }
    }

    /** A recycled row of a card or of a locked message shows only the message now bound to it. */
    @Test
    public void recycledCardAndLockRowsShowOnlyTheirOwnMessage() throws Exception {
        signIn(WOMAN, "2");
        PersonCardProvider cards = new PersonCardProvider();
        View card = cards.newView(app(), null);
        // The second bind, for a sent card, must replace every shown field of the first.
        cards.bindView(card, 0, PersonCardMessage.obtain("2", "1", "小美", "22", "静安区", "医生", ""), bound(Message.MessageDirection.RECEIVE));
        cards.bindView(card, 1, PersonCardMessage.obtain("1", "2", "阿强", "25", "浦东新区", "教师", ""), bound(Message.MessageDirection.SEND));
        assertEquals("阿强.  25.  浦东新区.  教师", text(card, R.id.tv_name));

        MeetLockProvider locks = new MeetLockProvider();
        View lock = locks.newView(app(), null);
        locks.bindView(lock, 0, MeetLockMessage.obtain("周末见"), bound(Message.MessageDirection.SEND));
        // A received lock message shows a placeholder text and the ll panel instead of its
        // content.
        locks.bindView(lock, 1, MeetLockMessage.obtain("周末见"), bound(Message.MessageDirection.RECEIVE));
        assertEquals("你有新的消息", text(lock, R.id.tv));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.ll).getVisibility());
        // Bound again as sent, the row shows the real content and hides the panel.
        locks.bindView(lock, 2, MeetLockMessage.obtain("几点"), bound(Message.MessageDirection.SEND));
        assertEquals("几点", text(lock, R.id.tv));
        assertEquals(View.GONE, lock.findViewById(R.id.ll).getVisibility());
    }

    private static UIMessage bound(Message.MessageDirection direction) {
        // A bare message that carries only a direction, which is all that these binds vary.
        Message message = new Message();
        message.setMessageDirection(direction);
        return new UIMessage(message);
    }
}
