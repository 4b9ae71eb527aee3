package com.lantero.game.net;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * The host as the program meets it: before the host makes the application of each test, the
 * stand-in server runs, the app's setting points at it, the clock reads today, the storage has room
 * (StandInServerTest.beforeTheApplication, in the test's sandbox).
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(StandInServerTest.class).getMethod("beforeTheApplication").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
