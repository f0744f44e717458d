/*
 * Restarts one flash pass: it sends message 1 at once to resume the handler's colour cycle, then
 * replays the view's animator set if one exists.
 */
package unnamed;

import com.selravik.effects.animate.widget.FlashShakeView;

class FlashShakeRestartTask implements Runnable {
    final FlashShakeAnimListener listener;

    FlashShakeRestartTask(FlashShakeAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.flashShakeView.handler.sendEmptyMessage(1);
        // A null animator set skips the replay, but the colour cycle still restarts.
        if (FlashShakeView.getAnimatorSet(listener.flashShakeView) != null) {
            FlashShakeView.getAnimatorSet(listener.flashShakeView).start();
        }
    }
}
