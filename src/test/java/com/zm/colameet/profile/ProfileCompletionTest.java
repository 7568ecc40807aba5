/*
 * Walks a newly registered man through the completion screens in order: the profile form,
 * happy-source tags, the main tag, then seven questions, ending on MainActivity. Each child screen
 * is started for result, and results are handed back by hand. It then asks the server for
 * user/getuserinfo and compares every saved field with what was entered, including the uploaded
 * avatar's bytes. A second test changes the main tag from the profile editor using a user entity
 * fetched first.
 */
package com.zm.colameet.profile;

import static com.zm.colameet.profile.Steps.choose;
import static com.zm.colameet.profile.Steps.chooseBirthday;
import static com.zm.colameet.profile.Steps.pickAvatar;
import static com.zm.colameet.profile.Steps.tapLabel;
import static com.zm.colameet.profile.Steps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.login.ColaQuestionActivity;
import com.zm.colameet.ui.login.GonePlaceActivity;
import com.zm.colameet.ui.login.HappySourceActivity;
import com.zm.colameet.ui.login.MainLabelActivity;
import com.zm.colameet.ui.login.PerfectInfoActivity;
import com.zm.colameet.ui.mine.UpdateInfoActivity;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.UserHelper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A newly registered man completes the profile, the tags and the seven questions, as the screens lead him. */
public class ProfileCompletionTest extends AppTest {

