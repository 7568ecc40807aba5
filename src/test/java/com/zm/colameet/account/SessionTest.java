package com.zm.colameet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.api.Url;
import com.zm.colameet.ui.SplashActivity;
import com.zm.colameet.ui.login.ColaQuestionActivity;
import com.zm.colameet.ui.login.LoginActivity;
import com.zm.colameet.ui.mine.SettingActivity;
import com.zm.colameet.ui.mine.UpdatePassWordActivity;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.UserHelper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Starting again with a stored login (SplashActivity) and the server's -1002 for an expired session. */
public class SessionTest extends AppTest {

    /** The launcher starts SplashActivity again; the notice was accepted before and the permissions are granted. */
    static SplashActivity relaunch() {
        Hawk.put("FIRST_WARM_DIALOG", false);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // With the notice skipped, the first started-for-result intent is the permission prompt.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // The prompt also sits in the plain started queue. Taking it here leaves the routing
        // intent next for AccountSteps.started.
        shadowOf(splash).getNextStartedActivity();
        // Runs out the 1.5 s splash delay so the routing decision is made before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    @Test
    public void storedLoginIsRoutedByUserInfo() throws Exception {
        signIn("13500000001", "1");
        // With isNeedCompleteQuestion set to 1 in the user info, the splash routes to
        // ColaQuestionActivity.
        server.setUserField("13500000001", "isNeedCompleteQuestion", "1");
        SplashActivity splash = relaunch();
        assertEquals(ColaQuestionActivity.class.getName(), AccountSteps.started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The password was reset elsewhere, so the stored session is gone; the next session call answers -1002. */
    @Test
    public void expiredSessionClosesEveryScreenAndOpensLogin() throws Exception {
        signIn("13500000002", "2");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        server.setUserField("13500000002", "password", "7777");
        // Submitting the change is the next session call. The app handles the -1002 by finishing
        // both screens and starting LoginActivity from the update screen.
        UpdatePassWordActivity update = PasswordTest.openUpdate(settings, "13500000002", "1234");
        LoginActivity login = next(update, LoginActivity.class);
        assertTrue(update.isFinishing());
        assertTrue(settings.isFinishing());
        assertNull(Hawk.get(Url.SHARED_PREFERENCES_KEY_LOGIN_MODEL));
        // The login screen still shows the mobile of the dropped session.
        assertEquals("13500000002", ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
    }

    /** The IM kit's user provider asks for user info with the application's context (IMManager). */
    @Test
    public void expiredSessionFromApplicationContextOpensLogin() throws Exception {
        String id = signIn("13500000003", "1");
        server.setUserField("13500000003", "password", "7777");
        // The listener does nothing: only the effect of the -1002 is checked, not any user passed
        // back.
        new CommonApiUtils(app(), (CommonApiUtils.UserInfoListener) user -> { }).getUserInfo(id);
        // The login screen is started from the application itself, so it is looked for on the
        // application's shadow rather than an activity's.
        waitFor("login screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertNull(UserHelper.getInstance().getLoginEntity());
    }
}
