package unnamed;

import com.selravik.camera.ui.FocusLayout;

/**
 * Clears the focus frame a moment after focusing ended.
 */
public class FocusHideTask implements Runnable {
    final FocusLayout layout;

    public FocusHideTask(FocusLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.clear();
    }
}
