/*
 * Checks that TickTimer ticks on the main looper at once and then every interval, passing the
 * millis left. With 2500 and 1000 the ticks come at 2500, 1500 and 500, followed by one finish.
 * cancel stops both later ticks and the finish.
 */
package com.lannevel.adx.sdk.utils;

import static org.junit.Assert.assertEquals;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TickTimerTest {
    @Test
    public void ticksEachIntervalThenFinishesOnce() {
        List<Long> ticks = new ArrayList<>();
        // One-element arrays let the anonymous subclasses update counts.
        int[] finishes = {0};
        new TickTimer(2500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finishes[0]++;
            }
        }.start();

        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5));

        assertEquals(List.of(2500L, 1500L, 500L), ticks);
        assertEquals(1, finishes[0]);
    }

    @Test
    public void cancelStopsTheTicks() {
        int[] ticks = {0};
        TickTimer timer = new TickTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks[0]++;
            }

            @Override
            public void onFinish() {
                // A finish adds 100, so a finish after cancel would show as 102 rather than 2.
                ticks[0] += 100;
            }
        }.start();
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        // Within 1500 ms, ticks fall at 0 and 1000 ms, giving the expected 2.
        looper.idleFor(Duration.ofMillis(1500));
        timer.cancel();
        looper.idleFor(Duration.ofSeconds(10));

        assertEquals(2, ticks[0]);
    }
}
