/*
 * Tests system notices and meet-up reminders. Each test calls server endpoints as the users would
 * (a report, a sign-up, an acceptance), then opens SystemNoticeActivity or MeetTipActivity and
 * reads rows of their shared rv_meet_tip list. list waits until both the adapter count and the
 * number of laid-out children reach the wanted number, because content reads a row by child index.
 */
package com.zm.colameet.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zm.colameet.R;
import com.zm.colameet.ui.chat.MeetTipActivity;
import com.zm.colameet.ui.chat.SystemNoticeActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.meet.MeetDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** System notices and meet-up reminders, as the server writes them when others act. */
public class NoticeTest extends ChatBase {
    static final String HER = "13800000031", HIM = "13800000032";

    private static RecyclerView list(Activity screen, int rows) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_meet_tip);
        // ">=" rather than "==", so the wait also passes when more rows than needed are present.
        waitFor(rows + " rows", () -> list.getAdapter().getItemCount() >= rows && list.getChildCount() >= rows);
        return list;
    }

    private static String content(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void systemNoticesShowWhatTheServerWrote() throws Exception {
        signIn(HER, "2");
        String him = server.addUser(HIM, "1234", "1", "阿强", "310100");
        // The report needs an image, which upload provides for her. The server answers with the
        // system notice that is then checked.
        post("report/report", "login_token", field(HER, "login_token"), "type", "1", "report_to_uid", him,
                "imgs", upload(HER), "content", "骗人");
        SystemNoticeActivity notices = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        RecyclerView list = list(notices, 1);
        assertEquals("您的举报已收到，我们会尽快核实处理，感谢您的监督。", content(list, 0));
        TextView time = list.getChildAt(0).findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The time is shown and formatted as year-month-day hour:minute, for example 2024-05-01
        // 09:30.
        assertTrue(time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        screenshot(notices, "chat_system_notices");
    }

    @Test
    public void remindersOfSignUpAndAcceptOpenTheProfileAndTheMeetup() throws Exception {
        String him = server.addUser(HIM, "1234", "1", "阿强", "310100");
        String her = signIn(HER, "2");
        String meet = publishMeetup(HER);
        signUp(HIM, meet);

        MeetTipActivity tips = Robolectric.buildActivity(MeetTipActivity.class).setup().get();
        // Two rows are expected; the sign-up reminder is the one at index 1.
        RecyclerView list = list(tips, 2);
        assertEquals("你发布的约会收到了\"阿强\"的报名，快去看看吧", content(list, 1));
        screenshot(tips, "chat_meet_tips");
        // On the same reminder row, the avatar opens his profile with his id and the text opens
        // the meet-up with its id.
        click(list.getChildAt(1).findViewById(R.id.img));
        assertEquals(him, next(tips, HomeDetailActivity.class).getIntent().getStringExtra("id"));
        click(list.getChildAt(1).findViewById(R.id.tv_content));
        assertEquals(meet, next(tips, MeetDetailActivity.class).getIntent().getStringExtra("meettingId"));

        // She accepts him; signed in on this phone he finds the reminder.
        JsonElement applies = post("meetting/getapplylist", "login_token", field(HER, "login_token"), "meettingId", meet);
        post("meetting/choose", "login_token", field(HER, "login_token"), "apply_status", "1",
                "applyId", applies.getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
        logInAs(HIM);
        MeetTipActivity his = Robolectric.buildActivity(MeetTipActivity.class).setup().get();
        // After logInAs the reminders screen shows his reminders; the acceptance is at index 1 and
        // quotes her name.
        assertEquals("\"用户0031\"接受了你的约会报名，快去私信TA吧", content(list(his, 2), 1));
    }
}
