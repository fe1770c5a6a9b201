package com.taldavo.sdk.internal.visit.request;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.visit.result.VideoParticipantResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.VisitPollState;

import q2.h;

/**
 * Manages long-polling synchronization of the video participant state.
 */

public class VideoParticipantPoller extends BasePoller<m3.a_2, VideoParticipantWrapper, VideoParticipantImpl> {

    private static final String LOG_TAG = "com.taldavo.sdk.internal.d.d.c";
    private final m3.a_2 eventBus;
    private String participantUrl;

    /**
     * Creates the poller from the video configuration.
     */
    public VideoParticipantPoller(VideoConfig config) {
        super(config);
        this.eventBus = m3.a_2.E();
        // Participant requests pass participantUrl as the first argument and use the endpoint of
        // visitUrl.
        this.participantUrl = config.getParticipantUrl();
    }

    @Override
    protected t2.b_2 subscribe(h poll, final VisitPollState pollState) {
        v2.c_2 consumeNext = videoParticipantWrapper -> handlePollUpdate((VideoParticipantWrapper) videoParticipantWrapper);
        v2.c_2 consumeError = throwable -> handlePollError((Throwable) throwable);
        return poll.p(s2.a_2.a()).y(consumeNext, consumeError);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public m3.a_2 getBus() {
        return eventBus;
    }


    /**
     * Every failure becomes an empty result and no count is kept, so this poller never passes a
     * request error on.
     */
    private q2.i_2 handlePollFailure(Throwable pollFailure) throws Exception {
        if (pollFailure == null) {
            logError("poll failure. sending empty.");
        } else {
            logInfoWithCause("poll failure. throwable: ", pollFailure);
        }
        return h.d();
    }

    @Override
    protected VideoParticipantResult createResult(int resultType, int requestType, Throwable error) {
        return new VideoParticipantResult(getEntity(), resultType, requestType, error);
    }

    /**
     * Report to the server that the video participant is connected.
     */
    public void sendConnected3() {
        logInfo("sendConnected() - starting");
        visitApi.updateVideoParticipantConnectionStatus(participantUrl, apiUtil.getEndpoint(visitUrl), Boolean.TRUE.toString())
                .u(createRequest(2, "sendConnected()"));
    }

    /**
     * Update the <code>VideoParticipantImpl</code> object from a poll response.
     */
    private void handlePollUpdate(VideoParticipantWrapper videoParticipantWrapper) throws Exception {
        if (videoParticipantWrapper != null) {
            logInfo("received updated video participant from poll");
            onEntityUpdate(videoParticipantWrapper.getPayload());
        } else {
            logError("poll - video participant null. network unavailable ?");
        }
    }

    /**
     * Report that the poll failed and stop polling.
     */
    private void handlePollError(Throwable throwable) throws Exception {
        logInfoWithCause("video participant poll failed", throwable);
        reportFailure(1, throwable);
        dispose2();
    }

    @Override
    public v2.d_2 createPoller(final VisitPollState pollState) {
        // The poll state is not consulted; each tick sends one participant request with failures
        // routed to handlePollFailure.
        final v2.d_2 onError = throwable -> handlePollFailure((Throwable) throwable);
        return (item) -> pollParticipant(onError, item);
    }

    private Object pollParticipant(v2.d_2 onError, Object item) throws Exception {
        return visitApi.getVideoParticipant(participantUrl, apiUtil.getEndpoint(visitUrl)).r(onError);
    }
}
