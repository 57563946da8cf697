package com.raltatec.intalk;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds, while the app's network threads work. */
public final class Wait {
    public static void until(BooleanSupplier condition) {
        // The whole wait is bounded at 30 s. The condition is checked before each idle, and the 20
        // ms sleep lets background threads progress between rounds.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
