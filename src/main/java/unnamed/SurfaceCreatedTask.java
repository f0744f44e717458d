/*
 * Calls onSurfaceCreated on the magic view only while isSurfaceReady reports false.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class SurfaceCreatedTask implements Runnable {
    final MagicGLSurfaceView view;

    public SurfaceCreatedTask(MagicGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        if (!MagicGLSurfaceView.isSurfaceReady(view)) view.onSurfaceCreated();
    }
}
