/*
 * Connects a GLSurfaceView to the magic-pen engine: loading the class loads the magicpen native
 * library, the constructor gives MagicPenJni the APK path, a temp directory and the screen
 * density, and every IMagicRender call is passed straight to that MagicPenJni instance. Surface
 * creation and resize are reported to an optional MagicListener after the size is handed to the
 * engine. Each frame first runs the newest task queued through runOnUndo, then renders with a
 * fixed step.
 */
package com.prirara.particle.kernel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.AppLogger;
import unnamed.StoragePaths;

public class MagicGLRender implements GLSurfaceView.Renderer, IMagicRender {
	private static final String TAG = MagicGLRender.class.getSimpleName();
	private MagicPenJni magicRenderJni;
	private MagicListener magicListener;
	private float mSurfaceWidth, mSurfaceHeight;
	public boolean mSaveFrame = false;
	public volatile float mAngle;
	private final Context mContext;
	private LinkedList<Runnable> mRunOnUndo;
	public boolean misCreate = false;
	static {
		try {
			System.loadLibrary("magicpen");
		} catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {
		}
	}

	public MagicGLRender( final Context context ){
		mContext = context;
		magicRenderJni = new MagicPenJni( );
		mRunOnUndo = new LinkedList<Runnable>( );
		PackageManager mPackageManager = mContext.getPackageManager( );
		ApplicationInfo mApplicationInfo;
		try {
			// Looking up this app's own package info yields sourceDir, the APK path; if that fails
			// the constructor throws RuntimeException and no renderer is built.
			mApplicationInfo = mPackageManager.getApplicationInfo(
					mContext.getPackageName( ), 0 );
		} catch ( PackageManager.NameNotFoundException e ) {
			e.printStackTrace( );
			throw new RuntimeException( "Unable to locate assets, aborting..." );
		}
		// SetAPKPath is called through the class and so applies to MagicPenJni as a whole, while
		// the temp path and density go to this instance.
		MagicPenJni.SetAPKPath(mApplicationInfo.sourceDir);
		// Density is densityDpi divided by the 160 dpi baseline, e.g. 480 dpi gives 3.0; it is
		// read from the application context's resources.
		float mDensity = context.getApplicationContext( ).getResources( ).getDisplayMetrics( ).densityDpi / 160.0f;
		magicRenderJni.SetTempPath( StoragePaths.getTempPath( ) );
		magicRenderJni.setDensity( mDensity );
	}
	
	/**
	 * Thread-safe queue feeding onDrawFrame; only the most recently added task survives to the
	 * next frame.
	 */
	public void runOnUndo( Runnable runnable) {
        synchronized ( mRunOnUndo) {
        	mRunOnUndo.add( runnable );
        }
   }
	@Override
	public void onSurfaceCreated( GL10 gl, EGLConfig config ) {
		AppLogger.debug( TAG, "onSurfaceCreated" );
		if ( magicListener != null ) {
			magicListener.onSurfaceCreated( );
		}
	}

	@Override
	public void onSurfaceChanged( GL10 gl, int width, int height ) {
		// The engine receives the new size before the listener is told, so listener code runs with
		// the render size already set.
		magicRenderJni.setRenderSize( width, height );
		if ( magicListener != null ) {
			magicListener.onSurfaceChanged( );
		}
	}

	@Override
	public void onDrawFrame( GL10 gl ) {
		Runnable runnable = null;
        // Keeps just the last task: three tasks queued between frames leave only the third to run,
        // and the list is cleared under the lock. The task then runs after the lock is released,
        // on the GL thread, before this frame's render call.
        synchronized (mRunOnUndo) {
            if (!mRunOnUndo.isEmpty( )) {
            	runnable = mRunOnUndo.getLast( );
            	mRunOnUndo.clear( );
            }
        }
        if ( runnable != null ) runnable.run( );
		magicRenderJni.render( 0.028571429f );
	}

	/**
	 * May be null; each listener call in this class checks for that first.
	 */
	public void setMagicListener( MagicListener listener ) {
		magicListener = listener;
	}

	public interface MagicListener {
		void onSurfaceCreated( );

		void onSurfaceChanged( );

		int onRenderFinishCallBack( );

		int releaseAllFinishCallBack( );
	}

