/*
 * Checks MainActivity. shown finds the single visible tab, and the first test clicks each
 * bottom-bar item and checks the fragment and the selection. The guide test goes through the
 * question screen, then checks the server's coin balance, the overlay added to the decor view, the
 * welcome dialog, and that a second launch shows no overlay. The push test passes a mipush_extra
 * bundle in the launch intent. The location test sends a position in Beijing and expects the list,
 * Hawk and the server to change city.
 */
package com.zm.colameet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.orhanobut.hawk.Hawk;
import com.zm.colameet.R;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.bottom.HomeFragment;
import com.zm.colameet.ui.bottom.MeetFragment;
import com.zm.colameet.ui.bottom.MineFragment;
import com.zm.colameet.ui.chat.MeetTipActivity;
import com.zm.colameet.ui.chat.imconfig.CustomConversationListFragment;
import com.zm.colameet.ui.login.ColaQuestionActivity;
import com.zm.colameet.ui.releasemeet.ReleaseMeetActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity: the bottom bar, the first main guide with the welcome coins, a push, and the location. */
public class MainActivityTest extends HomeCase {

    private static Fragment shown(MainActivity main) {
        // Goes through every fragment the manager holds. It fails if more than one is not hidden,
        // and returns null if all are hidden.
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull("two tabs shown", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void bottomBarSwitchesTabsAndReleaseOpens() throws Exception {
        MainActivity main = enter("13800000001", "1");
        assertTrue(shown(main) instanceof HomeFragment);
        // Each pair is a bar item id and the fragment class it should show. The list ends on Home,
        // so afterwards tv_mine must no longer be selected.
        Object[][] tabs = {{R.id.tv_meet, MeetFragment.class}, {R.id.tv_chat, CustomConversationListFragment.class},
                {R.id.tv_mine, MineFragment.class}, {R.id.tv_home, HomeFragment.class}};
        for (Object[] tab : tabs) {
            // The (int) cast unboxes the Integer stored in the Object array.
            click(main.findViewById((int) tab[0]));
            assertEquals(tab[1], shown(main).getClass());
            assertTrue(main.findViewById((int) tab[0]).isSelected());
        }
        assertFalse(main.findViewById(R.id.tv_mine).isSelected());
        click(main.findViewById(R.id.img_release));
        next(main, ReleaseMeetActivity.class);
    }

    /** The last registration step: the main guide once, and on its dismissal the coins the new man was given. */
    @Test
    public void firstMainGuideThenWelcomeCoinsOnce() throws Exception {
        server.addUser("13800000001", "1234", "1", "阿明", "310100");
        // With this flag set to "1", logging in starts ColaQuestionActivity, which is built from
        // the intent that was started.
        server.setUserField("13800000001", "isNeedCompleteQuestion", "1");
        logInOnly("13800000001");
        ColaQuestionActivity questions = Robolectric.buildActivity(ColaQuestionActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        // Picks the first option in each of the seven question groups, rv1 to rv7.
        for (int rv : new int[]{R.id.rv1, R.id.rv2, R.id.rv3, R.id.rv4, R.id.rv5, R.id.rv6, R.id.rv7}) {
            click(((ViewGroup) questions.findViewById(rv)).getChildAt(0));
        }
        click(questions.findViewById(R.id.tv_sure));
        MainActivity main = next(questions, MainActivity.class);
        idle();
        // The server has already credited 20 coins by the time MainActivity is idle. The dialog
        // shows the same 20.
        assertEquals(20, server.userByMobile("13800000001").get("coke_fruit").getAsInt());
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Two children are the content plus the guide overlay. Clicking the overlay removes it,
        // leaving 1.
        assertEquals(2, decor.getChildCount());
        screenshot(main, "home_01_main_guide");
        click(decor.getChildAt(1));
        assertEquals(1, decor.getChildCount());
        // The default true means the check also fails if the key was never written.
        assertFalse(Hawk.get("IS_SHOW_MAIN_GUIDE", true));
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertEquals("可乐果 +20", text(welcome.findViewById(R.id.tv_gold)));
        screenshot(welcome, "home_02_welcome");
        click(welcome.findViewById(R.id.tv_sure));
        assertFalse(welcome.isShowing());

        // The guide flag is now false, so a new MainActivity adds no overlay.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(1, ((ViewGroup) again.getWindow().getDecorView()).getChildCount());
    }

    @Test
    public void meetReminderPushOpensReminders() throws Exception {
        signIn("13800000001", "1");
        // Takes the intent that signIn started, so that next() only sees the one started by the
        // push.
        shadowOf(app()).getNextStartedActivity();
        Bundle push = new Bundle();
        // A push of type "1" placed under "mipush_extra" is expected to open MeetTipActivity.
        push.putString("type", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("mipush_extra", push)).setup().get();
        next(main, MeetTipActivity.class);
    }

    /** A fix in Beijing comes while Home shows Shanghai: the stored region becomes Beijing's and Home reloads. */
    @Test
    public void locationFixReloadsHomeForTheNewCity() throws Exception {
        server.addUser("13900000002", "1234", "2", "小红", "310100");
        server.addUser("13900000003", "1234", "2", "小京", "110100");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = enter("13800000001", "1");
        waitNames(main, Arrays.asList("小红"));
        // Coordinates in Beijing. The list changes from 小红 (310100) to 小京 (110100), and both Hawk
        // and the server's city_code become 110100.
        fix(39.9042, 116.4074);
        waitNames(main, Arrays.asList("小京"));
        assertEquals("110100", Hawk.get("CITY_CODE"));
        assertEquals("110100", server.userByMobile("13800000001").get("city_code").getAsString());
    }
}
