package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.selravik.effects.animate.widget.AirplaneView;

/**
 * Hides a character that the airplane effect drops once its fall has ended.
 */
public class CharAnimationListener implements Animation.AnimationListener {
    final AirplaneView view;
    final View child;

    public CharAnimationListener(AirplaneView view, View child) {
        this.view = view;
        this.child = child;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        child.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
