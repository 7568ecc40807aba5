/*
 * Tests the release screen opened from the main screen's release button. It walks through the
 * checks made before a release, labels, gallery, camera and album images, and the located place.
 * It also covers the cola fruit charge, including the VIP free release. After each release it
 * checks the stored meeting in the server state and the user's coke_fruit balance. meetings reads
 * the server's meetings array again on every call, so each assertion sees the current state.
 */
package com.zm.colameet.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zm.colameet.R;
import com.zm.colameet.ui.mine.RechargeActivity;
import com.zm.colameet.ui.releasemeet.MeetSelectLabelActivity;
import com.zm.colameet.ui.releasemeet.ReleaseMeetActivity;
import com.zm.colameet.ui.releasemeet.SelectImageActivity;

import org.junit.Test;

/** Releasing a meet-up from the main screen's release button. */
public class ReleaseMeetTest extends MeetBase {

    private JsonArray meetings() {
        return server.state().getAsJsonArray("meetings");
    }

    @Test
    public void womanReleasesWithGalleryImageAndNamedPlace() throws Exception {
        signIn("13800000001", "2");
        ReleaseMeetActivity release = openRelease();
        fill(release, "周末一起吃火锅", "人民广场");
        click(release.findViewById(R.id.ll_label));
        MeetSelectLabelActivity labels = next(release, MeetSelectLabelActivity.class);
        RecyclerView rv = labels.findViewById(R.id.rv);
        waitFor("labels", () -> rv.getAdapter().getItemCount() > 0);
        // Label cells 0 and 2 are picked. answer returns the label screen's result to the release
        // screen, which shows the two names joined with a comma and stores the tag ids 801 and
        // 803.
        click(cell(rv, 0));
        click(cell(rv, 2));
        click(labels.findViewById(R.id.tv_sure));
        answer(release, labels);
        assertEquals("颜值高,有车接送", ((TextView) release.findViewById(R.id.tv_label)).getText().toString());
        click(release.findViewById(R.id.ll_release));
        waitForToast("发布成功");
        assertTrue(release.isFinishing());
        JsonObject m = meetings().get(0).getAsJsonObject();
        assertEquals("周末一起吃火锅", m.get("content").getAsString());
        assertEquals(1, m.getAsJsonArray("imgs").size());
        assertEquals("701", m.get("theme").getAsString());
        // Comparing the array's JSON text checks both the order and that the ids are strings.
        assertEquals("[\"801\",\"803\"]", m.get("tags").toString());
        assertEquals("人民广场", m.get("place").getAsString());
        assertEquals("310100", m.get("city").getAsString());
    }

    @Test
    public void checksStopTheReleaseUntilEachIsMetThenCameraPhotoReleases() throws Exception {
        signIn("13800000001", "2");
        ReleaseMeetActivity release = openRelease();
        View send = release.findViewById(R.id.ll_release);
        // Each click fails on the first unmet check. The toasts below show the order: content,
        // sensitive words, image, theme, place, then time.
        click(send);
        assertEquals("请输入约会内容", lastToast());
        type(release, R.id.et_des, "一起打球，加微信详聊");
        click(send);
        // This text is refused as containing a sensitive word, even though content is present.
        assertEquals("请勿输入敏感词汇", lastToast());
        StringBuilder longText = new StringBuilder();
        // 25 repeats of a 10-character string make 250 characters, and the field keeps only the
        // first 200.
        for (int i = 0; i < 25; i++) longText.append("一起打球一起打球一起");
        type(release, R.id.et_des, longText.toString());
        assertEquals(200, ((TextView) release.findViewById(R.id.et_des)).length());
        click(send);
        assertEquals("请上传图片", lastToast());
        takePhoto(release);
        click(send);
        assertEquals("请选择主题", lastToast());
        pickTheme(release, 1);
        click(send);
        assertEquals("请选择约会地点", lastToast());
        pickPlace(release, "体育馆");
        click(send);
        assertEquals("请选择约会时间", lastToast());
        // None of the refused attempts stored a meeting.
        assertEquals(0, meetings().size());
        pickToday(release);
        click(send);
        waitForToast("发布成功");
        assertEquals(1, meetings().get(0).getAsJsonObject().getAsJsonArray("imgs").size());
    }

