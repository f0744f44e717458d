/*
 * Built from a MagicGLSurfaceView.AnimationThread, this task forwards a finger-move to the
 * renderer of that thread's view field.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class OuterFingerMoveTask implements Runnable {
    final MagicGLSurfaceView.AnimationThread owner;
    final float x;
    final float y;

    public OuterFingerMoveTask(MagicGLSurfaceView.AnimationThread owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public void run() {
        MagicGLSurfaceView.getRenderer(owner.view).onFingerMove(x,y);
    }
}
