/*
 * Frame-capture callback used when the previewed picture is sent. It writes a JPEG to the
 * temporary picture path and stores that file's size on the activity. The JPEG comes from the
 * captured frame if there is one, else from the filtered bitmap, else from the background bitmap.
 * It then either runs SendPictureTask on the UI thread or opens the contact chooser, depending on
 * whether ApplicationContext.getMemoryClass() returns 1.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

import java.io.File;

public class EffectSaveCallback implements MagicGLSurfaceView.FrameCaptureCallback {
	final PreviewPictureActivity activity;

	public EffectSaveCallback(PreviewPictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFrameCaptured(Bitmap cap, long p) {
		// The picture directory must exist before saveBitmap writes the temporary file into it.
		FileUtils.ensureDirectoryExists(PathConstants.PICTURE_DIR);
        if (cap != null) {
        	BitmapUtils.saveBitmap(PathConstants.TMP_PICTURE_PATH, cap,
        			Bitmap.CompressFormat.JPEG);
        }
        else {
        	// Without a captured frame, fall back to the filtered bitmap or the original one
        	BitmapUtils.saveBitmap(PathConstants.TMP_PICTURE_PATH,
        			PreviewPictureActivity.getDoodleBitmap(activity) == null ? PreviewPictureActivity.getBackgroundBitmap(activity)
        			: PreviewPictureActivity.getDoodleBitmap(activity), Bitmap.CompressFormat.JPEG);
        }
        try {
            // The file size is cast to int. A failure while reading it is only printed, so the
            // previously stored size stays and the send flow continues.
            PreviewPictureActivity.setPictureSize(activity, (int) FileUtils.getSingleFileSize(new File(PathConstants.TMP_PICTURE_PATH)));
        AppLogger.debug("PreviewPictureActivity","picture size is :" + FileUtils.formatFileSize(PreviewPictureActivity.getPictureSize(activity)));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // With memory class 1, the picture is copied and reported through SendPictureTask instead
        // of starting ChooseContactsActivity.
        if (ApplicationContext.getMemoryClass() == 1) {
        	PreviewPictureActivity.triggerPhotoStats(activity);
			activity.runOnUiThread(new SendPictureTask(this));
		}
		else {
			Intent intent = new Intent(activity, ChooseContactsActivity.class);
            // The extras carry the effect id string, the effect text, whether the photo came from
            // the album, the doodle view's canRedo result under photo_has_doole, and the stored
            // file size.
            intent.putExtra("message_picture_effect_type", EffectHelper.getEffectIdString(PreviewPictureActivity.getEffect(activity)))
            .putExtra("message_picture_effect_text",  PreviewPictureActivity.getEffectText(activity))
            .putExtra("type", "type_midea");
            intent.putExtra("photo_from_local", PreviewPictureActivity.isFromAlbum(activity));
            intent.putExtra("photo_has_doole", PreviewPictureActivity.getDoodleView(activity).canRedo());
            intent.putExtra("picture_size", PreviewPictureActivity.getPictureSize(activity));
            // attachExtras adds further extras held by the activity, with true, before the chooser
            // starts.
            PreviewPictureActivity.attachExtras(activity, intent, true);
            activity.startActivity(intent);
		}
	}
}
