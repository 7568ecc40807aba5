package com.zm.colameet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.api.Url;
import com.zm.colameet.ui.login.PerfectInfoActivity;
import com.zm.colameet.ui.login.RegisterActivity;
import com.zm.colameet.ui.login.StartActivity;
import com.zm.colameet.utils.UserHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Registering with an SMS code (RegisterActivity from StartActivity) and the server's refusals. */
public class RegisterTest extends AppTest {

    static RegisterActivity openRegister() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(start.findViewById(R.id.tv_register));
        return next(start, RegisterActivity.class);
    }

    /** Fills the form, asks for a code and types the one the stand-in made, as a user reading the SMS. */
    void fill(RegisterActivity reg, String mobile, String password) throws Exception {
        type(reg, R.id.et_phone, mobile);
        click(reg.findViewById(R.id.tv_get_sms_code));
        TextView getCode = reg.findViewById(R.id.tv_get_sms_code);
        // A label starting with 剩余 means the code request succeeded and the countdown began, so
        // lastCode already holds this mobile's code.
        waitFor("countdown", () -> getCode.getText().toString().startsWith("剩余"));
        type(reg, R.id.et_sms_code, server.lastCode(mobile));
        type(reg, R.id.et_password, password);
        type(reg, R.id.et_password_again, password);
    }

    @Test
    public void registerWithSmsCodeStoresLoginAndOpensPerfectInfo() throws Exception {
        RegisterActivity reg = openRegister();
        click(reg.findViewById(R.id.ll_area_code));
        ((NumberPicker) reg.findViewById(R.id.options1)).setValue(1);
        // Confirms picker index 1 with tv_finish. The label check below shows this choice is +852.
        click(reg.findViewById(R.id.tv_finish));
        assertEquals("+852", ((TextView) reg.findViewById(R.id.tv_area_code)).getText().toString());
        fill(reg, "13900000001", "abcd");
        TextView getCode = reg.findViewById(R.id.tv_get_sms_code);
        // The get-code button must refuse clicks while it counts down.
        assertFalse(getCode.isClickable());
        screenshot(reg, "account_register");

        click(reg.findViewById(R.id.tv_register));
        Intent started = AccountSteps.started(reg);
        assertEquals(PerfectInfoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(reg.isFinishing());
        JsonObject user = server.userByMobile("13900000001");
        assertEquals("852", user.get("mobile_prefix").getAsString());
        assertEquals(user.get("id").getAsString(), UserHelper.getInstance().getUserId(reg));
        assertEquals(user.get("login_token").getAsString(),
                EasyHttp.getInstance().getCommonParams().getUrlParams().get("login_token"));
        assertEquals("13900000001", Hawk.get(Url.USER_MOBILE));
        assertEquals("852", Hawk.get(Url.MOBILE_PREFIX));
        assertTrue(server.requestLines().contains("POST /api/auth/reg")); // the password goes in the body, not the URL
    }

    @Test
    public void getCodeCountsDownSixtySeconds() throws Exception {
        RegisterActivity reg = openRegister();
        fill(reg, "13900000002", "abcd");
        TextView getCode = reg.findViewById(R.id.tv_get_sms_code);
        // Moves the main looper 61 s ahead, one second past the countdown, so its last tick has
        // run and the button resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void serverRefusesWrongCodeAndTakenMobile() throws Exception {
        RegisterActivity reg = openRegister();
        fill(reg, "13900000003", "abcd");
        // Overwrites the real code with one sure to differ: 1111 if the real one is 0000,
        // otherwise 0000.
        type(reg, R.id.et_sms_code, server.lastCode("13900000003").equals("0000") ? "1111" : "0000");
        click(reg.findViewById(R.id.tv_register));
        waitForToast("验证码错误");
        assertEquals(null, server.userByMobile("13900000003"));

        // A user who already has this mobile. fill still obtains a valid code, so the only refusal
        // left is the taken number.
        server.addUser("13900000004", "1234", "1", "老用户", "310100");
        reg = openRegister();
        fill(reg, "13900000004", "abcd");
        click(reg.findViewById(R.id.tv_register));
        waitForToast("该手机号已注册，请直接登录");
        assertFalse(reg.isFinishing());
    }
}
