/*
 * Tests HomeDetailActivity, another user's profile opened from Home. her() creates her with
 * profile fields and a two-photo album and keeps her id in a field that each test sets before use.
 * Most tests turn off the detail guide in Hawk so the overlay does not catch clicks, then check
 * rendered fields, photo locks and loading, the pagers, the unlock request and chat, a mutual
 * like, the behaviour when the network is down, her answers, and the report flow with a gallery
 * pick. Robolectric activities are driven by clicks, and results are handed back by hand.
 */
package com.zm.colameet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.orhanobut.hawk.Hawk;
import com.zm.colameet.R;
import com.zm.colameet.adapter.GridImgAdapter;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.bottom.MineFragment;
import com.zm.colameet.ui.home.CollectSucessActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.home.ReportActivity;
import com.zm.colameet.ui.home.UserColaQuestionActivity;
import com.zm.colameet.ui.meet.ImagePagerUtilActivity;
import com.zm.colameet.ui.mine.ImagePagerUtilActivity2;
import com.zm.colameet.ui.mine.MoreImageActivity2;

import okhttp3.FormBody;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** HomeDetailActivity: another user's profile, photos by their locks, answers; liking from it. */
public class ProfileTest extends HomeCase {

    /**
     * Her user id. JUnit makes a new instance for each test method, so each test sets it again.
     */
    private String her;

    /** She (Shanghai) filled her profile and put one open and one locked photo in her album. */
    private void her() throws Exception {
        her = server.addUser("13900000002", "1234", "2", "小红", "310100");
        server.setUserField("13900000002", "job", "202");
        server.setUserField("13900000002", "happy_sources", "501,502,503");
        server.setUserField("13900000002", "happy_source_tag", "502");
        server.setUserField("13900000002", "height", "165");
        // Two solid colours, so a test can tell which image was drawn from its centre pixel.
        // 0xFFFF8800 is the first, open photo.
        album("13900000002", png("a.png", 0xFFFF8800), png("b.png", 0xFF0088FF));
    }

    private static ViewGroup decor(HomeDetailActivity a) {
        // A guide overlay appears as the decor view's second child.
        return (ViewGroup) a.getWindow().getDecorView();
    }

    @Test
    public void profileDetailsTagsPhotosAndGuideOnce() throws Exception {
        her();
        MainActivity main = enter("13800000001", "1");
        HomeDetailActivity detail = open(main);
        assertEquals("教师", text(detail.findViewById(R.id.tv_des1)));
        assertEquals("旅行", text(detail.findViewById(R.id.tv_des2)));
        assertEquals("165", text(detail.findViewById(R.id.tv_height)));
        RecyclerView tags = detail.findViewById(R.id.rv_happy_source);
        // One tag for each entry of happy_sources, "501,502,503", so 3.
        assertEquals(3, tags.getChildCount());
        assertEquals("美食", text(tags.getChildAt(0).findViewById(R.id.tv_item)));
        RecyclerView photos = detail.findViewById(R.id.rv_img);
        assertEquals(2, photos.getChildCount());
        // The lock icon is hidden on the first photo and shown on the second.
        assertEquals(View.GONE, photos.getChildAt(0).findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, photos.getChildAt(1).findViewById(R.id.lock).getVisibility());
        // Images load asynchronously, so the test waits until the first cell's centre pixel has
        // the first photo's colour.
        waitFor("her open photo", () -> centre(photos.getChildAt(0)) == 0xFFFF8800);
        // The locked photo's path goes through /files/hidden/.
        assertTrue(((GridImgAdapter) photos.getAdapter()).getData().get(1).getImgPath().contains("/files/hidden/"));

        // The three guide steps: a tap on each of the first two, the third's own button.
        screenshot(detail, "home_08_detail_guide");
        // Steps 1 and 2 end with a tap on the overlay. The flag stays true until step 3's
        // img_dismiss.
        for (int step = 1; step <= 2; step++) {
            assertEquals(2, decor(detail).getChildCount());
            click(decor(detail).getChildAt(1));
        }
        assertTrue(Hawk.get("IS_SHOW_HOME_DETAIL_GUIDE", true));
        click(decor(detail).getChildAt(1).findViewById(R.id.img_dismiss));
        assertEquals(1, decor(detail).getChildCount());
        assertFalse(Hawk.get("IS_SHOW_HOME_DETAIL_GUIDE", true));
        screenshot(detail, "home_09_detail");

        click(detail.findViewById(R.id.ll_back));
        assertTrue(detail.isFinishing());
        // The flag is now false, so a reopened profile has no overlay: 1 child.
        HomeDetailActivity again = open(main);
        assertEquals(1, decor(again).getChildCount());
    }

