/*
 * Drives HostActivity through its lifecycle under Robolectric and polls until the activity
 * finishes or ten seconds pass, then pauses, stops and destroys it.
 */
package com.lannevel.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Runs the example's host activity under Robolectric until it finishes (10 s at most). */
@RunWith(RobolectricTestRunner.class)
public class HostActivityRun {

    @Test
    public void run() throws InterruptedException {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        long end = System.currentTimeMillis() + 10000;
        while (!controller.get().isFinishing() && System.currentTimeMillis() < end) {
            // Idling the main looper runs the callbacks queued for the main thread. The short
            // sleep lets work on other threads progress between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked after the loop because the loop may also end on the deadline.
        assertTrue("the example did not finish", controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
