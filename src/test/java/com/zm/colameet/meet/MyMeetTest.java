/*
 * Tests the 我的约会 screen reached from the mine tab and the applicant list opened from its rows.
 * Setup uses server calls and direct api requests. Results are checked both on screen and in the
 * server's JSON state. openMyMeet goes through the main screen every time, so a new activity
 * reloads after a login switch or a change. tab blocks until fragment i's list holds the given row
 * count. apply looks up one application in the server state by applicant id.
 */
package com.zm.colameet.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zm.colameet.R;
import com.zm.colameet.mine.MineSteps;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.meet.MeetDetailActivity;
import com.zm.colameet.ui.mine.MeetSignUpActivity;
import com.zm.colameet.ui.mine.MyMeetActivity;

import org.junit.Test;

/** My meet-ups (Mine → 我的约会) and the applicants of mine. */
public class MyMeetTest extends MeetBase {

    static MyMeetActivity openMyMeet() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.tv_mine));
        // Fragment index 3 of the main activity is taken as the mine tab, so this depends on the
        // fragment order.
        click(main.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.ll_my_meet));
        return next(main, MyMeetActivity.class);
    }

    /** The list of tab i, once it holds n rows. */
    static RecyclerView tab(MyMeetActivity my, int i, int n) throws Exception {
        // In these tests tab 0 lists ongoing meet-ups and tab 1 cancelled ones.
        RecyclerView rv = my.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.rv);
        waitFor(n + " rows in tab " + i, () -> rows(rv) == n);
        return rv;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Linear scan that returns the first application whose uid matches, or null when there is
     * none; the callers then fail with a NullPointerException.
     */
    private JsonObject apply(String id) {
        for (com.google.gson.JsonElement a : server.state().getAsJsonArray("applies")) {
            if (a.getAsJsonObject().get("uid").getAsString().equals(id)) return a.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void publisherAcceptsOneRejectsOneLikesAndOpensProfile() throws Exception {
        String him = signIn("13900000002", "1");
        String other = server.addUser("13900000003", "1234", "1", "小李", "310100");
        // She signs in last, so the app session that opens 我的约会 is the publisher's.
        signIn("13800000001", "2");
        String meet = publish("13800000001", "一起去看海");
        // Each applicant gets 10 coke_fruit, the sign-up cost shown in SignUpTest, before applying
        // through the api.
        server.setUserField("13900000002", "coke_fruit", "10");
        server.setUserField("13900000003", "coke_fruit", "10");
        api("13900000002", "meetting/apply", "meettingId", meet, "content", "我想去");
        api("13900000003", "meetting/apply", "meettingId", meet, "content", "带上我");

        MyMeetActivity my = openMyMeet();
        View row = cell(tab(my, 0, 1), 0);
        assertEquals("进行中", text(row, R.id.tv_state));
        // The count covers both applications while neither has been answered.
        assertEquals("报名者(2)", text(row, R.id.tv_sign_up));
        click(row.findViewById(R.id.tv_sign_up));
        MeetSignUpActivity applicants = next(my, MeetSignUpActivity.class);
        RecyclerView rv = applicants.findViewById(R.id.rv);
        waitFor("applicants", () -> rows(rv) == 2);
        // His application was made first but sits in row 1, so the list shows the later
        // application first.
        assertEquals("我想去", text(cell(rv, 1), R.id.tv_position_location));
        click(cell(rv, 1).findViewById(R.id.tv_js));
        waitFor("accepted", () -> "已接受".equals(text(cell(rv, 1), R.id.tv_has_js)));
        click(cell(rv, 0).findViewById(R.id.tv_jj));
        waitFor("refused", () -> "已拒绝".equals(text(cell(rv, 0), R.id.tv_has_js)));
        // In the server state, status 1 marks the accepted application and 2 the refused one.
        assertEquals("1", apply(him).get("status").getAsString());
        assertEquals("2", apply(other).get("status").getAsString());
        click(cell(rv, 1).findViewById(R.id.img_like));
        // Liking an applicant adds one entry to collects.
        waitFor("like", () -> server.state().getAsJsonArray("collects").size() == 1);
        click(cell(rv, 1));
        assertEquals(him, next(applicants, HomeDetailActivity.class).getIntent().getStringExtra("id"));

        // After switching to him, his own list shows her meet-up as accepted, and its detail shows
        // the accepted prompt.
        logInAs("13900000002");
        my = openMyMeet();
        row = cell(tab(my, 0, 1), 0);
        assertEquals("已接受", text(row, R.id.tv_state));
        click(row);
        MeetDetailActivity detail = next(my, MeetDetailActivity.class);
        waitFor("accepted state", () -> text(detail.getWindow().getDecorView(), R.id.tv_had_sign_up).equals("已接受，快发私信约TA"));
    }

    @Test
    public void publisherCancelsAfterConfirmThenDeletes() throws Exception {
        signIn("13800000001", "2");
        publish("13800000001", "一起去看海");
        MyMeetActivity my = openMyMeet();
        RecyclerView ongoing = tab(my, 0, 1);
        // Cancel first opens a dialog titled 确认取消; its confirm button has the id tv_delete, the
        // same as in the delete dialog below.
        click(cell(ongoing, 0).findViewById(R.id.tv_cancel));
        assertEquals("确认取消", MeetBase.text(R.id.tv_top));
        click(shown(R.id.tv_delete));
        tab(my, 0, 0);
        // Cancelling only sets status 1; the meet-up leaves tab 0, and a reopened screen shows it
        // in tab 1.
        assertEquals("1", server.state().getAsJsonArray("meetings").get(0).getAsJsonObject().get("status").getAsString());

        my = openMyMeet();
        View row = cell(tab(my, 1, 1), 0);
        assertEquals("已取消", text(row, R.id.tv_state));
        click(row.findViewById(R.id.tv_delete));
        assertEquals("确认删除", MeetBase.text(R.id.tv_top));
        click(shown(R.id.tv_delete));
        tab(my, 1, 0);
        // Deleting keeps the meeting in the server state and marks it deleted, while its row
        // disappears from tab 1.
        assertTrue(server.state().getAsJsonArray("meetings").get(0).getAsJsonObject().get("deleted").getAsBoolean());
    }

    @Test
    public void myNewMeetUpInTheRowOfAnothersShowsItsButtons() throws Exception {
        server.addUser("13700000001", "1234", "2", "小美", "310100");
        String hers = publish("13700000001", "一起去看海");
        signIn("13800000001", "2");
        api("13800000001", "meetting/apply", "meettingId", hers, "content", "我想去");
        MyMeetActivity my = openMyMeet();
        RecyclerView ongoing = tab(my, 0, 1);
        assertEquals(View.GONE, cell(ongoing, 0).findViewById(R.id.ll_del_sign_up).getVisibility());
        publish("13800000001", "一起喝咖啡");
        // Pulling down reloads the list, and my new meet-up comes first. Row 0, which showed her
        // meet-up, must now show my state and cancel button again.
        MineSteps.pullDown((ViewGroup) ongoing.getParent());
        View row = cell(tab(my, 0, 2), 0);
        assertEquals("进行中", text(row, R.id.tv_state));
        assertTrue(row.findViewById(R.id.tv_cancel).isShown());
    }
}
