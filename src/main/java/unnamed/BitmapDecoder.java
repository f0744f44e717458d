package unnamed;

/**
 * Bitmap and geometry helpers of the camera.
 */
public class BitmapDecoder {

    /**
     * value kept within [min, max].
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
