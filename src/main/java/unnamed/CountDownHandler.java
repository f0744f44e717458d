package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class CountDownHandler extends Handler {

    @SuppressWarnings("HandlerLeak")
    final AnonymityCountDownTimer timer;

    CountDownHandler(AnonymityCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (timer) {
            // Checked under the timer's lock, so a message already dequeued does nothing once
            // cancel has run.
            if (timer.cancelled) return;

            final long millisLeft = timer.stopTime - SystemClock.uptimeMillis();

            // 计时时间到
            if (millisLeft <= 0) {
                timer.onFinish();
            } else {
                timer.onTick(millisLeft);

                long lastTickTime = SystemClock.uptimeMillis();
                // 重设onTick() 时间
                do {
                    timer.nextTickTime += timer.countDownInterval;
                } while (lastTickTime > timer.nextTickTime);

                // The last message is clamped to stopTime so onFinish fires on time.
                if (timer.nextTickTime < timer.stopTime) {
                    sendMessageAtTime(obtainMessage(1), timer.nextTickTime);
                } else {
                    sendMessageAtTime(obtainMessage(1), timer.stopTime);
                }
            }
        }
    }
}
