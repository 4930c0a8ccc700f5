/*
 * Lets a test wait on work done on other threads by pumping the main looper until a condition
 * holds.
 */
package ren.qiutu.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** For tests whose work runs on other threads (downloads, requests) and reports on the main looper. */
final class MainLooperWait {
    private MainLooperWait() {
    }

    /** Runs main-looper tasks, one at a time, until done holds; fails after 10 s. */
    static void waitFor(BooleanSupplier done) {
        // The deadline is checked before each task, so a condition that never becomes true fails
        // after about 10 s rather than hanging. yield gives worker threads a chance to post their
        // results.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.yield();
        }
    }
}
