/*
 * On each animation frame, reads the animated value and divides it by 368 into a local ratio,
 * raising a negative ratio by 0.01.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.selravik.effects.animate.widget.KnockWallView;

public class KnockWallUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final KnockWallView knockWallView;

    public KnockWallUpdateListener(KnockWallView view) {
        knockWallView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Casting the Object to float unboxes a Float, so the animator must produce Float values
        // or this throws ClassCastException.
        float currentValue = (float) animation.getAnimatedValue();
        float ratio = currentValue / 368.0f;
        if (ratio < 0f) {
            ratio += 0.01f;
        }
    }
}
