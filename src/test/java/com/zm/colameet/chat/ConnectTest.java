/*
 * Tests the IM connection after registering and at the next app start. The test registers a new
 * mobile through RegisterActivity using the SMS code the test server recorded, waits for the IM
 * connection, and checks that the Rong user id equals the server's id for that mobile. It then
 * disconnects and reruns the Application's onCreate, which must reconnect the same stored user
 * without another login.
 */
package com.zm.colameet.chat;

import static org.junit.Assert.assertEquals;

import com.zm.colameet.R;
import com.zm.colameet.ui.login.RegisterActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The IM connection: after registering (and logging in, which every chat test does) and at the next start. */
public class ConnectTest extends ChatBase {
    static final String MOBILE = "13800000041";

    @Test
    public void registeringConnectsAndTheNextStartConnectsAgain() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, MOBILE);
        click(register.findViewById(R.id.tv_get_sms_code));
        // The code request runs asynchronously, so lastCode stays null until the server has
        // recorded one.
        waitFor("the SMS code", () -> server.lastCode(MOBILE) != null);
        type(register, R.id.et_sms_code, server.lastCode(MOBILE));
        type(register, R.id.et_password, "1234");
        type(register, R.id.et_password_again, "1234");
        click(register.findViewById(R.id.tv_register));
        waitFor("the registration", register::isFinishing);
        waitConnected();
        String id = field(MOBILE, "id");
        assertEquals(id, RongIM.getInstance().getCurrentUserId());

        // The next start of the app connects the stored user by itself.
        RongIM.getInstance().disconnect();
        // Checking DISCONNECTED first ensures the later connection comes from onCreate and not
        // from the earlier session.
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
        app().onCreate();
        waitConnected();
        assertEquals(id, RongIM.getInstance().getCurrentUserId());
    }
}
