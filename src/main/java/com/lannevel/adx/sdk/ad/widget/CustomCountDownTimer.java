/*
 * Counts down a fixed duration in 1000 ms ticks on a Handler, calling onTick with the milliseconds
 * left and onFinish once time runs out, with pause and resume support. start() records an absolute
 * stop time on the elapsed-realtime clock and posts message 1; each handled message recomputes the
 * time left, ticks, and reposts itself. pause() saves the time left and removes pending messages;
 * resume() rebuilds the stop time from that saved value and posts again. The no-argument Handler
 * binds to the looper of the constructing thread, so instances must be created on a thread that
 * has one, and callbacks run there.
 */
package com.lannevel.adx.sdk.ad.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CustomCountDownTimer {
    final long countDownInterval;
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Same monitor as start(), so a restart on another thread cannot interleave with a
            // tick.
            synchronized (CustomCountDownTimer.this) {
                if (!CustomCountDownTimer.this.paused) {
                    long millisLeft = CustomCountDownTimer.this.stopTimeInFuture - SystemClock.elapsedRealtime();
                    if (millisLeft <= 0) {
                        CustomCountDownTimer.this.onFinish();
                    } else if (millisLeft < CustomCountDownTimer.this.countDownInterval) {
                        // Final partial interval: no onTick; waiting exactly the rest makes the
                        // next message hit the onFinish branch.
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        CustomCountDownTimer.this.onTick(millisLeft);
                        // Delay until the next tick, skipping intervals already overrun by onTick
                        long delay = lastTickStart + CustomCountDownTimer.this.countDownInterval - SystemClock.elapsedRealtime();
                        // If onTick took 2500 ms, delay starts at -1500, becomes -500, then 500,
                        // so the next tick stays on the 1000 ms grid.
                        while (delay < 0) {
                            delay += CustomCountDownTimer.this.countDownInterval;
                        }
                        if (!CustomCountDownTimer.this.cancelled) {
                            sendMessageDelayed(obtainMessage(1), delay);
                        }
                    }
                }
            }
        }
    };
    private long millisRemaining;
    private final long millisInFuture;
    long stopTimeInFuture;
    boolean cancelled = false;
    boolean paused = false;

    public abstract void onFinish();

    public abstract void onTick(long millisLeft);

    public CustomCountDownTimer(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = 1000;
    }

    public final void cancel() {
        this.handler.removeMessages(1);
        this.cancelled = true;
    }

    public final synchronized CustomCountDownTimer start() {
        // A zero or negative duration finishes synchronously inside start() and schedules nothing.
        if (this.millisInFuture <= 0) {
            onFinish();
        } else {
            this.stopTimeInFuture = SystemClock.elapsedRealtime() + this.millisInFuture;
            // Sent without delay, so the first onTick arrives almost at once with about the full
            // duration left.
            this.handler.sendMessage(this.handler.obtainMessage(1));
            this.cancelled = false;
            this.paused = false;
        }
        return this;
    }

    public final long pause() {
        // With stop time 10000 and now 7300, 2700 ms is saved for resume().
        this.millisRemaining = this.stopTimeInFuture - SystemClock.elapsedRealtime();
        this.paused = true;
        this.handler.removeMessages(1);
        return this.millisRemaining;
    }

    public final long resume() {
        // Without an earlier pause, millisRemaining is still 0, so the stop time is now and the
        // next message calls onFinish.
        this.stopTimeInFuture = SystemClock.elapsedRealtime() + this.millisRemaining;
        this.paused = false;
        this.handler.sendMessage(this.handler.obtainMessage(1));
        return this.millisRemaining;
    }
}
