/*
 * Posted Runnable that starts the given AnimationDrawable when it runs on the view's message
 * queue.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

/**
 * Animation drawable starter.
 */
class DrawableStarter implements Runnable {
    
    final EmoticonMessageViewHolder holder;
    final AnimationDrawable drawable;
    
    DrawableStarter(EmoticonMessageViewHolder holder, AnimationDrawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }
    
    @Override
    public void run() {
        drawable.start();
    }
}
