package unnamed;

import android.graphics.Bitmap;

/**
 * Utility functions related to {@link android.graphics.Bitmap} objects.
 */
public class BitmapAllocationUtil {

    /**
     * Gets the number of bytes that are used to store this {@link Bitmap}
     *
     * @param bitmap The {@link Bitmap} to get the number of bytes for.
     * @return The capacity in bytes used to store this {@link Bitmap}.
     */
    public static int getByteCount(Bitmap bitmap) {
        // getAllocationByteCount counts the whole allocated buffer, which can be larger than
        // getByteCount for a reused bitmap.
        return bitmap.getAllocationByteCount();
    }
}
