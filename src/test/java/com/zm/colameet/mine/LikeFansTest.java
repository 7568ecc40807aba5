/*
 * Tests LikeFansActivity, whose 我的最爱 and 我的粉丝 tabs are opened from the mine tab's like and fan
 * counts. Likes are seeded through MineSteps.like. Rows are read from the adapter's data, hearts
 * from the resource id of the like icon's drawable, and likes from the serialized collects state.
 * The tests cover the empty state, liking a fan back into a match, taking a like back, opening a
 * profile, and ending paging when the second page comes back empty.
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

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.adapter.LikeFansAdapter;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.home.CollectSucessActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.mine.LikeFansActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My likes and my fans (LikeFansActivity's two tabs), opened from the mine tab's counts. */
public class LikeFansTest extends AppTest {

    /** The list of tab 0 (我的最爱) or 1 (我的粉丝). */
    static RecyclerView list(LikeFansActivity screen, int tab) {
        // Finds a tab by its type argument rather than by fragment order. It throws AssertionError
        // when no fragment matches, and a fragment without arguments would throw a
        // NullPointerException.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getString("type").equals(String.valueOf(tab))) return f.getView().findViewById(R.id.rv);
        }
        throw new AssertionError("no tab " + tab);
    }

    static int rows(RecyclerView rv) {
        // Counts adapter data rather than child views, which can include the empty view or a
        // load-more footer.
        return ((LikeFansAdapter) rv.getAdapter()).getData().size();
    }

    static int heart(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId();
    }

    private boolean likes(String from, String to) {
        // Substring match on the collects JSON, which depends on from being serialized before to.
        return server.state().get("collects").toString().contains("{\"from\":\"" + from + "\",\"to\":\"" + to + "\"");
    }

    @Test
    public void noFansYetShowsTheEmptyList() throws Exception {
        signIn("13800000031", "2");
        MainActivity main = openMine();
        click(mine(main).findViewById(R.id.ll_fans));
        LikeFansActivity screen = open(main, LikeFansActivity.class).get();
        // Opened from the fans count, the screen starts on tab 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView rv = list(screen, tab);
            // One child with no data rows means the only child is the empty view.
            waitFor("empty view", () -> rv.getChildCount() == 1);
            assertEquals(0, rows(rv));
            assertTrue(MineSteps.shows(rv, "暂无数据"));
        }
    }

    @Test
    public void likesAndFansWithTheirHearts() throws Exception {
        String me = signIn("13800000032", "1");
        server.setUserField("13800000032", "vip_end_time", "5");
        String liked = server.addUser("13800000033", "1234", "2", "喜欢的她", "310100");
        String fan = server.addUser("13800000034", "1234", "2", "她是粉丝", "310100");
        // He likes her, and the fan likes him, so each count on the mine tab is 1.
        MineSteps.like(server, "13800000032", liked);
        MineSteps.like(server, "13800000034", me);
        MainActivity main = openMine();
        assertEquals("1", text(mine(main), R.id.tv_like));
        assertEquals("1", text(mine(main), R.id.tv_fans));

        click(mine(main).findViewById(R.id.ll_likes));
        LikeFansActivity screen = open(main, LikeFansActivity.class).get();
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView likes = list(screen, 0), fans = list(screen, 1);
        waitFor("rows", () -> rows(likes) == 1 && rows(fans) == 1);
        assertEquals("喜欢的她", text(likes.getChildAt(0), R.id.tv_name));
        assertEquals(R.mipmap.home_09, heart(likes.getChildAt(0)));
        assertEquals("她是粉丝", text(fans.getChildAt(0), R.id.tv_name));
        assertEquals(R.mipmap.home_08, heart(fans.getChildAt(0)));
        screenshot(screen, "mine_likes");

        // liking a fan back makes a match
        click(fans.getChildAt(0).findViewById(R.id.img_like));
        // The match screen gets the fan's id, and collects gains his like of her.
        CollectSucessActivity match = open(screen, CollectSucessActivity.class).get();
        assertEquals(fan, match.getIntent().getStringExtra("user_id"));
        assertTrue(likes(me, fan));
        assertEquals(R.mipmap.home_09, heart(fans.getChildAt(0)));

        // the heart of a liked one takes the like back
        click(likes.getChildAt(0).findViewById(R.id.img_like));
        waitFor("unliked", () -> heart(likes.getChildAt(0)) == R.mipmap.home_08);
        assertFalse(likes(me, liked));

        // Tapping a row opens that user's profile with their id and leaves the list open.
        click(likes.getChildAt(0));
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(liked, profile.getStringExtra("id"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmptySecondPageEndsTheList() throws Exception {
        signIn("13800000035", "1");
        // Adds ten women with ids 13800000110 to 13800000119 and likes each, so the first page is
        // full at 10 rows.
        for (int i = 0; i < 10; i++) MineSteps.like(server, "13800000035", server.addUser("138000001" + (10 + i), "1234", "2", "她" + i, "310100"));
        RecyclerView rv = list(Robolectric.buildActivity(LikeFansActivity.class).setup().get(), 0);
        waitFor("first page", () -> rows(rv) == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list's full-page check runs 50 ms later
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // page 2 comes back empty: the list ends instead of asking for page 3, 4, ...
        waitFor("end of the list", () -> ((LikeFansAdapter) rv.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        // Reaching the end adds no rows.
        assertEquals(10, rows(rv));
    }
}
