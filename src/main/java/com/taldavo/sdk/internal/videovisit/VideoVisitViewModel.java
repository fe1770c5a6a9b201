/*
 * Runs a participant's video visit: it opens a session through ParticipantSession, reacts to
 * conference events and poll results, and tells the UI when the visit ends or is cancelled. The
 * setup overrides extend the base class's steps by creating the event listener, then the
 * repository, then connecting. Each connection result is logged remotely and then routed by
 * request type.
 */
package com.taldavo.sdk.internal.videovisit;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.entity.visit.ConferenceParticipant;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.videovisit.manager.VisitListener;
import com.taldavo.sdk.internal.videovisit.metadata.VisitMetadata;
import com.taldavo.sdk.internal.visit.result.VideoParticipantResult;
import com.taldavo.sdk.internal.visit.session.ParticipantSession;
import com.taldavo.sdk.internal.videovisit.ui.VisitUiCallbacks;

public class VideoVisitViewModel extends VisitViewModel<ParticipantSession, VideoParticipantImpl> {

    private static final String TAG = VideoVisitViewModel.class.getName();

    public VideoVisitViewModel(Application application, VideoConfig visitConfig) {
        super(application, visitConfig);
        visitStarted = false;
    }

    @Override
    protected void initManagers(Context context) {
        super.initManagers(context);
        conferenceSession = new VisitListener(context, false);
        conferenceSession.setCallback(this);
    }

    @Override
    protected void configureVisit(VideoConfig visitConfig) {
        super.configureVisit(visitConfig);
        visitRepository = ParticipantSession.create();
    }

    @Override
    protected void configureState(VideoConfig visitConfig) {
        super.configureState(visitConfig);
        // connect uses visitRepository, so configureVisit must already have run by the time
        // configureState is called.
        connect(visitConfig);
    }

    @Override
    public void onEndVisitDialogResult(boolean endClicked) {
        super.onEndVisitDialogResult(endClicked);
        // Only a confirmed end stops the visit. The end action goes through onVisitEvent, the
        // user-stop flag is cleared, and then the UI is told the user ended the visit.
        if (endClicked) {
            logInfo("user ended visit");
            onVisitEvent(this::endVisit);
            conferenceManager.setStopByUser(false);
            getVisitUiCallbacks().onVisitEndedByUser();
        }
        else
            logInfo("visit not ended");
    }

    @Override
    public void onConferenceAllRequiredParticipantsJoined(ConferencePlayerMetrics playerMetrics) {
        super.onConferenceAllRequiredParticipantsJoined(playerMetrics);
        clearStatusFlags();
    }

    @Override
    public void onConferenceSpeakerChanged(String jid, String userId) {
        super.onConferenceSpeakerChanged(jid, userId);
        // A null jid leaves the active speaker unchanged, and so does a visit that has not loaded
        // yet.
        if (jid != null) {
            VideoParticipantImpl visit = visitRepository.getVisit();
            if (visit != null) {

                ConferenceParticipant providerParticipant =
                        visit.getConference() == null ? null : visit.getConference().getProviderParticipant();
                String providerId = providerParticipant == null ? null : providerParticipant.getNormalizedVendorId();
                // The speaker gets getDefaultValue only when the jid matches the provider's vendor
                // ID, and null otherwise. With provider ID "p1", jid "p1" gives (userId, "") and
                // jid "m1" gives (userId, null). A missing provider ID always gives null.
                conferenceStatus.setActiveSpeaker(userId, jid.equals(providerId) ? getDefaultValue() : null);

            }

        }
    }

    @Override
    public void onConferenceStarted(String conferenceId, ConferencePlayerMetrics playerMetrics) {
        super.onConferenceStarted(conferenceId, playerMetrics);
        // Participation is ended on the repository before the status flags are cleared and the
        // visit itself is made the active speaker.
        notifySendConnected();
        clearStatusFlags();
        conferenceStatus.setActiveSpeaker(getVisitIdentifier(), getDefaultValue());
        VideoParticipantImpl visit = visitRepository.getVisit();
        if (visit != null) {
            // The timer toggle is shown unless the visit asks to hide the patient timer, and it is
            // left unchanged while no visit is loaded.
            sessionToggle.setVisible(!visit.getHidePatientTimer());
        }
    }

    @Override
    public void onJoinedConference(String conferenceId, ConferencePlayerMetrics playerMetrics) {
        super.onJoinedConference(conferenceId, playerMetrics);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.awsdk_visit_console;
    }

