package unnamed;

import android.content.Context;

import com.javan.android.extension.opengl.GLES20EncryptImageResourceTexture;
import com.javan.android.opengl.GLES20Shader;

/**
 * The colour filter of a received video, drawn through a filter lookup texture.
 */
public class TextureShader extends GLES20Shader {

    public TextureShader(Context context, GLES20EncryptImageResourceTexture texture) {
    }
}
