package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.selravik.effects.animate.widget.ShyView;

/**
* The view animate listener<br>
* Will show the text view when animation start.
*/
public class ShyAnimatorListener
    extends AnimatorListenerAdapter
{
    final ShyView view;


    public ShyAnimatorListener(ShyView view){
        this.view = view;
    }


    /**
     * Adds nothing beyond the default behavior.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }


    /**
     * The text view is made visible at the first frame, so it is hidden until the animation runs.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Show the view when animation start
        ShyView.getTextView(view).setVisibility(View.VISIBLE);
    }
}
