package com.zm.colameet.chatmsg;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zm.colameet.R;
import com.zm.colameet.ui.home.CollectSucessActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.chat.customermessage.PersonCardMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import org.junit.Test;

/** After a mutual like, the chat opens with the other user's card, which is gone once the chat ends. */
public class PersonCardTest extends ChatSteps {

    @Test
    public void mutualLikeOpensTheChatWithHerCardWhichGoesOnExit() throws Exception {
        twoUsers();
        server.setUserField(WOMAN, "job", "203");
        server.setUserField(WOMAN, "location_area", "静安区");
        as(WOMAN);
        click(profile(man).findViewById(R.id.img_like));
        waitFor("her like", () -> server.state().getAsJsonArray("collects").size() == 1);

        as(MAN);
        HomeDetailActivity detail = profile(woman);
        click(detail.findViewById(R.id.img_like));
        CollectSucessActivity both = next(detail, CollectSucessActivity.class);
        click(both.findViewById(R.id.tv_add_pic));
        TextView name = row(conversation(both), PersonCardMessage.class).findViewById(R.id.tv_name);
        String card = name.getText().toString();
        assertTrue(card, card.matches("小美\\.  \\d+\\.  静安区\\.  医生"));
        assertTrue(name.getWidth() > 0 && name.getLayout().getLineWidth(0) > 0);

        chat.pause().stop().destroy();
        idle();
        for (Message m : RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, woman)) {
            assertTrue(!(m.getContent() instanceof PersonCardMessage));
        }
    }
}
