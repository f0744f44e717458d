/*
 * Decrypts the downloaded bytes of a self-destructing image before the image loader decodes them.
 * The full bitmap is saved under the message's local id, and a thumbnail is returned to the loader
 * as a stream. A failure to decrypt or decode returns null, and nothing is cached.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.InputStream;

class EncryptedBitmapProcessor implements DescrypProcessor {

    final RecvImageViewHolder owner;

    EncryptedBitmapProcessor(RecvImageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public Object preDescrypt(Object is) {
        long start = System.currentTimeMillis();
        InputStream normalStream = MessageHelper.decryptStream(is, owner.message);
        if (normalStream == null) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeStream(normalStream);
        if (bitmap == null) {
            return null;
        }

        // Keeps a full-size copy, keyed by local message id, separate from the loader's 240px
        // cached version.
        BitmapCacheHelper.saveBitmap("" + owner.message.getLocalMsgId(), bitmap, false);
        Bitmap newBitmap = BitmapCacheHelper.createThumbnail(bitmap);
        InputStream result = BitmapCacheHelper.bitmapToStream(newBitmap);

        // Both bitmaps are recycled once the thumbnail has been written to the returned stream.
        bitmap.recycle();
        newBitmap.recycle();
        long useTime = System.currentTimeMillis() - start;
        AppLogger.debug(owner.tag, "time using is :" + useTime);
        return result;
    }
}
