package com.taldavo.sdk.internal.visit.videovisit;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.videovisit.metadata.VisitMetadata;
import com.taldavo.sdk.internal.videovisit.ui.VisitUiCallbacks;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.entity.visit.ConferenceParticipant;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.visit.result.VisitResult;
import com.taldavo.sdk.internal.visit.result2.ConferenceResultHandler;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;

/**
 * The view model of the member's own video visit in the console: the visit is polled through its
 * session, the member's video is reported connected once the conference starts, and ending the
 * visit from the console ends it on the server and closes the console with the hang-up result.
 */
public class ConsumerVisitViewModel extends VisitEndViewModel {

    private static final String TAG = "com.taldavo.sdk.internal.visit.videovisit.ConsumerVisitViewModel";

    public ConsumerVisitViewModel(Application application, VideoConfig config) {
        super(application, config);
    }

    @Override
    public void onConferenceStarted(@NonNull String conferenceId, @NonNull ConferencePlayerMetrics playerMetrics) {
        super.onConferenceStarted(conferenceId, playerMetrics);
        visitRepository.updateStatus(true, null);
    }

    /**
     * Each poll tells the conference whom to wait for: the visit's provider and member, by their vendor ids, as the
     * guest's view model does.
     */
    @Override
    protected void onVisitResult(@NonNull VisitResult result) {
        super.onVisitResult(result);
        final VisitImpl visit = result.getEntity();
        if (result.getRequestType() == 0 && result.getErrorCode() == 0 && visit != null && visit.getConference() != null
                && !visit.getFinished()) {
            final ConferenceParticipant provider = visit.getConference().getProviderParticipant();
            final ConferenceParticipant member = visit.getConference().getMemberParticipant();
            conferenceManager.setParticipantIds(provider == null || provider.getNormalizedVendorId() == null
                    ? "unknownProviderId" : provider.getNormalizedVendorId(), member == null ? null : member.getNormalizedVendorId());
        }
    }

    @Override
    public void onEndVisitDialogResult(boolean end) {
        super.onEndVisitDialogResult(end);
        if (end) {
            visitRepository.resetVisit();
            getVisitEndResult().setHangUpResult();
        }
    }

    @Override
    protected ConferenceResultHandler getVisitUiCallbacks() {
        return VisitUiCallbacks.create(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.awsdk_visit_console;
    }

    @Override
    protected VisitMetadata visitMetadata() {
        return VisitMetadata.create(this);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
