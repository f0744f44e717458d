/*
 * Background thread that builds the preview's background bitmap from either camera bytes or an
 * album file, scales it to the preview height, and reports to the activity's handler. Its inputs
 * come from intent extras and from ApplicationContext.getSignature, which is cleared right after
 * it is read. On success it resizes the animator and sends message 1 with the bitmap. Missing
 * input or an OutOfMemoryError sends message 2, and an unreadable album file sends 5002.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class PictureLoadThread extends Thread {
	final PreviewPictureActivity activity;
	
	public PictureLoadThread(PreviewPictureActivity a) {
		super();
		activity = a;
	}

	@Override
	public void run() {
		// isLocalPicture chooses the album branch below over the camera branch.
		PreviewPictureActivity.setFromAlbum(activity, activity.getIntent().getBooleanExtra("isLocalPicture", false));
        final boolean isFront = activity.getIntent().getBooleanExtra("isFront", false);
        // If no rotation extra is present, -1 is passed on to the decoder.
        final int rotation = activity.getIntent().getIntExtra("rotation", -1);
        PreviewPictureActivity.setPictureData(activity, ApplicationContext.getSignature());
        PreviewPictureActivity.setSavedPath(activity, activity.getIntent().getStringExtra("alum_selected_path"));
        // Clearing the shared slot after taking the reference keeps a later preview from picking
        // up these bytes again.
        ApplicationContext.setSignature((byte[]) null);
        // When both sources are missing there is nothing to show, so message 2 ends the load
        // early.
        if (PreviewPictureActivity.getPictureData(activity) == null &&
                TextUtils.isEmpty(PreviewPictureActivity.getSavedPath(activity))) {
        	PreviewPictureActivity.getHandler(activity).sendEmptyMessage(2);
            return;
        }
        try {
            if (!PreviewPictureActivity.isFromAlbum(activity)) {
            	
            	// Front-camera pictures are decoded with the second argument false and other
            	// pictures with true, along with the rotation and the preview width.
            	Bitmap bitmap = BitmapDecoder.decode(PreviewPictureActivity.getPictureData(activity), !isFront, rotation, false,
                        PreviewPictureActivity.getPreviewWidth());
                if (bitmap == null) {
                	AppLogger.errorAndSave("PreviewPictureActivity", "bitmap is null");
                	return;
                }
                
                // Scale the longer side to the preview size
                if (bitmap.getWidth() > bitmap.getHeight()) {
                	// Landscape example: a 1600x1200 bitmap gives a scale of 1.333. With a preview
                	// height of 1280, the target is 1280 wide by 960 high.
                	float scale = (float) bitmap.getWidth() / bitmap.getHeight();
                	PreviewPictureActivity.setBackgroundBitmap(activity, BitmapUtils.scaleBitmap(bitmap, PreviewPictureActivity.getPreviewHeight(),
                			(int) (PreviewPictureActivity.getPreviewHeight() / scale), true, true));
                } else {
                	// Portrait or square: 1200x1600 gives 1.333 and a target of 960 wide by 1280
                	// high. A square bitmap gets the preview height on both sides.
                	float scale = (float) bitmap.getHeight() / bitmap.getWidth();
                	PreviewPictureActivity.setBackgroundBitmap(activity, BitmapUtils.scaleBitmap(bitmap, (int) (PreviewPictureActivity.getPreviewHeight() / scale),
                			PreviewPictureActivity.getPreviewHeight(), true, true));
                }
                
                PreviewPictureActivity.getBackgroundBitmap(activity).getConfig();
                // The decoded source is recycled once the scaled bitmap is stored on the activity.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            else if (!TextUtils.isEmpty(PreviewPictureActivity.getSavedPath(activity))) {
                // Memory and disk caching are both off, so the loader neither keeps nor reuses
                // this bitmap. EXIF orientation is applied while decoding.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                        .cacheOnDisk(false).considerExifParams(true)
                        .build();
                // The path is wrapped with the FILE scheme because the image loader resolves
                // images by URI.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync
                        (ImageDownloader.Scheme.FILE.wrap(PreviewPictureActivity.getSavedPath(activity)), options);
                if (bitmap == null) {
                	PreviewPictureActivity.getHandler(activity).sendEmptyMessage(5002);
                    return;
                }
                // A mutable ARGB_8888 copy is stored, so the loaded bitmap can be recycled below
                // while the background stays editable.
                PreviewPictureActivity.setBackgroundBitmap(activity, bitmap.copy(Bitmap.Config.ARGB_8888, true));
                // Same longer-side scaling as the camera branch, applied to the copy.
                if (PreviewPictureActivity.getBackgroundBitmap(activity).getWidth() > PreviewPictureActivity.getBackgroundBitmap(activity).getHeight()) {
                    float scale_weight = (float) PreviewPictureActivity.getBackgroundBitmap(activity).getWidth() / PreviewPictureActivity.getBackgroundBitmap(activity).getHeight();
                    PreviewPictureActivity.setBackgroundBitmap(activity, BitmapUtils.scaleBitmap
                            (PreviewPictureActivity.getBackgroundBitmap(activity), PreviewPictureActivity.getPreviewHeight(),
                            (int) (PreviewPictureActivity.getPreviewHeight() / scale_weight), true, true));
                } else {
                    float scale_height = (float) PreviewPictureActivity.getBackgroundBitmap(activity).getHeight() / PreviewPictureActivity.getBackgroundBitmap(activity).getWidth();
                    PreviewPictureActivity.setBackgroundBitmap(activity, BitmapUtils.scaleBitmap
                            (PreviewPictureActivity.getBackgroundBitmap(activity), (int) (PreviewPictureActivity.getPreviewHeight() / scale_height),
                            PreviewPictureActivity.getPreviewHeight(), true, true));
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            AppLogger.debug("PreviewPictureActivity","HEIGHT :" + PreviewPictureActivity.getBackgroundBitmap(activity).getHeight() + "  weigth \uff1a" + PreviewPictureActivity.getBackgroundBitmap(activity).getWidth());
            // The animator is resized to the final bitmap's width and height before the handler is
            // told the picture is ready.
            PreviewPictureActivity.triggerAnimatorResize(activity, PreviewPictureActivity.getBackgroundBitmap(activity).getWidth(), PreviewPictureActivity.getBackgroundBitmap(activity).getHeight());
            Message msg = new Message();
            msg.what = 1;
            // The message carries the same bitmap object that the activity holds as its
            // background.
            msg.obj = PreviewPictureActivity.getBackgroundBitmap(activity);
            PreviewPictureActivity.getHandler(activity).sendMessage(msg);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            PreviewPictureActivity.getHandler(activity).sendEmptyMessage(2);
        }
	}
}
