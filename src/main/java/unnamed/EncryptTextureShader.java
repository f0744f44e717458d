package unnamed;

import android.content.Context;

import com.javan.android.extension.opengl.GLES20EncryptImageResourceTexture;
import com.javan.android.opengl.GLES20Shader;

/**
 * The colour filter of a recorded video in the preview, drawn through a filter lookup texture.
 */
public class EncryptTextureShader extends GLES20Shader {

    public EncryptTextureShader(Context context, GLES20EncryptImageResourceTexture texture) {
    }
}
