package com.zm.colameet;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Points the app's setting colameet.api.base at a free port of this machine before the application starts;
 * AppTest starts the backend stand-in on it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("colameet.api.base", "http://127.0.0.1:" + socket.getLocalPort() + "/api/");
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