    /** A VIP man releases free, with a photo of his own album, at the place of his current fix. */
    @Test
    public void vipManReleasesFreeWithAlbumPhotoAtCurrentPlace() throws Exception {
        signIn("13900000002", "1");
        // vip_end_time and 5 coke_fruit make him a VIP with one free release left, as the counter
        // text shows.
        server.setUserField("13900000002", "vip_end_time", "30");
        server.setUserField("13900000002", "coke_fruit", "5");
        albumPhoto("13900000002");
        // locatedAt sets the current fix; its address fills the place field, and its city code
        // 110100 is what the meeting stores.
        locatedAt(39.9288, 116.416, "北京市东城区王府井大街1号", "110000", "110100");
        ReleaseMeetActivity release = openRelease();
        assertEquals("北京市东城区王府井大街1号", ((TextView) release.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(" (剩余免费发布次数：1)", ((TextView) release.findViewById(R.id.tv_release_num)).getText().toString());
        type(release, R.id.et_des, "下班后喝一杯");
        addImage(release, R.id.tv_select_img);
        SelectImageActivity album = next(release, SelectImageActivity.class);
        click(cell(album.findViewById(R.id.rv_img), 0).findViewById(R.id.img));
        click(album.findViewById(R.id.tv_sure));
        answer(release, album);
        pickTheme(release, 4);
        // An empty place name keeps the located address, which the stored place below confirms.
        pickPlace(release, "");
        pickToday(release);
        click(release.findViewById(R.id.ll_release));
        waitFor("free dialog", () -> "本次约会免单".equals(text(R.id.tv_title)));
        JsonObject m = meetings().get(0).getAsJsonObject();
        assertEquals("北京市东城区王府井大街1号", m.get("place").getAsString());
        assertEquals("110100", m.get("city").getAsString());
        assertEquals(1, m.getAsJsonArray("imgs").size());
        // The free release leaves the 5 coke_fruit untouched.
        assertEquals(5, server.userByMobile("13900000002").get("coke_fruit").getAsInt());
        click(shown(R.id.tv_sure));
        assertTrue(release.isFinishing());
    }

    /** A man without VIP is sent to recharge when short of cola fruit, and pays the cost when he has it. */
    @Test
    public void manWithoutEnoughColaFruitIsSentToRechargeElsePays() throws Exception {
        signIn("13900000002", "1");
        // 29 is one short of the cost of 30 shown on the screen, so the release stops at the
        // recharge dialog.
        server.setUserField("13900000002", "coke_fruit", "29");
        ReleaseMeetActivity release = openRelease();
        assertEquals("花费可乐果: 30颗", ((TextView) release.findViewById(R.id.tv_cola_num)).getText().toString());
        fill(release, "看电影", "万达影城");
        click(release.findViewById(R.id.ll_release));
        assertEquals("您的可乐果不足，请先前去充值", text(R.id.tv_des));
        click(shown(R.id.tv_sure));
        // Confirming opens recharge on page 1, and no meeting is stored.
        assertEquals(1, next(release, RechargeActivity.class).getIntent().getIntExtra("currentPage", 0));
        assertEquals(0, meetings().size());

        // Exactly 30 is enough: the release succeeds, the dialog reports -30 and the balance drops
        // to 0.
        server.setUserField("13900000002", "coke_fruit", "30");
        release = openRelease();
        fill(release, "看电影", "万达影城");
        click(release.findViewById(R.id.ll_release));
        waitFor("paid dialog", () -> "发布成功".equals(text(R.id.tv_title)));
        assertEquals("您的可乐果 -30", text(R.id.tv_des));
        assertEquals(0, server.userByMobile("13900000002").get("coke_fruit").getAsInt());
        assertEquals(1, meetings().size());
    }
}
