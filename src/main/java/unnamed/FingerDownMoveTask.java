/*
 * Forwards one touch point to the doodle renderer as a finger-down, immediately followed by a
 * finger-move at the same coordinates.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class FingerDownMoveTask implements Runnable {
    final DoodleGLSurfaceView view;
    final float x;
    final float y;

    public FingerDownMoveTask(DoodleGLSurfaceView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).onFingerDown(x, y);
        DoodleGLSurfaceView.getRenderer(view).onFingerMove(x, y);
    }
}
