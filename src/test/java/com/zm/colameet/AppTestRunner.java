/*
 * Runs each Robolectric test with the app's backend and page addresses pointed at one loopback
 * port, picked once when the class loads. freePort gets the number by binding a socket to port 0
 * and releasing it. beforeTest writes the three system properties before Robolectric's own setup
 * runs, so the application created for the test reads them.
 */
package com.zm.colameet;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Points the app's settings colameet.api.base, colameet.agreement.url and colameet.privacy.url at a free port of
 * this machine before the application starts; AppTest starts the backend stand-in on it. The port is chosen once,
 * as Url's page addresses are read once.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final int PORT = freePort();

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        String site = "http://127.0.0.1:" + PORT;
        System.setProperty("colameet.api.base", site + "/api/");
        System.setProperty("colameet.agreement.url", site + "/home/index/articleDetails?id=5");
        System.setProperty("colameet.privacy.url", site + "/home/index/articleDetails?id=6");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
