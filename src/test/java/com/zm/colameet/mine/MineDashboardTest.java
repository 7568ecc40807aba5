/*
 * Checks the mine tab's header, cards, counters, first-time guides and row navigation for a man's
 * and a woman's account, seeding the server's user fields before the tab loads them. row() taps a
 * row and checks which activity it started and with which extras. discountDialogs() counts
 * MineGetVipDialog instances shown so far. Guides are dismissed through MineSteps and their
 * dismissal is stored in Hawk, so later calls find none. Reloads come from pull-to-refresh or a
 * posted RefreshUserInfoEvent, and the last test stops the server to see the tab before its user
 * info arrives.
 */
package com.zm.colameet.mine;

import static com.zm.colameet.mine.MineSteps.dismissGuides;
import static com.zm.colameet.mine.MineSteps.mine;
import static com.zm.colameet.mine.MineSteps.openMine;
import static com.zm.colameet.mine.MineSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.eventbus.RefreshUserInfoEvent;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.WebViewActivity;
import com.zm.colameet.ui.meet.ImagePagerUtilActivity;
import com.zm.colameet.ui.mine.ColaRecordActivity;
import com.zm.colameet.ui.mine.LikeFansActivity;
import com.zm.colameet.ui.mine.MyMeetActivity;
import com.zm.colameet.ui.mine.RechargeActivity;
import com.zm.colameet.ui.mine.SettingActivity;
import com.zm.colameet.ui.mine.StrategyActivity;
import com.zm.colameet.ui.mine.WomanWalletActivity;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.views.MineGetVipDialog;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My dashboard (the mine tab) for a man and a woman, and the VIP discount a man without VIP is offered. */
public class MineDashboardTest extends AppTest {

    /** Taps a row of the tab; returns what it started, checking the screen. */
    private static Intent row(MainActivity main, int id, Class<?> screen) {
        click(mine(main).findViewById(id));
        // Takes the next started intent, so each call consumes exactly what its tap started; only
        // the component's class name is compared.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static long discountDialogs() {
        // Counts every dialog shown so far, so the number only grows within a test: still 1 after
        // a reload means no second offer.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MineGetVipDialog).count();
    }

