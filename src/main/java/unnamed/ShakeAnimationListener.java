package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.selravik.effects.animate.widget.ShakeView;

/**
* Shake view animation listener<br>
* Restarts an animation on every child view when an animation ends.
*/
public class ShakeAnimationListener
    implements Animation.AnimationListener
{
    final ShakeView view;


    public ShakeAnimationListener(ShakeView view){
        this.view = view;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * Each child gets a fresh set with new random animations, so the shake never repeats the same
     * pattern.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Create a new animation set
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.reset();
            
            // Every child must be a TextView, or the cast fails.
            TextView child = (TextView) view.getChildAt(i);
            view.addRandomAnimations(child, animationSet);
            child.startAnimation(animationSet);
        }
        
        // Send a message when animation end
        view.handler.sendEmptyMessageDelayed(1, 450L);
    }
}
