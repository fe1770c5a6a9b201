package com.taldavo.android.member.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.settings.ConfigurationActivity;

import java.lang.ref.WeakReference;

/**
 * Convenience class to make management of shake-event listeners and the {@link ConfigurationActivity} simple.
 */
public class ShakeEventHelper {

    /**
     * Helper-class to help us prevent leaking references to the Activity Context. It encodes the
     * handling logic to be run when the {@link ShakeEventListener} is notified by the {@link SensorManager}.
     */
    private static class ShakeHandler implements ShakeEventListener.OnShakeListener {

        /**
         * Held weakly so the static listener chain does not keep a finished Activity alive.
         */
        final WeakReference<Context> contextWR;

        /**
         * Constructor. We take the {@link Context} parameter and stash in a {@link WeakReference}.
         * 
         * @param context
         *            Android app {@link Context}.
         */
        ShakeHandler(Context context) {
            super();
            contextWR = new WeakReference<Context>(context);
        }

        /**
         * Called when a significant device shake-event is detected.
         */
        @Override
        public void onShake() {
            // If the context has been collected, the shake is ignored and the listener stays
            // registered.
            Context context = this.contextWR.get();
            if (context != null) {
                context.startActivity(new Intent(context, ConfigurationActivity.class));
                // Unregisters after the first handled shake, so one shake opens only one
                // ConfigurationActivity. The static fields are left set.
                getSensorManager().unregisterListener(getShakeEventListener());
            }
        }
    }

    /**
     * Singleton instance of the shake-event listener. This is created when {@link #registerListener(Context)} is called
     * as well as nullified when {@link #unregisterListener()} is called.
     */
    private static ShakeEventListener shakeEventListener;

    /**
     * Singleton instance of the {@link SensorManager}. We keep a reference here so we can unregister it in
     * {@link #unregisterListener()} when we stop listening for shake events.
     */
    private static SensorManager sensorManager;

    /**
     * Remove the {@link ShakeEventListener} instance as interested in hearing shake events. This should be called any
     * time you want to stop listening for shakes and release the {@link ShakeEventListener} instance.
     */
    public static void unregisterListener() {
        // Can be called when nothing is registered. Both fields end up null either way.
        if (getSensorManager() != null) {
            getSensorManager().unregisterListener(getShakeEventListener());
            sensorManager = null;
        }
        shakeEventListener = null;
    }

    /**
     * Obtain the {@link ShakeEventListener} instance.
     * 
     * @return the {@link ShakeEventListener} instance, or null.
     */
    static ShakeEventListener getShakeEventListener() {
        return shakeEventListener;
    }

    /**
     * Obtain the {@link SensorManager} instance.
     * 
     * @return the {@link SensorManager} instance, or null.
     */
    static SensorManager getSensorManager() {
        return sensorManager;
    }

    /**
     * Start listening for shake events. This should be called any time you want to begin listening for a phones shake
     * events. This method creates the {@link ShakeEventListener} and a {@link SensorManager} that you can reference
     * later during any unregister calls.
     * 
     * @param context
     */
    public static void registerListener(Context context) {
        // Only builds where R.bool.internal_build is true listen for shakes. Otherwise nothing is
        // created.
        if (context != null && context.getResources().getBoolean(R.bool.internal_build)) {
            shakeEventListener = new ShakeEventListener();

            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // The listener field is already assigned here, even though nothing gets registered on
            // this path.
            if (sensorManager == null) {
                return;
            }

            // May be null on devices that have no accelerometer.
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            shakeEventListener.setOnShakeListener(new ShakeHandler(context));

            sensorManager.registerListener(shakeEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }
}
