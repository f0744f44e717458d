package com.prirara.particle.kernel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Stand-in for the magic-pen renderer, whose native library libmagicpen is absent: it replaces
 * the JNI binding of the same name. It keeps the pen's scale and translation and otherwise
 * accepts every call without drawing, so the photo screens run; the photo is sent without pen
 * strokes burnt in (getBitmapByReadPixels has no picture).
 */
public class MagicPenJni implements IMagicRender {

	private float scale = 1f;
	private final PointF trans = new PointF();

	public static boolean SetAPKPath(String szPath) {
		return true;
	}

	public static boolean nsetImageLoadSoPath(Context context) {
		return true;
	}

	public boolean SetTempPath(String szTempPath) { return true; }
	public boolean backGroundInit(String path) { return true; }
	public boolean backGroundInit(Bitmap bitmap) { return true; }
	public boolean init(float[] value, String maskPath, String particlePath, int displayType) { return true; }
	public boolean doodleInit(float[] value, String doodlePath, String maskPath, int index, boolean isDrawSelf, int type) { return true; }
	public boolean initColorParticle(float[] value, String maskPath, int renderType) { return true; }
	public boolean SetMosaicParticleSize(float fSize) { return true; }
	public boolean setRenderSize(float width, float height) { return true; }
	public boolean drawSrcBackTexture(Bitmap bitmap) { return true; }
	public boolean drawParticleArray(float[][] particles) { return true; }
	public boolean render(float rotate) { return true; }
	public boolean renderToView() { return true; }
	public boolean renderForSave(String fileName) { return true; }
	public boolean saveImageToSdCard(String imageName) { return true; }
	public boolean release() { return true; }
	public boolean setDensity(float fDensity) { return true; }
	public Bitmap getBitmapByReadPixels() { return null; }
	public boolean undo() { return true; }
	public boolean redo() { return true; }
	public boolean canUndo() { return false; }
	public boolean canRedo() { return false; }
	public boolean restart() { return true; }
	public boolean saveTempFile() { return true; }
	public boolean translate(float deltaX, float deltaY) { return true; }
	public boolean translateInOrigin(float deltaX, float deltaY) { return true; }
	public boolean scaleWithFocusNoLimit(float factor, float focusX, float focusY) { return true; }
	public boolean onFingerDown(float x, float y) { return true; }
	public boolean onFingerMove(float x, float y) { return true; }

	public void setTransAndScale(float scale, float transX, float transY) {
		this.scale = scale;
		trans.set(transX, transY);
	}

	public float getScale() {
		return scale;
	}

	public PointF getTransXY() {
		return new PointF(trans.x, trans.y);
	}
}