    @Test
    public void openPhotoShowsPagerLockedPhotoAsksToUnlock() throws Exception {
        her();
        Hawk.put("IS_SHOW_HOME_DETAIL_GUIDE", false);
        MainActivity main = enter("13800000001", "1");
        // The viewer's own id, used to check the unlock request.
        String me = server.userByMobile("13800000001").get("id").getAsString();
        HomeDetailActivity detail = open(main);
        RecyclerView photos = detail.findViewById(R.id.rv_img);
        // The header opens ImagePagerUtilActivity, while an album cell opens
        // ImagePagerUtilActivity2.
        click(detail.findViewById(R.id.img_header));
        next(detail, ImagePagerUtilActivity.class);
        click(photos.getChildAt(0));
        ImagePagerUtilActivity2 pager = next(detail, ImagePagerUtilActivity2.class);
        waitFor("her open photo", () -> centre(pager.getWindow().getDecorView()) == 0xFFFF8800);
        screenshot(pager, "home_12_photo");

        // Tapping the locked photo shows a popup, and its tv_upload sends an unlock request to the
        // server's whites array.
        click(photos.getChildAt(1));
        PopupWindow ask = shadowOf(app()).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        click(ask.getContentView().findViewById(R.id.tv_upload));
        waitFor("unlock request", () -> server.state().getAsJsonArray("whites").size() == 1);
        JsonObject request = server.state().getAsJsonArray("whites").get(0).getAsJsonObject();
        // Joining the two ids with ">" checks both in one assertion: from_uid is her id and to_uid
        // is the viewer's.
        assertEquals(her + ">" + me, request.get("from_uid").getAsString() + ">" + request.get("to_uid").getAsString());
        // peek waits without taking the intent, so the getNextStartedActivity call that follows
        // still gets it.
        waitFor("chat", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(her, shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("targetId"));

        click(detail.findViewById(R.id.img_chat));
        assertEquals(her, shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("targetId"));
        click(detail.findViewById(R.id.tv_more_img));
        MoreImageActivity2 more = next(detail, MoreImageActivity2.class);
        RecyclerView all = more.findViewById(R.id.rv);
        // MoreImageActivity2 loads the album on its own, so the test waits for its 2 cells.
        waitFor("album", () -> all.getChildCount() == 2);
        click(all.getChildAt(0));
        next(more, ImagePagerUtilActivity2.class);
    }

    /** She likes him first; his like on her profile is mutual, and his empty album brings the upload tip. */
    @Test
    public void mutualLikeOnProfileAndUploadTipOpensMine() throws Exception {
        her = server.addUser("13900000002", "1234", "2", "小红", "310100");
        String him = server.addUser("13800000001", "1234", "1", "阿明", "310100");
        // She likes him through the API before he logs in, so his like becomes the second collect
        // and is mutual.
        call("13900000002", "collect/edit", new FormBody.Builder().add("to_uid", him).add("collect_status", "1").build());
        Hawk.put("IS_SHOW_HOME_DETAIL_GUIDE", false);
        MainActivity main = logIn("13800000001");
        HomeDetailActivity detail = open(main);
        // She has no photos, so the empty placeholder shows, and tv_more_img gives a toast instead
        // of opening a page.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_empty_pic).getVisibility());
        click(detail.findViewById(R.id.tv_more_img));
        assertEquals("没有更多图片", lastToast());

        click(detail.findViewById(R.id.img_like));
        CollectSucessActivity mutual = next(detail, CollectSucessActivity.class);
        assertEquals("你和小红相互喜欢了对方", text(mutual.findViewById(R.id.tv_top)));
        assertEquals(2, server.state().getAsJsonArray("collects").size());
        PopupWindow tip = shadowOf(app()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        // The tip's tv_upload finishes the profile and leaves MineFragment as the only tab not
        // hidden.
        click(tip.getContentView().findViewById(R.id.tv_upload));
        assertTrue(detail.isFinishing());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof MineFragment, !f.isHidden());
        }
    }

