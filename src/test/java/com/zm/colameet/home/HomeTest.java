/*
 * Drives the Home list in Robolectric against the test server, with twelve women and a few other
 * users in two cities, and one man logged in who views the list. The helpers read the size of the
 * adapter's data, start a refresh through the listener SwipeRefreshLayout holds, and pick a city
 * by clicking rows in the popup's two lists. The single test runs in a fixed order: Shanghai's
 * first page, a second page after scrolling, a pull that brings a newly added user to the top,
 * then Beijing, then a city with nobody in it.
 */
package com.zm.colameet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zm.colameet.R;
import com.zm.colameet.adapter.HomeDataAdapter;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.bottom.MeetFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** HomeFragment: people of the opposite sex in the chosen city, in pages of 10. */
public class HomeTest extends HomeCase {

    private static int loaded(MainActivity main) {
        // Counts the items held in the HomeDataAdapter, not the rows laid out, so a page counts as
        // soon as its data is set. The cast fails if the list has another kind of adapter.
        return ((HomeDataAdapter) list(main).getAdapter()).getData().size();
    }

    /** What a pull on the list does: SwipeRefreshLayout calls its refresh listener (its spinner animation doesn't run here). */
    static void pull(View swipe) throws Exception {
        // mListener is a private field, read by reflection. If the library renames it,
        // getDeclaredField throws NoSuchFieldException. Calling onRefresh directly skips the
        // gesture and the refreshing state.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Picks province and city in the city popup under tv_left. */
    private static void pickCity(MainActivity main, String province, String city) {
        click(main.findViewById(R.id.tv_left));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The province is clicked before the city. Clicking the city is expected to close the
        // popup, which the next assertions check.
        click(child(popup.getContentView().findViewById(R.id.rv_pro), R.id.tv_pro, province));
        click(child(popup.getContentView().findViewById(R.id.rv_city), R.id.tv_city, city));
        assertFalse(popup.isShowing());
    }

    private static View child(RecyclerView rv, int textId, String text) {
        // Only children that are laid out are searched, so a row scrolled out of view is not found
        // and an AssertionError naming the text is thrown. If two rows share the text, the first
        // one wins.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i).findViewById(textId)).equals(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void browseByCityInPagesWithRefreshAndCityPicker() throws Exception {
        // Twelve women means a full page of 10 plus exactly 2 on page 2. %02d gives mobiles
        // 13900000001 to 13900000012, with names 沪1 to 沪12.
        for (int i = 1; i <= 12; i++) {
            server.addUser(String.format("139000000%02d", i), "1234", "2", "沪" + i, "310100");
        }
        // A man in the same city and a woman in city 110100. Page 2 must bring the total to
        // exactly 12, so neither of them may appear in Shanghai's list.
        server.addUser("13700000001", "1234", "1", "沪男", "310100");
        server.addUser("13900000099", "1234", "2", "小京", "110100");
        server.addUser("13800000001", "1234", "1", "用户0001", "310100");
        logInAs("13800000001");
        // Permissions are granted before the activity is built, so the location request can go
        // ahead.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fix(31.2304, 121.4737);
        // The newest user comes first: 沪12 down to 沪8, the reverse of the order they were added.
        waitFor("Shanghai's page 1", () -> "上海市".equals(text(main.findViewById(R.id.tv_left))) && loaded(main) == 10
                && names(main).subList(0, 5).equals(Arrays.asList("沪12", "沪11", "沪10", "沪9", "沪8")));
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MeetFragment) assertEquals("上海市", text(tab.getView().findViewById(R.id.tv_left)));
        }
        screenshot(main, "home_03_list");
        RecyclerView rv = list(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the adapter's check for a full page
        // Scrolling to the last of the 10 items is what loads page 2, so the count goes 10 + 2 =
        // 12.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor("page 2", () -> loaded(main) == 12);

        // This user is added after page 2 has loaded. The refresh reloads page 1, which has 10
        // items again and starts with 沪13.
        server.addUser("13900000013", "1234", "2", "沪13", "310100");
        rv.scrollToPosition(0);
        idle();
        pull(main.findViewById(R.id.swipe_refresh));
        waitFor("refreshed", () -> loaded(main) == 10 && names(main).get(0).equals("沪13"));

        pickCity(main, "北京", "北京市");
        assertEquals("北京市", text(main.findViewById(R.id.tv_left)));
        // 小京 is the only user with code 110100, so she is the only name expected for Beijing.
        waitNames(main, Arrays.asList("小京"));
        screenshot(main, "home_04_city");

        pickCity(main, "广东", "深圳市");
        // Nobody is in Shenzhen, so the data is empty. idle lets the adapter set its empty view
        // before the check.
        waitFor("empty", () -> loaded(main) == 0);
        idle();
        assertTrue(((HomeDataAdapter) rv.getAdapter()).hasEmptyView());
        assertEquals(Arrays.asList(), names(main));
        screenshot(main, "home_05_empty");
    }
}
