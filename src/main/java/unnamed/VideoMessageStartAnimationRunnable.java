/*
 * Starts the loading-spinner animation when run; the holder posts it on the spinner view right
 * after making that view visible.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

class VideoMessageStartAnimationRunnable implements Runnable {
    final VideoMessageView videoView;
    final AnimationDrawable animation;

    VideoMessageStartAnimationRunnable(VideoMessageView videoMessageView, AnimationDrawable animationDrawable) {
        this.videoView = videoMessageView;
        this.animation = animationDrawable;
    }

    @Override
    public void run() {
        animation.start();
    }
}
