/*
 * Runnable that sets the stored layout parameters on the holder's emoticon view when it runs.
 */
package unnamed;

import android.widget.RelativeLayout;

/**
 * Layout parameters updater.
 */
class LayoutParamsUpdater implements Runnable {
    
    final EmoticonMessageViewHolder holder;
    final RelativeLayout.LayoutParams params;
    
    LayoutParamsUpdater(EmoticonMessageViewHolder holder, RelativeLayout.LayoutParams params) {
        this.holder = holder;
        this.params = params;
    }
    
    @Override
    public void run() {
        // Running through a post means the change lands on the view's message queue, not during
        // the current pass.
        holder.emoticonView.setLayoutParams(params);
    }
}
