/*
 * Blurs a bitmap with the RenderScript blur intrinsic at a fixed radius of 5 on API 17 and above,
 * returning a new ARGB_8888 bitmap of the same size and recycling the source. On older APIs it
 * returns the source bitmap itself, unblurred.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    public static Bitmap blur(Bitmap src, Context context) {
        Bitmap blurBitmap = src;
        // Below API 17 the input comes back as-is and is not recycled, so callers cannot assume
        // the result is a different bitmap from src.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // SDK 17 及以上使用 RenderScript 模糊
            blurBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(context);
            // U8_4 is four 8-bit channels per pixel, the layout of the ARGB_8888 output, so src
            // should use the same layout.
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation allIn = Allocation.createFromBitmap(rs, src);
            Allocation allOut = Allocation.createFromBitmap(rs, blurBitmap);
            blurScript.setRadius(5f);
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);
            allOut.copyTo(blurBitmap);
            // From here on the caller's src is unusable; only the returned bitmap may be drawn.
            src.recycle();
            rs.destroy();
        }

        return blurBitmap;
    }
}
