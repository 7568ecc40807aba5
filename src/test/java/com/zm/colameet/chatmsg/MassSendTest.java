package com.zm.colameet.chatmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zm.colameet.R;
import com.zm.colameet.ui.chat.ConversationActivity;
import com.zm.colameet.ui.chat.GroupSendActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.message.TextMessage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** "群发同城": my sends (GroupSendActivity) and the mass-send mode of the chat screen. */
public class MassSendTest extends ChatSteps {

    /** "发起群发" on my sends opens the chat screen in mass-send mode. */
    private ConversationActivity massChat(GroupSendActivity sends) throws Exception {
        click(sends.findViewById(R.id.tv_cre_send));
        return conversation(sends);
    }

    private JsonArray logs() {
        return server.state().getAsJsonArray("massLogs");
    }

    private static View send(GroupSendActivity sends, int count) throws Exception {
        RecyclerView rv = sends.findViewById(R.id.rv_send_group);
        // Waits for an exact row count, so a delete or a resend is also confirmed by the number of
        // rows.
        waitFor(count + " sends", () -> rv.getChildCount() == count);
        // Child 0 is the top row, where the tests below find the latest send.
        return rv.getChildAt(0);
    }

    /**
     * Holds the input bar's talk button for that many seconds; the device's microphone (which records nothing
     * here) is played by writing sound into the file the recorder writes to.
     */
    private static void voice(ConversationActivity chat, int seconds) throws Exception {
        View talk = chat.findViewById(R.id.rc_audio_input_toggle);
        long down = SystemClock.uptimeMillis();
        // The down event must be consumed, or recording never starts.
        assertTrue(talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // A recording file exists only once recording has begun, so this runs after the down
        // event; any file that is still empty gets a few fixed bytes so it is not empty when sent.
        for (File recording : new File(app().getFilesDir(), "voice").listFiles()) {
            if (recording.length() == 0) Files.write(recording.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        }
        // Advancing the main looper by the given seconds is what the app sees as the recording's
        // length, for example 31 in the over-limit case.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // The up event reuses the down time, so the two events form one gesture.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    @Test
    public void aWomanMassSendsAndTheManOfHerCityGetsItThenSheResendsAndDeletes() throws Exception {
        twoUsers();
        // A third user with a different area code, who must receive nothing from her mass send.
        String far = server.addUser("13900000003", "1234", "1", "北京人", "110100");
        as(WOMAN);
        GroupSendActivity sends = Robolectric.buildActivity(GroupSendActivity.class).setup().get();
        ConversationActivity chat = massChat(sends);
        ListView phrases = chat.findViewById(R.id.lv_chang);
        assertTrue(chat.findViewById(R.id.ll_chang).isShown());
        // Six phrase rows are drawn; the second one is sent, and its text is kept for the final
        // check.
        waitFor("phrases", () -> phrases.getChildCount() == 6);
        String phrase = ((TextView) phrases.getChildAt(1).findViewById(R.id.tv_content)).getText().toString();
        phrases.performItemClick(phrases.getChildAt(1), 1, 1);
        // Sending finishes the chat screen by itself; the controller is still destroyed below, so
        // the next massChat starts on a fresh screen.
        waitFor("phrase sent", chat::isFinishing);
        waitForToast("已送出消息，剩下的看缘分");
        // this.chat is the controller stored by conversation(), not the local activity of the same
        // name.
        this.chat.pause().stop().destroy();

        chat = massChat(sends);
        type(chat, R.id.rc_edit_text, "今晚一起吃火锅吗");
        click(chat.findViewById(R.id.rc_send_toggle));
        waitFor("text sent", chat::isFinishing);
        this.chat.pause().stop().destroy();
        assertEquals("今晚一起吃火锅吗", text(send(sends, 2), R.id.tv_text));
        // Both sends reached the man, who shares her area code, while the other-city user got
        // none.
        assertEquals("RC:TxtMsg,RC:TxtMsg", messages(woman, man));
        assertEquals("", messages(woman, far));
        assertEquals("", messages(woman, "789987978"));

        // Resending adds a third row at the top, with the same text.
        click(send(sends, 2).findViewById(R.id.tv_again));
        assertEquals("今晚一起吃火锅吗", text(send(sends, 3), R.id.tv_text));
        send(sends, 3).performLongClick();
        // A long press opens a dialog whose delete button removes the newest send.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        waitForToast("删除成功");
        send(sends, 2);
        // The third log entry stays in massLogs, flagged as deleted, while the sends list is back
        // to two rows.
        assertTrue(logs().get(2).getAsJsonObject().get("deleted").getAsBoolean());

        as(MAN);
        View got = row(chatWith(woman), TextMessage.class);
        TextView body = (TextView) ((ViewGroup) got.findViewById(R.id.rc_content)).getChildAt(0);
        assertEquals("今晚一起吃火锅吗", body.getText().toString());
        // The resend reached him as a third text message.
        assertTrue(messages(woman, man).startsWith("RC:TxtMsg,RC:TxtMsg,RC:TxtMsg"));
        // The preset phrase sent first appears somewhere in the server's stored state.
        assertTrue(server.state().toString().contains(phrase));
    }

    @Test
    public void aVoiceOver30sIsRefusedAShorterOneIsSentAndPlaysFromMySends() throws Exception {
        twoUsers();
        List<DataSource> played = new ArrayList<>();
        // Every source given to the player is recorded, and each is reported with a duration of
        // 8000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(8000, 0);
        });
        as(WOMAN);
        GroupSendActivity sends = Robolectric.buildActivity(GroupSendActivity.class).setup().get();
        ConversationActivity chat = massChat(sends);
        // The permission is granted before voice mode is chosen, so recording is allowed.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(chat.findViewById(R.id.rc_voice_toggle));
        // Voice mode hides the text field.
        assertEquals(View.GONE, chat.findViewById(R.id.rc_edit_text).getVisibility());
        voice(chat, 31);
        assertEquals("请发送30秒内的语音", lastToast());
        // The over-long voice is refused before anything reaches massLogs.
        assertEquals(0, logs().size());

        voice(chat, 8);
        waitFor("voice sent", chat::isFinishing);
        this.chat.pause().stop().destroy();
        assertEquals("RC:HQVCMsg", messages(woman, man));
        View row = send(sends, 1);
        // The eight seconds held show as the row's length.
        assertEquals("8''", text(row, R.id.tv_time));
        click(row.findViewById(R.id.ll_voice));
        // Tapping the row plays exactly the content the server stored for that send.
        assertEquals(DataSource.toDataSource(logs().get(0).getAsJsonObject().get("content").getAsString()), played.get(0));
    }

    @Test
    public void aManWithoutVipCannotMassSend() throws Exception {
        // Added without vip_end_time, unlike twoUsers, so he lacks VIP.
        server.addUser(MAN, "1234", "1", "阿强", "310100");
        as(MAN);
        GroupSendActivity sends = Robolectric.buildActivity(GroupSendActivity.class).setup().get();
        click(sends.findViewById(R.id.tv_cre_send));
        assertEquals("群发同城功能仅能是VIP用户独享，赶快去个人中心充值VIP吧", lastToast());
        // The refusal shows a toast and starts no screen.
        assertNull(shadowOf(sends).getNextStartedActivity());
    }
}
