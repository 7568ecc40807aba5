/*
 * Holds one process-wide stack of activities, created lazily by getInstance with double-checked
 * locking. pushOneActivity moves an activity to the top and popOneActivity removes it.
 * finishAllActivity copies the stack, clears it, and then finishes each copied entry.
 */
package com.zm.colameet.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the stack of open activities: screens push themselves when created and pop themselves
 * when destroyed, and finishAllActivity closes every screen still open (logout, token expiry,
 * restart of the main flow). Used from the main thread only.
 */
public class ActivityHelper {

    /**
     * volatile makes a fully built instance visible to threads that read the field without taking
     * the lock.
     */
    private static volatile ActivityHelper instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityHelper() {
    }

    public static ActivityHelper getInstance() {
        if (instance == null) {
            synchronized (ActivityHelper.class) {
                if (instance == null) {
                    instance = new ActivityHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the activity on top of the stack. Activities already destroyed (screens that pushed
     * themselves but never popped) are dropped on the way.
     */
    public void pushOneActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        removeDestroyed();
        // Removing first keeps one entry per activity, so pushing the same activity twice moves it
        // to the top rather than listing it twice.
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    /**
     * Removes the activity from the stack; called from onDestroy, so the activity is not
     * finished here.
     */
    public void popOneActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * Finishes every activity on the stack, top first, and empties it.
     */
    public void finishAllActivity() {
        // The stack is copied and cleared before finishing, so later popOneActivity calls from
        // onDestroy find nothing to remove and cannot alter the list being walked.
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Activities already finishing are skipped so finish is not called on them again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void removeDestroyed() {
        // Walking backwards means removing index i cannot shift entries that are still to be
        // checked.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isDestroyed()) {
                activityStack.remove(i);
            }
        }
    }
}
