package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, in quarter turns (0, 90, 180, 270) relative to the display.
 */
public class DeviceOrientationListener extends OrientationEventListener {
    private final int displayRotation;
    private volatile int orientation;

    public DeviceOrientationListener(Context context, int displayRotation) {
        super(context);
        this.displayRotation = displayRotation;
        this.orientation = displayRotation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees != ORIENTATION_UNKNOWN) {
            orientation = ((degrees + 45) / 90 * 90 + displayRotation) % 360;
        }
    }

    public int getOrientation() {
        return orientation;
    }
}
