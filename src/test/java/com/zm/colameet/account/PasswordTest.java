package com.zm.colameet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.login.ForgetPasswordActivity;
import com.zm.colameet.ui.login.LoginActivity;
import com.zm.colameet.ui.mine.SettingActivity;
import com.zm.colameet.ui.mine.UpdatePassWordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Changing the password (SettingActivity -> UpdatePassWordActivity) and resetting a forgotten one. */
public class PasswordTest extends AppTest {

    static void logIn(LoginActivity login, String mobile, String password) throws Exception {
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, password);
        click(login.findViewById(R.id.tv_login));
        // Reaching MainActivity is the proof that the mobile and password were accepted.
        assertEquals(MainActivity.class.getName(), AccountSteps.started(login).getComponent().getClassName());
    }

    static UpdatePassWordActivity openUpdate(SettingActivity settings, String mobile, String oldPassword)
            throws Exception {
        click(settings.findViewById(R.id.ll_update_password));
        // The same settings screen can open the update screen again, which the first test relies
        // on after a refusal.
        UpdatePassWordActivity update = next(settings, UpdatePassWordActivity.class);
        type(update, R.id.et_phone, mobile);
        type(update, R.id.et_old_password, oldPassword);
        type(update, R.id.et_password, "5678");
        type(update, R.id.et_password_sure, "5678");
        click(update.findViewById(R.id.tv_commit));
        return update;
    }

    @Test
    public void changePasswordClosesAllScreensAndOpensLogin() throws Exception {
        // The second attempt below succeeds with old password 1234, so that is the password this
        // signed-in user holds.
        signIn("13600000001", "1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UpdatePassWordActivity update = openUpdate(settings, "13600000001", "9999");
        waitForToast("旧密码错误");
        assertFalse(update.isFinishing());

        // Closes the refused screen by hand so the next attempt opens a fresh one from settings.
        update.finish();
        update = openUpdate(settings, "13600000001", "1234");
        waitForToast("修改成功,请重新登录");
        assertTrue(update.isFinishing());
        // A successful change finishes both the update screen and the settings screen beneath it,
        // and starts LoginActivity from the update screen.
        assertTrue(settings.isFinishing());
        logIn(next(update, LoginActivity.class), "13600000001", "5678");
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        server.addUser("13600000002", "1234", "2", "小红", "310100");
        LoginActivity login = LoginTest.openLogin();
        click(login.findViewById(R.id.tv_forget_password));
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, "13600000002");
        click(forget.findViewById(R.id.tv_get_sms_code));
        waitFor("SMS code", () -> server.lastCode("13600000002") != null);
        String code = server.lastCode("13600000002");
        // Picks a code sure to be wrong: 0000, unless that is the real one, in which case 1111.
        type(forget, R.id.et_sms_code, code.equals("0000") ? "1111" : "0000");
        type(forget, R.id.et_password, "8765");
        click(forget.findViewById(R.id.tv_sure));
        waitForToast("验证码错误");

        // The same form is resubmitted with the real code. The mobile and new password typed
        // earlier stay in place.
        type(forget, R.id.et_sms_code, code);
        screenshot(forget, "account_forget_password");
        click(forget.findViewById(R.id.tv_sure));
        waitForToast("找回密码成功,请重新登录");
        assertTrue(forget.isFinishing());
        // The reset screen finishes back to the same login screen, which is reused to log in with
        // 8765.
        logIn(login, "13600000002", "8765");
    }
}
