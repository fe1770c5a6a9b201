package com.taldavo.sdk.internal.visit.videovisit;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.visit.result.VisitResult;
import com.taldavo.sdk.internal.visit.result2.VisitEndResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

/**
 * A consumer's visit view model that ends the console when the polled visit is over: the result is
 * "ended" or, when the visit ended while the connection was down, "disconnected".
 */
public abstract class VisitEndViewModel extends BaseVisitViewModel {

    private VisitEndResult visitEndResult;

    protected VisitEndViewModel(Application application, VideoConfig config) {
        super(application, config);
    }

    /**
     * True while the network is unavailable or the conference is reconnecting.
     */
    public boolean isDisconnected() {
        return getNetworkUnavailableState().get() || getReconnectingState().get();
    }

    protected VisitEndResult getVisitEndResult() {
        if (visitEndResult == null) {
            visitEndResult = VisitEndResult.create(this);
        }
        return visitEndResult;
    }

    @Override
    protected void onVisitResult(@NonNull VisitResult result) {
        super.onVisitResult(result);
        final VisitImpl visit = result.getEntity();
        if (result.getRequestType() == 0 && result.getErrorCode() == 0 && visit != null && visit.getFinished()) {
            logInfo("poll response - visit finished, end reason = " + visit.getEndReason());
            getVisitEndResult().setEndedOrDisconnectedResult();
        }
    }
}
