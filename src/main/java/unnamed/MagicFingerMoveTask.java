/*
 * Passes one finger-move point, captured at construction, to the magic view's renderer when run.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class MagicFingerMoveTask implements Runnable {
    final MagicGLSurfaceView view;
    final float x;
    final float y;

    public MagicFingerMoveTask(MagicGLSurfaceView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    public void run() {
        MagicGLSurfaceView.getRenderer(view).onFingerMove(x, y);
    }
}
