/*
 * Runnable that attaches the given shader to the renderer of the given GLVideoView, so the attach
 * runs on whichever thread runs this.
 */
package unnamed;

import com.javan.android.opengl.GLES20Shader;
import com.selravik.wheetalk.media.video.GLVideoView;

public class ShaderAttachRunnable  implements Runnable {
    GLVideoView view ;
    GLES20Shader shader ;
    public ShaderAttachRunnable (GLVideoView view , GLES20Shader shader) {

        this.view = view ;
        this.shader = shader ;

    }
    @Override
    public void run() {

            GLVideoView.getRenderer(view).attachShader(shader);

    }
}
