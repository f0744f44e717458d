/*
 * Animator update callback that reads an animated integer on each frame. Static helpers of
 * AnimDownloadProgressButton turn that integer into two alpha values, and the callback applies one
 * shared colour plus those alphas to two objects the button exposes.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.selravik.wheetalk.widget.AnimDownloadProgressButton;

public class AlphaColorUpdateListener
        implements ValueAnimator.AnimatorUpdateListener
{

    final ValueAnimator animator;
    final AnimDownloadProgressButton button;

    public AlphaColorUpdateListener(AnimDownloadProgressButton animDownloadProgressButton, ValueAnimator valueAnimator)
    {
        button = animDownloadProgressButton;
        animator = valueAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        int animatedValue;
        int secondAlpha;
        int firstAlpha;
        // The value is read from the animator given to the constructor, not the callback argument,
        // so that animator must animate Integer values or this cast throws.
        animatedValue = ((Integer)animator.getAnimatedValue()).intValue();
        firstAlpha = AnimDownloadProgressButton.a(button, animatedValue);
        secondAlpha = AnimDownloadProgressButton.b(button, animatedValue);
        AnimDownloadProgressButton.b(button).setColor(AnimDownloadProgressButton.a(button));
        AnimDownloadProgressButton.c(button).setColor(AnimDownloadProgressButton.a(button));
        AnimDownloadProgressButton.b(button).setAlpha(firstAlpha);
        AnimDownloadProgressButton.c(button).setAlpha(secondAlpha);
    }
}
