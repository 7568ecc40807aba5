/*
 * Shared steps for the meet-up tests. shown and text look through every window root, newest first,
 * so popups, dialogs and guides are found. cell lays out a RecyclerView so its items exist, and
 * answer hands an activity result back to the activity that asked for it. The pick helpers and
 * fill drive ReleaseMeetActivity one screen at a time, while api, upload, albumPhoto and publish
 * create server data directly over OkHttp with the user's login_token.
 */
package com.zm.colameet.meet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.location.LocationActivity;
import com.zm.colameet.ui.releasemeet.MeetThemeActivity;
import com.zm.colameet.ui.releasemeet.ReleaseMeetActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;

/** Steps the meet-up tests share: the main screen, popups, and filling the release screen as a user does. */
abstract class MeetBase extends AppTest {

    static MainActivity main() {
        // setup() takes a new MainActivity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A shown view with that id in the newest window that has one (popups, dialogs, guides). */
    static View shown(int id) {
        // Idles first, so popups that are pending are attached. Views that are not shown are
        // skipped, so a view left behind by a dismissed popup is not returned.
        idle();
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        String[] names = g.getViewRootNames();
        // The newest root is last in the array, so the search runs from the end.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = g.getRootView(names[i]).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** The text of shown(id), or null. */
    static String text(int id) {
        View v = shown(id);
        // Gives null when there is no such view or it is not a TextView.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    static int rows(RecyclerView rv) {
        // Counts the adapter's data rather than its laid-out children. The cast requires a
        // BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Cell i of a RecyclerView, laid out. */
    static View cell(RecyclerView rv, int i) {
        // Measures the list 1080 wide and up to 4000 tall so its items exist. A position that does
        // not fit in that height has no holder, and itemView then throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Hands the result of `to`, started by `from` for a result, back to `from`. */
    static void answer(Activity from, Activity to) {
        // Uses the target's own intent as the request, so it has to be the intent `from` started
        // for a result. The idle afterwards runs what `from` does with the result.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        idle();
    }

    static ReleaseMeetActivity openRelease() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.img_release));
        ReleaseMeetActivity release = next(main, ReleaseMeetActivity.class);
        // Waits until EasyHttp has no running requests, so the release screen's first loads have
        // finished.
        waitFor("user info, config and sensitive words", () -> EasyHttp.getRunningCount() == 0);
        return release;
    }

    /** The "+" cell, then the popup's action (tv_open_img, tv_select_img or tv_take_camera). */
    static void addImage(ReleaseMeetActivity release, int action) {
        // Grants the permissions before the click, so no permission request interrupts the popup.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The "+" cell is cell 0 while no image has been added.
        click(cell(release.findViewById(R.id.rv_img), 0).findViewById(R.id.fiv));
        click(shown(action));
    }

    /** Picks the first photo of the device's Pictures folder (one is put there) in the gallery. */
    static void pickFromGallery(ReleaseMeetActivity release) throws Exception {
        // Writes a 40x40 JPEG at quality 90 as a.jpg in the public Pictures folder so the gallery
        // lists it. mkdirs is needed because the folder may not exist yet.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (OutputStream os = new FileOutputStream(new File(dir, "a.jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        addImage(release, R.id.tv_open_img);
        PictureSelectorActivity picker = next(release, PictureSelectorActivity.class);
        click(cell(picker.findViewById(R.id.picture_recycler), 0));
        click(picker.findViewById(R.id.picture_tv_ok));
        answer(release, picker);
    }

    /** A photo taken with the device's camera app through the picker. */
    static void takePhoto(ReleaseMeetActivity release) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for ACTION_IMAGE_CAPTURE, so the picker finds a camera app. The
        // package and class names are arbitrary.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        addImage(release, R.id.tv_take_camera);
        PictureSelectorActivity picker = next(release, PictureSelectorActivity.class);
        Intent shot = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Answers the capture intent the picker started with RESULT_OK and a 40x40 bitmap under
        // "data", then passes the picker's result on to the release screen.
        shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        answer(release, picker);
    }

    static void pickTheme(ReleaseMeetActivity release, int index) throws Exception {
        click(release.findViewById(R.id.ll_object));
        MeetThemeActivity theme = next(release, MeetThemeActivity.class);
        RecyclerView rv = theme.findViewById(R.id.rv);
        // Themes load asynchronously, so the test waits for at least one before picking by index.
        waitFor("themes", () -> rv.getAdapter().getItemCount() > 0);
        click(cell(rv, index));
        click(theme.findViewById(R.id.tv_sure));
        answer(release, theme);
    }

