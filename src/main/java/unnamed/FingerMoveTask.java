/*
 * Forwards a single finger-move at the captured coordinates to the doodle view's renderer, with no
 * finger-down before it.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class FingerMoveTask implements Runnable {
    final DoodleGLSurfaceView view;
    final float x;
    final float y;

    public FingerMoveTask(DoodleGLSurfaceView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).onFingerMove(x, y);
    }
}
