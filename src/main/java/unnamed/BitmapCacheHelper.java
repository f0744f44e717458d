package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.selravik.image.core.EffectTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache of pictures the chat makes itself (rendered effects and doodles, video thumbnails,
 * pictures kept for burn-after-read), one PNG per key. Bulk (broadcast) messages keep theirs
 * apart.
 */
public class BitmapCacheHelper {
    private static final String TAG = BitmapCacheHelper.class.getSimpleName();

    public static String getCachePath(Context context, String key, boolean bulk) {
        File dir = new File(StoragePaths.getCacheDir(), bulk ? "pic_bulk" : "pic");
        dir.mkdirs();
        return new File(dir, StringUtils.md5(key) + ".png").getAbsolutePath();
    }

    public static void saveBitmap(String key, Bitmap bitmap, boolean bulk) {
        try (FileOutputStream out = new FileOutputStream(getCachePath(null, key, bulk))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            AppLogger.logException(TAG, e);
        }
    }

    /**
     * A 240x240 centre crop for the chat row.
     */
    public static Bitmap createThumbnail(Bitmap bitmap) {
        return ThumbnailUtils.extractThumbnail(bitmap, 240, 240);
    }

    /**
     * A copy of the picture with the video's colour filter (0: none).
     */
    public static Bitmap applyFilter(Bitmap bitmap, int filterType) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        EffectStyleManager.StyleInfo style = new EffectStyleManager().getStyle(filterType);
        if (style != null && !style.isDefault) {
            EffectTool.applyLutFilter(copy, style.path, style.isDefault, style.isNew, style.scale, style.strength);
        }
        return copy;
    }

    public static InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
