/*
 * Calls release on the magic view's renderer and does nothing else.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class ReleaseMagicTask implements Runnable {
    final MagicGLSurfaceView view;

    public ReleaseMagicTask(MagicGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        MagicGLSurfaceView.getRenderer(view).release();
    }
}
