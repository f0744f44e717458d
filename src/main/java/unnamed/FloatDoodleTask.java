/*
 * Locks the magic view, re-initialises the renderer's doodle from the given points with the
 * default particle path and brush type 10, records brush type 10 on the view, and then unlocks it.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class FloatDoodleTask implements Runnable {
    final MagicGLSurfaceView view;
    final float[] points;
    final int type;

    public FloatDoodleTask(MagicGLSurfaceView view, float[] points, int type) {
        this.view = view;
        this.points = points;
        this.type = type;
    }

    public void run() {
        MagicGLSurfaceView.setLocked(view,true);
        MagicGLSurfaceView.getRenderer(view).doodleInit(points, MagicGLSurfaceView.getDefaultParPath(), null, 10, true, type);
        MagicGLSurfaceView.setBrushType(view,10);
        MagicGLSurfaceView.setLocked(view,false);
    }
}
