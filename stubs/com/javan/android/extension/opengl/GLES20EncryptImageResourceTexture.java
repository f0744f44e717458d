package com.javan.android.extension.opengl;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the javan GL library's texture from one of the app's encoded filter images (not
 * served). The images are the app's own hidden resources: they are not decoded; the stream is
 * closed.
 */
public class GLES20EncryptImageResourceTexture {

    public GLES20EncryptImageResourceTexture(InputStream in) throws IOException {
        in.close();
    }
}
