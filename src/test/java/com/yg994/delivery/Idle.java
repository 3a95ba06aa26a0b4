package com.yg994.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yg994.delivery.stubs.Backend;

import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper until a condition holds, so that server answers and posted
 * messages arrive; fails after 20 s.
 */
public final class Idle {
    public static void until(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The backend stand-in, started once for the test JVM. */
    public static Backend backend() {
        try {
            return Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
