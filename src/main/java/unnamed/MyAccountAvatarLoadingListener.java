package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravik.wheetalk.app.settings.myaccount.activity.MyAccountActivity;

/**
 * Keeps the avatar fetched from the server as the local copy the account screens show first
 * (HEAD_DIR/username).
 */
public class MyAccountAvatarLoadingListener extends SimpleImageLoadingListener {
    final MyAccountActivity activity;

    public MyAccountAvatarLoadingListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            FileUtils.ensureDirectoryExists(PathConstants.HEAD_DIR);
            BitmapUtils.saveBitmap(PathConstants.HEAD_DIR + AccountManager.getInstance().getUsername(), loadedImage,
                    Bitmap.CompressFormat.PNG);
        }
    }
}
