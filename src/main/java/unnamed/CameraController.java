package unnamed;

import android.hardware.Camera;

import java.util.List;

/**
 * Settings and actions of the open camera (CameraRegistry's current one). Parameters are read once
 * per camera and written back by applySettings; every call does nothing while no camera is open.
 */
public class CameraController {
    public enum State {
        IDLE, PREVIEW_STOPPED, FOCUSING, SNAPSHOT_IN_PROGRESS
    }

    private static final CameraController instance = new CameraController();
    private Camera.Parameters parameters;

    public static CameraController getInstance() {
        return instance;
    }

    private Camera camera() {
        return CameraRegistry.getInstance().getCurrentCamera();
    }

    public synchronized Camera.Parameters getParameters() {
        if (parameters == null && camera() != null) {
            parameters = camera().getParameters();
        }
        return parameters;
    }

    public synchronized void applySettings() {
        if (camera() != null && parameters != null) {
            camera().setParameters(parameters);
        }
    }

    /**
     * Forgets the parameters, to be read again from the next camera.
     */
    public synchronized void release() {
        parameters = null;
    }

    public boolean isFrontCamera() {
        int id = CameraRegistry.getInstance().getCurrentCameraId();
        return id != -1 && CameraRegistry.getInstance().getCameraInfo(id).facing
                == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private static boolean supports(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }

    public boolean hasFlash() {
        return getParameters() != null && supports(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_ON);
    }

    public void setFlashMode(String mode) {
        if (getParameters() != null && supports(parameters.getSupportedFlashModes(), mode)) {
            parameters.setFlashMode(mode);
            applySettings();
        }
    }

    public boolean isAutoFocusSupported() {
        return getParameters() != null && supports(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public void setFocusAreas(List<Camera.Area> areas) {
        if (getParameters() != null && parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
            applySettings();
        }
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera() != null) {
            camera().autoFocus(callback);
        }
    }

    public void cancelAutoFocus() {
        if (camera() != null) {
            camera().cancelAutoFocus();
        }
    }

    public void stopPreview() {
        if (camera() != null) {
            camera().stopPreview();
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera() != null) {
            camera().setPreviewCallback(callback);
        }
    }

    public void setErrorCallback(Camera.ErrorCallback callback) {
        if (camera() != null) {
            camera().setErrorCallback(callback);
        }
    }

    public boolean isZoomSupported() {
        return getParameters() != null && parameters.isZoomSupported();
    }

    public int getMaxZoom() {
        return isZoomSupported() ? parameters.getMaxZoom() : 0;
    }

    public int getZoom() {
        return isZoomSupported() ? parameters.getZoom() : 0;
    }

    public void setZoom(int level) {
        if (isZoomSupported()) {
            parameters.setZoom(BitmapDecoder.clamp(level, 0, parameters.getMaxZoom()));
            applySettings();
        }
    }

    /**
     * False when the camera detects no faces.
     */
    public boolean setFaceDetection(boolean enable) {
        if (getParameters() == null || parameters.getMaxNumDetectedFaces() <= 0) {
            return false;
        }
        if (enable) {
            camera().startFaceDetection();
        } else {
            camera().stopFaceDetection();
        }
        return true;
    }

    /**
     * Turns the picture by the device orientation (0, 90, 180 or 270).
     */
    public void setRotation(int orientation) {
        if (getParameters() != null) {
            parameters.setRotation(RotationUtil.getCaptureRotation(isFrontCamera(), orientation));
            applySettings();
        }
    }

    public void takePicture(Camera.PictureCallback jpegCallback, boolean shutterSound) {
        camera().enableShutterSound(shutterSound);
        camera().takePicture(null, null, jpegCallback);
    }
}
