/*
 * LruCache of bitmaps that measures each entry in whole kilobytes, so the capacity given to it is
 * in KB too.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final GroupAvatarManager manager;

    BitmapLruCache(GroupAvatarManager groupAvatarManager, int i) {
        super(i);
        manager = groupAvatarManager;
    }

    protected int sizeOf(String s, Bitmap bitmap)
    {
        return sizeInKb(s, bitmap);
    }

    protected int sizeInKb(String s, Bitmap bitmap)
    {
        // Rounds down, so a bitmap of 32,400 bytes counts as 31.
        return bitmap.getByteCount() / 1024;
    }
}
