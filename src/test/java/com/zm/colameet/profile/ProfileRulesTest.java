/*
 * Drives the profile-completion screens in Robolectric against the BackendServer in AppTest's
 * server field. Each step presses a screen's confirm button with fields still missing and compares
 * the newest toast with the expected one. Steps supplies the gestures a user makes (register,
 * avatar, picker wheels, label chips), and AppTest supplies click, type, next, lastToast and
 * waitFor. Inside each method the later steps rely on the earlier ones having filled the form, so
 * the order of the calls is part of what is checked. Server state is read back to show what was
 * sent, or not yet sent.
 */
package com.zm.colameet.profile;

import static com.zm.colameet.profile.Steps.choose;
import static com.zm.colameet.profile.Steps.chooseBirthday;
import static com.zm.colameet.profile.Steps.tapLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.entity.CompleteInfoEntity;
import com.zm.colameet.ui.login.ColaQuestionActivity;
import com.zm.colameet.ui.login.GonePlaceActivity;
import com.zm.colameet.ui.login.HappySourceActivity;
import com.zm.colameet.ui.login.MainLabelActivity;
import com.zm.colameet.ui.login.PerfectInfoActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rules of the profile screens: their toasts, in the order the code checks, and the locating failures. */
public class ProfileRulesTest extends AppTest {

    /**
     * Clicks tv_next, the confirm button these screens share, and checks the newest toast, which
     * names the first rule the form still breaks.
     */
    private static void submit(Activity screen, String toast) {
        click(screen.findViewById(R.id.tv_next));
        assertEquals(toast, lastToast());
    }

    @Test
    public void profileFieldsAreCheckedInFormOrder() throws Exception {
        // A freshly registered user starts with an empty form, so the first rule hit is the
        // avatar.
        PerfectInfoActivity perfect = Steps.register(server, "13800002222");
        submit(perfect, "请上传头像");
        // Every picker except sex refuses to open until a sex is set. Resetting ShadowToast before
        // each click keeps the previous picker's toast from passing the check.
        for (int picker : new int[]{R.id.tv_birthday, R.id.tv_jg, R.id.tv_xl, R.id.tv_position, R.id.tv_sx,
                R.id.tv_find_link, R.id.tv_location}) {
            ShadowToast.reset();
            click(perfect.findViewById(picker));
            assertEquals("请先选择性别", lastToast());
        }
        // None of these clicks started a screen, not even tv_location, which does open
        // GonePlaceActivity once a sex is chosen.
        assertNull(shadowOf(perfect).peekNextStartedActivity());

        // This takes the camera route; Steps.takeAvatar registers a camera app so the capture
        // intent resolves.
        Steps.takeAvatar(perfect);
        submit(perfect, "请输入昵称");
        // Seven characters is one more than the six the next toast names, so the nickname rule
        // fails before the sex rule is reached.
        type(perfect, R.id.et_nick_name, "一二三四五六七");
        submit(perfect, "请输入您6个字以内的昵称");
        type(perfect, R.id.et_nick_name, "小红");
        submit(perfect, "请选择性别");
        // Wheel position 1 becomes sex "2" in the entity checked at the end.
        choose(perfect, R.id.tv_sex, 1);
        submit(perfect, "请选择生日");
        chooseBirthday(perfect, 1998, 2, 3);
        // After the birthday the next rule is the job, so tv_jg and tv_xl are not required by this
        // button.
        submit(perfect, "请选择您的职业");
        choose(perfect, R.id.tv_position, 0);
        submit(perfect, "请输入您的身高");
        type(perfect, R.id.et_height, "165");
        submit(perfect, "请选择您的身型");
        choose(perfect, R.id.tv_sx, 0);
        // The field shows the option's title, while the entity below carries the option's id.
        assertEquals("苗条", Steps.text(perfect, R.id.tv_sx));
        submit(perfect, "请选择哪种关系");

        // The place picker opens once a sex is set, even though the relation is still missing, and
        // it rejects an empty choice by staying open.
        click(perfect.findViewById(R.id.tv_location));
        GonePlaceActivity gone = next(perfect, GonePlaceActivity.class);
        click(gone.findViewById(R.id.tv_sure));
        assertEquals("请选择去过的地区", lastToast());
        assertFalse(gone.isFinishing());
        // Nothing has been uploaded yet; the avatar is sent only when the whole form passes.
        assertEquals(0, server.state().getAsJsonObject("uploads").size());

        choose(perfect, R.id.tv_find_link, 1);
        click(perfect.findViewById(R.id.tv_next));
        // With the relation chosen every rule passes, and HappySourceActivity receives the form as
        // a serialized CompleteInfoEntity extra.
        HappySourceActivity happy = next(perfect, HappySourceActivity.class);
        CompleteInfoEntity entity = (CompleteInfoEntity) happy.getIntent().getSerializableExtra("completeInfoEntity");
        assertEquals("2", entity.getSex());
        // The body shape goes out as the id "311", not as wheel position 0 or the title.
        assertEquals("311", entity.getBody_shape());
        // Exactly one upload, the avatar, is made by the submit that succeeds.
        assertEquals(1, server.state().getAsJsonObject("uploads").size());
    }

