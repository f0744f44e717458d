/*
 * Gives the screen a brief jolt when a KnockWallView animation finishes. It scales the Activity's
 * content root to 110% about its centre for 30 ms; the start, repeat and cancel callbacks do
 * nothing.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.selravik.effects.animate.widget.KnockWallView;

public class KnockWallAnimListener implements Animator.AnimatorListener {

    final KnockWallView knockWallView;

    public KnockWallAnimListener(KnockWallView view) {
        knockWallView = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A view whose context is not an Activity, for example one wrapped in a ContextWrapper,
        // gets no jolt.
        if (knockWallView.getContext() instanceof Activity) {
            View v = ((Activity) knockWallView.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            // The pivots are absolute pixels at half the content size. With no fillAfter set, the
            // view returns to normal size when the 30 ms end.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, v.getWidth() / 2, v.getHeight() / 2);
            scaleAnimation.setDuration(30);
            v.startAnimation(scaleAnimation);
        }
    }
}
