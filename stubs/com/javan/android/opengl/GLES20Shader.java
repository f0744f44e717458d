package com.javan.android.opengl;

/**
 * Stand-in for the javan GL library's GLES20Shader (not served): the base of the colour filters a
 * video view draws its frames through. Video views here draw without GL, so a shader only
 * records that a filter was chosen.
 */
public class GLES20Shader {
}
