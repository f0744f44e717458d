/*
 * Starts a frame animation when run; showLoadingState posts it so the start happens after the
 * loading view has been made visible.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

class FrameAnimationStarter implements Runnable {
    final RecvImageViewHolder owner;
    final AnimationDrawable animation;

    FrameAnimationStarter(RecvImageViewHolder owner, AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.start();
    }
}
