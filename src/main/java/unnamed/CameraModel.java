package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The camera session of a camera screen: opens the camera with the sizes its listener picks,
 * runs the preview and keeps the session's state.
 */
public class CameraModel {
    /**
     * Picks the preview size (default) and the picture size (optimal) from the camera's sizes.
     */
    public interface Listener {
        CameraSize chooseDefaultSize(ArrayList sizes, CameraSize preferred);

        CameraSize chooseOptimalSize(ArrayList sizes);
    }

    private volatile CameraController.State cameraState = CameraController.State.PREVIEW_STOPPED;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public CameraController.State getCameraState() {
        return cameraState;
    }

    public void setCameraState(CameraController.State state) {
        cameraState = state;
    }

    private Camera camera() {
        return CameraRegistry.getInstance().getCurrentCamera();
    }

    private static ArrayList<CameraSize> sizes(List<Camera.Size> list) {
        ArrayList<CameraSize> sizes = new ArrayList<CameraSize>();
        if (list != null) {
            for (Camera.Size size : list) {
                sizes.add(new CameraSize(size.width, size.height));
            }
        }
        return sizes;
    }

    /**
     * A camera that cannot be opened (no permission, in use) is reported as a CameraErrorEvent.
     */
    public void openCamera(int cameraId) {
        try {
            CameraRegistry.getInstance().open(cameraId);
            Camera.Parameters parameters = getParameters();
            Camera.Size current = parameters.getPreviewSize();
            CameraSize preview = listener.chooseDefaultSize(sizes(parameters.getSupportedPreviewSizes()),
                    new CameraSize(current.width, current.height));
            parameters.setPreviewSize(preview.width, preview.height);
            ArrayList<CameraSize> pictureSizes = sizes(parameters.getSupportedPictureSizes());
            if (!pictureSizes.isEmpty()) {
                CameraSize picture = listener.chooseOptimalSize(pictureSizes);
                parameters.setPictureSize(picture.width, picture.height);
            }
            updateParameters();
            cameraState = CameraController.State.PREVIEW_STOPPED;
        } catch (RuntimeException e) {
            AppLogger.logException("Camera_CameraModel", e);
            CameraRegistry.getInstance().close();
            EventBus.getDefault().post(new CameraErrorEvent());
        }
    }

    public boolean isCameraOpened() {
        return camera() != null;
    }

    public Camera.Parameters getParameters() {
        return CameraController.getInstance().getParameters();
    }

    public void updateParameters() {
        CameraController.getInstance().applySettings();
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        try {
            camera().setPreviewDisplay(holder);
        } catch (IOException e) {
            EventBus.getDefault().post(new CameraErrorEvent());
        }
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        try {
            camera().setPreviewTexture(texture);
        } catch (IOException e) {
            EventBus.getDefault().post(new CameraErrorEvent());
        }
    }

    public void setDisplayOrientation(int degrees) {
        camera().setDisplayOrientation(degrees);
    }

    /**
     * Starts the preview and tells the preview frame its upright aspect ratio.
     */
    public void startPreview() {
        camera().startPreview();
        cameraState = CameraController.State.IDLE;
        Camera.Size size = getParameters().getPreviewSize();
        EventBus.getDefault().post(new AspectRatioEvent((double) size.height / size.width));
    }

    public void restartPreview() {
        camera().stopPreview();
        startPreview();
    }

    public void releasePreview() {
        cameraState = CameraController.State.PREVIEW_STOPPED;
    }

    public void closeCamera() {
        CameraRegistry.getInstance().close();
        cameraState = CameraController.State.PREVIEW_STOPPED;
    }

    /**
     * Focusing is possible while the preview runs and nothing else is going on.
     */
    public boolean canFocus() {
        return cameraState == CameraController.State.IDLE;
    }
}
