/*
 * Finishes an effect shown in an AnimatorHolderView. If the holder has a listener, it resets the
 * effect and then notifies the listener's onEnd; with no listener, neither happens.
 */
package unnamed;

import com.selravik.effects.animate.widget.AnimatorHolderView;

public class HolderDismissTask implements Runnable {

    final AnimatorHolderView holderView;
    final EffectView effect;

    public HolderDismissTask(AnimatorHolderView holderView, EffectView effect) {
        this.holderView = holderView;
        this.effect = effect;
    }

    @Override
    public void run() {
        // Check the listener to prevent a NullPointerException
        if (AnimatorHolderView.getListener(holderView) != null) {
            // Reset runs before onEnd, so the listener sees the effect already prepared for its
            // next start.
            effect.reset();
            AnimatorHolderView.getListener(holderView).onEnd();
        }
    }
}
