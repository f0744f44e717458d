package unnamed;

/**
 * The focus frame of the camera preview (FocusLayout).
 */
public interface FocusIndicator {
    void showStart();

    void showSuccess();

    void showFail();

    void clear();

    void setPosition(float x, float y, int layoutWidth, int layoutHeight, boolean coordinateBurst);

    void resetPosition();
}
