/*
 * Image-loader hook for messages that are set to be destroyed. It decrypts the raw thumbnail
 * source with the holder's message, saves the full decoded bitmap under the local message id, and
 * returns a thumbnail of it as a new stream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.InputStream;

class CacheDescryptProcessor implements DescrypProcessor {
    final RecvVideoViewHolder holder;

    CacheDescryptProcessor(RecvVideoViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public Object preDescrypt(Object source) {
        InputStream stream = MessageHelper.decryptStream(source, this.holder.message);
        if(stream != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if(bitmap != null) {
                // The full-size bitmap is saved before the thumbnail is made, keyed by the local
                // id as a string: an id of 42 becomes "42".
                BitmapCacheHelper.saveBitmap("" + this.holder.message.getLocalMsgId(), bitmap, false);
                Bitmap processed = BitmapCacheHelper.createThumbnail(bitmap);
                InputStream result = BitmapCacheHelper.bitmapToStream(processed);
                // Both bitmaps are recycled only after bitmapToStream has produced the result
                // stream.
                bitmap.recycle();
                processed.recycle();
                return result;
            }
        }

        // Returns null when decryption yields no stream or the bytes do not decode to a bitmap.
        return null;
    }
}
