/*
 * Turns system audio broadcasts into calls on a single AudioEventListener. The broadcasts are
 * Bluetooth headset connection changes, SCO audio state updates and wired headset plug events.
 * onReceive picks a handler by the intent action. Each handler reads the state extra, logs a
 * readable label, and forwards the value to the listener. The listener given to the constructor
 * receives every forwarded event, so it must be non-null before the receiver is registered. Any
 * other action is logged and goes no further.
 */
package com.taldavo.sdk.internal.audio;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.util.Logger;

/**
 * Broadcast Receiver to handle events about bluetooth audio.
 *
 */
public class BluetoothAudioReceiver extends BroadcastReceiver {

    private static final String TAG = BluetoothAudioReceiver.class.getName();
    /**
     * The only consumer of events; it is set once in the constructor and called from each of the
     * three handlers.
     */
    private AudioEventListener listener;

    /**
     * Constructor for the BroadcastReceiver.
     *
     * @param listener {@link AudioEventListener}
     */
    public BluetoothAudioReceiver(AudioEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context ignored, Intent intent) {
        String action = intent.getAction();
        // An action that matches no case falls to default and is only logged, so the listener
        // hears nothing for it.
        switch (action) {
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                handleConnectionState(intent);
                break;

            case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                handleScoState(intent);
                break;

            case Intent.ACTION_HEADSET_PLUG:
                handleHeadsetPlug(intent);
                break;

            default:
                Logger.info("AUDIO", TAG,
                        "Unknown broadcast received: " + action);
        }
    }

    private void handleConnectionState(@NonNull Intent intent) {
        Logger.debug("AUDIO", TAG, "Bluetooth Connection State Changed");

        // A missing extra reads as 0. The value is forwarded raw even when it matches none of the
        // four constants, so the listener must accept unknown values.
        int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
        String message;
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                message = "Bluetooth Connection State: " + "Connected";
                break;
            case BluetoothProfile.STATE_CONNECTING:
                message = "Bluetooth Connection State: " + "Connecting";
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                message = "Bluetooth Connection State: " + "Disconnected";
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                message = "Bluetooth Connection State: " + "Disconnecting";
                break;
            default:
                message = "Bluetooth Connection State: " + "Unknown State";
        }

        // The log level follows the label text: only the unknown-state label is logged as an
        // error, and the four known states go to info.
        if (!message.contains("Unknown State")) {
            Logger.info("AUDIO", TAG, message);
        } else {
            Logger.error("AUDIO", TAG, message);
        }

        listener.onConnectionStateChanged(state);
    }

    private void handleScoState(@NonNull Intent intent) {
        Logger.debug("AUDIO", TAG, "Bluetooth SCO State Updated");
        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0);
        String message;

        switch (state) {
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                message = "Bluetooth SCO State: " + "Connecting";
                break;
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                message = "Bluetooth SCO State: " + "Connected";
                break;
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                message = "Bluetooth SCO State: " + "Disconnected";
                break;
            case AudioManager.SCO_AUDIO_STATE_ERROR:
                message = "Bluetooth SCO State: " + "Error";
                break;
            default:
                message = "Bluetooth SCO State: " + "Unknown State";
                break;
        }

        // The error state and any unknown value are logged as errors; only connecting, connected
        // and disconnected go to info.
        if (!message.contains("Unknown State") && !message.contains("Error")) {
            Logger.info("AUDIO", TAG, message);
        } else {
            Logger.error("AUDIO", TAG, message);
        }

        listener.onScoStateChanged(state);
    }

    private void handleHeadsetPlug(@NonNull Intent intent) {
        // The plug extra is read as an int, and 0 counts as unplugged, including when the extra is
        // missing. Any nonzero value, such as 1, counts as plugged, so the listener receives true.
        boolean unplugged = intent.getIntExtra("state", 0) == 0;
        Logger.info("AUDIO", "HeadsetUnplugged: " + unplugged);
        listener.onHeadsetPlugged(!unplugged);
    }

    /**
     * Listener for bluetooth and headset audio events.
     */
    public interface AudioEventListener {
        /**
         * Receives the raw headset EXTRA_STATE value, which may fall outside the BluetoothProfile
         * constants.
         */
        void onConnectionStateChanged(int state);

        /**
         * Receives the raw SCO audio state value, which may be the error state or an unknown
         * value.
         */
        void onScoStateChanged(int state);

        void onHeadsetPlugged(boolean plugged);
    }
}
