package com.zm.colameet.mine;

import static com.zm.colameet.mine.MineSteps.mine;
import static com.zm.colameet.mine.MineSteps.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.mine.ImagePagerUtilActivity2;
import com.zm.colameet.ui.mine.MoreImageActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** My album on the mine tab: upload, lock and unlock, delete (also in MoreImageActivity). */
public class MineAlbumTest extends AppTest {

    private JsonArray photos(String mobile) {
        return server.userByMobile(mobile).getAsJsonArray("photos");
    }

    /** Taps the view that offers the upload, chooses 从相册选择 in the popup and picks n stored pictures. */
    private void upload(MainActivity main, View offer, int n) throws Exception {
        int before = photos("13800000011").size();
        click(offer);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        click(pop.getContentView().findViewById(R.id.tv_open_img));
        assertFalse(pop.isShowing());
        MineSteps.pickInGallery(main, n);
        waitFor("upload", () -> photos("13800000011").size() == before + n);
    }

    private RecyclerView grid(MainActivity main) {
        return mine(main).findViewById(R.id.rv_img);
    }

    private void waitForCells(MainActivity main, int cells) throws Exception {
        waitFor(cells + " cells", () -> grid(main).getAdapter().getItemCount() == cells
                && grid(main).getChildCount() == cells);
    }

    @Test
    public void uploadFromTheEmptyAlbumUpToFiveShown() throws Exception {
        signIn("13800000011", "2");
        MineSteps.storePictures(6);
        MainActivity main = openMine();
        MineSteps.dismissGuides(main);

        // the storage permission refused: a toast, no picker
        click(mine(main).findViewById(R.id.tv_add_pic));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_open_img));
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.intent.getAction());
        String[] names = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] refused = new int[names.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        shadowOf(main).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, refused));
        idle();
        assertEquals("权限拒绝", lastToast());
        for (ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertFalse(r.intent.getComponent().getClassName().endsWith("PictureSelectorActivity"));
        }

        MineSteps.grantPictures();
        upload(main, mine(main).findViewById(R.id.tv_add_pic), 3);
        waitForCells(main, 4);
        assertEquals(View.GONE, mine(main).findViewById(R.id.ll_empty_pic).getVisibility());
        for (int i = 0; i < 3; i++) {
            assertEquals("1", photos("13800000011").get(i).getAsJsonObject().get("lock_status").getAsString());
            assertEquals(View.GONE, grid(main).getChildAt(i).findViewById(R.id.img_lock).getVisibility());
        }

        // the add tile after the photos uploads more; the grid shows five and the tile
        upload(main, grid(main).getChildAt(3), 3);
        waitForCells(main, 6);
        assertEquals(6, photos("13800000011").size());
        screenshot(main, "mine_album");
    }

    @Test
    public void lockAndUnlockInThePager() throws Exception {
        signIn("13800000011", "2");
        MineSteps.storePictures(2);
        MineSteps.grantPictures();
        MainActivity main = openMine();
        upload(main, mine(main).findViewById(R.id.tv_add_pic), 2);
        waitForCells(main, 3);

        click(grid(main).getChildAt(1));
        ActivityController<ImagePagerUtilActivity2> shown = MineSteps.open(main, ImagePagerUtilActivity2.class);
        ImagePagerUtilActivity2 pager = shown.get();
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        CheckBox lock = shownPage(pages).findViewById(R.id.cb);
        assertFalse(lock.isChecked());
        click(lock);
        String img = photos("13800000011").get(1).getAsJsonObject().get("img").getAsString();
        waitFor("locked", () -> photos("13800000011").get(1).getAsJsonObject().get("lock_status").getAsString().equals("0"));
        click(shownPage(pages).findViewById(R.id.member_image));
        assertTrue(pager.isFinishing());
        shown.pause().stop().destroy();

        // closing the pager reloads the tab: the locked photo shows the lock
        waitFor("lock mark", () -> grid(main).getChildAt(1).findViewById(R.id.img_lock).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid(main).getChildAt(0).findViewById(R.id.img_lock).getVisibility());

        click(grid(main).getChildAt(1));
        pager = MineSteps.open(main, ImagePagerUtilActivity2.class).get();
        lock = shownPage(pager.findViewById(R.id.pager)).findViewById(R.id.cb);
        assertTrue(lock.isChecked());
        screenshot(pager, "mine_pager_locked");
        click(lock);
        waitFor("unlocked", () -> photos("13800000011").get(1).getAsJsonObject().get("lock_status").getAsString().equals("1"));
        assertEquals(img, photos("13800000011").get(1).getAsJsonObject().get("img").getAsString());
    }

    /** The page on screen. */
    private static View shownPage(ViewPager pages) {
        idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) return pages.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void deleteByLongPressOnTheTabAndInMoreImages() throws Exception {
        signIn("13800000011", "2");
        MineSteps.storePictures(4);
        MineSteps.grantPictures();
        MainActivity main = openMine();
        upload(main, mine(main).findViewById(R.id.tv_add_pic), 4);
        waitForCells(main, 5);
        String second = photos("13800000011").get(1).getAsJsonObject().get("img").getAsString();

        // long press: every photo gets a delete mark, the add tile none
        grid(main).getChildAt(0).performLongClick();
        idle();
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, grid(main).getChildAt(i).findViewById(R.id.ll_del).getVisibility());
        }
        assertEquals(View.GONE, grid(main).getChildAt(4).findViewById(R.id.ll_del).getVisibility());
        click(grid(main).getChildAt(0).findViewById(R.id.ll_del));
        waitForCells(main, 4);
        assertEquals(3, photos("13800000011").size());
        assertEquals(second, photos("13800000011").get(0).getAsJsonObject().get("img").getAsString());
        assertEquals(View.GONE, grid(main).getChildAt(0).findViewById(R.id.ll_del).getVisibility());

        click(mine(main).findViewById(R.id.tv_more_img));
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        ActivityController<MoreImageActivity> shown = MineSteps.open(main, MoreImageActivity.class);
        MoreImageActivity more = shown.get();
        RecyclerView all = more.findViewById(R.id.rv);
        waitFor("all photos", () -> all.getChildCount() == 3);
        all.getChildAt(0).performLongClick();
        idle();
        click(all.getChildAt(0).findViewById(R.id.ll_del));
        waitFor("deleted", () -> photos("13800000011").size() == 2);
        waitFor("grid of 2", () -> all.getChildCount() == 2);

        // back on the tab, which reloads for MoreImageActivity's result
        shown.pause();
        more.finish();
        shadowOf(main).receiveResult(request.intent, shadowOf(more).getResultCode(), null);
        waitForCells(main, 3);
    }
}
