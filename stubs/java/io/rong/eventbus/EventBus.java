// Stand-in for the event bus inside RongCloud IMKit (SDK not served): subscribers register themselves and
// receive posted events through their public one-argument methods named onEventMainThread or onEvent whose
// parameter type accepts the event; delivery happens on the main thread.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (Object s : subscribers) {
                    for (Method m : s.getClass().getMethods()) {
                        String n = m.getName();
                        if ((n.equals("onEventMainThread") || n.equals("onEvent")) && m.getParameterTypes().length == 1
                                && m.getParameterTypes()[0].isInstance(event)) {
                            try {
                                m.invoke(s, event);
                            } catch (Exception e) {
                                Log.e("RongEventBus", "delivery of " + event + " to " + s + " failed", e);
                            }
                        }
                    }
                }
            }
        };
        // Every matching method, onEvent included, runs on the main thread in this stub, whereas
        // the greenrobot-style EventBus runs an onEvent method on the thread that posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dispatch);
        }
    }
}
