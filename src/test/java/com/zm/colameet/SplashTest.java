/*
 * Drives SplashActivity under Robolectric through the first-run notice, the runtime permission
 * prompt and the timed hand-over to StartActivity. launch builds the activity as a home-screen tap
 * would. answerPermissions plays the user's answer back through the shadow's activity-result path.
 * acceptAndStart chains both steps, and StartApp reuses it with screenshots on. Hawk's
 * FIRST_WARM_DIALOG flag decides whether the notice appears at all.
 */
package com.zm.colameet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.zm.colameet.ui.SplashActivity;
import com.zm.colameet.ui.login.StartActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start: SplashActivity as the launcher starts it, its notice and its permissions. */
public class SplashTest extends AppTest {

    /**
     * The ACTION_MAIN intent with the launcher category is the one the launcher sends. setup takes
     * the activity through create, start and resume.
     */
    static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Answers the platform's permission prompt as the user would, with the given result for each. */
    static void answerPermissions(Activity activity, int result) {
        // The permission request appears as a started-for-result intent. Taking it removes it from
        // the shadow's for-result queue.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every requested permission gets the same answer. For example, three names with
        // PERMISSION_DENIED give the results {-1, -1, -1}.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    /** Accepts the first-run notice, grants the permissions, and StartActivity opens 1.5 s later. */
    static StartActivity acceptAndStart(boolean screens) throws Exception {
        SplashActivity splash = launch();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        if (screens) {
            screenshot(splash, "01_splash");
            screenshot(notice, "02_notice");
        }
        click(notice.findViewById(R.id.tv_agree));
        // Accepting must store false. The default of true means a missing key counts as not yet
        // accepted.
        assertFalse(Hawk.get("FIRST_WARM_DIALOG", true));
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        // Moves the main looper's clock 1.5 s ahead, which is the wait before StartActivity is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        StartActivity start = next(splash, StartActivity.class);
        // The splash finishes itself when it hands over to StartActivity.
        assertTrue(splash.isFinishing());
        if (screens) {
            screenshot(start, "03_start");
        }
        return start;
    }

    @Test
    public void acceptNoticeGrantPermissionsAndStartOpens() throws Exception {
        acceptAndStart(false);
    }

    @Test
    public void declinedNoticeClosesTheAppAndShowsAgain() {
        SplashActivity splash = launch();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_refuse));
        assertTrue(splash.isFinishing());
        // Declining leaves the flag unset or true, so the next launch shows the notice again.
        assertTrue(Hawk.get("FIRST_WARM_DIALOG", true));
    }

    @Test
    public void refusedPermissionClosesWithToast() throws Exception {
        // Marks the notice as already accepted, so launch goes straight to the permission prompt.
        Hawk.put("FIRST_WARM_DIALOG", false);
        SplashActivity splash = launch();
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        assertEquals("权限拒绝", lastToast());
        assertTrue(splash.isFinishing());
        // Waits out the splash delay, then drains every started intent. Anything other than a
        // permission request would mean the app moved on despite the refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
    }
}
