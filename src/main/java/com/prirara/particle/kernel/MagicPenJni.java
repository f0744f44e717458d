/*
 * Wraps one native magic-pen renderer from the "magicpen" library behind IMagicRender. The
 * constructor asks native code for an int handle. Every instance method then passes its arguments,
 * with that handle in front, to a private native method and returns the result unchanged. The
 * class keeps no state besides the handle, so any required order between setup, touch, transform
 * and render calls is left to the native side. The handle is freed in finalize and then set to 0.
 * The static natives need no instance.
 */
package com.prirara.particle.kernel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

public class MagicPenJni implements IMagicRender {
	
	/**
	 * The five mosaic sizes go up in steps of 0.34, so size n is 0.34 × n; for example, size 3 is
	 * 1.02. They are float values a caller can pass to SetMosaicParticleSize.
	 */
	public static final float MOSAIC_PARTICLE_SIZE_1 = 0.34f;
	
	public static final float MOSAIC_PARTICLE_SIZE_2 = 0.68f;
	
	public static final float MOSAIC_PARTICLE_SIZE_3 = 1.02f;
	
	public static final float MOSAIC_PARTICLE_SIZE_4 = 1.36f;
	
	public static final float MOSAIC_PARTICLE_SIZE_5 = 1.7f;
	
	static{
		// The load error is caught and dropped, so the class still initialises when the library is
		// missing; any native method called afterwards then throws UnsatisfiedLinkError instead.
		try {
			System.loadLibrary("magicpen");
		} catch (final UnsatisfiedLinkError err) {

		}
	}

	public MagicPenJni() {
		// The handle returned here is the only link to the native object, and every wrapper below
		// passes it back.
		nativeInstance = nCreate();
	}

	@Override
	protected void finalize() throws Throwable {
		// The native object is released when the wrapper is garbage collected. Zeroing the handle
		// afterwards means any later call passes 0 rather than the freed value.
		nFinalize(nativeInstance);
		nativeInstance = 0;
		super.finalize();
	}

	public boolean SetTempPath(String szTempPath) {
		return nSetTempPath(nativeInstance, szTempPath);
	}
	
	@Override
	public boolean backGroundInit(String path) {
		return nBackGroundInit(nativeInstance, path);
	}
	
	@Override
	public boolean backGroundInit(Bitmap bitmap) {
		// Works like the path overload, but passes the Bitmap object itself to a separate native
		// entry point instead of a file path.
		return nBackGroundInit2(nativeInstance, bitmap);
	}
	
	@Override
	public boolean init(float[] value, String maskPath, String particlePath, int displayType) {
		return nInit(nativeInstance, value, maskPath, particlePath, displayType);
	}
	
	public boolean mosaicInit(float[] value, String maskPath, String particlePath, String extendPara, int magicType, boolean isOldOldmix) {
		return nMosaicInit(nativeInstance, value, maskPath, particlePath, extendPara, magicType, isOldOldmix);
	}
	
	@Override
	public boolean doodleInit(float[] value, String doodlePath, String maskPath, int index, boolean isDrawSelf, int type) {
		return nDoodleInit(nativeInstance, value, doodlePath, maskPath, index, isDrawSelf, type);
	}
	
	@Override
	public boolean initColorParticle(float[] value, String maskPath, int renderType) {
		return nInitColorParticle(nativeInstance, value, maskPath, renderType);
	}
	
	@Override
	public boolean setRenderSize(float width, float height) {
		return nSetRenderSize(nativeInstance, width, height);
	}
	
	@Override
	public boolean drawSrcBackTexture(Bitmap bitmap) {
		return nDrawSrcBackground(nativeInstance, bitmap);
	}
	
	@Override
	public void setTransAndScale(float scale, float transX, float transY) {
		nSetTransAndScale(nativeInstance, scale, transX, transY);
	}
	
	@Override
	public boolean drawParticleArray(float[][] Particles) {
		return nDrawParticleArray(nativeInstance, Particles);
	}
	
	@Override
	public float getScale() {
		return nGetScale(nativeInstance);
	}
	