    protected int getLeaveMessageResId() {
        return R.string.awsdk_video_conference_leave;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Marker passed with the active speaker when that speaker is the provider or the visit itself.
     * The method is protected, so a subclass can return another value.
     */
    protected String getDefaultValue() {
        return "";
    }

    @Override
    protected VisitUiCallbacks getVisitUiCallbacks() {
        return VisitUiCallbacks.create(this);
    }

    @Override
    protected VisitMetadata visitMetadata() {
        return VisitMetadata.create(this);
    }

    protected void notifySendConnected() {
        logInfo("send connected");
        visitRepository.endParticipation();
    }

    private void connect(VideoConfig visitConfig) {
        // The subscription is added to disposables with the model's other subscriptions, and every
        // emission is passed to onResponseReceived.
        disposables.add(visitRepository.connect(visitConfig)
                        .subscribe(this::onResponseReceived)
        );
    }

    private void endVisit() {
        conferenceStatus.setConferenceActive(false);
    }

    private void onResponseReceived(Object result) {
        // Emissions arrive as Object, and anything other than a VideoParticipantResult fails this
        // cast.
        handleResponse((VideoParticipantResult) result);
    }

    private void handleResponse(VideoParticipantResult result) {
        // Every result is logged remotely first, whatever its request type. Types other than 0 and
        // 2 get no further handling.
        super.onRemoteLogResult(result);
        // request type 0 is a poll response, 2 a send connected response
        switch (result.getRequestType()) {
            case 0:
                handlePollResponse(result.getEntity());
                break;
            case 2:
                handleSendConnectedFailure(result);
                break;
        }
    }

    private void handleSendConnectedFailure(VideoParticipantResult result) {
        // Logs "send connected ok" when the error code is 0. Otherwise checkResponse has already
        // logged the error under the given tag.
        if (checkResponse(result, "send connected error")) {
            logInfo("send connected ok");
        }
    }

    /**
     * Status matching is exact and case-sensitive. A null or any other status falls to the last
     * branch, which only refreshes the participant IDs. Both end states clear the user-stop flag
     * before notifying the UI.
     */
    private void handlePollResponse(VideoParticipantImpl visit) {
        //check status
        if ("Ended".equals(visit.getConferenceStatus())) {
            Logger.info("VISIT", TAG, "poll response - status = ended");
            conferenceManager.setStopByUser(false);
            getVisitUiCallbacks().onVisitEnded();
        } else if ("Cancelled".equals(visit.getConferenceStatus())) {
            Logger.info("VISIT", TAG, "poll response - status = cancelled");
            conferenceManager.setStopByUser(false);
            getVisitUiCallbacks().onVisitCancelled();
        } else {
            ConferenceParticipant providerParticipant =
                    visit.getConference() == null ? null : visit.getConference().getProviderParticipant();
            ConferenceParticipant memberParticipant =
                    visit.getConference() == null ? null : visit.getConference().getMemberParticipant();
            String providerId;
            // The provider ID falls back to "unknownProviderId" and the member ID falls back to
            // null, so with no conference the manager receives ("unknownProviderId", null).
            if (providerParticipant == null || providerParticipant.getNormalizedVendorId() == null)
                providerId = "unknownProviderId";
            else
                providerId = providerParticipant.getNormalizedVendorId();

            String memberId;
            if (memberParticipant == null || memberParticipant.getNormalizedVendorId() == null)
                memberId = null;
            else
                memberId = memberParticipant.getNormalizedVendorId();

            conferenceManager.setParticipantIds(providerId, memberId);
        }

    }

    private boolean checkResponse(VideoParticipantResult result, String errorTag) {
        // Any nonzero error code counts as a failure and logs the result's error under errorTag.
        boolean ok = result.getErrorCode() == 0;
        if (!ok)
            logException(errorTag, result.getError());
        return ok;
    }

    public static class VideoVisitViewModelFactory implements ViewModelProvider.Factory {

        private Application application;
        private VideoConfig visitConfig;

        public VideoVisitViewModelFactory(Application application, VideoConfig visitConfig) {
            this.application = application;
            this.visitConfig = visitConfig;
        }

        @Override
        public ViewModel create(Class modelClass, CreationExtras extras) {
            // The interface default delegates to the one-argument create, so the extras are not
            // used.
            return ViewModelProvider.Factory.super.create(modelClass, extras);
        }

        /**
         * modelClass is not checked: a VideoVisitViewModel built from the stored application and
         * config is always returned, cast unchecked to T.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new VideoVisitViewModel(application, visitConfig);
        }
    }
}
