package unnamed;

import android.hardware.Camera;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Rotations of camera pictures, in degrees.
 */
public class RotationUtil {
    /**
     * The turn the JPEG's EXIF orientation asks for; 0 when it has none.
     */
    public static int getJpegRotation(byte[] jpeg) {
        try {
            switch (new ExifInterface(new ByteArrayInputStream(jpeg)).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The turn that makes the current camera's sensor picture upright with the device held at
     * orientation.
     */
    public static int getCaptureRotation(boolean front, int orientation) {
        int id = CameraRegistry.getInstance().getCurrentCameraId();
        int sensor = id == -1 ? 0 : CameraRegistry.getInstance().getCameraInfo(id).orientation;
        return front ? (sensor - orientation + 360) % 360 : (sensor + orientation) % 360;
    }
}