	/**
	 * Reads the two offsets with separate native calls and packs them into a new PointF on each
	 * call, so the returned point is a snapshot that does not follow later translate or scale
	 * calls.
	 */
	@Override
	public PointF getTransXY() {
		float transX = nGetTranslateX(nativeInstance);
		float transY = nGetTranslateY(nativeInstance);
		return new PointF(transX, transY);
	}
	
	/**
	 * The rotate value is passed unchanged as the native method's rad argument.
	 */
	public boolean render(float rotate) {
		return nRender(nativeInstance, rotate);
	}
	
	@Override
	public boolean renderForSave(String fileName) {
		return nRenderForSave(nativeInstance, fileName);
	}
	
	@Override
	public boolean saveImageToSdCard(String imageName) {
		return nSaveImageToSdCard(nativeInstance, imageName);
	}
	
	@Override
	public Bitmap getBitmapByReadPixels() {
		return nGetBitmapByReadPixels(nativeInstance);
	}
	
	@Override
	public boolean renderToView() {
		return nRenderToView(nativeInstance);
	}
	
	@Override
	public boolean saveTempFile() {
		return nSaveTempFile(nativeInstance);
	}
	
	@Override
	public boolean restart() {
		return nRestart(nativeInstance);
	}
	
	@Override
	public boolean release() {
		return nRelease(nativeInstance);
	}
	
	@Override
	public boolean undo() {
		return nUndo(nativeInstance);
	}
	
	@Override
	public boolean redo() {
		return nRedo(nativeInstance);
	}
	
	public boolean scale(float factor) {
		return nScale(nativeInstance, factor);
	}
	
	@Override
	public boolean translate(float deltaX, float deltaY) {
		return nTranslate(nativeInstance, deltaX, deltaY);
	}
	
	public boolean translateInCenter(float deltaX, float deltaY) {
		return nTranslateInCenter(nativeInstance, deltaX, deltaY);
	}
	
	@Override
	public boolean translateInOrigin(float deltaX, float deltaY) {
		return nTranslateInOrigin(nativeInstance, deltaX, deltaY);
	}
	
	public boolean scaleWithFocus(float factor, float focusX, float focusY) {
		return nScaleWithFocus(nativeInstance, factor, focusX, focusY);
	}
	
	@Override
	public boolean scaleWithFocusNoLimit(float factor, float focusX, float focusY) {
		return nScaleWithFocusNoLimit(nativeInstance, factor, focusX, focusY);
	}
	
	@Override
	public boolean canUndo() {
		return nCanUndo(nativeInstance);
	}
	
	@Override
	public boolean canRedo() {
		return nCanRedo(nativeInstance);
	}
	
	@Override
	public boolean setDensity(float fDensity) {
		return nSetDensity(nativeInstance, fDensity);
	}
	
	public boolean stopRender() {
		return nStopRender(nativeInstance);
	}
	
	@Override
	public boolean onFingerMove(float x, float y) {
		return nOnFingerMove(nativeInstance, x, y);
	}
	
	@Override
	public boolean onFingerDown(float x, float y) {
		return nOnFingerDown(nativeInstance, x, y);
	}
	
	@Override
	public boolean SetMosaicParticleSize(float fSize) {
		return nSetMosaicParticleSize(nativeInstance, fSize);
	}
	
	/**
	 * Static natives take no renderer handle, so they can be called before any MagicPenJni exists,
	 * as long as the library loaded.
	 */
	public static native boolean checkBlendMaxMinSupport();
	
	public static native boolean SetAPKPath(String szPath);
	
	public static native boolean nsetImageLoadSoPath(Context context);
	
	/**
	 * isEnc selects the direction. PEXXmlParser.parse calls this with false on the complete text
	 * of a file before handing the result to its XML parser.
	 */
	public static native String MtToolEnDecode(String fileName, boolean isEnc);

	/**
	 * nCreate produces the handle, and every private native declared after it takes that handle as
	 * its first argument.
	 */
	private native int nCreate();
	
	private native boolean nFinalize(int nativeInstance);
	
