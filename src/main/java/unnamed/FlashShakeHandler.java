/*
 * Cycles a FlashShakeView's background through three gradient colours, one step every 60 ms. The
 * loop continues until the view reports it is cancelled, and message 1 drives it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selravik.effects.animate.widget.FlashShakeView;

public class FlashShakeHandler extends Handler {
    final FlashShakeView flashShakeView;

    public FlashShakeHandler(FlashShakeView view, Looper looper) {
        super(looper);
        flashShakeView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message, whatever its what, advances the cycle. The count modulo 3 picks the colour,
        // so counts 1, 2, 3 use indices 1, 2, 0.
        FlashShakeView.getAndIncrementShakeCount(flashShakeView);
        FlashShakeView.getBackground(flashShakeView).setBackgroundColor(
                FlashShakeView.getGradientColors(flashShakeView)[FlashShakeView.getShakeCount(flashShakeView) % 3]);
        // Removing first keeps only one pending message 1, so repeated triggers cannot stack into
        // faster cycling.
        flashShakeView.handler.removeMessages(1);
        if (!FlashShakeView.isCancelled(flashShakeView)) {
            flashShakeView.handler.sendEmptyMessageDelayed(1, 60L);
        }
    }
}
