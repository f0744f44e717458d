/*
 * Drives a CountdownTimer on a Looper by reposting a single message kind and scheduling each tick
 * or the finish from the time left.
 */
package com.prirara;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

class CountdownHandler extends Handler {
    final CountdownTimer timer;

    CountdownHandler(CountdownTimer timer, Looper looper) {
        super(looper);
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {

        // Locks the timer, the same monitor that cancel and start use, so a cancelled timer never
        // ticks again.
        synchronized (timer) {

            if (timer.cancelled) {
                return;
            }

            final long left = timer.lastTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                timer.onFinish();
            } else if (left < timer.tickInterval) {
                // Less than a full interval is left, so the handler waits out the remainder and
                // finishes without another tick.
                sendMessageDelayed(obtainMessage(1), left);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                timer.onTick(left);

                //take into account user's onTick taking time to execute
                long delay = lastTickStart + timer.tickInterval - SystemClock.elapsedRealtime();

                //special case: user's onTick take more than tickInterval to
                //execute
                while (delay < 0) {
                    // Example: with a 3000 ms interval and a 7000 ms onTick, delay starts at -4000
                    // and steps to -1000 and then 2000, so missed ticks are skipped.
                    delay += timer.tickInterval;
                }

                sendMessageDelayed(obtainMessage(1), delay);
            }
        }
    }
}