	private native boolean nSetTempPath(int nativeInstance, String szTempPath);
	
	private native boolean nBackGroundInit(int nativeInstance, String bitmap);
	
	private native boolean nBackGroundInit2(int nativeInstance, Bitmap bitmap);
	
	private native boolean nInit(int nativeInstance, float[] value, String maskPath, String strTmxPath, int displayType);
	
	private native boolean nMosaicInit(int nativeInstance, float[] value, String strKeyPath, String texturePath, String alphaPath, int magicType, boolean isOldOldmix);
	
	private native boolean nDoodleInit(int nativeInstance, float[] value, String maskPath, String particlePath, int magicType, boolean isDrawSelf, int type);
	
	private native boolean nInitColorParticle(int nativeInstance, float[] value, String particlePath, int magicType);
	
	private native boolean nSetRenderSize(int nativeInstance, float width, float height);
	
	private native boolean nDrawSrcBackground(int nativeInstance, Bitmap srcBitmap);
	
	private native boolean nSetTransAndScale(int nativeInstance, float scale, float transX, float transY);
	
	private native float nGetScale(int nativeInstance);
	
	private native float nGetTranslateX(int nativeInstance);
	
	private native float nGetTranslateY(int nativeInstance);
	
	private native boolean nDrawParticleArray(int nativeInstance, float[][] Particles);
	
	private native boolean nRender(int nativeInstance, float rad);
	
	private native boolean nRenderForSave(int nativeInstance, String fileName);
	
	private native boolean nSaveImageToSdCard(int nativeInstance, String imageName);
	
	private native Bitmap nGetBitmapByReadPixels(int nativeInstance);
	
	private native boolean nRenderToView(int nativeInstance);
	
	private native boolean nSaveTempFile(int nativeInstance);
	
	private native boolean nRestart(int nativeInstance);
	
	private native boolean nRelease(int nativeInstance);
	
	private native boolean nUndo(int nativeInstance);
	
	private native boolean nRedo(int nativeInstance);
	
	private native boolean nScale(int nativeInstance, float scaleFactor);
	
	private native boolean nTranslate(int nativeInstance, float deltaX, float deltaY);
	
	private native boolean nTranslateInCenter(int nativeInstance, float deltaX, float deltaY);
	
	private native boolean nTranslateInOrigin(int nativeInstance, float deltaX, float deltaY);
	
	private native boolean nScaleWithFocus(int nativeInstance, float scaleFactor, float focusX, float focusY);
	
	private native boolean nScaleWithFocusNoLimit(int nativeInstance, float scaleFactor, float focusX, float focusY);
	
	private native boolean nCanUndo(int nativeInstance);
	
	private native boolean nCanRedo(int nativeInstance);
	
	private native boolean nSetDensity(int nativeInstance, float fDensity);
	
	private native boolean nStopRender(int nativeInstance);
	
	private native boolean nOnFingerMove(int nativeInstance, float x, float y);
	
	private native boolean nOnFingerDown(int nativeInstance, float x, float y);
	
	private native boolean nSetMosaicParticleSize(int nativeInstance, float fSize);
	
	/**
	 * Starts at 0 from this initializer, is replaced in the constructor by nCreate's result, and
	 * goes back to 0 in finalize.
	 */
	private int nativeInstance = 0;
	
	/**
	 * These integer codes are handed to native code as type arguments; changing a value changes
	 * what native code receives for that mode.
	 */
	public static final int MAGIC_TYPE_TREND = 0;// 拖尾笔
	
	public static final int MAGIC_TYPE_ERASER = 1;// 橡皮笔
	
	public static final int MOSAIC_TYPE_NEW = 4; //新马赛克
	
	public static final int MOSAIC_TYPE_OLD = 5; //旧马赛克
	
	public static final int MOSAIC_TYPE_NORMAL = 6; //普通模式
	
	public static final int MOSAIC_TYPE_ERASER = 7; //擦除模式
	
	public static final int MOSAIC_TYPE_OLDMIXNOR = 8; //新旧马赛克混合模式
	
}
