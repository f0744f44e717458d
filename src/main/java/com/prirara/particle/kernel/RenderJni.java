/*
 * Wraps a native doodle renderer from the "magicdoodle" library behind IRender. The constructor
 * gets an int handle. Either surface callback sets glContextCreated; until then most drawing,
 * touch and animation calls return false (or null) without reaching native code, and afterwards
 * they forward to static natives with the handle. Frame drawing and release also pass the
 * registered RenderJniListener to native code. release frees the native renderer once, then clears
 * the handle, listener and flag.
 */
package com.prirara.particle.kernel;

import android.content.Context;
import android.graphics.Bitmap;

import unnamed.AppLogger;

public class RenderJni implements IRender {
	// Load library
	static {
		// The load error is not caught here, so a missing library makes class initialisation fail
		// with UnsatisfiedLinkError.
		System.loadLibrary("magicdoodle");
	}
	
	/**
	 * The registered listener is handed to nOnDrawFrame and nRelease, which is how native code can
	 * reach these methods.
	 */
	public interface RenderJniListener {
		
		//消失动画结束回调函数
		public int disappearFinishCallBack();
		
		public int releaseAllFinishCallBack();
		
		//显示动画结束回调函数
		public int displayFinishCallBack();
		
	}
	
	public RenderJni() {
		instance = nCreateRenderer();
		
	}
	
	/**
	 * release only frees the native renderer when a listener is set, so this must be called before
	 * release for native cleanup to happen.
	 */
	public void setRenderListener(RenderJniListener listener) {
		mListener = listener;
	}
	
	@Override
	public boolean initParticle(float[] fAttriArray, String szParFileName, String szSubFileName, int index, int type) {
		// This guard is shared by the GL-bound calls: before either surface callback has run, they
		// return false without touching native code.
		if (!glContextCreated) {
			return false;
		}
		
		return nInitParticle(this.instance, fAttriArray, szParFileName, szSubFileName, index, type);
	}
	
	@Override
	public boolean onFingerMove(float x, float y) {
		if (!glContextCreated) {
			return false;
		}
		
		return nOnFingerMove(this.instance, x, y);
	}
	
	@Override
	public boolean onFingerDown(float x, float y) {
		if (!glContextCreated) {
			return false;
		}
		
		return nOnFingerDown(this.instance, x, y);
	}
	
	@Override
	public boolean disappearAnimation(float[][][] positionArray, long triggerTriggerInterval) {
		if (!glContextCreated) {
			return false;
		}
		
		return nDisappearAnimation(instance, positionArray, triggerTriggerInterval);
	}
	
	@Override
	public boolean displayAnimation(float[][][] positionArray, long triggerTriggerInterval) {
		if (!glContextCreated) {
			return false;
		}
		
		return nDisplayAnimation(instance, positionArray, triggerTriggerInterval);
	}
	
	public boolean changeDisplayAnimation(long pInterruptTime) {
		if (!glContextCreated) {
			return false;
		}
		
		// The native call takes no renderer handle, so it is not tied to this instance.
		return nChangeDisplayAnimationTime(pInterruptTime);
	}
	
	@Override
	public boolean drawParticlesArray(float[][][] positionArray) {
		if (!glContextCreated) {
			return false;
		}
		
		return nDrawParticlesArray(instance, positionArray);
	}
	
	public boolean onDrawFrame() {
		if (!glContextCreated) {
			return false;
		}
		
		// Passes a fixed time of 1/35, about 0.0286, on every frame instead of measuring the
		// elapsed time.
		return nOnDrawFrame(mListener, instance, 1/35.0f);
	}
	
	
	
	/**
	 * Either surface callback sets the flag. Only a release that frees the native renderer
	 * clears it.
	 */
	public boolean onSurfaceChanged(int width, int height) {
		glContextCreated = true;
		// The int sizes are widened to float for the native call; for example, 1080 becomes
		// 1080.0f.
		return nOnSurfaceChanged(instance, width+0.0f, height+0.0f);
	}
	
	public boolean onSurfaceCreated() {
		glContextCreated = true;
		return nOnSurfaceCreated(instance);
	}
	
