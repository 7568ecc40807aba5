package com.zm.colameet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.api.Url;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.login.LoginActivity;
import com.zm.colameet.ui.login.PerfectInfoActivity;
import com.zm.colameet.ui.login.RegisterActivity;
import com.zm.colameet.ui.login.StartActivity;
import com.zm.colameet.ui.mine.SettingActivity;
import com.zm.colameet.utils.UserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Logging in (LoginActivity from StartActivity), its refusal, and logging out of SettingActivity. */
public class LoginTest extends AppTest {

    /**
     * Building StartActivity directly skips the splash, so these tests meet neither the notice nor
     * the permission prompt.
     */
    static LoginActivity openLogin() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(start.findViewById(R.id.tv_login));
        return next(start, LoginActivity.class);
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() throws Exception {
        String id = server.addUser("13700000001", "1234", "2", "小美", "310100");
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13700000001");
        type(login, R.id.et_password, "1234");
        screenshot(login, "account_login");
        click(login.findViewById(R.id.tv_login));
        assertEquals(MainActivity.class.getName(), AccountSteps.started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(id, UserHelper.getInstance().getUserId(login));
        assertEquals(server.userByMobile("13700000001").get("login_token").getAsString(),
                EasyHttp.getInstance().getCommonParams().getUrlParams().get("login_token"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.addUser("13700000002", "1234", "1", "小明", "310100");
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13700000002");
        type(login, R.id.et_password, "4321");
        click(login.findViewById(R.id.tv_login));
        // The refusal reaches the user only as this toast. The screen stays open and no login
        // entity is stored.
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(UserHelper.getInstance().getLoginEntity());
    }

    /** A new user registers, logs out, and logs in again with the fields the login screen fills in. */
    @Test
    public void registerLogOutAndLogInAgain() throws Exception {
        RegisterActivity reg = RegisterTest.openRegister();
        type(reg, R.id.et_phone, "13700000003");
        click(reg.findViewById(R.id.tv_get_sms_code));
        waitFor("SMS code", () -> server.lastCode("13700000003") != null);
        type(reg, R.id.et_sms_code, server.lastCode("13700000003"));
        type(reg, R.id.et_password, "pass1");
        type(reg, R.id.et_password_again, "pass1");
        click(reg.findViewById(R.id.tv_register));
        // Only waits for and discards the post-registration navigation. The session that
        // registration stored is what the logout below clears.
        AccountSteps.started(reg);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.tv_exit_login));
        screenshot(ShadowDialog.getLatestDialog(), "account_logout");
        // tv_right on the latest dialog confirms the logout.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertTrue(settings.isFinishing());
        assertNull(Hawk.get(Url.SHARED_PREFERENCES_KEY_LOGIN_MODEL));
        LoginActivity login = next(settings, LoginActivity.class);

        // The reopened login screen arrives with area code, mobile and password already filled in,
        // so tapping login needs no typing.
        assertEquals("+86", ((TextView) login.findViewById(R.id.tv_area_code)).getText().toString());
        assertEquals("13700000003", ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("pass1", ((TextView) login.findViewById(R.id.et_password)).getText().toString());
        click(login.findViewById(R.id.tv_login));
        // Unlike the seeded user in the first test, this newly registered one lands on
        // PerfectInfoActivity rather than MainActivity.
        assertEquals(PerfectInfoActivity.class.getName(), AccountSteps.started(login).getComponent().getClassName());
    }
}
