/*
 * Follows one set of changes across two accounts on a single server. She uploads three photos,
 * locks photo 0, deletes photo 1 and saves a new nickname. He then finds her first on his home
 * list, sees her name and lock marks on her profile, and likes her. Finally she sees him among her
 * fans. The steps must run in this order because each check reads the server state that the
 * earlier steps left.
 */
package com.zm.colameet.mine;

import static com.zm.colameet.mine.MineSteps.mine;
import static com.zm.colameet.mine.MineSteps.open;
import static com.zm.colameet.mine.MineSteps.openMine;
import static com.zm.colameet.mine.MineSteps.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.mine.ImagePagerUtilActivity2;
import com.zm.colameet.ui.mine.LikeFansActivity;
import com.zm.colameet.ui.mine.UpdateInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What she changes on the mine tab reaches others: she uploads three photos, locks one, deletes one and renames
 * herself; he sees the new name and the locked photo as locked, likes her, and she finds him among her fans.
 */
public class MineSeenByOthersTest extends AppTest {

    /**
     * Her photos as the server stores them, read fresh on each call.
     */
    private JsonArray photos() {
        return server.userByMobile("13800000041").getAsJsonArray("photos");
    }

    @Test
    public void anotherUserSeesTheChangesAndTheLikeReachesTheFans() throws Exception {
        signIn("13800000041", "2");
        MineSteps.storePictures(3);
        MainActivity main = openMine();
        MineSteps.upload(server, "13800000041", main, mine(main).findViewById(R.id.tv_add_pic), 3);
        RecyclerView grid = mine(main).findViewById(R.id.rv_img);
        // Three photos plus the add tile.
        waitFor("grid", () -> grid.getChildCount() == 4);

        click(grid.getChildAt(0));
        ActivityController<ImagePagerUtilActivity2> pager = open(main, ImagePagerUtilActivity2.class);
        idle();
        ViewPager pages = pager.get().findViewById(R.id.pager);
        // Ticks the lock only on the page on screen, the child whose left edge matches the scroll;
        // here that is photo 0, since the pager opened from cell 0.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) click(pages.getChildAt(i).findViewById(R.id.cb));
        }
        // lock_status "0" marks the photo as locked on the server.
        waitFor("locked", () -> photos().get(0).getAsJsonObject().get("lock_status").getAsString().equals("0"));
        pager.pause().stop().destroy();

        // A long press shows the delete marks; deleting cell 1 leaves two photos, the first still
        // locked.
        grid.getChildAt(1).performLongClick();
        idle();
        click(grid.getChildAt(1).findViewById(R.id.ll_del));
        waitFor("deleted", () -> photos().size() == 2);

        click(mine(main).findViewById(R.id.img_edit));
        UpdateInfoActivity edit = open(main, UpdateInfoActivity.class).get();
        type(edit, R.id.et_nick_name, "新名字");
        type(edit, R.id.et_height, "165");
        // The toolbar subtitle saves, and the edit screen finishing shows the save was accepted.
        click(edit.findViewById(R.id.toolbar_subtitle));
        waitFor("saved", edit::isFinishing);

        // he comes across her on his home list
        signIn("13800000042", "1");
        MainActivity his = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = his.findViewById(R.id.rv);
        // The name can sit in any TextView inside the row, hence the tree search in shows().
        waitFor("home list", () -> home.getChildCount() > 0 && MineSteps.shows(home.getChildAt(0), "新名字"));
        click(home.getChildAt(0));
        HomeDetailActivity profile = open(his, HomeDetailActivity.class).get();
        RecyclerView photos = profile.findViewById(R.id.rv_img);
        waitFor("her photos", () -> photos.getChildCount() == 2);
        assertEquals("新名字", text(profile.getWindow().getDecorView(), R.id.tv_name));
        // The photo she locked shows him a lock, and the other photo does not.
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, photos.getChildAt(1).findViewById(R.id.lock).getVisibility());
        click(profile.findViewById(R.id.img_like));
        // One entry in the server's collects is his like.
        waitFor("his like", () -> server.state().getAsJsonArray("collects").size() == 1);

        // she sees him among her fans
        logInAs("13800000041");
        main = openMine();
        assertEquals("1", text(mine(main), R.id.tv_fans));
        click(mine(main).findViewById(R.id.ll_fans));
        LikeFansActivity fans = open(main, LikeFansActivity.class).get();
        // Page 1 is the fans list, matching the currentId 1 that the fans row passes.
        RecyclerView fanList = LikeFansTest.list(fans, 1);
        waitFor("fan row", () -> LikeFansTest.rows(fanList) == 1);
        // He appears under his default name, since only she renamed herself.
        assertEquals("用户0042", text(fanList.getChildAt(0), R.id.tv_name));
    }
}
