/*
 * Publishes the control drawer's visible flag, enabled flag and layout id as one LiveData value,
 * starting as visible, enabled and layout 0. Each setter reads the current value, changes one
 * field in a new DrawerState and publishes it.
 */
package com.taldavo.sdk.internal.videovisit.livedata;

import android.os.Looper;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.videovisit.state.DrawerState;

/**
 * The state of the console's control layout: shown, usable and which layout.
 */
public class BandwidthState extends MutableLiveData<DrawerState> {

    public BandwidthState() {
        super(new DrawerState(true, true, 0));
    }

    public void setVisible(boolean visible) {
        final DrawerState current = getValue();
        update(new DrawerState(visible, current.isEnabled(), current.getLayoutId()));
    }

    public void setEnabled(boolean enabled) {
        final DrawerState current = getValue();
        update(new DrawerState(current.isVisible(), enabled, current.getLayoutId()));
    }

    public void setLayoutId(@LayoutRes int layoutId) {
        final DrawerState current = getValue();
        update(new DrawerState(current.isVisible(), current.isEnabled(), layoutId));
    }

    private void update(DrawerState value) {
        // On the main thread, setValue makes the change visible to the next getValue. Elsewhere,
        // postValue defers it, so a setter that runs before the post lands reads the older value.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
