package com.taldavo.sdk.internal.videovisit.livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.visit.result.ConnectionState;

/**
 * A countdown of the console: whether it runs and how much time remains.
 */
public class TimeoutState extends MutableLiveData<ConnectionState> {

    /**
     * Sets the remaining milliseconds; the countdown counts as running.
     */
    public void setRemaining(long remaining) {
        update(new ConnectionState(true, remaining));
    }

    public void setActive(boolean active) {
        final ConnectionState current = getValue();
        update(new ConnectionState(active, current != null ? current.getRemaining() : 0L));
    }

    private void update(ConnectionState value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
