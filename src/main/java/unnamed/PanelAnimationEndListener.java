/*
 * Asks the picture detail fragment to lay out its effect once an AnimatorHolderView animation
 * ends.
 */
package unnamed;

import com.selravik.effects.animate.widget.AnimatorHolderView;

class PanelAnimationEndListener implements AnimatorHolderView.OnEndListener {
    final PictureDetailFragment fragment;

    PanelAnimationEndListener(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEnd() {
        fragment.layoutEffect();
    }
}
