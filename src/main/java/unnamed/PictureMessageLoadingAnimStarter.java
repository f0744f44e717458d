/*
 * Posted Runnable that starts the holder's loading AnimationDrawable from the loading view's
 * message queue.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

/**
 * Loading animation starter.
 */
class PictureMessageLoadingAnimStarter implements Runnable {
    
    final PictureMessageHolder holder;
    final AnimationDrawable drawable;
    
    PictureMessageLoadingAnimStarter(PictureMessageHolder holder, AnimationDrawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }
    
    @Override
    public void run() {
        drawable.start();
    }
}
