/*
 * Main-thread message handler owned by ChatCameraFragment. It closes the loading dialog for every
 * message. For message 9, which ProgressWaitThread sends after saving a recording, it opens
 * PreviewPictureActivity with the video path. It expects a result (request 18) only when
 * getMemoryClass returns 1.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

class CameraHandler extends Handler {
    final ChatCameraFragment camera;

    CameraHandler(ChatCameraFragment chatCameraFragment) {
        camera = chatCameraFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        camera.hideLoading();
        switch (msg.what) {
        case 9:
            Intent intent = new Intent(camera.getActivity(), PreviewPictureActivity.class);
            intent.putExtra("videoPath", camera.videoPath);
            if (ApplicationContext.getMemoryClass() == 1) {
                camera.startActivityForResult(intent, 18);
            } else {
                camera.startActivity(intent);
            }
            break;
        }
    }
}
