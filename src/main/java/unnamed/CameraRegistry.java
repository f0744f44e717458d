package unnamed;

import android.hardware.Camera;

/**
 * The device's cameras and the one currently open.
 */
public class CameraRegistry {
    private static final CameraRegistry instance = new CameraRegistry();
    private Camera currentCamera;
    private int currentCameraId = -1;

    public static CameraRegistry getInstance() {
        return instance;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * -1 when no camera faces that way.
     */
    private int findCamera(int facing) {
        for (int id = 0; id < getNumberOfCameras(); id++) {
            if (getCameraInfo(id).facing == facing) {
                return id;
            }
        }
        return -1;
    }

    public Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    public int getNextCameraId(int cameraId) {
        int count = getNumberOfCameras();
        return count == 0 ? cameraId : (cameraId + 1) % count;
    }

    public synchronized Camera open(int cameraId) {
        close();
        currentCamera = Camera.open(cameraId);
        currentCameraId = cameraId;
        return currentCamera;
    }

    public synchronized Camera getCurrentCamera() {
        return currentCamera;
    }

    public synchronized int getCurrentCameraId() {
        return currentCameraId;
    }

    public synchronized void close() {
        if (currentCamera != null) {
            currentCamera.release();
            currentCamera = null;
        }
    }
}