    @Test
    public void happySourceNeedsATagAndPagesCycle() throws Exception {
        // HappySourceActivity is opened directly with an empty entity, which skips registration.
        Intent intent = new Intent(app(), HappySourceActivity.class)
                .putExtra("completeInfoEntity", new CompleteInfoEntity());
        HappySourceActivity happy = Robolectric.buildActivity(HappySourceActivity.class, intent).setup().get();
        RecyclerView others = happy.findViewById(R.id.rv_other_label);
        // Tapping the same label twice selects it and then clears it, so the submit below finds no
        // tag.
        tapLabel(others, "美食");
        tapLabel(others, "美食");
        submit(happy, "快乐标签至少选择一个");
        // Each tv_refresh changes the labels on offer. The count reads 8 after the first refresh
        // and 16 after the second, and the first batch's label is there again after the second.
        click(happy.findViewById(R.id.tv_refresh));
        tapLabel(others, "桌游");
        assertEquals(8, others.getAdapter().getItemCount());
        click(happy.findViewById(R.id.tv_refresh));
        tapLabel(others, "美食");
        assertEquals(16, others.getAdapter().getItemCount());
        click(happy.findViewById(R.id.tv_next));

        MainLabelActivity main = next(happy, MainLabelActivity.class);
        // Selections made on both batches survive the refreshes and reach MainLabelActivity as ids
        // wrapped in commas.
        assertEquals(",524,501,", ((CompleteInfoEntity) main.getIntent().getSerializableExtra("completeInfoEntity"))
                .getHappy_sources());
        submit(main, "请选择主标签");

        server.stop(); // 换一批 with no options (the request failed): the screen stays, with no labels
        HappySourceActivity offline = Robolectric.buildActivity(HappySourceActivity.class, intent).setup().get();
        // Waits until the failed options request has ended, so the refresh below runs with no
        // options loaded instead of racing the request.
        waitFor("options request", () -> EasyHttp.getRunningCount() == 0);
        click(offline.findViewById(R.id.tv_refresh));
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.rv_other_label)).getAdapter().getItemCount());
    }

    @Test
    public void questionsNeedAllSevenAnswersAndShowThePreviousOnes() throws Exception {
        signIn("13800003333", "2");
        // The same isEdit intent is reused for the second screen, which must show the answers
        // saved by the first.
        Intent edit = new Intent(app(), ColaQuestionActivity.class).putExtra("isEdit", true);
        ColaQuestionActivity questions = Robolectric.buildActivity(ColaQuestionActivity.class, edit).setup().get();
        int[] rvs = {R.id.rv1, R.id.rv2, R.id.rv3, R.id.rv4, R.id.rv5, R.id.rv6, R.id.rv7};
        String[] answers = {"做没有体验过的事", "身高够", "爱抽烟", "酒吧", "介意，不考虑", "等熟一点再说", "说好就好"};
        String[] toasts = {"第一", "第二", "第三", "第四", "第五", "第六", "第七"};
        // Each confirm names the first unanswered question, so answering the questions in order
        // walks the toast from the first to the seventh.
        for (int i = 0; i < 7; i++) {
            click(questions.findViewById(R.id.tv_sure));
            assertEquals("请选择" + toasts[i] + "个问题的答案", lastToast());
            tapLabel(questions.findViewById(rvs[i]), answers[i]);
        }
        // Nothing reaches the server until all seven questions are answered.
        assertEquals(0, server.userByMobile("13800003333").getAsJsonArray("answers").size());
        click(questions.findViewById(R.id.tv_sure));
        // The submit is asynchronous; the screen finishes with RESULT_OK only after the server
        // accepts it.
        waitFor("answers sent", () -> questions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());

        ColaQuestionActivity again = Robolectric.buildActivity(ColaQuestionActivity.class, edit).setup().get();
        // The wait watches only rv7, and the loop then expects all seven grids to show their saved
        // answers.
        waitFor("previous answers", () -> again.findViewById(R.id.rv7) != null
                && selected(again.findViewById(R.id.rv7)) != null);
        for (int i = 0; i < 7; i++) assertEquals(answers[i], selected(again.findViewById(rvs[i])));
        // The server keeps one answer id per question, in question order.
        assertEquals("[\"3\",\"5\",\"17\",\"24\",\"26\",\"31\",\"36\"]",
                server.userByMobile("13800003333").get("answers").toString());
    }

    /** The title of the chip drawn selected in a label grid, or null. */
    private static String selected(RecyclerView grid) {
        // Lays the grid out first because a RecyclerView has no children before a layout pass.
        // Only the first selected chip is reported.
        Steps.layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Assumes every cell holds a tv_item TextView; a cell without one throws
            // NullPointerException.
            android.widget.TextView chip = grid.getChildAt(i).findViewById(R.id.tv_item);
            if (chip.isSelected()) return chip.getText().toString();
        }
        return null;
    }

    @Test
    public void noLocationWithoutPermissionOrFix() throws Exception {
        // Without location permission, no position is stored even after 31 seconds of main-looper
        // time.
        Robolectric.buildActivity(PerfectInfoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(Hawk.get("LOCATION_LAT"));

        // With the permission but no last known fix, unlike Steps.deviceInShanghai, the screen
        // still stores no latitude, city or city code.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(PerfectInfoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(Hawk.get("LOCATION_LAT"));
        assertNull(Hawk.get("LOCATION_CITY"));
        assertNull(Hawk.get("CITY_CODE"));
    }
}
