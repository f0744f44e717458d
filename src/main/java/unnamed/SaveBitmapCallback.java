/*
 * Frame-capture callback that writes the captured frame as a JPEG under the save directory with
 * the given file name. For a logged-in user it also copies the file to the root directory and
 * scans it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class SaveBitmapCallback implements MagicGLSurfaceView.FrameCaptureCallback {
	final PreviewPictureActivity activity;
    final String fileName;

	public SaveBitmapCallback(PreviewPictureActivity a, String f) {
		activity = a;
        fileName = f;
	}
	
	@Override
	public void onFrameCaptured(Bitmap cap, long p) {
        String fullPath = StoragePaths.getSaveDir() + fileName;
		BitmapUtils.saveBitmap(fullPath, cap, Bitmap.CompressFormat.JPEG);
		boolean autoSave = AccountManager.getInstance().isLoggedIn();
		// Album pictures are copied only when the doodle view can redo. Camera pictures are copied
		// whenever the user is logged in.
		if (autoSave && !PreviewPictureActivity.isFromAlbum(activity) || autoSave && PreviewPictureActivity.isFromAlbum(activity) &&
                PreviewPictureActivity.getDoodleView(activity).canRedo()) {
            String albumPath = StoragePaths.getRootDir() + fileName;
            FileUtils.saveFileAndScan(activity, fullPath, albumPath);
        }
	}
}
