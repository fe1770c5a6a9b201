package com.taldavo.sdk.internal.videovisit.livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.videovisit.state.NavigationValue;

/**
 * Whether the console's navigation can be used; it is blocked while a visit event is handled.
 */
public class VisitNavigation extends MutableLiveData<NavigationValue> {

    public VisitNavigation() {
        super(new NavigationValue(true));
    }

    public void setEnabled(boolean enabled) {
        final NavigationValue value = new NavigationValue(enabled);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
