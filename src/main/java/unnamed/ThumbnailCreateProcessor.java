/*
 * Create hook for self-destructing pictures. It decodes the holder's local file at reduced
 * resolution and returns a thumbnail built from it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.process.CreateProcessor;

/**
 * Thumbnail creation processor.
 */
class ThumbnailCreateProcessor implements CreateProcessor {
    
    final PictureMessageHolder holder;
    
    ThumbnailCreateProcessor(PictureMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object preCreate(String url) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Sample size 4 divides each dimension by 4; for example, a 4000x3000 file decodes to
        // 1000x750.
        opt.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(holder.filePath, opt);
        // Null when the file cannot be decoded.
        return bitmap != null 
                ? BitmapCacheHelper.createThumbnail(bitmap) 
                : null;
    }
}
