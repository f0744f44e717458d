/*
 * Image-loader hook for ordinary video messages. It decrypts the thumbnail source for the holder's
 * message, decodes it, applies the holder's filter type and returns the filtered image as a new
 * stream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.InputStream;

class FilterDescryptProcessor implements DescrypProcessor {
    final RecvVideoViewHolder holder;

    FilterDescryptProcessor(RecvVideoViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public Object preDescrypt(Object source) {

        InputStream stream = MessageHelper.decryptStream(source, holder.message);
        if(stream != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if(bitmap != null) {
                Bitmap filtered = BitmapCacheHelper.applyFilter(bitmap, this.holder.filterType);
                InputStream result = BitmapCacheHelper.bitmapToStream(filtered);
                // Recycling waits until the result stream exists. Null is returned when decryption
                // or decoding yields nothing.
                bitmap.recycle();
                filtered.recycle();
                return result;
            }
        }
        return null;
    }
}