	@Override
	public boolean backGroundInit( String APKPath ) {
		return magicRenderJni.backGroundInit( APKPath );
	}

	@Override
	public boolean backGroundInit( Bitmap b ) {
		return magicRenderJni.backGroundInit( b );
	}

	@Override
	public boolean init( float[] gColor, String mAssetsParticlePath, String mAssetsMaskParticlePath, int mMaxParticleNum ) {
		return magicRenderJni.init( gColor, mAssetsParticlePath, mAssetsMaskParticlePath, mMaxParticleNum );
	}

	@Override
	public boolean initColorParticle( float[] mWriteColor, String mAssetFileName, int mMaxParticleNum ) {
		return magicRenderJni.initColorParticle( mWriteColor, mAssetFileName, mMaxParticleNum );
	}

	@Override
	public boolean SetMosaicParticleSize( float mSize ) {
		return magicRenderJni.SetMosaicParticleSize( mSize );
	}

	@Override
	public boolean setRenderSize( float width, float height ) {
		return magicRenderJni.setRenderSize( width, height );
	}

	@Override
	public boolean renderForSave( String imagePath ) {
		return magicRenderJni.renderForSave( imagePath );
	}

	@Override
	public boolean renderToView( ) {
		return magicRenderJni.renderToView( );
	}

	@Override
	public boolean saveTempFile( ) {
		return magicRenderJni.saveTempFile( );
	}
	@Override
	public boolean restart( ) {
		return magicRenderJni.restart( );
	}

	@Override
	public boolean release( ) {
		return magicRenderJni.release( );
	}

	@Override
	public boolean undo( ) {
		return magicRenderJni.undo( );
	}

	@Override
	public boolean redo( ) {
		return magicRenderJni.redo( );
	}

	@Override
	public boolean canUndo( ) {
		return magicRenderJni.canUndo( );
	}

	@Override
	public boolean canRedo( ) {
		return magicRenderJni.canRedo( );
	}

	@Override
	public boolean setDensity( float density ) {
		return magicRenderJni.setDensity( density );
	}

	@Override
	public boolean onFingerMove( float posX, float posY ) {
		return magicRenderJni.onFingerMove( posX, posY );
	}

	@Override
	public boolean onFingerDown( float posX, float posY ) {
		return magicRenderJni.onFingerDown( posX, posY );
	}

	@Override
	public boolean doodleInit( float[] mGlowColor, String mAssetsParticlePath, String mAssetsMaskParticlePath, int mMaxParticleNum,
			boolean isRotation, int debug ) {
		return magicRenderJni.doodleInit( mGlowColor, mAssetsParticlePath, mAssetsMaskParticlePath, mMaxParticleNum, isRotation, debug );
	}

	@Override
	public boolean drawSrcBackTexture( Bitmap APKPath ) {
		return magicRenderJni.drawSrcBackTexture( APKPath );
	}

	@Override
	public boolean saveImageToSdCard( String filePath ) {
		return magicRenderJni.saveImageToSdCard( filePath );
	}

	@Override
	public boolean drawParticleArray( float[][] data ) {
		return magicRenderJni.drawParticleArray( data );
	}

	@Override
	public Bitmap getBitmapByReadPixels( ) {
		return magicRenderJni.getBitmapByReadPixels( );
	}

	/**
	 * Returns nothing, unlike the other forwarded calls, so its outcome cannot be checked by
	 * callers.
	 */
	@Override
	public void setTransAndScale( float x, float y, float scale ) {
		magicRenderJni.setTransAndScale( x, y, scale );
	}

	@Override
	public boolean translate( float ddx, float ddy ) {
		return magicRenderJni.translate( ddx, ddy );
	}

	@Override
	public boolean translateInOrigin( float ddx, float ddy ) {
		return magicRenderJni.translateInOrigin( ddx, ddy );
	}

	@Override
	public boolean scaleWithFocusNoLimit( float sscaleWithFocus, float cx, float cy ) {
		return magicRenderJni.scaleWithFocusNoLimit( sscaleWithFocus, cx, cy );
	}

	@Override
	public PointF getTransXY( ) {
		return magicRenderJni.getTransXY( );
	}

	@Override
	public float getScale( ) {
		return magicRenderJni.getScale( );
	}

}
