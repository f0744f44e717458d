package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the proximity sensor while a voice message plays.
 */
public class ProximitySensorHelper {
    private final SensorManager sensorManager;
    private final SensorEventListener listener;

    public ProximitySensorHelper(Context context, SensorEventListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void register() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(listener);
    }
}