	@Override
	public boolean setDensity(float density) {
		// setDensity, setAPKPath and setParticleSize skip the glContextCreated check, so they
		// reach native code even before a surface exists.
		return nSetDensity(instance, density);
	}
	
	@Override
	public boolean setAPKPath(String apkPath) {
		return nSetAPKPath(instance, apkPath);
	}
	
	@Override
	public boolean setParticleSize(float size) {
		return nSetParticleSize(instance, size);
	}
	
	@Override
	public boolean setParticleColor(float[] particleColor) {
		if (!glContextCreated) {
			return false;
		}
		
		return nSetParticleColor(instance, particleColor);
	}
	
	@Override
	public boolean setParticleTexture(String textureName) {
		if (!glContextCreated) {
			return false;
		}
		
		return nSetParticleTexture(instance, textureName);
	}
	
	@Override
	public Bitmap getScrawlBitmap() {
		// Returns null rather than false when no surface callback has run yet.
		if (!glContextCreated) {
			return null;
		}
		
		return nGetScrawlLineBitmap(instance);
	}
	
	@Override
	public boolean release() {
		AppLogger.error("RenderJni", "release");
		
		// A second release finds instance at 0 and returns true at once. A renderer with no
		// listener set also returns true here without nRelease being called.
		if (mListener == null || instance == 0) {
			return true;
		}
		
		boolean status = nRelease(mListener, instance);
		// Clearing these after nRelease makes later guarded calls return false and later release
		// calls return early.
		mListener = null;
		instance = 0;
		glContextCreated = false;
		return status;
	}
	
	@Override
	public boolean clearViewAndFboToBackColor() {
		
		if (!glContextCreated) {
			return false;
		}
		
		return nClearViewAndFboToBackColor(instance);
	}
	
	/**
	 * This static method needs neither a RenderJni instance nor the glContextCreated check; every
	 * input is passed in directly and a Bitmap comes back.
	 */
	public static native Bitmap nOffScreenDrawDoodle(float[] pAttriBuf, String szOutPutFileName, String szMaskFileName, int nDrawType, float[][][] positionArray, int nWidth, int nHeight, float width, float height);
	
	public static native void nsetImageLoadSoPath(Context context);
	
	private static native int nCreateRenderer();
	
	private static native boolean nInitParticle(int renderInstance, float[] fAttriArray, String szFileName, String szSubFileName, int nParticleType, int displayType);
	
	private static native boolean nDisappearAnimation(int renderInstance, float[][][] positionArray, long triggerTriggerInterval);
	
	private static native boolean nDisplayAnimation(int renderInstance, float[][][] positionArray, long triggerTriggerInterval);
	
	private static native boolean nChangeDisplayAnimationTime(long pInterruptTime);
	
	private static native boolean nDrawParticlesArray(int renderInstance, float[][][] positionArray);
	
	private static native boolean nOnDrawFrame(RenderJniListener listener, int renderInstance, float time);
	
	private static native boolean nOnSurfaceChanged(int renderInstance, float pWidth, float pHeight);
	
	private static native boolean nOnSurfaceCreated(int renderInstance);
	
	private static native boolean nRelease(RenderJniListener listener, int renderInstance);
	
	private static native boolean nSetAPKPath(int renderInstance, String apkPath);
	
	private static native boolean nSetDensity(int renderInstance, float density);
	
	private static native boolean nSetParticleColor(int renderInstance, float[] fParticleColor);
	
	private static native boolean nSetParticleSize(int renderInstance, float size);
	
	private static native boolean nSetParticleTexture(int renderInstance, String textureName);
	
	private static native boolean nOnFingerMove(int renderInstance, float x, float y);
	
	private static native boolean nOnFingerDown(int renderInstance, float x, float y);
	
	private static native boolean nOnFingerUp(int renderInstance, float x, float y);
	
	private static native Bitmap nGetScrawlLineBitmap(int renderInstance);
	
	private static native boolean nClearViewAndFboToBackColor(int renderInstance);
	
	/**
	 * Native handle: set by nCreateRenderer in the constructor and reset to 0 only by a release
	 * that reaches nRelease.
	 */
	private int instance = 0;
	
	private boolean glContextCreated = false;
	
	private RenderJniListener mListener = null;
}
