/*
 * Drives the profile editor under Robolectric, with the test server recording what gets saved.
 * Each test signs in and opens the mine tab, then taps the pencil to reach UpdateInfoActivity and
 * works on its form. The label screens are started for result, and Robolectric does not deliver
 * results on its own. So chooseFirst keeps the pending request, ticks the first row on the child
 * screen, and hands the child's result code and intent back by hand. The assertions check both the
 * server's stored user and the mine tab, which reloads after a save.
 */
package com.zm.colameet.mine;

import static com.zm.colameet.mine.MineSteps.mine;
import static com.zm.colameet.mine.MineSteps.open;
import static com.zm.colameet.mine.MineSteps.openMine;
import static com.zm.colameet.mine.MineSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.login.ColaQuestionActivity;
import com.zm.colameet.ui.login.GonePlaceActivity;
import com.zm.colameet.ui.login.HappySourceActivity;
import com.zm.colameet.ui.login.MainLabelActivity;
import com.zm.colameet.ui.mine.UpdateInfoActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Editing my profile in UpdateInfoActivity, opened from the mine tab's pencil. */
public class ProfileEditTest extends AppTest {

    private static UpdateInfoActivity edit(MainActivity main) throws Exception {
        // The pencil lives in the mine fragment, and open() then builds the activity that main
        // started, so this click has to happen first.
        click(mine(main).findViewById(R.id.img_edit));
        return open(main, UpdateInfoActivity.class).get();
    }

    /** Taps `row`, ticks the first label of the list screen it opens and confirms; the result goes back. */
    private static void chooseFirst(UpdateInfoActivity edit, int row, Class<? extends Activity> type, int list, int confirm)
            throws Exception {
        click(edit.findViewById(row));
        // Peeking keeps the request without taking it off the shadow's queue; its intent is needed
        // at the end to route the child's result back to edit.
        ShadowActivity.IntentForResult request = shadowOf(edit).peekNextStartedActivityForResult();
        Activity screen = open(edit, type).get();
        RecyclerView labels = screen.findViewById(list);
        // The label list fills from a server answer after the screen starts, so rows must exist
        // before getChildAt(0) is clicked, or the click gets a null view.
        waitFor("labels", () -> labels.getChildCount() > 0);
        click(labels.getChildAt(0));
        click(screen.findViewById(confirm));
        shadowOf(edit).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Runs the main looper so whatever onActivityResult posts has updated the form before the
        // next row is tapped.
        idle();
    }

