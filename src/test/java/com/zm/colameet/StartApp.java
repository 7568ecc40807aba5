/*
 * Runs the single walk test through JUnit from a main method, so the splash-to-start walk can be
 * launched as a program. walk reuses SplashTest.acceptAndStart with screenshots on.
 */
package com.zm.colameet;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): starts the backend stand-in and launches the launcher activity under
 * Robolectric, walking the screens a new user sees and saving a PNG of each to target/screens/.
 */
public class StartApp extends AppTest {

    @Test
    public void walk() throws Exception {
        System.out.println("backend stand-in at " + server.baseUrl());
        SplashTest.acceptAndStart(true);
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "screens saved to target/screens/" : "the start failed");
        // The exit status is 0 on success and 1 on any failure, so a script can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
