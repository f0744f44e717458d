package com.prirara.particle.kernel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Stand-in for the doodle particle renderer, whose native library libmagicdoodle is absent: it
 * replaces the JNI binding of the same name. The live board draws nothing (no GL here) and reports
 * no animation; nOffScreenDrawDoodle draws a doodle's strokes as plain lines, in its colour or
 * grey for a texture, so a received doodle can be seen.
 */
public class RenderJni implements IRender {

	public interface RenderJniListener {
		int disappearFinishCallBack();

		int releaseAllFinishCallBack();

		int displayFinishCallBack();
	}

	/**
	 * Draws strokes given as [stroke][0 = x, 1 = y][point], y counted from the bottom, on a
	 * width x height bitmap. rgba is the stroke colour (null for a texture); size the stroke width
	 * in dp, scale the density.
	 */
	public static Bitmap nOffScreenDrawDoodle(float[] rgba, String texturePath, String maskPath, int drawType,
			float[][][] strokes, int width, int height, float scale, float size) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(scale * size);
		paint.setColor(rgba == null ? Color.GRAY
				: Color.argb(Math.round(rgba[3] * 255), Math.round(rgba[0] * 255), Math.round(rgba[1] * 255),
						Math.round(rgba[2] * 255)));
		Canvas canvas = new Canvas(bitmap);
		for (float[][] stroke : strokes) {
			Path path = new Path();
			for (int i = 0; i < stroke[0].length; i++) {
				if (i == 0) {
					path.moveTo(stroke[0][i], height - stroke[1][i]);
				} else {
					path.lineTo(stroke[0][i], height - stroke[1][i]);
				}
			}
			if (stroke[0].length == 1) {
				canvas.drawPoint(stroke[0][0], height - stroke[1][0], paint);
			}
			canvas.drawPath(path, paint);
		}
		return bitmap;
	}

	public static void nsetImageLoadSoPath(Context context) {
	}

	public void setRenderListener(RenderJniListener listener) {
	}

	public boolean initParticle(float[] fAttriArray, String szParFileName, String szSubFileName, int index, int type) { return true; }
	public boolean onFingerMove(float x, float y) { return true; }
	public boolean onFingerDown(float x, float y) { return true; }
	public boolean disappearAnimation(float[][][] positionArray, long triggerTriggerInterval) { return true; }
	public boolean displayAnimation(float[][][] positionArray, long triggerTriggerInterval) { return true; }
	public boolean changeDisplayAnimation(long pInterruptTime) { return true; }
	public boolean drawParticlesArray(float[][][] positionArray) { return true; }
	public boolean onDrawFrame() { return true; }
	public boolean onSurfaceChanged(int width, int height) { return true; }
	public boolean onSurfaceCreated() { return true; }
	public boolean setDensity(float density) { return true; }
	public boolean setAPKPath(String apkPath) { return true; }
	public boolean setParticleSize(float size) { return true; }
	public boolean setParticleColor(float[] particleColor) { return true; }
	public boolean setParticleTexture(String textureName) { return true; }
	public Bitmap getScrawlBitmap() { return null; }
	public boolean release() { return true; }
	public boolean clearViewAndFboToBackColor() { return true; }
}
