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
 * session, the member's video is reported connected once the conference starts, ending the
 * visit from the console ends it on the server and closes the console with the hang-up result, and
 * the member's answer to the extension offered near the visit's end goes to the server.
 */
public class ConsumerVisitViewModel extends VisitEndViewModel {

    private static final String TAG = "com.taldavo.sdk.internal.visit.videovisit.ConsumerVisitViewModel";
    /** Whether the last poll carried the extension offer, so each offer is shown once. */
    private boolean extensionOffered;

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
     * guest's view model does; a poll that newly carries the extension offer asks the console to show it.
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
            if (visit.getPaidExtensionOffered() && !extensionOffered) {
                progressState.postExtensionOffer();
            }
            extensionOffered = visit.getPaidExtensionOffered();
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

    /** The member's answer to the extension offered in the console. */
    public void onExtensionDialogResult(boolean accepted) {
        visitRepository.setActive(accepted);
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
