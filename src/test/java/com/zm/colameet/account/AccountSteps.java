package com.zm.colameet.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zm.colameet.AppTest;

import org.robolectric.RuntimeEnvironment;

/** Steps the account tests share. */
final class AccountSteps {
    private AccountSteps() {
    }

    /** Forgets the activities started so far (the shadows keep them, most recent first, across screens). */
    static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The intent the activity started next, without starting it (the screens beyond are other jobs'). */
    static Intent started(Activity from) throws Exception {
        AppTest.waitFor("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
