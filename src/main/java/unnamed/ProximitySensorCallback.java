package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turns the screen off (the proximity wake lock) while something is near the sensor during
 * playback, and on again when it goes away.
 */
class ProximitySensorCallback implements SensorEventListener {
    final AudioPlayManager manager;

    ProximitySensorCallback(AudioPlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (manager.wakeLock == null) {
            return;
        }
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        if (near && manager.isPlayerPlaying() && !manager.wakeLock.isHeld()) {
            manager.wakeLock.acquire();
        } else if (!near && manager.wakeLock.isHeld()) {
            manager.wakeLock.release();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
