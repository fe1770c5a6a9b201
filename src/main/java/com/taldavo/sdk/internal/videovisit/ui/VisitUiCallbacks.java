package com.taldavo.sdk.internal.videovisit.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.videovisit.VisitViewModel;
import com.taldavo.sdk.internal.visit.result2.ConferenceResultHandler;

/**
 * Turns what happens to a visit in the console into the console's result: each ending sets its result code
 * (the first one set is kept) and hands the result bundle to the view model, which finishes the
 * console with it. A retry reloads the conference instead.
 */
public class VisitUiCallbacks extends ConferenceResultHandler<VisitViewModel<?, ?>> {

    private static final String TAG = "com.taldavo.sdk.internal.videovisit.ui.VisitUiCallbacks";

    private VisitUiCallbacks(VisitViewModel<?, ?> viewModel) {
        super(viewModel);
    }

    public static VisitUiCallbacks create(@NonNull VisitViewModel<?, ?> viewModel) {
        return new VisitUiCallbacks(viewModel);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * The visit (the guest's participant, or the member's visit) travels with the result.
     */
    @Override
    protected Bundle createResultBundle() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("awsdkVisit", viewModel.getVisit());
        return bundle;
    }

    @Override
    public void retry() {
        viewModel.onReloadButtonTapped(null);
    }

    @Override
    public void endConference() {
        setConferenceEndedResult();
    }

    @Override
    public void onNetworkTimeout() {
        setDisconnectedResult();
    }

    @Override
    public void onBackgroundTimeout() {
        setTimeoutResult();
    }

    public void onVisitEndedByUser() {
        setCompletedResult();
    }

    public void onVisitEnded() {
        setConferenceEndedResult();
    }

    public void onVisitCancelled() {
        setConferenceEndedResult();
    }
}
