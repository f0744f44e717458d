/*
 * Builds property animators that move or rotate a view: a horizontal shake with optional rotation,
 * a one-way vertical move and a vertical bounce that shrinks. Each method wraps keyframes in
 * PropertyValuesHolder objects and hands them to ObjectAnimator with a fixed duration. No animator
 * is started here, so the caller must call start() and keeps the returned animator.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class AnimationFactory {

    /**
     * Passes an angle of zero, so every rotation keyframe is 0 and the view only shakes sideways.
     */
    public static ObjectAnimator createShakeAnimator(View target) {
        return createShakeWithRotation(target, 0f);
    }

    public static ObjectAnimator createShakeWithRotation(View target, float rotationAngle) {
        float x = 4;
        // Converts 4dp to pixels using the system display metrics rather than the view's context.
        // At a density of 2.0 this gives 8px.
        x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x,
                Resources.getSystem().getDisplayMetrics());
        // The translation flips between +x and -x every tenth of the 1000 ms, which is every 100
        // ms, and ends at 0. The rotation uses plus or minus three times the angle, so an angle of
        // 2 swings to 6 degrees either way, and it also returns to 0.
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0f, x),
                        Keyframe.ofFloat(.1f, -x),
                        Keyframe.ofFloat(.2f, x),
                        Keyframe.ofFloat(.3f, -x),
                        Keyframe.ofFloat(.4f, x),
                        Keyframe.ofFloat(.5f, -x),
                        Keyframe.ofFloat(.6f, x),
                        Keyframe.ofFloat(.7f, -x),
                        Keyframe.ofFloat(.8f, x),
                        Keyframe.ofFloat(.9f, -x),
                        Keyframe.ofFloat(1f, 0f)
                        ), PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(.1f, -3f * rotationAngle),
                        Keyframe.ofFloat(.2f, -3f * rotationAngle),
                        Keyframe.ofFloat(.3f, 3f * rotationAngle),
                        Keyframe.ofFloat(.4f, -3f * rotationAngle),
                        Keyframe.ofFloat(.5f, 3f * rotationAngle),
                        Keyframe.ofFloat(.6f, -3f * rotationAngle),
                        Keyframe.ofFloat(.7f, 3f * rotationAngle),
                        Keyframe.ofFloat(.8f, -3f * rotationAngle),
                        Keyframe.ofFloat(.9f, 3f * rotationAngle),
                        Keyframe.ofFloat(1f, 0f)
                        )).setDuration(1000);
    }

    /**
     * Moves only a quarter of distance over 1000 ms, so a distance of 80 ends at 20px. Positive
     * values move the view down, and it stays offset after the animation ends.
     */
    public static ObjectAnimator createRiseAnimator(View target, float distance) {
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(1f, distance/4f)
                        )).setDuration(1000);
    }

    /**
     * Starts a full distance above rest, then hits 0 and rebounds by a quarter and then an eighth,
     * with keyframes 100 ms apart over 500 ms. A distance of 40 gives -40, 0, -10, 0, -5, 0.
     */
    public static ObjectAnimator createBounceAnimator(View target, float distance) {
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                        Keyframe.ofFloat(0f, -distance),
                        Keyframe.ofFloat(0.2f, 0),
                        Keyframe.ofFloat(0.4f, -distance/4f),
                        Keyframe.ofFloat(0.6f, 0),
                        Keyframe.ofFloat(0.8f, -distance/8f),
                        Keyframe.ofFloat(1.0f, 0f)
                        )).setDuration(500);
    }


}
