/*
 * Calls release on the doodle view's renderer, the doodle-view counterpart of the magic release
 * task.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class ReleaseViewTask implements Runnable {
    final DoodleGLSurfaceView view;

    public ReleaseViewTask(DoodleGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).release();
    }
}
