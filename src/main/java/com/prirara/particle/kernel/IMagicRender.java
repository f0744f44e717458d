/*
 * Declares the drawing and editing operations of the magic-pen renderer: background and particle
 * setup, stroke input through finger down and move, undo and redo with their availability checks,
 * view translation and scaling, and export to a bitmap or file. MagicGLRender implements it by
 * forwarding every call to a MagicPenJni instance, so the declared return values are whatever that
 * instance reports.
 */
package com.prirara.particle.kernel;

import android.graphics.Bitmap;
import android.graphics.PointF;

public interface IMagicRender {
 	/**
 	 * Two overloads set the background, one from a path string and one from a Bitmap.
 	 */
 	boolean backGroundInit(String APKPath);
	boolean backGroundInit(Bitmap b);
	boolean init(float[] mGlowColor, String mAssetsParticlePath,
			String mAssetsMaskParticlePath, int mMaxParticleNum);
	boolean doodleInit(float[] mGlowColor, String mAssetsParticlePath,
			String mAssetsMaskParticlePath, int mMaxParticleNum,
			boolean isRotation, int debug);
	
	boolean initColorParticle(float[] mWriteColor, String mAssetFileName,
			int mMaxParticleNum );
	boolean SetMosaicParticleSize( float mSize );

	boolean setRenderSize( float width, float height );
	
	boolean drawSrcBackTexture( Bitmap APKPath );
	boolean drawParticleArray(float[][] data);
	
	boolean renderToView( );
	boolean renderForSave( String imagePath );
	
	boolean saveImageToSdCard( final String filePath );
	
	boolean release( ) ;
	boolean setDensity(float density);
	Bitmap getBitmapByReadPixels();
	
	boolean undo();
	boolean redo();
	
	boolean canUndo();
	boolean canRedo();
	
	boolean restart();
	
	boolean saveTempFile();
	
	//图片缩放，手势操作
	void setTransAndScale(float x,float y,float scale);

	// 图片移动
	boolean translate(float ddx, float ddy);

	// 图片移动（原点）
	boolean translateInOrigin(float ddx, float ddy);
	// 图片缩放
	boolean scaleWithFocusNoLimit(float sscaleWithFocus, float cx, float cy);
	boolean onFingerDown(float posX, float posY);
	boolean onFingerMove(float posX, float posY);
	//平移坐标和scale大小
	PointF getTransXY( );
	float getScale();

}
