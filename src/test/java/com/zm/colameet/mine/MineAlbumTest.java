/*
 * Drives the mine tab's photo album against the test server. Each test signs in the album owner,
 * stores generated pictures, uploads them through the picker with MineSteps, and then checks both
 * the grid's cells and the server's stored photos array. The grid holds one cell more than the
 * photos it shows, a trailing add tile, so the waits count photos plus one. Lock state is read
 * from each photo's lock_status, which the assertions treat as "1" unlocked and "0" locked. The
 * pager and MoreImageActivity are opened from intents the tab started, and the tab reloads when
 * they close or return a result.
 */
package com.zm.colameet.mine;

import static com.zm.colameet.mine.MineSteps.mine;
import static com.zm.colameet.mine.MineSteps.open;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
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
    /**
     * The album owner's mobile; photo() and photos() look the user up on the server by it.
     */
    private static final String ME = "13800000011";

    /**
     * Reads from the server record rather than the UI, so assertions see what the backend stored;
     * the delete test relies on this order shifting down after a delete.
     */
    private JsonObject photo(int i) {
        return server.userByMobile(ME).getAsJsonArray("photos").get(i).getAsJsonObject();
    }

    private int photos() {
        return server.userByMobile(ME).getAsJsonArray("photos").size();
    }

    /**
     * Looked up under the mine tab's own view because other tabs reuse the same ids.
     */
    private static RecyclerView grid(MainActivity main) {
        return mine(main).findViewById(R.id.rv_img);
    }

    private static void waitForCells(MainActivity main, int cells) throws Exception {
        // Both counts must match: the adapter can report the items before RecyclerView has laid
        // out the children that getChildAt reads.
        waitFor(cells + " cells", () -> grid(main).getAdapter().getItemCount() == cells && grid(main).getChildCount() == cells);
    }

    /**
     * For example, withPhotos(4) uploads four pictures and returns once the grid has five cells,
     * the fifth being the add tile.
     */
    private MainActivity withPhotos(int n) throws Exception {
        signIn(ME, "2");
        MineSteps.storePictures(n);
        MainActivity main = openMine();
        MineSteps.upload(server, ME, main, mine(main).findViewById(R.id.tv_add_pic), n);
        waitForCells(main, n + 1);
        return main;
    }

    /** The pager's page on screen. */
    private static View shownPage(ViewPager pages) {
        // Settles pending layout first so child positions reflect the current scroll.
        idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            // A ViewPager keeps neighbouring pages laid out beside the current one; the shown page
            // is the child whose left edge equals scrollX, e.g. left W when page 1 of width W is
            // current.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) return pages.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void uploadFromTheEmptyAlbumUpToFiveShown() throws Exception {
        signIn(ME, "2");
        MainActivity main = openMine();

        // the storage permission refused: a toast, no picker
        click(mine(main).findViewById(R.id.tv_add_pic));
        // Chooses the album option; since the storage permission is not granted yet, this starts a
        // permission request instead of the picker.
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_open_img));
        // The permission request is recorded as an activity started for result, and its intent
        // carries the requested permission names.
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        String[] names = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One denied result per requested name, so the names and results arrays have the same
        // length.
        int[] refused = new int[names.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        shadowOf(main).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, refused));
        idle();
        assertEquals("权限拒绝", lastToast());
        // Drains every remaining started-for-result activity; none may be the gallery picker,
        // which shows the denial stopped the flow.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertFalse(r.intent.getComponent().getClassName().endsWith("PictureSelectorActivity"));
        }

        // Also grants the permissions that were just refused, so this upload reaches the picker.
        MineSteps.storePictures(6);
        MineSteps.upload(server, ME, main, mine(main).findViewById(R.id.tv_add_pic), 3);
        waitForCells(main, 4);
        assertEquals(View.GONE, mine(main).findViewById(R.id.ll_empty_pic).getVisibility());
        for (int i = 0; i < 3; i++) {
            // New uploads are stored unlocked and the grid hides their lock mark.
            assertEquals("1", photo(i).get("lock_status").getAsString());
            assertEquals(View.GONE, grid(main).getChildAt(i).findViewById(R.id.img_lock).getVisibility());
        }

        // the add tile after the photos uploads more; the grid shows five and the tile
        MineSteps.upload(server, ME, main, grid(main).getChildAt(3), 3);
        // Six cells are five photos plus the add tile, while the server keeps all six.
        waitForCells(main, 6);
        assertEquals(6, photos());
        screenshot(main, "mine_album");
    }

    @Test
    public void lockUnlockAndDeleteOnTheTabAndInMoreImages() throws Exception {
        MainActivity main = withPhotos(4);
        // Kept to check later that deleting photo 0 moves this one to index 0.
        String second = photo(1).get("img").getAsString();
        click(grid(main).getChildAt(1));
        ActivityController<ImagePagerUtilActivity2> shown = open(main, ImagePagerUtilActivity2.class);
        ViewPager pages = shown.get().findViewById(R.id.pager);
        // The pager receives every album photo, not only the tapped one.
        assertEquals(4, pages.getAdapter().getCount());
        // The checkbox on the shown page mirrors the photo's lock; unchecked means unlocked.
        CheckBox lock = shownPage(pages).findViewById(R.id.cb);
        assertFalse(lock.isChecked());
        click(lock);
        waitFor("locked", () -> photo(1).get("lock_status").getAsString().equals("0"));
        // Tapping the image itself finishes the pager.
        click(shownPage(pages).findViewById(R.id.member_image));
        assertTrue(shown.get().isFinishing());
        // The controller moves the finishing pager through the rest of its lifecycle, which is
        // what lets the tab reload.
        shown.pause().stop().destroy();

        // closing the pager reloads the tab: the locked photo shows the lock
        waitFor("lock mark", () -> grid(main).getChildAt(1).findViewById(R.id.img_lock).getVisibility() == View.VISIBLE);
        // Only the locked photo gets the mark.
        assertEquals(View.GONE, grid(main).getChildAt(0).findViewById(R.id.img_lock).getVisibility());
        click(grid(main).getChildAt(1));
        ImagePagerUtilActivity2 pager = open(main, ImagePagerUtilActivity2.class).get();
        lock = shownPage(pager.findViewById(R.id.pager)).findViewById(R.id.cb);
        // A freshly opened pager reads the lock back as checked.
        assertTrue(lock.isChecked());
        screenshot(pager, "mine_pager_locked");
        click(lock);
        waitFor("unlocked", () -> photo(1).get("lock_status").getAsString().equals("1"));

        // long press: every photo gets a delete mark, the add tile none
        grid(main).getChildAt(0).performLongClick();
        idle();
        // Four photos plus the tile: indices 0 to 3 show the delete mark and index 4, the tile,
        // does not.
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 4 ? View.VISIBLE : View.GONE, grid(main).getChildAt(i).findViewById(R.id.ll_del).getVisibility());
        }
        click(grid(main).getChildAt(0).findViewById(R.id.ll_del));
        // Deleting cell 0 leaves three photos and four cells, with the former second photo now
        // first.
        waitForCells(main, 4);
        assertEquals(3, photos());
        assertEquals(second, photo(0).get("img").getAsString());
        // The delete marks are cleared after a delete.
        assertEquals(View.GONE, grid(main).getChildAt(0).findViewById(R.id.ll_del).getVisibility());

        // six photos: 更多 shows them all, the last opens on its own page and can be deleted
        MineSteps.upload(server, ME, main, grid(main).getChildAt(3), 3);
        waitForCells(main, 6);
        // The fifth photo must survive the deletion of the sixth.
        String fifth = photo(4).get("img").getAsString();
        click(mine(main).findViewById(R.id.tv_more_img));
        // Peeked rather than taken, so open() can still consume the same intent; the request is
        // kept to deliver MoreImageActivity's result later.
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        ActivityController<MoreImageActivity> more = open(main, MoreImageActivity.class);
        RecyclerView all = more.get().findViewById(R.id.rv);
        waitFor("all photos", () -> all.getChildCount() == 6);
        click(all.getChildAt(5));
        ViewPager lastPages = open(more.get(), ImagePagerUtilActivity2.class).get().findViewById(R.id.pager);
        assertEquals(6, lastPages.getAdapter().getCount());
        // Tapping the last cell opens the pager on all six photos, with index 5 current.
        assertEquals(5, lastPages.getCurrentItem());
        all.getChildAt(0).performLongClick();
        idle();
        for (int i = 0; i < 6; i++) {
            // Every cell gets a mark here because MoreImageActivity has no add tile.
            assertEquals(View.VISIBLE, all.getChildAt(i).findViewById(R.id.ll_del).getVisibility());
        }
        click(all.getChildAt(5).findViewById(R.id.ll_del));
        // Waits on both the server and the list so the later reads are stable.
        waitFor("deleted", () -> photos() == 5 && all.getChildCount() == 5);
        assertEquals(fifth, photo(4).get("img").getAsString());

        // back on the tab, which reloads for MoreImageActivity's result
        more.pause();
        // Hands MoreImageActivity's result code to the tab as a real return would; the tab reloads
        // to five photos plus the tile.
        shadowOf(main).receiveResult(request.intent, shadowOf(more.get()).getResultCode(), null);
        waitForCells(main, 6);
    }

    @Test
    public void allDeletedInMoreImagesLeavesTheTabEmpty() throws Exception {
        MainActivity main = withPhotos(1);
        click(mine(main).findViewById(R.id.tv_more_img));
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        ActivityController<MoreImageActivity> more = open(main, MoreImageActivity.class);
        RecyclerView all = more.get().findViewById(R.id.rv);
        waitFor("the photo", () -> all.getChildCount() == 1);
        all.getChildAt(0).performLongClick();
        idle();
        click(all.getChildAt(0).findViewById(R.id.ll_del));
        waitFor("deleted", () -> photos() == 0);
        more.pause();
        shadowOf(main).receiveResult(request.intent, shadowOf(more.get()).getResultCode(), null);
        // With no photos left, the tab shows the empty prompt and hides the grid.
        waitFor("the empty album", () -> mine(main).findViewById(R.id.ll_empty_pic).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid(main).getVisibility());
    }
}
