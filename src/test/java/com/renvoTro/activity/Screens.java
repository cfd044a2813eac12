/*
 * Base class for the screen tests: runs them under Robolectric and starts Backend once per test
 * class, before any of its tests. waitFor alternates real sleeps, which let Volley's network
 * threads finish, with main-looper time, where Volley delivers replies to the screens.
 */
package com.renvoTro.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Starts the backend stand-in, and waits for its replies to reach the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** Lets the main looper run until done holds or 10 s pass; returns whether it holds. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(done, 10000);
    }

    static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // Each pass sleeps 20 ms of real time, then runs 20 ms of looper time, and the loop ends
        // as soon as done holds. With millis 2000 that comes to at most about 100 passes.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return done.getAsBoolean();
    }
}
