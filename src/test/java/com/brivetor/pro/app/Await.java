/*
 * Polls a condition, idling the main looper between five-millisecond sleeps so that results posted
 * from io threads get run. It fails with "timed out" once fifteen seconds have passed.
 */
package com.brivetor.pro.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for the app's background work: Rx runs it on io threads and posts results to the main looper. */
public final class Await {
    private Await() {
    }

    /** Drains the main looper until done holds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
