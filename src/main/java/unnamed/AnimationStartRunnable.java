/*
 * Starts the given frame animation when run; AudioDownloadCallback posts it to the loading image
 * so the start is queued on that view.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartRunnable implements Runnable {
    final AudioDownloadCallback owner;
    final  AnimationDrawable drawable;

    AnimationStartRunnable(AudioDownloadCallback audioDownloadCallback, AnimationDrawable animationDrawable) {
        owner = audioDownloadCallback;
        drawable = animationDrawable;
    }

    @Override
    public void run() {
        drawable.start();
    }
}
