/*
 * Collects the user-level gestures the profile tests repeat: registering through RegisterActivity,
 * preparing the device (location fix, picture file), setting an avatar from the album or the
 * camera, turning picker wheels and tapping label chips. Each gesture clicks real views through
 * AppTest's click and type. Where the app first loads data from the server, it then polls with
 * waitFor; otherwise it idles the main looper. The avatar helpers build the picker from the intent
 * the screen started and hand its result back by hand. findText is the shared recursive lookup
 * behind tapText, tapLabel and the dialog taps.
 */
package com.zm.colameet.profile;

import static com.zm.colameet.AppTest.click;
import static com.zm.colameet.AppTest.idle;
import static com.zm.colameet.AppTest.next;
import static com.zm.colameet.AppTest.type;
import static com.zm.colameet.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zm.colameet.R;
import com.zm.colameet.ui.login.PerfectInfoActivity;
import com.zm.colameet.ui.login.RegisterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A new user's steps on the profile screens, as a user does them. */
final class Steps {
    private Steps() {
    }

    /** Registers mobile through RegisterActivity with the SMS code the server made; PerfectInfoActivity opens. */
    static PerfectInfoActivity register(BackendServer server, String mobile) throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, mobile);
        click(reg.findViewById(R.id.tv_get_sms_code));
        // The code exists on the server only after the send request completes, so it is polled for
        // and then read back with lastCode.
        waitFor("SMS code", () -> server.lastCode(mobile) != null);
        type(reg, R.id.et_sms_code, server.lastCode(mobile));
        // "1234" is four characters, the shortest password AccountApi's newPassword accepts.
        type(reg, R.id.et_password, "1234");
        type(reg, R.id.et_password_again, "1234");
        click(reg.findViewById(R.id.tv_register));
        // Returns the PerfectInfoActivity that the register click started.
        return next(reg, PerfectInfoActivity.class);
    }

    /** The device in Shanghai (Huangpu): location permission and a last known network fix. */
    static void deviceInShanghai() {
        // Both steps are needed: the permission lets the app query LocationManager, and the shadow
        // returns this network fix as the last known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2317);
        fix.setLongitude(121.4846);
        // The fix is stamped with the current time rather than left at zero.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** A picture in the device's Pictures folder. */
    static File pictureOnDevice(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The public Pictures folder may not exist yet; the result of mkdirs is ignored because
        // the folder may already be there.
        dir.mkdirs();
        File file = new File(dir, name);
        // A 64×64 image of one colour; PNG is lossless, so the quality argument of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        // The stream is closed before the file is returned, so the PNG is complete when the picker
        // reads it.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Avatar: the sheet's "从相册选择", then the picture in the picker, and its result back to the screen. */
    static void pickAvatar(Activity screen, File picture) {
        click(screen.findViewById(R.id.ll_select_header));
        // The avatar sheet is the latest dialog, and its option is found by its exact text.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent request = shadowOf(screen).getNextStartedActivity();
        // The picker is built from the exact intent the screen started, so it sees the extras the
        // app passed.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request).setup().get();
        // Lets the picker finish loading the device's pictures before a thumbnail is looked up.
        idle();
        // Finds the thumbnail by a tag equal to the file's absolute path.
        click(picker.getWindow().getDecorView().findViewWithTag(picture.getAbsolutePath()));
        click(picker.findViewById(R.id.picture_tv_ok));
        // Delivers the picker's result to the screen as the answer to that same request, because
        // nothing links the two activities here.
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        idle();
    }

    /** Avatar from the camera: the sheet's "拍照", the camera app returns its photo as a bitmap. */
    static void takeAvatar(Activity screen) {
        // Registers an app for ACTION_IMAGE_CAPTURE so the package manager resolves the capture
        // intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(screen.findViewById(R.id.ll_select_header));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent request = shadowOf(screen).getNextStartedActivity();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request).setup().get();
        // In camera mode, setting up the picker starts the capture intent, which is answered
        // below.
        Intent shot = shadowOf(picker).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The bitmap goes in the "data" extra, where a camera app returns its photo when no output
        // file was given.
        shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Opens a picker with a click (waiting for its options), turns its wheel to the item and confirms. */
    static void choose(Activity screen, int field, int position) throws Exception {
        click(screen.findViewById(field));
        // The options1 wheel exists only after the picker has its options, so the wait looks for
        // that view.
        waitFor("picker of " + field, () -> screen.findViewById(R.id.options1) != null);
        ((NumberPicker) screen.findViewById(R.id.options1)).setValue(position);
        click(screen.findViewById(R.id.tv_finish));
    }

    /** Birthday picker: year, month, day, then confirm. */
    static void chooseBirthday(Activity screen, int year, int month, int day) {
        // Unlike choose, this waits for nothing: the year, month and day wheels are looked up as
        // soon as the click returns.
        click(screen.findViewById(R.id.tv_birthday));
        ((NumberPicker) screen.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) screen.findViewById(R.id.month)).setValue(month);
        ((NumberPicker) screen.findViewById(R.id.day)).setValue(day);
        click(screen.findViewById(R.id.tv_finish));
    }

    /** Taps the label chip with that title in a label grid, waiting until the grid shows it. */
    static void tapLabel(RecyclerView grid, String title) throws Exception {
        waitFor("label " + title, () -> {
            // RecyclerView creates its cells only during layout, so each poll lays the grid out
            // before searching it.
            layout(grid);
            return findText(grid, title) != null;
        });
        View chip = findText(grid, title);
        // The click goes to the text view's parent, the cell, not to the text itself.
        click((View) chip.getParent());
    }

    /** Lays the grid out at screen width, so all its cells are there. */
    static void layout(RecyclerView grid) {
        // Fixed width of 720 px and height of at most 4000 px; rows below that height would not be
        // bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
    }

    static void tapText(View root, String text) {
        // A text that is not found gives null, which is passed to click unchanged.
        click(findText(root, text));
    }

    static View findText(View root, String text) {
        // Depth-first and exact-text: a matching view wins before its children are searched, and
        // among siblings the first in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
