package unnamed;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the reload spinner animation once the view's message queue runs it.
 */
class ThumbStartRunnable implements Runnable {
    final VideoThumbListener listener;
    final AnimationDrawable drawable;

    ThumbStartRunnable(VideoThumbListener listener, AnimationDrawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.drawable.start();
    }
}
