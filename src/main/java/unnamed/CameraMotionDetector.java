package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and asks the registered listener to focus when the device has moved
 * and come to rest again.
 */
public class CameraMotionDetector implements SensorEventListener {
    /**
     * Change of acceleration (m/s²) counted as a move.
     */
    private static final float MOVE_THRESHOLD = 1.5f;
    private final SensorManager sensorManager;
    private FocusRequestListener listener;
    private float lastX, lastY, lastZ;
    private boolean hasLast;
    private boolean moving;

    private CameraMotionDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static CameraMotionDetector get(Context context) {
        return new CameraMotionDetector(context);
    }

    public void register(FocusRequestListener listener) {
        this.listener = listener;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void release() {
        sensorManager.unregisterListener(this);
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        if (hasLast) {
            float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
            if (delta > MOVE_THRESHOLD) {
                moving = true;
            } else if (moving) {
                moving = false;
                if (listener != null) {
                    listener.onFocusRequested();
                }
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
