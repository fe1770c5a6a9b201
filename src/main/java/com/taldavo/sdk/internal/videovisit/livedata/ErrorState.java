package com.taldavo.sdk.internal.videovisit.livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.videovisit.state.ErrorValue;

/**
 * The console's bottom sheet: whether it can be used and whether it is expanded or collapsed.
 */
public class ErrorState extends MutableLiveData<ErrorValue> {

    /** BottomSheetBehavior.STATE_EXPANDED. */
    private static final int STATE_EXPANDED = 3;
    /** BottomSheetBehavior.STATE_COLLAPSED. */
    private static final int STATE_COLLAPSED = 4;

    public ErrorState() {
        super(new ErrorValue(true, STATE_COLLAPSED));
    }

    public void setEnabled(boolean enabled) {
        update(new ErrorValue(enabled, getValue().getSheetState()));
    }

    public void setSheetState(int sheetState) {
        update(new ErrorValue(getValue().isEnabled(), sheetState));
    }

    /**
     * Expands a collapsed sheet and collapses any other; nothing happens while disabled.
     */
    public void toggle() {
        final ErrorValue current = getValue();
        if (!current.isEnabled()) {
            return;
        }
        update(new ErrorValue(true, current.getSheetState() == STATE_COLLAPSED ? STATE_EXPANDED : STATE_COLLAPSED));
    }

    private void update(ErrorValue value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
