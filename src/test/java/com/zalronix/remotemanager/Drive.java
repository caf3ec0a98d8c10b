package com.zalronix.remotemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/**
 * Waits for what the app does on its own threads: runs the main looper until the app starts
 * another activity, or until a condition holds.
 */
final class Drive {
    interface Condition {
        boolean holds();
    }

    private Drive() {
    }

    static void until(Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Intent nextStartedActivity(long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }
}
