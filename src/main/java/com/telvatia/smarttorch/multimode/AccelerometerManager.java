package com.telvatia.smarttorch.multimode;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the device's accelerometer for one AccelerometerListener, handing on each reading
 * and reporting a shake at most once an interval.
 */
public class AccelerometerManager {
    /**
     * Acceleration beyond gravity, in m/s2, that counts as a shake.
     */
    private static final float THRESHOLD = 15f;
    /**
     * Shortest time in ms between two reported shakes, so that one shake switches the light once.
     */
    private static final long INTERVAL = 1000;

    private static SensorManager sensorManager;
    private static AccelerometerListener listener;
    private static long nextShake = 0;

    private static final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            listener.onAccelerationChanged(x, y, z);
            float force = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
            long now = SystemClock.uptimeMillis();
            if (force > THRESHOLD && now >= nextShake) {
                nextShake = now + INTERVAL;
                listener.onShake(force);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Whether the device has an accelerometer; also takes the context's sensor manager for
     * startListening.
     */
    public static boolean isSupported(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return !sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
    }

    public static boolean isListening() {
        return listener != null;
    }

    public static void startListening(AccelerometerListener accelerometerListener) {
        listener = accelerometerListener;
        nextShake = 0;
        sensorManager.registerListener(sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stopListening() {
        sensorManager.unregisterListener(sensorEventListener);
        listener = null;
    }
}
