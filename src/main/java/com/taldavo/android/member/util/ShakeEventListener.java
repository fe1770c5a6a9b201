package com.taldavo.android.member.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake of the device from the accelerometer: several strong movements within a short
 * time.
 */
public class ShakeEventListener implements SensorEventListener {

    /**
     * Acceleration beyond gravity, in m/s², that counts as a movement of a shake.
     */
    private static final float MOVEMENT_THRESHOLD = 2.7f * SensorManager.GRAVITY_EARTH - SensorManager.GRAVITY_EARTH;

    /**
     * Movements needed for a shake, and the time they must fall within.
     */
    private static final int MOVEMENTS_FOR_SHAKE = 3;
    private static final long SHAKE_WINDOW_MILLIS = 1500;

    /**
     * Quiet time after a shake before the next can be detected.
     */
    private static final long SHAKE_COOLDOWN_MILLIS = 1000;

    /**
     * Hears about shakes.
     */
    public interface OnShakeListener {
        void onShake();
    }

    private OnShakeListener onShakeListener;
    private long firstMovementTime;
    private int movementCount;
    private long lastShakeTime;

    public void setOnShakeListener(final OnShakeListener listener) {
        this.onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];
        final double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (acceleration < MOVEMENT_THRESHOLD) {
            return;
        }
        final long now = event.timestamp / 1_000_000L;
        if (now - lastShakeTime < SHAKE_COOLDOWN_MILLIS) {
            return;
        }
        if (movementCount == 0 || now - firstMovementTime > SHAKE_WINDOW_MILLIS) {
            firstMovementTime = now;
            movementCount = 1;
        } else {
            movementCount++;
        }
        if (movementCount >= MOVEMENTS_FOR_SHAKE) {
            movementCount = 0;
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }
}