    /** The network is down, so her profile never arrives: its buttons do nothing, or go by her uid. */
    @Test
    public void buttonsWithoutTheProfile() throws Exception {
        her = server.addUser("13900000002", "1234", "2", "小红", "310100");
        signIn("13800000001", "1");
        // The server stops after sign-in, so the profile request fails. The activity is built
        // directly with her id as its extra.
        server.stop();
        HomeDetailActivity detail = Robolectric.buildActivity(HomeDetailActivity.class,
                new Intent(app(), HomeDetailActivity.class).putExtra("id", her)).setup().get();
        // These three buttons need the loaded profile, so none of them starts anything.
        for (int id : new int[]{R.id.img_header, R.id.img_like, R.id.tv_more_img}) click(detail.findViewById(id));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The answers page and the chat only need the id from the intent, so they still open.
        click(detail.findViewById(R.id.img_cola_question));
        assertEquals(her, shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
        click(detail.findViewById(R.id.img_chat));
        assertEquals(her, shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    @Test
    public void sevenAnswersShown() throws Exception {
        her();
        // Single quotes become double quotes to make valid JSON, with one answer id for each of
        // the seven groups.
        String answers = "[{'id':'2'},{'id':'7'},{'id':'13'},{'id':'21'},{'id':'29'},{'id':'30'},{'id':'36'}]".replace('\'', '"');
        call("13900000002", "question/submit", new FormBody.Builder().add("data", answers).build());
        Hawk.put("IS_SHOW_HOME_DETAIL_GUIDE", false);
        HomeDetailActivity detail = open(enter("13800000001", "1"));
        click(detail.findViewById(R.id.img_cola_question));
        UserColaQuestionActivity page = next(detail, UserColaQuestionActivity.class);
        StringBuilder chosen = new StringBuilder();
        waitFor("answers", () -> {
            // The builder is cleared on each poll, since waitFor may run the check several times.
            // The wait ends once any label is selected.
            chosen.setLength(0);
            for (int rv : new int[]{R.id.rv1, R.id.rv2, R.id.rv3, R.id.rv4, R.id.rv5, R.id.rv6, R.id.rv7}) {
                ViewGroup group = page.findViewById(rv);
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView label = group.getChildAt(i).findViewById(R.id.tv_item);
                    if (label.isSelected()) chosen.append(label.getText()).append(' ');
                }
            }
            return chosen.length() > 0;
        });
        // Labels are read in group order rv1 to rv7, each followed by a space, which is why the
        // string ends with a space.
        assertEquals("收到浪漫惊喜 皮囊好看 衣品差 餐厅 视人品而定 没兴趣，不喝酒 说好就好 ", chosen.toString());
        screenshot(page, "home_10_answers");
    }

    /** ReportActivity: a reason, one to three screenshots from the gallery, text. */
    @Test
    public void reportNeedsReasonAndScreenshotThenIsSent() throws Exception {
        String her = server.addUser("13900000002", "1234", "2", "小红", "310100");
        // Two images are written, so the gallery lists exactly two cells.
        png("shot1.png", 0xFFFF0000);
        png("shot2.png", 0xFF00FF00);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Hawk.put("IS_SHOW_HOME_DETAIL_GUIDE", false);
        HomeDetailActivity detail = open(enter("13800000001", "1"));
        click(detail.findViewById(R.id.img_jubao));
        ReportActivity report = next(detail, ReportActivity.class);
        RecyclerView reasons = report.findViewById(R.id.rv_info);
        waitFor("reasons", () -> reasons.getChildCount() == 6);

        // The checks come in order: with no reason chosen the reason toast shows, and with a
        // reason but no screenshot the screenshot toast shows.
        click(report.findViewById(R.id.tv_commit));
        assertEquals("请选择举报原因", lastToast());
        click(reasons.getChildAt(1));
        click(report.findViewById(R.id.tv_commit));
        assertEquals("请上传相关截图", lastToast());

        RecyclerView shots = report.findViewById(R.id.rv_img);
        // Cell 0's fiv opens the source popup, and tv_open_img starts the gallery for a result.
        click(shots.getChildAt(0).findViewById(R.id.fiv));
        PopupWindow source = shadowOf(app()).getLatestPopupWindow();
        click(source.getContentView().findViewById(R.id.tv_open_img));
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        // The gallery is built from the captured intent. Its result is handed back to the report
        // with receiveResult by hand.
        PictureSelectorActivity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        RecyclerView cells = gallery.findViewById(R.id.picture_recycler);
        waitFor("gallery", () -> cells.getChildCount() == 2);
        click(cells.getChildAt(0));
        click(cells.getChildAt(1));
        click(gallery.findViewById(R.id.picture_tv_ok));
        Intent picked = shadowOf(gallery).getResultIntent();
        shadowOf(report).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), picked);
        idle();
        // After two pictures are picked the adapter reports 3 items, one more than the number
        // chosen.
        assertEquals(3, shots.getAdapter().getItemCount());
        type(report, R.id.et_des, "冒用照片");
        screenshot(report, "home_11_report");

        click(report.findViewById(R.id.tv_commit));
        waitForToast("举报成功");
        assertTrue(report.isFinishing());
        // The first saved report has her as report_to_uid, the typed text as content, and two
        // comma-separated image ids in imgs.
        JsonObject sent = server.state().getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("2", sent.get("type").getAsString());
        assertEquals(her, sent.get("report_to_uid").getAsString());
        assertEquals(2, sent.get("imgs").getAsString().split(",").length);
        assertEquals("冒用照片", sent.get("content").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
    }
}
