/*
 * Forwards a finger-move at the captured coordinates to the magic view's renderer. Its body is the
 * same as MagicFingerMoveTask's.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class MagicFingerMoveRedrawTask implements Runnable {
    final MagicGLSurfaceView view;
    final float x;
    final float y;

    public MagicFingerMoveRedrawTask(MagicGLSurfaceView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    public void run() {
        MagicGLSurfaceView.getRenderer(view).onFingerMove(x, y);
    }
}
