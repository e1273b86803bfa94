package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper's queue until a condition holds, for work that other threads post to it.
 */
public final class MainLooper {
    private MainLooper() {
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        idleUntil(10_000, condition);
    }

    /**
     * The condition is checked before each round, so one that already holds returns at once.
     */
    public static void idleUntil(long timeoutMillis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle() runs only what is due and leaves the clock where it is; the sleep lets other
            // threads post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
