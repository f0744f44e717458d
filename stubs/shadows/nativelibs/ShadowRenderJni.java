package nativelibs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.prirara.particle.kernel.RenderJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the doodle renderer's native library libmagicdoodle, as a Robolectric shadow of the
 * project's binding RenderJni: nOffScreenDrawDoodle draws a doodle's strokes as plain lines, in
 * their colour or grey for a texture, so a received doodle can be seen. Its other native methods
 * keep Robolectric's answer (nothing is done, false, 0 or null): the live board draws nothing and reports
 * no animation (no GL here).
 */
@Implements(RenderJni.class)
public class ShadowRenderJni {

	/**
	 * Draws strokes given as [stroke][0 = x, 1 = y][point], y counted from the bottom, on a
	 * width x height bitmap. rgba is the stroke colour (null for a texture); size the stroke width
	 * in dp, scale the density.
	 */
	@Implementation
	protected static Bitmap nOffScreenDrawDoodle(float[] rgba, String texturePath, String maskPath, int drawType,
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
}
