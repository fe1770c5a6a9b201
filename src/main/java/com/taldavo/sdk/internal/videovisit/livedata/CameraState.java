/*
 * Keeps the local camera's enabled and active flags, its facing index and its visibility in one
 * LiveData value, starting as enabled, active, index 0 and visible. Each setter builds a new
 * CameraStateValue from the current one with only its own fields changed.
 */
package com.taldavo.sdk.internal.videovisit.livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.videovisit.state.CameraStateValue;

/**
 * The state of the local camera in the console.
 */
public class CameraState extends MutableLiveData<CameraStateValue> {

    public CameraState() {
        super(new CameraStateValue(true, true, 0, true));
    }

    public void setState(boolean enabled, boolean active) {
        // The constructor seeds a value and every setter stores a new non-null one, so getValue is
        // not null here.
        final CameraStateValue current = getValue();
        update(new CameraStateValue(enabled, active, current.getCameraIndex(), current.isVisible()));
    }

    /**
     * Same as setState, delivered later on the main thread.
     */
    public void postState(boolean enabled, boolean active) {
        // This always posts, even on the main thread, so a getValue right after the call still
        // returns the old value. Another setter called before the post lands copies the old
        // enabled and active flags.
        final CameraStateValue current = getValue();
        postValue(new CameraStateValue(enabled, active, current.getCameraIndex(), current.isVisible()));
    }

    /**
     * The facing of the camera in use: 1 front, 2 back, 3 other, 0 unknown.
     */
    public void setCameraIndex(int cameraIndex) {
        final CameraStateValue current = getValue();
        update(new CameraStateValue(current.isEnabled(), current.isActive(), cameraIndex, current.isVisible()));
    }

    public void setVisible(boolean visible) {
        final CameraStateValue current = getValue();
        update(new CameraStateValue(current.isEnabled(), current.isActive(), current.getCameraIndex(), visible));
    }

    private void update(CameraStateValue value) {
        // On the main thread, setValue takes effect at once. From other threads, postValue hands
        // the change to the main thread, and when several posts come before it runs, only the last
        // one is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
