/*
 * Runnable that sets the given layout parameters on the holder's emoticon view when it runs.
 */
package unnamed;

import android.widget.RelativeLayout;

/**
 * Layout parameters applier.
 */
class LayoutParamsApplier implements Runnable {
    
    final EmoticonMessageViewHolder holder;
    final RelativeLayout.LayoutParams params;
    
    LayoutParamsApplier(EmoticonMessageViewHolder holder, RelativeLayout.LayoutParams params) {
        this.holder = holder;
        this.params = params;
    }
    
    @Override
    public void run() {
        // Applying the params from a posted Runnable defers the layout change to the view's
        // message queue.
        holder.emoticonView.setLayoutParams(params);
    }
}
