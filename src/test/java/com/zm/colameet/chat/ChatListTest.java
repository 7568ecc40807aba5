/*
 * Tests the chat tab of MainActivity from her side. She publishes a meet-up and he signs up, which
 * fills the reminder header. A system message from a third user folds into one row, and his two
 * texts make his own row and raise the tab badge. The test then taps through the meet-up strip,
 * both header entries and his row. MainActivity's controller is paused while the conversation is
 * on top and resumed after it finishes, so the badge is re-read on resume. The second test binds
 * CustomPrivateConversationProvider directly to one row view twice, as a list does when it reuses
 * a row. text reads a TextView's string by id inside a row.
 */
package com.zm.colameet.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.zm.colameet.R;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.chat.ConversationActivity;
import com.zm.colameet.ui.chat.GroupSendActivity;
import com.zm.colameet.ui.chat.MeetTipActivity;
import com.zm.colameet.ui.chat.customermessage.CustomPrivateConversationProvider;
import com.zm.colameet.ui.meet.MeetDetailActivity;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The chat tab: conversations with the last message and unread count, the badge, the reminder header and the meet-up strip. */
public class ChatListTest extends ChatBase {
    static final String HER = "13800000001", HIM = "13800000002";

    @Test
    public void hisMessageSignUpAndMeetupShowInHerChatTab() throws Exception {
        String her = signIn(HER, "2");
        String him = server.addUser(HIM, "1234", "1", "阿强", "310100");
        String meet = publishMeetup(HER);
        signUp(HIM, meet);
        waitConnected();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.tv_chat));

        // The reminder header: its count badge and the newest reminder with his name.
        TextView reminder = main.findViewById(R.id.tv_message_header1);
        // The header fills asynchronously, so the test waits for his name before checking the
        // exact reminder text.
        waitFor("the reminder header", () -> reminder.getText().toString().contains("阿强"));
        assertEquals("你发布的约会收到了\"阿强\"的报名，快去看看吧", reminder.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_message_num_header1).getVisibility());

        // A system message folds into one row; then he writes: the tab's badge counts all, and his row
        // shows his name, last message and unread count.
        server.addUser("13800000003", "1234", "", "", "");
        // The message is sent with 6 rather than through sendText. The next assertions show it
        // lands as the folded "系统消息" row with one unread.
        send("13800000003", her, 6, "欢迎来到可乐约");
        ListView list = main.findViewById(R.id.rc_list);
        waitFor("the system row", () -> list.getChildCount() == 1);
        assertEquals("系统消息", text(list.getChildAt(0), R.id.rc_conversation_title));
        assertEquals("1", text(list.getChildAt(0), R.id.rc_unread_message_count));
        sendText(HIM, her, "你好呀");
        sendText(HIM, her, "周末有空吗");
        TextView badge = main.findViewById(R.id.tv_message_num);
        // Badge 3 is the sum of unread messages across rows: 1 system message plus his 2 texts.
        waitFor("the badge", () -> "3".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // His row must be first once there are two rows. Its title is his name, a number, "|" and
        // a city.
        waitFor("his name in the row", () -> list.getChildCount() == 2
                && text(list.getChildAt(0), R.id.rc_conversation_title).matches("阿强 \\d+ \\| 上海市"));
        View row = list.getChildAt(0);
        assertEquals("周末有空吗", text(row, R.id.rc_conversation_content));
        // Unread count 2 is his two texts; the content shows only the last one.
        assertEquals("2", text(row, R.id.rc_unread_message_count));
        screenshot(main, "chat_list");

        // The meet-up strip fills 2 s after the tab is made; a meet-up opens its detail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView strip = main.findViewById(R.id.rv_meet);
        waitFor("the meet-up strip", () -> strip.getAdapter().getItemCount() == 1);
        // Measuring and laying out the strip by hand (720 wide, 200 high) makes the RecyclerView
        // create the holder for position 0. Without a layout pass findViewHolderForAdapterPosition
        // finds none to click.
        strip.measure(0, 0);
        strip.layout(0, 0, 720, 200);
        click(strip.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(meet, next(main, MeetDetailActivity.class).getIntent().getStringExtra("meettingId"));

        // The reminder header opens the reminders and its badge stays hidden until a new one comes.
        click(main.findViewById(R.id.ll_header1));
        next(main, MeetTipActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_num_header1).getVisibility());
        // Opening the reminders stores 1 under her id in Hawk, matching the one reminder seen. The
        // 0 default makes a missing entry fail.
        assertEquals(1, (int) Hawk.get(her, 0));

        click(main.findViewById(R.id.ll_header2));
        next(main, GroupSendActivity.class);

        // The row opens the conversation with his messages (titled from the user-info cache), read then.
        list.performItemClick(row, 0, 0);
        // MainActivity is paused and stopped while the chat is on top, then started and resumed
        // after the chat finishes, so the badge is recomputed on resume.
        controller.pause().stop();
        ConversationActivity chat = openConversation(main);
        assertEquals("阿强", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, conversation(chat).getMessageAdapter().getCount());
        // Opening the conversation clears his unread count in the IM client itself, not just in
        // the row.
        assertEquals(0, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, him));
        waitFor("the row read", () -> list.getChildAt(0).findViewById(R.id.rc_unread_message_count).getVisibility() == View.GONE);
        chat.finish();
        controller.start().resume();
        // After reading his 2 messages the badge drops from 3 to 1, the system message still
        // unread.
        assertEquals("1", badge.getText().toString());
    }

    /** A row that showed a "name address" title and is then bound to a title without an address. */
    @Test
    public void aRecycledRowKeepsNoAddressOfTheTitleItShowedBefore() {
        CustomPrivateConversationProvider provider = new CustomPrivateConversationProvider();
        // A row created once and bound twice, as a list does when it reuses a row.
        View row = provider.newView(app(), null);
        UIConversation data = new UIConversation();
        data.setUIConversationTitle("阿强 上海市");
        provider.bindView(row, 0, data);
        assertEquals("上海市", text(row, R.id.rc_conversation_address));
        data.setUIConversationTitle("小美");
        provider.bindView(row, 0, data);
        assertEquals("小美", text(row, R.id.rc_conversation_title));
        // The second bind has no address part, so the address view must be reset to empty rather
        // than keep "上海市".
        assertEquals("", text(row, R.id.rc_conversation_address));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
