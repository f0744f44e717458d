/*
 * Runnable tied to one LongClickFrameLayout, kept in a final field set by the constructor.
 */
package unnamed;

import com.selravik.wheetalk.widget.LongClickFrameLayout;

public class LongClickRunnable implements Runnable{

    final LongClickFrameLayout layout;

    public LongClickRunnable(LongClickFrameLayout layout){
        this.layout = layout;
    }

    @Override
    public void run() {
    }
}
