package unnamed;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Countdown timer based on uptimeMillis. The Handler binds to the looper of the constructing
 * thread, so onTick and onFinish run there.
 */
public abstract class AnonymityCountDownTimer {

    private final long millisInFuture; // 单位：毫秒
    final long countDownInterval; //单位 ：毫秒
    long stopTime;
    boolean cancelled = false;

    public AnonymityCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Holds the same lock as handleMessage, so after cancel returns no further tick or finish
     * runs.
     */
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public final synchronized AnonymityCountDownTimer start() {
        cancelled = false;
        // A duration of zero or less calls onFinish at once, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            // For example, start at 1000 with a duration of 3000 and an interval of 1000: the stop
            // time is 4000 and the first tick is at 2000.
            nextTickTime = SystemClock.uptimeMillis();
            stopTime = nextTickTime + millisInFuture;
            nextTickTime += countDownInterval;
            handler.sendMessageAtTime(handler.obtainMessage(1), nextTickTime);
        }
        return this;
    }

    public abstract void onTick(long millisUntilFinished);
    public abstract void onFinish();

    long nextTickTime;

    private Handler handler = new CountDownHandler(this);

}
