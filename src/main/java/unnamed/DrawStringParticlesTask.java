/*
 * Works like the point-based particle task but builds particles from a path. It passes no points,
 * the given path, the default mask path, type 2 and the view's texture index. It then optionally
 * redraws the stored message and saves these same arguments as the view's line arguments.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class DrawStringParticlesTask implements Runnable {
    final DoodleGLSurfaceView view;
    final String path;
    final boolean draw;

    public DrawStringParticlesTask(DoodleGLSurfaceView view, String path, boolean draw) {
        this.view = view;
        this.path = path;
        this.draw = draw;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).clearViewAndFboToBackColor();

        DoodleGLSurfaceView.getRenderer(view).initParticle(null, path,
                DoodleGLSurfaceView.getDefaultMaskPath(), 2,
                DoodleGLSurfaceView.getTextureIndex(view));
        float[][][] array = DoodleGLSurfaceView.toPointArrays(view,
                DoodleGLSurfaceView.getMessage(view));
        if (draw) {
            DoodleGLSurfaceView.getRenderer(view).drawParticlesArray(array);
        }
        DoodleGLSurfaceView.setLineArgs(view, null, path, DoodleGLSurfaceView.getDefaultMaskPath(), 2);
    }
}
