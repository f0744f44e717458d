/*
 * Flickers a LightningView's bolt, one step every 45 ms while the bolt count stays above zero.
 * Each step alternates box visibility and the rotation flag, redraws, and decrements the count. At
 * zero it hides the bolt and sends message 1002 to the view's animator handler after 50 ms.
 */
package unnamed;

import com.selravik.effects.animate.widget.LightningView;

public class LightningRunnable implements Runnable {

    final LightningView.AnimatorHandler source;

    public LightningRunnable(LightningView.AnimatorHandler source) {
        this.source = source;
    }

    @Override
    public void run() {
        if (LightningView.getBoltCount(source.lightningView) > 0) {
            // Even counts show the box without rotation; odd counts hide it and rotate. A count of
            // 4 runs four frames (show, hide, show, hide) before the end branch.
            if (LightningView.getBoltCount(source.lightningView) % 2 == 0) {
                LightningView.setBoxVisible(source.lightningView, true);
                LightningView.setRotationFlag(source.lightningView, false);
            } else {
                LightningView.setBoxVisible(source.lightningView, false);
                LightningView.setRotationFlag(source.lightningView, true);
            }
            source.lightningView.postInvalidate();
            LightningView.decrementBoltCount(source.lightningView);
            // A null animator handler ends the loop here with no further steps.
            if (LightningView.getAnimatorHandler(source.lightningView) != null) {
                LightningView.getAnimatorHandler(source.lightningView).postDelayed(this, 45L);
            }
        } else {
            // With no handler, the bolt stays visible and message 1002 is not sent.
            if (LightningView.getAnimatorHandler(source.lightningView) != null) {
                LightningView.setBoltVisible(source.lightningView, false);
                LightningView.getAnimatorHandler(source.lightningView).sendEmptyMessageDelayed(1002, 50L);
            }
        }
    }
}