    /** Names a place in LocationActivity (empty: takes the current place). */
    static void pickPlace(ReleaseMeetActivity release, String name) throws Exception {
        click(release.findViewById(R.id.ll_address));
        LocationActivity location = next(release, LocationActivity.class);
        type(location, R.id.et_place, name);
        click(location.findViewById(R.id.tv_sure));
        answer(release, location);
    }

    static void pickToday(ReleaseMeetActivity release) {
        click(release.findViewById(R.id.ll_time));
        // tv_finish is looked up in whatever window is shown, which here is the time popup.
        click(shown(R.id.tv_finish));
    }

    /** The last fix as MainActivity stores it (the geocoder stand-in can't be given an address). */
    static void locatedAt(double lat, double lon, String address, String provCode, String cityCode) {
        // substring(0, 3) needs an address of at least 3 characters, or it throws
        // StringIndexOutOfBoundsException. Province and city both get the same first three
        // characters, and the coordinates are stored as strings.
        Hawk.put("LOCATION_PRO", address.substring(0, 3));
        Hawk.put("LOCATION_CITY", address.substring(0, 3));
        Hawk.put("LOCATION_LAT", lat + "");
        Hawk.put("LOCATION_LON", lon + "");
        Hawk.put("LOCATION_ADDRESS", address);
        Hawk.put("PRO_CODE", provCode);
        Hawk.put("CITY_CODE", cityCode);
    }

    /** Calls the stand-in as the given user's app would (set-up the test does not drive); returns the data. */
    JsonElement api(String mobile, String path, String... form) throws Exception {
        // The token comes from the server's record for the user. The form holds name, value pairs,
        // so an odd count throws ArrayIndexOutOfBoundsException.
        FormBody.Builder body = new FormBody.Builder().add("login_token", server.userByMobile(mobile).get("login_token").getAsString());
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        return call(new Request.Builder().url(server.baseUrl() + path).post(body.build()).build());
    }

    private static JsonElement call(Request request) throws Exception {
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            JsonObject env = JsonParser.parseString(r.body().string()).getAsJsonObject();
            // Any code other than 1 in the response fails the test with the server's msg.
            // Otherwise the data element is returned, and the response is closed by
            // try-with-resources.
            if (env.get("code").getAsInt() != 1) throw new AssertionError(request.url() + ": " + env.get("msg"));
            return env.get("data");
        }
    }

    /** Uploads an image as the user and returns its id. */
    String upload(String mobile) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("login_token", server.userByMobile(mobile).get("login_token").getAsString())
                .addFormDataPart("files[0]", "p.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build();
        return call(new Request.Builder().url(server.baseUrl() + "file/uploadimgs").post(body).build()).getAsJsonObject()
                .getAsJsonArray("arr").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** A photo in the user's own album, uploaded and saved as the mine tab does. */
    void albumPhoto(String mobile) throws Exception {
        // A one-entry JSON array with the uploaded image's id and lock_status "1".
        api(mobile, "photo/batchsave", "imgs_data", "[{\"img\":\"" + upload(mobile) + "\",\"lock_status\":\"1\"}]");
    }

    /** A meet-up the user released today at a place of their city; returns its id. */
    String publish(String mobile, String content) throws Exception {
        // Uses a fixed theme and place with their coordinates, and the current time in whole
        // seconds, from milliseconds divided by 1000.
        return api(mobile, "meetting/addmeetting", "content", content, "imgs", upload(mobile), "meetting_theme", "702",
                "meetting_splace", "外滩", "meetting_lat", "31.24", "meetting_lon", "121.49",
                "meetting_time", String.valueOf(System.currentTimeMillis() / 1000)).getAsJsonObject().get("id").getAsString();
    }

    static void fill(ReleaseMeetActivity release, String text, String place) throws Exception {
        // Fills the screen in order: text, a gallery photo, the first theme, the place, then today
        // as the time.
        type(release, R.id.et_des, text);
        pickFromGallery(release);
        pickTheme(release, 0);
        pickPlace(release, place);
        pickToday(release);
    }
}
