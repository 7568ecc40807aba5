/*
 * Holds the shared steps for the Home tests. enter and logIn bring a user to MainActivity, open
 * goes from a Home row to that user's profile, and names and row read the rows the RecyclerView
 * shows. Location, stored city values and gallery images are set up on the device through Hawk and
 * Robolectric shadows before screens start. call and album act as another user directly against
 * the test server with that user's login token, so the signed-in user sees the other user's data
 * without switching accounts.
 */
package com.zm.colameet.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.api.Url;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.robolectric.Robolectric;

/** Home's screens as a signed-in user reaches them, and other users' own actions done on the server. */
abstract class HomeCase extends AppTest {

    /** A new completed user in Shanghai, signed in; MainActivity opens as LoginActivity opens it. */
    MainActivity enter(String mobile, String sex) throws Exception {
        signIn(mobile, sex);
        // The city is stored before MainActivity is built, so it is in place when the screen
        // starts.
        Hawk.put("LOCATION_CITY", "上海市");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The device's location service gives a fix at these coordinates (MainActivity asks for one as it starts). */
    static void fix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        // Sends the fix through the shadow LocationManager, reaching the listeners registered by
        // then.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** An existing user logs in through LoginActivity, which routes to MainActivity. */
    MainActivity logIn(String mobile) throws Exception {
        logInOnly(mobile);
        return main();
    }

    void logInOnly(String mobile) throws Exception {
        // Province and city codes are stored before login; the city code matches the one ChatSteps
        // gives its users.
        Hawk.put(Url.PRO_CODE, "310000");
        Hawk.put(Url.CITY_CODE, "310100");
        logInAs(mobile);
    }

    private MainActivity main() {
        Hawk.put("LOCATION_CITY", "上海市");
        // Takes the screen the login started, which must be MainActivity; its intent is reused, so
        // its extras carry over.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Opens the profile of the user "小红" from her Home row. */
    static HomeDetailActivity open(MainActivity main) throws Exception {
        // Waits until her nickname is among the drawn rows before tapping.
        waitFor("her row", () -> names(main).contains("小红"));
        click(row(main, "小红"));
        HomeDetailActivity detail = next(main, HomeDetailActivity.class);
        waitFor("profile", () -> "小红".equals(text(detail.findViewById(R.id.tv_name))));
        // Lets the profile's remaining queued work finish before the caller reads the screen.
        idle();
        return detail;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv);
    }

    /** The nicknames of the Home rows on screen. */
    static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        RecyclerView rv = list(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            // Children without a name field are skipped.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    static void waitNames(Activity a, List<String> expected) throws Exception {
        waitFor("rows " + expected, () -> names(a).equals(expected));
    }

    static View row(Activity a, String nickname) {
        // The name's position in names is taken as the child index.
        int i = names(a).indexOf(nickname);
        if (i < 0) throw new AssertionError("no row " + nickname + " in " + names(a));
        return list(a).getChildAt(i);
    }

    /** A PNG of one colour in the device's public Pictures folder (where the gallery looks). */
    static File png(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures folder if it does not exist yet.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        // try-with-resources closes the stream once the PNG is written.
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    /** A call to the backend as that user would make it from their own phone. */
    JsonObject call(String mobile, String path, RequestBody body) throws Exception {
        String token = server.userByMobile(mobile).get("login_token").getAsString();
        // The token goes in the query string, and the body is passed as given.
        Request request = new Request.Builder().url(server.baseUrl() + path + "?login_token=" + token)
                .post(body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject env = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Any reply whose code is not 1 fails, with the whole envelope as the message.
            assertEquals(env.toString(), 1, env.get("code").getAsInt());
            return env;
        }
    }

    /** That user puts two photos in the album: the first open, the second locked. */
    void album(String mobile, File open, File locked) throws Exception {
        MultipartBody.Builder files = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Files are uploaded in order, so arr[0] is the open photo and arr[1] the locked one.
        files.addFormDataPart("files[0]", open.getName(), RequestBody.create(MediaType.parse("image/png"), open));
        files.addFormDataPart("files[1]", locked.getName(), RequestBody.create(MediaType.parse("image/png"), locked));
        JsonArray arr = call(mobile, "file/uploadimgs", files.build()).getAsJsonObject("data").getAsJsonArray("arr");
        // The first photo gets lock_status "1" and the second "0"; single quotes keep the Java
        // literal readable and are turned into double quotes before sending.
        String data = "[{'img':'" + arr.get(0).getAsJsonObject().get("id").getAsString() + "','lock_status':'1'},"
                + "{'img':'" + arr.get(1).getAsJsonObject().get("id").getAsString() + "','lock_status':'0'}]";
        call(mobile, "photo/batchsave", new FormBody.Builder().add("imgs_data", data.replace('\'', '"')).build());
    }
}
