/*
 * Forwards a finger-down at the captured coordinates to the magic view's renderer. Movement goes
 * through the separate move tasks.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class MagicFingerDownTask implements Runnable {
    final MagicGLSurfaceView view;
    final float x;
    final float y;

    public MagicFingerDownTask(MagicGLSurfaceView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    public void run() {
        MagicGLSurfaceView.getRenderer(view).onFingerDown(x, y);
    }
}