    @Test
    public void manWithVipSeesFruitGuidesAndRows() throws Exception {
        // signIn returns the user's uid, which the other user's like targets below.
        String me = signIn("13800000001", "1");
        // Set on the server only, so just the tab's own user-info request can bring them to the
        // screen.
        server.setUserField("13800000001", "vip_end_time", "30");
        server.setUserField("13800000001", "coke_fruit", "120");
        String her = server.addUser("13800000002", "1234", "2", "小红", "310100");
        // A like each way gives one like and one fan.
        MineSteps.like(server, "13800000002", me);
        MineSteps.like(server, "13800000001", her);
        // Built without opening the tab so the header can be read before its first load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = mine(main);
        // before the tab is first shown: the header as stored at login
        assertEquals("用户0001", text(v, R.id.tv_name));
        assertEquals("0颗", text(v, R.id.tv_man_cola));
        MineSteps.showMine(main);

        // vip_end_time 30 is shown as 30 days left.
        assertEquals("剩余30天", text(v, R.id.tv_vip_date));
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_vip).getVisibility());
        assertEquals("120颗", text(v, R.id.tv_man_cola));
        assertEquals(View.VISIBLE, v.findViewById(R.id.card_man).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.card_woman).getVisibility());
        assertEquals("100%", text(v, R.id.tv_reply));
        assertEquals("1", text(v, R.id.tv_like));
        assertEquals("1", text(v, R.id.tv_fans));
        // empty album: the upload prompt instead of the grid; a VIP is offered no discount
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_empty_pic).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.rv_img).getVisibility());
        // A VIP is never offered the discount.
        assertEquals(0, discountDialogs());

        assertEquals(Arrays.asList("开通会员，享受更多特权", "回复率越高，越容易约会成功", "这里可以看到喜欢你的人",
                "在这里查看和管理你的约会"), dismissGuides(main));
        // Dismissal writes false to the man's guide flag; the default true would come back if it
        // were never written.
        assertFalse(Hawk.get("IS_SHOW_MINE_GUIDE_MAN", true));
        screenshot(main, "mine_man");

        // Both recharge rows open RechargeActivity, told apart by currentPage 0 and 1; the -1
        // default exposes a missing extra.
        assertEquals(0, row(main, R.id.ll_recharge_vip, RechargeActivity.class).getIntExtra("currentPage", -1));
        assertEquals(1, row(main, R.id.ll_man_cola, RechargeActivity.class).getIntExtra("currentPage", -1));
        // The record type is "1" for a man and "2" for a woman.
        assertEquals("1", row(main, R.id.ll_man_cola_record, ColaRecordActivity.class).getStringExtra("type"));
        // Likes and fans share LikeFansActivity; currentId 0 selects likes and 1 selects fans.
        assertEquals(0, row(main, R.id.ll_likes, LikeFansActivity.class).getIntExtra("currentId", -1));
        assertEquals(1, row(main, R.id.ll_fans, LikeFansActivity.class).getIntExtra("currentId", -1));
        row(main, R.id.ll_my_meet, MyMeetActivity.class);
        row(main, R.id.ll_setting, SettingActivity.class);
        row(main, R.id.ll_strategy, StrategyActivity.class);
        assertEquals("8", row(main, R.id.ll_customer, WebViewActivity.class).getStringExtra("type"));
    }

    @Test
    public void womanSeesCoinsGuidesAndReloads() throws Exception {
        String me = signIn("13800000003", "2");
        server.setUserField("13800000003", "coke_coin", "50");
        MainActivity main = openMine();
        View v = mine(main);

        assertEquals("50个", text(v, R.id.tv_woman_cola));
        assertEquals(View.VISIBLE, v.findViewById(R.id.card_woman).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.card_man).getVisibility());
        // A woman gets neither the VIP row nor the VIP badge.
        assertEquals(View.GONE, v.findViewById(R.id.ll_recharge_vip).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.img_vip).getVisibility());
        assertEquals("0", text(v, R.id.tv_fans));
        assertEquals(0, discountDialogs());
        // A woman gets her own four guides, in this order.
        assertEquals(Arrays.asList("回复率越高，越容易约会成功", "这里可以看到喜欢你的人", "这里可以管理你发布和报名的约会",
                "收到的可乐币可以在这里提现"), dismissGuides(main));
        assertFalse(Hawk.get("IS_SHOW_MINE_GUIDE_WOMAN", true));
        row(main, R.id.ll_woman_cola, WomanWalletActivity.class);
        assertEquals("2", row(main, R.id.ll_woman_cola_record, ColaRecordActivity.class).getStringExtra("type"));

        // a man likes her meanwhile: pulling down shows the new fan, and the guides do not come back
        server.addUser("13800000004", "1234", "1", "小明", "310100");
        // The server now has one fan for her that the tab has not loaded.
        MineSteps.like(server, "13800000004", me);
        SwipeRefreshLayout swipe = v.findViewById(R.id.swipe_refresh);
        MineSteps.pullDown(swipe);
        // Also waits for the spinner to stop, so the guide check runs after the reload has
        // finished.
        waitFor("new fan", () -> text(v, R.id.tv_fans).equals("1") && !swipe.isRefreshing());
        // The Hawk flag set earlier keeps the guides from showing again.
        assertTrue(dismissGuides(main).isEmpty());

        // another screen changed the coins: RefreshUserInfoEvent reloads the tab
        server.setUserField("13800000003", "coke_coin", "80");
        // Posted on the default bus that the tab listens on.
        EventBus.getDefault().post(new RefreshUserInfoEvent("提现"));
        waitFor("new coins", () -> text(v, R.id.tv_woman_cola).equals("80个"));
        screenshot(main, "mine_woman");
    }

    @Test
    public void manWithoutVipClaimsTheDiscount() throws Exception {
        signIn("13800000005", "1");
        MainActivity main = openMine();
        // Guides are cleared first so the dialog is the latest window to check.
        dismissGuides(main);
        assertEquals(1, discountDialogs());
        MineGetVipDialog dialog = (MineGetVipDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the discount value 85.
        assertEquals("85", ((TextView) dialog.findViewById(R.id.tv_des)).getText().toString());
        screenshot(dialog, "mine_vip_discount");

        // Confirming closes the dialog, shows a toast, records discount_alerted as "1" on the
        // server and opens RechargeActivity on page 0.
        click(dialog.findViewById(R.id.tv_sure));
        assertFalse(dialog.isShowing());
        waitForToast("领取成功");
        assertEquals("1", server.userByMobile("13800000005").get("discount_alerted").getAsString());
        RechargeActivity recharge = next(main, RechargeActivity.class);
        assertEquals(0, recharge.getIntent().getIntExtra("currentPage", -1));

        // claimed once: a reload offers it no more
        server.setUserField("13800000005", "coke_fruit", "5");
        EventBus.getDefault().post(new RefreshUserInfoEvent("充值"));
        // Waiting for the new fruit count proves the reload has run before the dialog count is
        // checked.
        waitFor("reload", () -> text(mine(main), R.id.tv_man_cola).equals("5颗"));
        assertEquals(1, discountDialogs());
    }

    @Test
    public void beforeItsUserInfoTheAvatarShowsTheStoredOneAndEditWaits() throws Exception {
        signIn("13800000006", "2");
        // Built without opening the tab, so the server can be stopped before the tab requests user
        // info.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the server stopped, the tab never gets user info; that is the state under test.
        server.stop();
        click(main.findViewById(R.id.tv_mine));
        click(mine(main).findViewById(R.id.img_header));
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerUtilActivity.class.getName(), pager.getComponent().getClassName());
        // Without user info, the header opens the cover path stored at login as a one-item list.
        assertEquals(Arrays.asList(UserHelper.getInstance().getLoginEntity().getUserAr().getCoverPath()),
                pager.getSerializableExtra(ImagePagerUtilActivity.INTENT_IMGURLS_List));
        click(mine(main).findViewById(R.id.img_edit));
        click(mine(main).findViewById(R.id.tv_more_img));
        // Edit and more start nothing until user info has come.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
