/*
 * Checks where push entry points lead: MainActivity setting the Umeng alias, MipushActivity
 * routing a notification body according to which activity the running task starts from, and the
 * Rong IM click broadcast when the process list is empty. runningTask and setProcesses feed
 * ActivityManager's shadow, which the app reads to decide what is already running.
 * openNotification builds MipushActivity with the notification's JSON in the "body" extra.
 */
package com.zm.colameet.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.umeng.message.PushAgent;
import com.zm.colameet.AppTest;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.MipushActivity;
import com.zm.colameet.ui.SplashActivity;
import com.zm.colameet.ui.chat.MeetTipActivity;
import com.zm.colameet.ui.chat.imconfig.SealNotificationReceiver;

import java.time.Duration;
import java.util.Collections;

import io.rong.push.notification.PushMessageReceiver;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Push: the Umeng alias, a notification click with and without MainActivity running, an IM push click. */
public class PushTest extends AppTest {

    /** The task list the platform reports: one task whose base activity is the given one. */
    private static void runningTask(Class<?> base) {
        // A single task holding one activity, so the task list names exactly one base activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), base);
        task.numActivities = 1;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private static MipushActivity openNotification(String body) {
        return Robolectric.buildActivity(MipushActivity.class, new Intent().putExtra("body", body)).setup().get();
    }

    @Test
    public void homeSetsTheUserIdAsAlias() throws Exception {
        String id = signIn("13800000011", "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The alias under type "UMENGCOLA" is the user id that signIn returned.
        assertEquals(id, PushAgent.getInstance(app()).getAlias("UMENGCOLA"));
    }

    @Test
    public void meetTipPushWithoutMainActivityGoesThroughSplashToTheReminders() throws Exception {
        signIn("13800000012", "2");
        // These flags and permissions are set before the splash opens; the splash must then reach
        // MainActivity within the 1.5 seconds below.
        Hawk.put("FIRST_WARM_DIALOG", false);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The task's base is MipushActivity itself, so MainActivity is not the base.
        runningTask(MipushActivity.class);
        MipushActivity push = openNotification("{\"extra\":{\"type\":\"1\"}}");
        assertTrue(push.isFinishing());
        SplashActivity splash = next(push, SplashActivity.class);
        // Advances the main looper 1.5 seconds so the splash's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = next(splash, MainActivity.class);
        // The notification's extra JSON arrives in MainActivity as the "mipush_extra" bundle, and
        // MainActivity then opens MeetTipActivity.
        assertEquals("1", main.getIntent().getBundleExtra("mipush_extra").getString("type"));
        next(main, MeetTipActivity.class);
    }

    @Test
    public void pushWithMainActivityRunningOpensTheRemindersForTypeOneElseOnlyCloses() {
        runningTask(MainActivity.class);
        // With MainActivity as the base, type "1" opens MeetTipActivity directly and type "2"
        // opens nothing; both close the notification screen.
        MipushActivity push = openNotification("{\"extra\":{\"type\":\"1\"}}");
        assertTrue(push.isFinishing());
        assertEquals(MeetTipActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
        push = openNotification("{\"extra\":{\"type\":\"2\"}}");
        assertTrue(push.isFinishing());
        assertNull(shadowOf(push).getNextStartedActivity());
    }

    @Test
    public void imPushClickWithTheAppNotRunningOpensSplash() throws Exception {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // An empty process list is what makes the click open SplashActivity.
        shadowOf(am).setProcesses(Collections.emptyList());
        app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_PUSH_TYPE, "RONG"));
        idle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The receiver keeps the push type in a static field, which outlives this test.
        assertEquals("RONG", SealNotificationReceiver.mPushType);
    }
}
