/*
 * Runs at the end of each FlashShakeView animation pass and decides whether to flash again. It
 * stops the colour cycle driven by FlashShakeHandler and counts the pass. Until the flash count
 * exceeds the duration level, it paints the flash colour and schedules FlashShakeRestartTask 500
 * ms later; after that, it clears the background and stops.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.selravik.effects.animate.widget.FlashShakeView;

public class FlashShakeAnimListener extends AnimatorListenerAdapter {
    final FlashShakeView flashShakeView;

    public FlashShakeAnimListener(FlashShakeView view) {
        this.flashShakeView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Drops the pending colour-cycle message so the background set below is not overwritten by
        // the handler.
        flashShakeView.handler.removeMessages(1);
        FlashShakeView.getAndIncrementFlashCount(flashShakeView);
        // With a duration level of 3, passes 1 to 3 restart the effect and pass 4 ends it.
        if (FlashShakeView.getFlashCount(flashShakeView) > FlashShakeView.getDurationLevel(flashShakeView)) {
            FlashShakeView.getBackground(flashShakeView).setBackgroundColor(Color.TRANSPARENT);
        } else {
            FlashShakeView.getBackground(flashShakeView).setBackgroundColor(0xFF00D7FF);// 闪背景
            flashShakeView.postDelayed(new FlashShakeRestartTask(this), 500);
        }
    }
}
