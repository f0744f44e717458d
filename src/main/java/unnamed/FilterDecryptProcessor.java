/*
 * Decrypts a downloaded thumbnail, decodes it, applies the message's filter type and returns the
 * result as a stream for the image loader. It returns null when decryption yields no stream or the
 * bytes do not decode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.InputStream;

class FilterDecryptProcessor implements DescrypProcessor {
    final VideoMessageView videoView;

    FilterDecryptProcessor(VideoMessageView messageView) {
        this.videoView = messageView;
    }

    @Override
    public Object preDescrypt(Object encrypted) {
        InputStream stream = MessageHelper.decryptStream(encrypted, videoView.message);
        if (stream != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap != null) {
                AppLogger.debug(VideoMessageView.TAG14, "create bitmap ");
                // The filter type is read from the holder when decryption runs, so it reflects
                // whichever message is bound at that moment.
                Bitmap filtered = BitmapCacheHelper.applyFilter(bitmap, videoView.filterType);
                InputStream inputStream = BitmapCacheHelper.bitmapToStream(filtered);
                bitmap.recycle();
                filtered.recycle();
                return inputStream;
            }
        }
        return null;
    }
}
