/*
 * Animator update callback that passes each frame's Float value to two static helpers of
 * AnimDownloadProgressButton, then invalidates the button so it redraws.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.selravik.wheetalk.widget.AnimDownloadProgressButton;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AnimDownloadProgressButton button;

    public ProgressUpdateListener(AnimDownloadProgressButton animDownloadProgressButton) {
        button = animDownloadProgressButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        float progress = (Float) animation.getAnimatedValue();
        AnimDownloadProgressButton.a(button, progress);
        AnimDownloadProgressButton.b(button, progress);
        button.invalidate();
    }
}
