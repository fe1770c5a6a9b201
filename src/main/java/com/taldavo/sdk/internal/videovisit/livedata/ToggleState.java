package com.taldavo.sdk.internal.videovisit.livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.videovisit.state.BooleanState;

/**
 * An on/off control of the console. A control is disabled while the change it asked for is pending,
 * and enabled again with the new value when that change is reported.
 */
public class ToggleState extends MutableLiveData<BooleanState> {

    public ToggleState() {
        super(new BooleanState(true, false, true));
    }

    public void setState(boolean enabled, boolean checked) {
        update(new BooleanState(enabled, checked, getValue().isVisible()));
    }

    /**
     * Same as setState, delivered later on the main thread.
     */
    public void postState(boolean enabled, boolean checked) {
        postValue(new BooleanState(enabled, checked, getValue().isVisible()));
    }

    public void setEnabled(boolean enabled) {
        final BooleanState current = getValue();
        update(new BooleanState(enabled, current.isChecked(), current.isVisible()));
    }

    public boolean isEnabled() {
        return getValue().isEnabled();
    }

    public void setVisible(boolean visible) {
        final BooleanState current = getValue();
        update(new BooleanState(current.isEnabled(), current.isChecked(), visible));
    }

    private void update(BooleanState value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
