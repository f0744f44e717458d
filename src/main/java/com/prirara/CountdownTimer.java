/*
 * Abstract countdown that calls onTick every tickInterval and onFinish at the end;
 * CountdownHandler does the timing on the main looper, using elapsed real time.
 */
package com.prirara;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CountdownTimer {

    boolean cancelled = false;
    /**
     * Milliseconds from start until the timer finishes.
     */
    private final long interval;
    final long tickInterval;
    /**
     * Absolute finish time on the elapsedRealtime clock, set by start.
     */
    long lastTime;
    private Handler handler = new CountdownHandler(this, Looper.getMainLooper());

    /**
     * @param interval in milliseconds
     * @param tickInterval in milliseconds
     */
    public CountdownTimer(long interval, long tickInterval) {
        this.interval = interval;
        this.tickInterval = tickInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public final synchronized CountdownTimer start() {
        cancelled = false;
        // A zero or negative interval finishes at once, on the caller's thread, without any tick.
        if (interval <= 0) {
            onFinish();
        } else {
            //calculate the finish time
            lastTime = SystemClock.elapsedRealtime() + interval;
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }
}
