package unnamed;

import android.hardware.Camera;

import de.greenrobot.event.EventBus;

/**
 * Reports errors of the open camera on the event bus.
 */
public class CameraErrorCallback implements Camera.ErrorCallback {
    @Override
    public void onError(int error, Camera camera) {
        AppLogger.error("Camera_CameraErrorCallback", "camera error " + error);
        EventBus.getDefault().post(new CameraErrorEvent());
    }
}
