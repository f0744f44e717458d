/*
 * Decrypts a downloaded thumbnail for a self-destructing video message and saves the decoded frame
 * to the local bitmap cache under the message's local id. It then hands the image loader a
 * re-encoded copy with filter type 0, or null when decryption or decoding fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.InputStream;

class CachingDecryptProcessor implements DescrypProcessor {

    final VideoMessageView videoView;

    CachingDecryptProcessor(VideoMessageView videoMessageView) {
        this.videoView = videoMessageView;
    }

    @Override
    public Object preDescrypt(Object encrypted) {
        InputStream stream = MessageHelper.decryptStream(encrypted, videoView.message);
        if (stream != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap != null) {
                // The unfiltered bitmap is saved before filtering, and the bulk flag is true only
                // for a positive bulk id.
                BitmapCacheHelper.saveBitmap(videoView.message.getLocalMsgId() + "", bitmap, videoView.message.getBulkId() > 0);
                Bitmap filtered = BitmapCacheHelper.applyFilter(bitmap, 0);
                InputStream inputStream = BitmapCacheHelper.bitmapToStream(filtered);
                bitmap.recycle();
                filtered.recycle();
                return inputStream;
            }
        }
        return null;
    }
}
