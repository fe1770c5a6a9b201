package com.taldavo.sdk.internal.videovisit.livedata;

import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.videovisit.state.VisitStatus;
import com.taldavo.sdk.internal.videovisit.state.VisitStatusFactory;

/**
 * The console's visit controls: set up for a visit, connected or not, usable or not.
 */
public class VisitControls extends MutableLiveData<VisitStatus> {

    /**
     * Sets the controls up for a visit that is about to connect.
     */
    public void initialize(@Nullable String identifier, @Nullable ObservableBoolean networkUnavailable, boolean everConnected) {
        update(VisitStatusFactory.create(identifier, networkUnavailable, everConnected));
    }

    /**
     * Back to the start of the current visit: not connected, usable.
     */
    public void reset() {
        final VisitStatus current = current();
        update(VisitStatusFactory.create(current.getIdentifier(), current.getNetworkUnavailable(), current.hasEverConnected()));
    }

    /**
     * No visit any more.
     */
    public void clear() {
        update(VisitStatusFactory.createDefault());
    }

    public void setConnected(boolean connected) {
        update(current().withConnected(connected));
    }

    public void setEnabled(boolean enabled) {
        update(current().withEnabled(enabled));
    }

    private VisitStatus current() {
        final VisitStatus value = getValue();
        return value != null ? value : VisitStatusFactory.createDefault();
    }

    private void update(VisitStatus value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
