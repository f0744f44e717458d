/*
 * Drives a particle renderer from a GLSurfaceView: the view calls the Renderer methods, which pass
 * surface and frame events to a RenderJni instance, while the IRender operations are forwarded to
 * that same instance unchanged. The constructor hands RenderJni the installed APK path and the
 * screen density and registers this object as its listener, so RenderJni's finish callbacks come
 * back here and are relayed to the optional RenderListener. Work queued with runOnReplace runs on
 * the drawing thread just before a frame, keeping only the newest queued task.
 */
package com.prirara.particle.kernel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.AppLogger;

public class FlashChatGLRenderer implements GLSurfaceView.Renderer, IRender,
		RenderJni.RenderJniListener {
	private static final String TAG = FlashChatGLRenderer.class.getSimpleName();
	private RenderJni mRenderJni;
	private LinkedList<Runnable> mRunOnReplace;
	private final Context mContext;

	/**
	 * Starts at 1.67 but the constructor overwrites it with DisplayMetrics.density, e.g. 2.0 on a
	 * 320 dpi screen.
	 */
	public float mPhoneDensity=1.67f;
	public FlashChatGLRenderer(final Context context) {
		mContext = context;
		mRenderJni = new RenderJni();
		mRunOnReplace = new LinkedList<Runnable>();
		PackageManager mPackageManager = mContext.getPackageManager();
		ApplicationInfo mApplicationInfo;
		try {
			// The package's own ApplicationInfo supplies sourceDir, the APK path passed to
			// RenderJni; failing to find it aborts construction with a RuntimeException.
			mApplicationInfo = mPackageManager.getApplicationInfo(
					mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		float density = context.getResources().getDisplayMetrics().density;
		setAPKPath(mApplicationInfo.sourceDir);
		mPhoneDensity=density;
		mRenderJni.setRenderListener(this);
		setDensity(mPhoneDensity);
	}
	
	/**
	 * Callable from any thread; the list lock guards it against onDrawFrame, which drains it on
	 * the GL thread.
	 */
	public void runOnReplace(Runnable runnable) {
		synchronized (mRunOnReplace) {
			mRunOnReplace.add(runnable);
		}
	}

	private RenderListener mListener;

	public void setRenderListener(RenderListener l) {
		mListener = l;
	}

	public interface RenderListener {
		 void onSurfaceCreated();

		 void onSurfaceChanged();

		 int disappearFinishCallBack();

		 int displayFinishCallBack();
		 
		 int releaseAllFinishCallBack();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mRenderJni.onSurfaceCreated();
		AppLogger.debug(TAG,"onSurfaceCreated");
		if (mListener != null) {
			mListener.onSurfaceCreated();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		Runnable runnable = null;
		// Takes only the newest task and discards the rest: with A, B and C queued, only C runs
		// and the list is emptied. The task runs outside the lock so callers of runOnReplace are
		// not blocked while it executes.
		synchronized (mRunOnReplace) {
			if (!mRunOnReplace.isEmpty()) {
				runnable = mRunOnReplace.getLast();
				mRunOnReplace.clear();
			}
		}
		if (runnable != null) {
			runnable.run();
		}
		mRenderJni.onDrawFrame();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		AppLogger.error(TAG,"onSurfaceChanged width " + width + "," + height);

		mRenderJni.onSurfaceChanged(width, height);
		if (mListener != null) {
			mListener.onSurfaceChanged();
		}
	}

	@Override
	public boolean initParticle(float[] mReaderColor, String mAssetsParticlePath,
			String mAssetsMaskParticlePath, int mMaxParticleNum,int debug) {
		return mRenderJni.initParticle(mReaderColor, mAssetsParticlePath,
				mAssetsMaskParticlePath, mMaxParticleNum,debug);
	}

	@Override
	public boolean setParticleColor(float[] colorRgb) {
		return mRenderJni.setParticleColor(colorRgb);
	}

	@Override
	public boolean setParticleTexture(String imgPath) {
		return mRenderJni.setParticleTexture(imgPath);
	}

	@Override
	public boolean setParticleSize(float nSize) {
		return mRenderJni.setParticleSize(nSize);
	}

	@Override
	public boolean setAPKPath(String APKPath) {
		return mRenderJni.setAPKPath(APKPath);
	}

	@Override
	public boolean setDensity(float density) {
		return mRenderJni.setDensity(density);
	}

	@Override
	public boolean onFingerMove(float posX, float posY) {
		return mRenderJni.onFingerMove(posX, posY);
	}

	@Override
	public boolean onFingerDown(float posX, float posY) {
		return mRenderJni.onFingerDown(posX, posY);
	}

	@Override
	public boolean drawParticlesArray(float[][][] ArrPoint) {
		return mRenderJni.drawParticlesArray(ArrPoint);
	}

	@Override
	public boolean displayAnimation(float[][][] ArrPoint, long time) {
		return mRenderJni.displayAnimation(ArrPoint, time);
	}
	public boolean changeDisplayAnimation(long mTime){
		return mRenderJni.changeDisplayAnimation(mTime);
	}
	@Override
	public boolean disappearAnimation(float[][][] ArrPoint, long time) {
		return mRenderJni.disappearAnimation(ArrPoint, time);
	}

	@Override
	public boolean clearViewAndFboToBackColor() {
		return mRenderJni.clearViewAndFboToBackColor();
	}

	@Override
	public Bitmap getScrawlBitmap() {
		return mRenderJni.getScrawlBitmap();
	}

	@Override
	public boolean release() {
		return mRenderJni.release();
	}

	@Override
	public int disappearFinishCallBack() {
		// Returns 1 whenever a listener exists, ignoring the listener's own result, and 0 when
		// none is set.
		int callback = 0;
		if (mListener != null) {
			mListener.disappearFinishCallBack();
			callback = 1;
		}
		return callback;
	}

	@Override
	public int displayFinishCallBack() {
		int callback = 0;
		if (mListener != null) {
			mListener.displayFinishCallBack();
			callback = 1;
		}
		return callback;
	}
	@Override
	public int releaseAllFinishCallBack() {
		// Unlike the two callbacks above, this one passes the listener's result back, falling back
		// to 0 with no listener.
		int callback = 0;
		if (mListener != null) {
			callback = mListener.releaseAllFinishCallBack();
		}
		return callback;
	}
}
