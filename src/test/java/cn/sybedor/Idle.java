/*
 * Polls a condition, running queued main-looper work between checks, and fails the test if the
 * condition is still false after 20 seconds.
 */
package cn.sybedor;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the main looper until a condition holds, while background threads work.
 */
public final class Idle {

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs main-thread work that background threads have posted; the sleep gives those
            // threads time to go on.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
