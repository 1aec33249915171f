/*
 * Runs a restartable countdown on a Handler. start records the end time on the elapsedRealtime
 * clock and posts message 1. Each time that message is handled, the timer either calls onFinish or
 * calls onTick with the remaining time and then reposts itself. cancel sets a flag and removes
 * pending messages; it locks on the timer, as the handler body does, so a tick never runs partway
 * through a cancel.
 */
package com.lannevel.adx.sdk.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class TickTimer {
    /**
     * 总时间长度
     */
    private final long millisInFuture;

    /**
     * 计时结束的时刻
     */
    private long finishTime;

    /**
     * 回调时间间隔
     */
    private final long countdownInterval;

    private boolean cancelled = false;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the timer must be
     * created on a thread that has one, and callbacks run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            synchronized (TickTimer.this) {
                if (cancelled) {
                    return;
                }
                long millisLeft = finishTime - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                }else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();
                    // With a 1000 ms interval and a 300 ms onTick, the delay is 700 ms. With 400
                    // ms left, the wait is 400 minus the onTick time, so the last wake lands on
                    // the finish time. If onTick takes 2500 ms, the delay of -1500 is raised to
                    // 500, skipping the missed ticks.
                    if (millisLeft < countdownInterval) {
                        // no tick, just delay until done
                        delay = millisLeft - (SystemClock.elapsedRealtime() - lastTickStart);
                        if (delay < 0) delay = 0;
                    }else{
                        // take into account user's onTick taking time to execute, speeding up next tick
                        while (delay < 0) delay += countdownInterval;
                    }

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    /**
     *
     * @param millisInFuture 总时长
     * @param countDownInterval 每次间隔回调的时长
     */
    public TickTimer(long millisInFuture, long countDownInterval){
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    /**
     * 取消计时
     */
    public final synchronized void cancel(){
        cancelled = true;
        handler.removeMessages(1);
    }

    /**
     * 开始计时
     * @return TickTimer
     */
    public final synchronized TickTimer start(){
        // Clearing cancelled lets a cancelled timer be started again, counting the full duration
        // from now.
        cancelled = false;
        // A zero or negative duration calls onFinish right away inside start, without any tick.
        if(millisInFuture <= 0){
            onFinish();
            return this;
        }
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * 每次间隔回调
     * @param millisUntilFinished 剩余时长
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 计时完成回调
     */
    public abstract void onFinish();
}