    @Test
    public void newUserCompletesProfileTagsAndQuestions() throws Exception {
        String mobile = "13800001111";
        Steps.deviceInShanghai();
        // The server marks a fresh user as needing both the profile and the questions, and the end
        // of the test expects both flags cleared.
        PerfectInfoActivity perfect = Steps.register(server, mobile);
        JsonObject fresh = server.userByMobile(mobile);
        assertEquals("1", fresh.get("isNeedCompleteInfo").getAsString());
        assertEquals("1", fresh.get("isNeedCompleteQuestion").getAsString());

        // Locating: LOCATION_* from the fix, PRO_CODE / CITY_CODE from index/locationgetprovcityarea.
        waitFor("city code", () -> "310100".equals(Hawk.get("CITY_CODE")));
        assertEquals("310000", Hawk.get("PRO_CODE"));
        assertEquals("121.4846", Hawk.get("LOCATION_LON"));
        assertEquals("31.2317", Hawk.get("LOCATION_LAT"));

        // The profile.
        File picture = Steps.pictureOnDevice("me.png");
        pickAvatar(perfect, picture);
        type(perfect, R.id.et_nick_name, "小明");
        choose(perfect, R.id.tv_sex, 0);
        assertEquals("男", text(perfect, R.id.tv_sex));
        chooseBirthday(perfect, 1995, 6, 15);
        assertEquals("1995-06-15", text(perfect, R.id.tv_birthday));
        choose(perfect, R.id.tv_jg, 1);
        assertEquals("上海", text(perfect, R.id.tv_jg));
        choose(perfect, R.id.tv_xl, 2);
        assertEquals("本科", text(perfect, R.id.tv_xl));
        choose(perfect, R.id.tv_position, 6);
        assertEquals("程序员", text(perfect, R.id.tv_position));
        choose(perfect, R.id.tv_sx, 1);
        assertEquals("匀称", text(perfect, R.id.tv_sx));
        choose(perfect, R.id.tv_find_link, 0);
        assertEquals("恋爱", text(perfect, R.id.tv_find_link));

        click(perfect.findViewById(R.id.tv_location));
        GonePlaceActivity gone = next(perfect, GonePlaceActivity.class);
        tapLabel(gone.findViewById(R.id.rv), "三亚");
        tapLabel(gone.findViewById(R.id.rv), "成都");
        click(gone.findViewById(R.id.tv_sure));
        // The place screen's result is delivered as RESULT_OK; the form joins the place names with
        // commas in the order they were tapped.
        shadowOf(perfect).receiveResult(gone.getIntent(), Activity.RESULT_OK, shadowOf(gone).getResultIntent());
        assertEquals("三亚,成都", text(perfect, R.id.tv_location));

        type(perfect, R.id.et_height, "178");
        type(perfect, R.id.et_do_work, "写代码");
        screenshot(perfect, "profile_01_perfect_info");
        click(perfect.findViewById(R.id.tv_next));

        // Happy-source tags, one on each page.
        HappySourceActivity happy = next(perfect, HappySourceActivity.class);
        RecyclerView others = happy.findViewById(R.id.rv_other_label);
        tapLabel(others, "旅行");
        // The refresh shows another page of tags, so each tag is ticked on a different page;
        // together they are stored as ",502,521,".
        click(happy.findViewById(R.id.tv_refresh));
        tapLabel(others, "露营");
        screenshot(happy, "profile_02_happy_source");
        click(happy.findViewById(R.id.tv_next));

        // The main tag; the profile is saved.
        MainLabelActivity main = next(happy, MainLabelActivity.class);
        tapLabel(main.findViewById(R.id.rv_my_label), "露营");
        click(main.findViewById(R.id.tv_next));

        // The seven questions.
        ColaQuestionActivity questions = next(main, ColaQuestionActivity.class);
        int[] rvs = {R.id.rv1, R.id.rv2, R.id.rv3, R.id.rv4, R.id.rv5, R.id.rv6, R.id.rv7};
        String[] answers = {"收到浪漫惊喜", "灵魂有趣", "小气", "餐厅", "视人品而定", "看当天的feel", "各付各的"};
        // One answer is tapped in each question list; the server later holds their ids as a JSON
        // array of strings.
        for (int i = 0; i < 7; i++) tapLabel(questions.findViewById(rvs[i]), answers[i]);
        click(questions.findViewById(R.id.tv_sure));

        MainActivity home = next(questions, MainActivity.class);
        Intent opened = home.getIntent();
        assertEquals("1", opened.getStringExtra("isShowHomeDialog"));
        // Both extras are strings, and the 20 fruit announced here match the 20 granted to the
        // user on the server.
        assertEquals("20", opened.getStringExtra("send_coin_fruit"));
        assertTrue(Hawk.get("IS_SHOW_MAIN_GUIDE", false));
        // Reaching the home screen finishes all four completion screens, so Back cannot return
        // into the flow.
        for (Activity a : new Activity[]{perfect, happy, main, questions}) assertTrue(a.isFinishing());

        // What the server now answers for user/getuserinfo.
        AtomicReference<UserInfoEntity> info = new AtomicReference<>();
        // The callback fills the reference when the answer arrives, and waitFor polls it.
        new CommonApiUtils(home, info::set).getUserInfo(UserHelper.getInstance().getUserId(home));
        waitFor("user info", () -> info.get() != null);
        UserInfoEntity u = info.get();
        assertEquals("0", u.getIsNeedCompleteInfo());
        assertEquals("0", u.getIsNeedCompleteQuestion());
        assertEquals("小明", u.getNickname());
        assertEquals("1", u.getSex());
        assertEquals("178", u.getHeight());
        assertEquals("写代码", u.getDoing_cool());
        assertEquals("程序员", u.getJob_cn());
        assertEquals("本科", u.getEducation_cn());
        assertEquals("匀称", u.getBody_shape_cn());
        assertEquals("恋爱", u.getFinding_relation_cn());
        assertEquals("露营", u.getHappy_source_tag_cn());
        assertEquals("上海市", u.getLocation_city());
        assertEquals("上海", u.getOrigin_prov_cn());
        assertEquals(",603,604,", u.getGone_splace());
        assertEquals(",502,521,", u.getHappy_sources());
        // Birth is stored in epoch seconds at midnight of the date in the default time zone; the
        // expected value is computed the same way instead of being fixed.
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("1995-06-15").getTime() / 1000), u.getBirth());
        try (Response cover = EasyHttp.getOkHttpClient().newCall(new Request.Builder().url(u.getCoverPath()).build())
                .execute()) {
            // Fetching the cover URL must return exactly the bytes of the picked picture, which
            // shows the avatar was uploaded as it is.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), cover.body().bytes());
        }
        JsonObject saved = server.userByMobile(mobile);
        assertEquals("[\"2\",\"11\",\"16\",\"21\",\"29\",\"32\",\"35\"]", saved.get("answers").toString());
        assertEquals(20, saved.get("coke_fruit").getAsInt());
    }

    @Test
    public void mainTagIsChangedFromTheProfileEditor() throws Exception {
        String id = signIn("13800004444", "2");
        server.setUserField("13800004444", "happy_sources", ",501,502,503,");
        server.setUserField("13800004444", "happy_source_tag", "502");
        AtomicReference<UserInfoEntity> info = new AtomicReference<>();
        // The editor takes its data from the userInfoEntity extra, so the current user is fetched
        // before the activity is built.
        new CommonApiUtils(app(), info::set).getUserInfo(id);
        waitFor("user info", () -> info.get() != null);
        Intent intent = new Intent(app(), UpdateInfoActivity.class).putExtra("userInfoEntity", info.get());
        UpdateInfoActivity update = Robolectric.buildActivity(UpdateInfoActivity.class, intent).setup().get();
        // The stored main tag, 502, is shown in the editor by its name.
        assertEquals("旅行", text(update, R.id.tv_main_label));

        click(update.findViewById(R.id.ll_main_label));
        MainLabelActivity main = next(update, MainLabelActivity.class);
        RecyclerView tags = main.findViewById(R.id.rv_my_label);
        // Lays out the list so its rows exist before they are searched by text.
        Steps.layout(tags);
        assertTrue(Steps.findText(tags, "旅行").isSelected());
        tapLabel(tags, "电影");
        // Main-tag selection allows only one tag: ticking another clears the previous one.
        assertFalse(Steps.findText(tags, "旅行").isSelected());
        click(main.findViewById(R.id.tv_next));
        assertTrue(main.isFinishing());
        // The editor gets the main tag screen's result by hand, with the intent that started that
        // screen used as the request.
        shadowOf(update).receiveResult(main.getIntent(), shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        assertEquals("电影", text(update, R.id.tv_main_label));
    }
}
