/*
 * Handles a notification click from the Umeng push SDK. onMessage reads the JSON body and parses
 * it into PushBase. If MainActivity is already in a running task, type "1" opens MeetTipActivity.
 * Otherwise it starts SplashActivity with the extra bean and, for type "1", a "mipush_extra"
 * bundle that SplashActivity later forwards to MainActivity. With a non-empty body this screen
 * finishes in both branches.
 */
package com.zm.colameet.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;
import com.zm.colameet.R;
import com.zm.colameet.entity.PushBase;
import com.zm.colameet.ui.chat.MeetTipActivity;

import java.util.List;

public class MipushActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushActivity.class.getName();
    private TextView mipushTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("1111","456");
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // An empty or missing body leaves this activity open without any routing.
        String body = intent.getStringExtra("body");

        Log.i(TAG, body + "456");
        if (!TextUtils.isEmpty(body)) {

            PushBase pushBase = new Gson().fromJson(body, PushBase.class);
            // getExtra may return null, so both branches check it before reading the type.
            PushBase.ExtraBean extraBean = pushBase.getExtra();
            // If MainActivity already runs, type "1" opens MeetTipActivity; this screen closes.
            if (isExistMainActivity(MainActivity.class)) {
                if (extraBean != null) {
                    if (extraBean.getType() != null && extraBean.getType().equals("1")) {
                        Intent intent2 = new Intent(this, MeetTipActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }
                }
                finish();
            } else {
                Intent intent2 = new Intent(this, SplashActivity.class);
                intent2.putExtra("tag", 1);
                // Only type "1" adds the bundle; SplashActivity copies it on to MainActivity once
                // the user needs no further setup steps.
                if (extraBean != null && extraBean.getType() != null && extraBean.getType().equals("1")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("type", extraBean.getType());
                    intent2.putExtra("mipush_extra", bundle);
                }
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("bean", extraBean);

                startActivity(intent2);
                finish();

            }

        }

    }

    /**
     * 判断主页面在栈中是否存在
     */
    private boolean isExistMainActivity(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        // If no activity resolves for the class, returns false without querying tasks.
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component != null) {
            boolean active = false;
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Checks up to 10 running tasks and returns true when any task's base activity is that
            // component; for example, a task rooted at MainActivity gives true even when another
            // activity is on top of it.
            List<ActivityManager.RunningTaskInfo> recentTasks = am.getRunningTasks(10);
            ActivityManager.RunningTaskInfo baseActivityInfo = recentTasks.get(0);
            int NumActivity = recentTasks.get(0).numActivities;
            for (ActivityManager.RunningTaskInfo info : recentTasks) {
                if (info.baseActivity.equals(component)) {
                    active = true;
                    break;
                }
            }
            return active;
        } else {
            return false;
        }
    }
}
