/*
 * Reports how many bytes a bitmap's pixels occupy, using Bitmap.getByteCount.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapUtil {
	public static int byteCount(Bitmap b) {
		return b.getByteCount();
	}
}
