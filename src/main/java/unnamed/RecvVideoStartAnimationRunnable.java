/*
 * Starts the spinner's frame animation. showThumbOrLoading posts it to the spinner view, so it
 * runs only after the visibility change.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

class RecvVideoStartAnimationRunnable implements Runnable {
    final RecvVideoViewHolder holder;
    final AnimationDrawable animation;

    RecvVideoStartAnimationRunnable(RecvVideoViewHolder holder, AnimationDrawable animationDrawable) {
        super();
        this.holder = holder;
        this.animation = animationDrawable;
    }

    @Override
    public void run() {
        this.animation.start();
    }
}
