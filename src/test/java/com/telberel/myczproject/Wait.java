/*
 * Polls a condition for up to 15 seconds of wall-clock time. Each round advances the main looper
 * by 10 ms and sleeps 10 ms of real time, so replies from other threads can be posted and then
 * run.
 */
package com.telberel.myczproject;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: the app's requests answer on other threads. */
public final class Wait {
    public static void until(BooleanSupplier condition) {
        // A missed deadline throws AssertionError, which fails the calling test.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // After the condition holds, any tasks already posted are run, so the caller sees their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
