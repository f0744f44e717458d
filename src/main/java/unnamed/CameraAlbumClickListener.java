/*
 * Opens the album from the camera page when the album button is tapped, unless the tap comes too
 * quickly or shooting is in progress.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

class CameraAlbumClickListener implements View.OnClickListener {
    final ChatCameraFragment fragment;

    CameraAlbumClickListener(ChatCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ignore rapid clicks.
        if (CommonUtils.isRapidClick()) {
            return;
        }
        if (fragment.shooting) {
            return;
        }
        // When storage is low, a gray toast is shown instead of opening the album.
        if (!StorageUtils.hasEnoughStorage()) {
            ToastUtils.showGrayToastRes(
                    ApplicationContext.getInstance(), R.string.less_storage_size);
        } else {
            fragment.openAlbum();
        }
    }
}
