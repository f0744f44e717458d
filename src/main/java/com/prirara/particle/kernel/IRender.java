package com.prirara.particle.kernel;

import android.graphics.Bitmap;

/**
 * Declares the particle-animation operations that FlashChatGLRenderer exposes, each forwarded
 * unchanged to RenderJni: setup of color, texture and size, finger input, drawing or animating
 * point sets, clearing, bitmap capture and release.
 */
public interface IRender {
	boolean initParticle(float[] mReaderColor, String mAssetsParticlePath,
			String mAssetsMaskParticlePath, int mMaxParticleNum,int debug);

	boolean setParticleColor(float[] colorRgb);

	boolean setParticleTexture(String imgPath);

	boolean setParticleSize(float nSize);

	boolean setAPKPath(String APKPath);

	boolean setDensity(float density);

	boolean onFingerMove(float posX, float posY);

	boolean onFingerDown(float posX, float posY);

	boolean drawParticlesArray(float[][][] ArrPoint);

	boolean displayAnimation(float[][][] ArrPoint, long time);
	
	boolean disappearAnimation(float[][][] ArrPoint, long time);
	
	
	boolean clearViewAndFboToBackColor();
	
	Bitmap getScrawlBitmap();

	boolean release();
}
