/*
 * Runnable wrapper that holds a doodle view so its background colour can be set whenever the
 * Runnable is run.
 */
package unnamed;

import android.graphics.Color;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class ClearBackgroundColorTask implements Runnable {
    final DoodleGLSurfaceView view;

    public ClearBackgroundColorTask(DoodleGLSurfaceView view) {
        this.view = view;
    }

    /**
     * Makes the view's background transparent.
     */
    public void run() {
        // Color.TRANSPARENT is 0, so every channel, alpha included, is cleared.
        view.setBackgroundColor(Color.TRANSPARENT);
    }
}
