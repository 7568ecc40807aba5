// Stand-in for Umeng push's PushAgent (the SDK cannot run on a JVM, and needs Umeng's servers): keeps the alias
// set per alias type in SharedPreferences "umeng_push_alias" (key = type, value = alias) and answers every
// call through the callback, posted on the main thread, with (true, "...").
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    public static final String PREFS_NAME = "umeng_push_alias";

    private static PushAgent instance;

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushAgent(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** Sets {@code alias} as this device's alias of {@code type} (replacing the earlier one). */
    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        prefs.edit().putString(type, alias).apply();
        answer(callBack, "alias " + alias + " added for type " + type);
    }

    /** Removes the alias of {@code type} if it is {@code alias}. */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        String current = prefs.getString(type, null);
        if (current != null && current.equals(alias)) {
            prefs.edit().remove(type).apply();
        }
        answer(callBack, "alias " + alias + " removed for type " + type);
    }

    /** The alias of {@code type} now set, or null. */
    public String getAlias(String type) {
        return prefs.getString(type, null);
    }

    private void answer(final UTrack.ICallBack callBack, final String message) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, message);
            }
        });
    }
}
