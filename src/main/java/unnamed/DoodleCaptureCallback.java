package unnamed;

import android.graphics.Bitmap;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The doodled picture, captured from the doodle surface: saved as a JPEG in the chat's save
 * folder and sent by the chat screen as a new picture with a doodle.
 */
class DoodleCaptureCallback implements MagicGLSurfaceView.FrameCaptureCallback {
    final PictureDetailFragment fragment;

    DoodleCaptureCallback(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFrameCaptured(Bitmap bmp, long limit) {
        String name = "doodle_" + System.currentTimeMillis() + ".jpg";
        File file = new File(StoragePaths.getSaveDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            AppLogger.logException(PictureDetailFragment.TAG, e);
            return;
        }
        if (fragment.listener != null) {
            fragment.listener.onPictureOpened(name, null, "", (int) file.length(), true, 0);
        }
    }
}
