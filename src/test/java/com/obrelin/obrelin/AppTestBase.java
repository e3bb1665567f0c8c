package com.obrelin.obrelin;

import com.obrelin.obrelin.data.network.provider.FeedServiceProvider;
import com.obrelin.obrelin.data.network.provider.SecurityServiceProvider;
import com.obrelin.obrelin.data.network.provider.UserServiceProvider;
import com.obrelin.stubs.ApiStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The host's part of every test and of the start: the API stand-in runs once per JVM on this machine and the
 * app's base-URL setting points at it; before each test the app's service singletons are cleared, as a fresh
 * start of the app would have them.
 */
public abstract class AppTestBase {

    @BeforeClass
    public static void startApi() {
        if (System.getProperty("obrelin.api.url") == null) {
            System.setProperty("obrelin.api.url", ApiStandIn.start(0).baseUrl());
        }
    }

    @Before
    public void freshStart() throws Exception {
        for (Class<?> provider : new Class<?>[]{FeedServiceProvider.class, SecurityServiceProvider.class, UserServiceProvider.class}) {
            Field instance = provider.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds: the app's calls run on other threads and answer on the main one. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
