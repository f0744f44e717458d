/*
 * Hands the magic view's background bitmap to its renderer's backGroundInit, then marks the view's
 * background as initialised.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class BackgroundInitTask implements Runnable {
    final MagicGLSurfaceView view;

    public BackgroundInitTask(MagicGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        MagicGLSurfaceView.getRenderer(view).backGroundInit(MagicGLSurfaceView.getBgBitmap(view));
        // The flag is set only after backGroundInit returns.
        MagicGLSurfaceView.setBackgroundInited(view,true);
    }
}
