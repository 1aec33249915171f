/*
 * Drives CustomCountDownTimer, a 3000 ms countdown on the main looper, through a pause and a
 * resume to check that only one tick chain remains.
 */
package com.lannevel.adx.sdk.ad.widget;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomCountDownTimerTest {
    private int ticks;
    private int finishes;

    private final CustomCountDownTimer timer = new CustomCountDownTimer(3000) {
        @Override
        public void onFinish() {
            finishes++;
        }

        @Override
        public void onTick(long millisLeft) {
            ticks++;
        }
    };

    @Test
    public void resumeWithinOneTickOfPauseKeepsOneTickChain() {
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        timer.start();
        // idle runs only what is due now: the first tick.
        looper.idle();
        assertEquals(1, ticks);

        looper.idleFor(Duration.ofMillis(500));
        // After 500 ms of the 3000 ms run, pause reports 3000 - 500 = 2500 left.
        assertEquals(2500, timer.pause());
        looper.idleFor(Duration.ofMillis(100));
        // Resuming 100 ms later, within one tick interval, must not start a second chain.
        timer.resume();
        looper.idleFor(Duration.ofSeconds(10));

        // 2500 ms were left: ticks at 2500 and 1500 left, then the finish
        assertEquals(3, ticks);
        // A single finish also shows no second chain survived.
        assertEquals(1, finishes);
    }
}
