/*
 * Tests ColaRecordActivity, which lists one kind of coin record chosen by its type extra and loads
 * them 20 at a time. post() acts as a second client: it calls the server's HTTP API directly with
 * another user's login token. This lets a test create gifts, audits and withdrawals before the
 * screen loads. open() builds the screen and waits for an exact row count, and row() formats a
 * record as its type text and signed change.
 */
package com.zm.colameet.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.entity.ColaRecordEntity;
import com.zm.colameet.mine.MineSteps;
import com.zm.colameet.ui.mine.ColaRecordActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Coin records: cola fruit (type 1), cola coin (type 2) and withdrawals (type 3), 20 a page. */
public class RecordsTest extends AppTest {

    /** Another client's call to the stand-in (the other party's side), returning the envelope's data. */
    JsonObject post(String mobile, String path, String... fields) throws Exception {
        // login_token comes first and is not encoded; the other fields are name/value pairs, so an
        // odd count makes fields[i + 1] throw.
        StringBuilder form = new StringBuilder("login_token=" + server.userByMobile(mobile).get("login_token").getAsString());
        for (int i = 0; i < fields.length; i += 2) form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the whole response body as one token.
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject env = JsonParser.parseString(sc.next()).getAsJsonObject();
            // The envelope must carry code 1; on failure the whole envelope is printed as the
            // assertion message.
            assertEquals(env.toString(), 1, env.get("code").getAsInt());
            return env.getAsJsonObject("data");
        }
    }

    static ColaRecordActivity open(String type, int rows) throws Exception {
        Intent intent = new Intent(app(), ColaRecordActivity.class).putExtra("type", type);
        ColaRecordActivity a = Robolectric.buildActivity(ColaRecordActivity.class, intent).setup().get();
        // Waits for an exact size, so open("1", 0) returns as soon as an empty first load is
        // shown.
        waitFor(rows + " records", () -> adapter(a).getData().size() == rows);
        return a;
    }

    static BaseQuickAdapter<?, ?> adapter(ColaRecordActivity a) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rv)).getAdapter();
    }

    static String row(ColaRecordActivity a, int i) {
        ColaRecordEntity e = (ColaRecordEntity) adapter(a).getItem(i);
        return e.getType() + " " + e.getChange();
    }

    @Test
    public void fruitRecordsComeTwentyAPage() throws Exception {
        signIn("13800000011", "1");
        String woman = server.addUser("13900000011", "1234", "2", "小美", "310100");
        server.setUserField("13800000011", "coke_fruit", "500");
        // Sends 25 gifts of 1 to 25 fruit, 325 of the 500 in total. Records come newest first, so
        // the first page ends at the gift of 6, and row 0 is -25.
        for (int i = 1; i <= 25; i++) post("13800000011", "gift/mansend", "to_uid", woman, "coke_coin", String.valueOf(i));

        ColaRecordActivity a = open("1", 20);
        assertEquals("可乐果记录", a.getToolbarTitle().getText().toString());
        assertEquals("赠送礼物 -25", row(a, 0));
        RecyclerView rv = a.findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list's full-page check runs 50 ms later
        // Scrolling to the last row triggers the load of the next page, which brings the five
        // remaining records: 20 + 5 = 25, with the oldest, -1, at index 24.
        rv.scrollToPosition(adapter(a).getItemCount() - 1);
        waitFor("second page", () -> adapter(a).getData().size() == 25);
        assertEquals("赠送礼物 -1", row(a, 24));
    }

    @Test
    public void coinRecordsHoldEveryMovementAndWithdrawalRecordsOnlyWithdrawals() throws Exception {
        server.addUser("13800000012", "1234", "1", "阿强", "310100");
        server.setUserField("13800000012", "coke_fruit", "500");
        signIn("13900000012", "2");
        String gift = post("13800000012", "gift/mansend", "to_uid", server.userByMobile("13900000012").get("id").getAsString(),
                "coke_coin", "300").get("id").getAsString();
        // The woman accepts the 300-coin gift, which credits her coins, and then applies to
        // withdraw 200 with type "1", which lists as a WeChat withdrawal.
        post("13900000012", "gift/womanaudit", "giftSendId", gift, "audit", "1");
        post("13900000012", "withdrawal/apply", "money", "200", "real_name", "王芳", "account", "wf001", "type", "1");

        // Type 2 lists every coin movement, newest first: the withdrawal then the gift. Type 3
        // lists the withdrawal alone.
        ColaRecordActivity coins = open("2", 2);
        assertEquals("可乐币记录", coins.getToolbarTitle().getText().toString());
        assertEquals("提现到微信 -200", row(coins, 0));
        assertEquals("收到礼物 +300", row(coins, 1));
        ColaRecordActivity withdrawals = open("3", 1);
        assertEquals("提现到微信 -200", row(withdrawals, 0));
    }

    @Test
    public void aFailedPullStopsTheSpinner() throws Exception {
        signIn("13800000013", "1");
        ColaRecordActivity a = open("1", 0);
        // With the server stopped, the pull's request fails, and the spinner must still be turned
        // off by the failure path.
        server.stop();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        MineSteps.pullDown(swipe);
        waitFor("spinner stopped", () -> !swipe.isRefreshing());
    }
}
