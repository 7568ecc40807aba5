/*
 * Static steps shared by the mine tests: opening MainActivity on the mine tab, finding views
 * inside that tab, dismissing guide overlays, faking a pull-down gesture, starting activities from
 * recorded intents, writing pictures to storage, driving the picture picker, and liking through
 * the backend over HTTP. Most steps wait on a condition with AppTest.waitFor instead of sleeping
 * for a fixed time. upload relies on storePictures having run first, which grants the permissions
 * and supplies the pictures the picker ticks.
 */
package com.zm.colameet.mine;

import static com.zm.colameet.AppTest.click;
import static com.zm.colameet.AppTest.idle;
import static com.zm.colameet.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zm.colameet.R;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.bottom.MineFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The mine tab's steps as a user takes them: the tab, its guides, the photo picker, other users' likes. */
public final class MineSteps {
    private MineSteps() {
    }

    /** MainActivity as LoginActivity starts it, on the mine tab once its user info has come. */
    static MainActivity openMine() throws Exception {
        return showMine(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static MainActivity showMine(MainActivity main) throws Exception {
        click(main.findViewById(R.id.tv_mine));
        // The reply-rate label holds "?" until user info has loaded, so any other value means the
        // tab is filled.
        waitFor("user info", () -> !"?".equals(text(mine(main), R.id.tv_reply)));
        return main;
    }

    /** The mine tab's view (the other tabs have views of the same ids). */
    static View mine(MainActivity main) {
        // Fails the test if the mine tab's fragment has not been created yet, e.g. when the tab
        // was never shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no mine tab");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shows(View root, String text) {
        // Depth-first search for a TextView with exactly this text; a view that is neither a
        // TextView nor a group matches nothing.
        if (root instanceof TextView) return ((TextView) root).getText().toString().equals(text);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps away each first-time guide in turn; returns their texts. */
    static List<String> dismissGuides(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        View last;
        // Each guide is a MaskView added as the decor's last child; the loop stops at any other
        // top child, so it returns an empty list when no guide shows.
        while ((last = decor.getChildAt(decor.getChildCount() - 1)).getClass().getName().endsWith("MaskView")) {
            // The guide text is the first child of the mask's first child.
            texts.add(((TextView) ((ViewGroup) ((ViewGroup) last).getChildAt(0)).getChildAt(0)).getText().toString());
            // Tapping the mask dismisses it, which may put the next guide on top.
            click(last);
        }
        return texts;
    }

    /** A finger drags the layout down from its top, holds and lets go. */
    public static void pullDown(ViewGroup layout) throws Exception {
        long down = SystemClock.uptimeMillis();
        // Finger heights: a press at 50, moves down to 700, then a repeated 700 that acts as the
        // hold; the release reuses that last height.
        int[] ys = {50, 150, 300, 450, 600, 700, 700};
        // Sends ys.length + 1 events: i = 0 is DOWN, 1 to 6 are MOVE, and 7 is UP at 700.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 300,
                    ys[Math.min(i, ys.length - 1)], 0));
            // Advances the main looper 30 ms after each of the first six events and 300 ms after
            // the hold and the release, so the spinner's animation can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < ys.length - 1 ? 30 : 300));
        }
        // Robolectric runs the spinner's animation but never calls View.onAnimationEnd, which starts the refresh
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Only the spinner whose animation has ended, so the refresh is started once.
            if (child.getClass().getSimpleName().equals("CircleImageView") && child.getAnimation() == null) {
                Method end = child.getClass().getMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(child);
            }
        }
    }

    /** Starts the activity `from` asked for, its Intent passed through a Parcel as the system does. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) throws Exception {
        // The start can follow asynchronous work, so this waits for it.
        waitFor("start of " + type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the intent if a different activity was started.
        if (!intent.getComponent().getClassName().equals(type.getName())) throw new AssertionError(intent.toString());
        Parcel p = Parcel.obtain();
        // Writing and re-reading through a Parcel gives the new activity an intent rebuilt from
        // its parceled extras, as a real start would.
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(p)).setup();
    }

    /** Grants the picker's permissions and puts n pictures in the device's Pictures folder. */
    static void storePictures(int n) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist on a fresh emulated storage.
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            // The red channel steps by 40 per picture (0, 40, 80 and so on) so the files differ;
            // up to six pictures stay within 255.
            b.eraseColor(Color.rgb(40 * i, 120, 200));
            // nanoTime in the name keeps repeated calls from overwriting earlier pictures.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "p" + System.nanoTime() + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** In the gallery `from` opened: ticks the first n pictures and confirms; the result goes back to `from`. */
    static void pickInGallery(Activity from, int n) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // Built from the same request intent so it opens with the selection settings the app asked
        // for.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent)
                .setup().get();
        RecyclerView cells = picker.findViewById(R.id.picture_recycler);
        for (int i = 0; i < n; i++) {
            click(cells.getChildAt(i));
        }
        click(picker.findViewById(R.id.picture_tv_ok));
        // Delivers the picker's result to `from` as the system would when the picker finishes.
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Taps `offer` on the mine tab, chooses 从相册选择 and picks n stored pictures; returns once the server has them. */
    static void upload(BackendServer server, String mobile, MainActivity main, View offer, int n) throws Exception {
        // The count before the upload, so the wait checks that exactly n photos were added.
        int before = server.userByMobile(mobile).getAsJsonArray("photos").size();
        click(offer);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.tv_open_img));
        // Choosing an option must close the popup.
        if (pop.isShowing()) throw new AssertionError("the popup stays");
        pickInGallery(main, n);
        waitFor("upload", () -> server.userByMobile(mobile).getAsJsonArray("photos").size() == before + n);
    }

    /** The user of that mobile likes toUid through the backend, as their own app would. */
    static void like(BackendServer server, String mobile, String toUid) throws Exception {
        // That user's own login token from the server record lets the request act as them.
        String token = server.userByMobile(mobile).get("login_token").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "collect/edit?login_token=" + token
                + "&to_uid=" + toUid + "&collect_status=1").openConnection();
        // Any status other than 200 fails the test; the stream is closed to release the
        // connection.
        if (c.getResponseCode() != 200) throw new AssertionError("collect/edit " + c.getResponseCode());
        c.getInputStream().close();
    }
}
