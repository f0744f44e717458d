/*
 * Decryption hook for self-destructing picture messages. It decrypts the downloaded stream and
 * decodes it. It then stores the full bitmap in the local bitmap cache and hands the image loader
 * only a thumbnail stream to display.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.InputStream;

/**
 * File decryption processor for picture messages.
 */
class DecryptImageProcessor implements DescrypProcessor {
    
    final PictureMessageHolder holder;
    
    DecryptImageProcessor(PictureMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object preDescrypt(Object inputStream) {
        long start = System.currentTimeMillis();

        // Returns null when decryption yields no stream or decoding yields no bitmap, so the
        // loader gets nothing to show.
        InputStream decryptedStream = MessageHelper.decryptStream(inputStream, holder.message);
        if (decryptedStream != null) {
            Bitmap bmp = BitmapFactory.decodeStream(decryptedStream);
            if (bmp != null) {
                // The key is the local message id as text plus a flag for a positive bulk id.
                // PictureMessageHolder.bindContent calls getCachePath with the same id and flag
                // when it loads the local copy.
                BitmapCacheHelper.saveBitmap("" + holder.message.getLocalMsgId(), bmp, 
                        holder.message.getBulkId() > 0);

                Bitmap thumbBitmap = BitmapCacheHelper.createThumbnail(bmp);
                InputStream thumbStream = BitmapCacheHelper.bitmapToStream(thumbBitmap);

                // Both bitmaps are recycled because only the thumbnail's stream leaves this
                // method.
                bmp.recycle();
                thumbBitmap.recycle();

                AppLogger.debug(PictureMessageHolder.TAG11, 
                        "time using is :" + (System.currentTimeMillis() - start));
                return thumbStream;
            }
        }

        return null;
    }
}