    @Test
    public void editEverythingAndTheTabShowsIt() throws Exception {
        signIn("13800000021", "1");
        server.setUserField("13800000021", "vip_end_time", "10");
        MineSteps.storePictures(1);
        MainActivity main = openMine();
        UpdateInfoActivity edit = edit(main);
        View form = edit.getWindow().getDecorView();
        assertEquals("用户0021", text(form, R.id.et_nick_name));
        assertEquals("男", text(form, R.id.tv_sex));

        // a new avatar (从相册选择, the first row of the sheet) is uploaded at once
        click(edit.findViewById(R.id.ll_select_header));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu)).getChildAt(0));
        MineSteps.pickInGallery(edit, 1);
        // The single key stored under uploads is later expected to equal the saved cover, which
        // ties the avatar upload to the profile save.
        waitFor("avatar upload", () -> server.state().getAsJsonObject("uploads").size() == 1);

        chooseFirst(edit, R.id.tv_location, GonePlaceActivity.class, R.id.rv, R.id.tv_sure);
        chooseFirst(edit, R.id.ll_happy_source, HappySourceActivity.class, R.id.rv_other_label, R.id.tv_next);
        chooseFirst(edit, R.id.ll_main_label, MainLabelActivity.class, R.id.rv_my_label, R.id.tv_next);
        // The tag ticked first on MainLabelActivity is expected to read the same as the first chip
        // shown in the happy-source list on the form.
        String happy = text(((RecyclerView) edit.findViewById(R.id.rv_happy_source)).getChildAt(0), R.id.tv_item);
        assertEquals(happy, text(form, R.id.tv_main_label));

        click(edit.findViewById(R.id.ll_cola_question));
        // The question screen is only checked to open with its button reading 完成; no result is
        // returned from it, so the answers are not part of this save.
        assertEquals("完成", text(open(edit, ColaQuestionActivity.class).get().getWindow().getDecorView(), R.id.tv_sure));

        type(edit, R.id.et_nick_name, "可乐");
        type(edit, R.id.et_height, "178");
        screenshot(edit, "mine_edit_profile");
        click(edit.findViewById(R.id.toolbar_subtitle));
        // The editor finishes only after a successful save, so isFinishing serves as the signal
        // that the server has the new data.
        waitFor("saved", edit::isFinishing);

        JsonObject me = server.userByMobile("13800000021");
        assertEquals("可乐", me.get("nickname").getAsString());
        assertEquals("178", me.get("height").getAsString());
        assertEquals(server.state().getAsJsonObject("uploads").keySet().iterator().next(), me.get("cover").getAsString());
        String tag = me.get("happy_source_tag").getAsString();
        // happy_sources is stored as a list wrapped in commas; with one source ticked, a tag of
        // 501 gives ",501,".
        assertEquals("," + tag + ",", me.get("happy_sources").getAsString());
        // Exactly one place id was ticked, so the stored value is a single number wrapped in
        // commas.
        assertTrue(me.get("gone_splace").getAsString().matches(",\\d+,"));
        // the tab reloads on the edit's RefreshUserInfoEvent
        waitFor("new name on the tab", () -> text(mine(main), R.id.tv_name).equals("可乐"));
        assertEquals(happy, text(mine(main), R.id.tv_label));
        assertEquals("可乐", Hawk.get("name"));
    }

    @Test
    public void missingOrLongNameAndMissingHeightAreRefused() throws Exception {
        signIn("13800000022", "2");
        UpdateInfoActivity edit = edit(openMine());
        // Only the nickname changes between tries, and height is never filled. Checks run in a
        // fixed order: an empty name, then a name over six characters, then the missing height.
        // The six-character name gets past both name checks and stops at the height check.
        String[][] tries = {{"", "请输入昵称"}, {"七个字的昵称啊", "请输入您6个字以内的昵称"}, {"ab六个字昵称", "请输入您的身高"}};
        for (String[] t : tries) {
            type(edit, R.id.et_nick_name, t[0]);
            click(edit.findViewById(R.id.toolbar_subtitle));
            assertEquals(t[1], lastToast());
        }
        // Lets any pending work run before the test checks that no save finished the editor or
        // reached the server.
        idle();
        assertFalse(edit.isFinishing());
        assertEquals("用户0022", server.userByMobile("13800000022").get("nickname").getAsString());
    }

    @Test
    public void happySourcesOpenWithMineAfterTheJobPicker() throws Exception {
        signIn("13800000023", "2");
        // Two happy sources are preloaded, so the happy-source screen should receive exactly these
        // two as its preselection.
        server.setUserField("13800000023", "happy_sources", ",501,502,");
        UpdateInfoActivity edit = edit(openMine());
        click(edit.findViewById(R.id.tv_position));
        // The job picker appears inside the editor's own window after a delay, so the test waits
        // until its cancel button both exists and is shown.
        waitFor("job picker", () -> edit.findViewById(R.id.tv_cancel) != null && edit.findViewById(R.id.tv_cancel).isShown());
        click(edit.findViewById(R.id.tv_cancel));
        click(edit.findViewById(R.id.ll_happy_source));
        // getNext removes the started intent; selectList carries the current happy sources as
        // CommonLabelEntity items, in the order the assertions expect.
        List<?> chosen = (List<?>) shadowOf(edit).getNextStartedActivityForResult().intent.getSerializableExtra("selectList");
        assertEquals("美食", ((CommonLabelEntity) chosen.get(0)).getTitle());
        assertEquals(2, chosen.size());
    }
}
