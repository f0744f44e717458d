/*
 * Posted work that applies a stored height to an AutoHeightLayout, then tells the layout's
 * height-change listener, if one is set.
 */
package unnamed;

import com.selravik.wheetalk.widget.AutoHeightLayout;

public class AutoHeightRunnable implements Runnable {
    final AutoHeightLayout layout;
    final int targetHeight;

    public AutoHeightRunnable(AutoHeightLayout layout, int height) {
        this.layout = layout;
        targetHeight = height;
    }

    @Override
    public void run() {
        // The height is applied before the listener fires, so the listener sees the new value.
        layout.setAutoViewHeight(targetHeight);
        if (AutoHeightLayout.getHeightChangeListener(layout) != null) {
            AutoHeightLayout.getHeightChangeListener(layout).onHeightChanged();
        }
    }
}
