/*
 * Holds a helper that waits until an activity has started another, then takes that intent off the
 * shadow's queue so the target screen is never built.
 */
package com.zm.colameet.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zm.colameet.AppTest;

/** Steps the account tests share. */
final class AccountSteps {
    private AccountSteps() {
    }

    /** The intent the activity started next, without starting it (the screens beyond are other tests'). */
    static Intent started(Activity from) throws Exception {
        // Peeking first keeps the wait from consuming the intent. The get then removes it, so a
        // later call sees the one after.
        AppTest.waitFor("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
