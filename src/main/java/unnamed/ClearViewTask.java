/*
 * Has the doodle view's renderer clear both the view and its FBO to the back colour.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class ClearViewTask implements Runnable {
    final DoodleGLSurfaceView view;

    public ClearViewTask(DoodleGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).clearViewAndFboToBackColor();
    }
}
