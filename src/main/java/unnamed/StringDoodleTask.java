/*
 * Locks the magic view and re-initialises the doodle with no points, the default mask path and the
 * given path, at brush type 5. It then records brush type 5 on the view and unlocks it.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class StringDoodleTask implements Runnable {
    final MagicGLSurfaceView view;
    final String path;
    final int type;

    public StringDoodleTask(MagicGLSurfaceView view, String path, int type) {
        this.view = view;
        this.path = path;
        this.type = type;
    }

    public void run() {
        MagicGLSurfaceView.setLocked(view,true);
        MagicGLSurfaceView.getRenderer(view).doodleInit(null, MagicGLSurfaceView.getDefaultMaskPath(), path, 5, true, type);
        MagicGLSurfaceView.setBrushType(view,5);
        MagicGLSurfaceView.setLocked(view,false);
    }
}
