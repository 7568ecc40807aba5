/*
 * Base for Robolectric screen tests. Each test gets a fresh backend server on the port from the
 * colameet.api.base property, and after the test finishes, in-flight HTTP is waited out, the IM
 * session ends, EventBus and Glide are reset, and the server stops. The static helpers act as a
 * user would: idle and waitFor drive the main looper, click and type act on views, lastToast reads
 * toasts, next launches the activity a screen asked for, and signIn creates a user and logs in
 * through LoginActivity. Screenshots are saved as PNG under target/screens.
 */
package com.zm.colameet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.concurrent.Callable;

import backend.BackendServer;
import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zm.colameet.api.Url;
import com.zm.colameet.ui.login.LoginActivity;
import io.rong.imkit.RongIM;
import org.greenrobot.eventbus.EventBusReset;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Base of the screen tests: the backend stand-in on the port the runner chose, and a user's ways of waiting and looking. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /**
     * A fresh server for each test; signIn adds users to it.
     */
    protected BackendServer server;

    @Before
    public void startServer() {
        // Uses the same port as the API base the app was built with, so the app's requests reach
        // this server.
        server = BackendServer.start(URI.create(System.getProperty("colameet.api.base")).getPort());
    }

    /**
     * Lets the requests of this test answer within it, and ends the IM session, before the server stops. Glide's
     * caches go too: the next test's server has the same address, and its files other contents.
     */
    @After
    public void stopServer() throws Exception {
        // Waiting first keeps late answers from arriving after the server is gone or during the
        // next test.
        waitFor("requests in flight", () -> EasyHttp.getRunningCount() == 0);
        RongIM.getInstance().logout();
        EventBusReset.reset();
        Glide.tearDown();
        server.stop();
    }

    public static void idle() {
        // Runs the main-looper tasks that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (HTTP answers come on other threads), for 10 s at most. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 400 rounds with a 25 ms sleep make the 10 s limit; a condition that is already true
        // returns after a single idle, with no sleep.
        for (int i = 0; i < 400; i++) {
            idle();
            // A null result counts as false.
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static void click(View view) {
        // performClick runs the listener at once; idle then lets any posted work run.
        view.performClick();
        idle();
    }

    /**
     * Sets the text directly, with no key events or input method; text watchers still fire.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the last custom toast (BaseActivity and PhoneUtils put it in R.id.content). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast with a custom view holds its text in R.id.content; any other toast falls back to
        // the shadow's text.
        TextView content = toast.getView() == null ? null : toast.getView().findViewById(R.id.content);
        return content != null ? content.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) throws Exception {
        try {
            waitFor("toast " + text, () -> text.equals(lastToast()));
        } catch (AssertionError e) {
            // Puts the toast that did appear into the failure message.
            throw new AssertionError(e.getMessage() + ", the last toast is " + lastToast());
        }
    }

    /** Starts the activity the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Waits because the start may come only after an HTTP answer.
        waitFor("start of " + type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the screen started a different activity, naming both.
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        // Builds the new activity from the real intent and takes it through setup until it is
        // visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The colour at the middle of the view as drawn. */
    public static int centre(View view) {
        // Needs a laid-out view, because a zero width or height makes createBitmap throw; NATIVE
        // graphics mode renders the pixels for real.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
    }

    public static void screenshot(Dialog dialog, String name) throws Exception {
        save(dialog.getWindow().getDecorView(), name);
    }

    private static void save(View root, String name) throws Exception {
        idle();
        // A root that is not laid out yet is skipped rather than failing the test.
        if (root.getWidth() == 0) return;
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /**
     * A user with a completed profile in Shanghai (310100), signed in through LoginActivity as a user would:
     * the login entity is stored and its token becomes a common parameter. Returns the user's id.
     */
    protected String signIn(String mobile, String sex) throws Exception {
        // mobile.substring(7) needs at least seven characters; an 11-digit number such as
        // 13800001234 puts 1234 into the nickname.
        String id = server.addUser(mobile, "1234", sex, "用户" + mobile.substring(7), "310100");
        // The province and city codes are stored before login, so the screens that login leads to
        // can read them.
        Hawk.put(Url.PRO_CODE, "310000");
        Hawk.put(Url.CITY_CODE, "310100");
        logInAs(mobile);
        // Drops the activities that login started, so a later next() sees only what the test
        // itself triggers.
        shadowOf(app()).clearNextStartedActivities();
        return id;
    }

    /** An existing user (password 1234) logs in through LoginActivity, which starts the screen it routes to. */
    protected static void logInAs(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, "1234");
        click(login.findViewById(R.id.tv_login));
        // LoginActivity finishes only once its request has answered, so the wait polls for that.
        waitFor("login of " + mobile, () -> login.isFinishing());
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
