/*
 * Polls the video participant resource at the base interval and publishes VideoParticipantResult
 * objects on its own PublishSubject. createPoller turns each timer tick into a getVideoParticipant
 * request whose errors are logged and replaced with an empty stream, so a failed request only
 * skips that tick. subscribe delivers items on the Android main thread: a non-null wrapper's
 * payload becomes the new entity and is posted, while an error that reaches the subscriber reports
 * a failure and disposes the poller. sendConnected separately tells the server the participant is
 * connected.
 */
package com.taldavo.sdk.internal.visit.request;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.visit.result.VideoParticipantResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.VisitPollState;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * Manages long-polling synchronization of the video participant state.
 */

public class VideoParticipantPoller extends BasePoller<PublishSubject, VideoParticipantWrapper, VideoParticipantImpl> {

    private static final String LOG_TAG = VideoParticipantPoller.class.getName();
    private final PublishSubject eventBus;
    /**
     * Resource URL used both for polling and for the connection update; the endpoint argument for
     * those calls is derived from visitUrl.
     */
    private String participantUrl;

    /**
     * Creates the poller from the video configuration.
     */
    public VideoParticipantPoller(VideoConfig config) {
        super(config);
        this.eventBus = PublishSubject.create();
        this.participantUrl = config.getParticipantUrl();
    }

    @Override
    protected Disposable subscribe(Observable poll, final VisitPollState pollState) {
        Consumer consumeNext = videoParticipantWrapper -> handlePollUpdate((VideoParticipantWrapper) videoParticipantWrapper);
        Consumer consumeError = throwable -> handlePollError((Throwable) throwable);
        // Both handlers run on the main thread, so results are posted to the bus from there.
        return poll.observeOn(AndroidSchedulers.mainThread()).subscribe(consumeNext, consumeError);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public PublishSubject getBus() {
        return eventBus;
    }


    /**
     * Returning an empty source lets flatMap treat the failed request as finished without items,
     * so the outer interval keeps ticking; a null throwable is logged as an error instead.
     */
    private ObservableSource handlePollFailure(Throwable pollFailure) throws Exception {
        if (pollFailure == null) {
            logError("poll failure. sending empty.");
        } else {
            logInfoWithCause("poll failure. throwable: ", pollFailure);
        }
        return Observable.empty();
    }

    @Override
    protected VideoParticipantResult createResult(int resultType, int requestType, Throwable error) {
        return new VideoParticipantResult(getEntity(), resultType, requestType, error);
    }

    /**
     * Report to the server that the video participant is connected.
     */
    public void sendConnected() {
        logInfo("sendConnected() - starting");
        // No bearer token is sent on this call, and the status is always the string "true".
        visitApi.updateVideoParticipantConnectionStatus(participantUrl, apiUtil.getEndpoint(visitUrl), Boolean.TRUE.toString())
                .enqueue(createRequest(2, "sendConnected()"));
    }

    /**
     * Update the <code>VideoParticipantImpl</code> object from a poll response.
     */
    private void handlePollUpdate(VideoParticipantWrapper videoParticipantWrapper) throws Exception {
        if (videoParticipantWrapper != null) {
            logInfo("received updated video participant from poll");
            onEntityUpdate(videoParticipantWrapper.getPayload());
        } else {
            // A null wrapper leaves the stored entity unchanged and posts nothing.
            logError("poll - video participant null. network unavailable ?");
        }
    }

    /**
     * Report that the poll failed and stop polling.
     */
    private void handlePollError(Throwable throwable) throws Exception {
        // Posts a failure with request type 1, then disposes the composite, after which this
        // poller cannot be restarted.
        logInfoWithCause("video participant poll failed", throwable);
        reportFailure(1, throwable);
        dispose();
    }

    @Override
    public Function createPoller(final VisitPollState pollState) {
        final Function onError = throwable -> handlePollFailure((Throwable) throwable);
        // The tick value is ignored; each tick issues a fresh request.
        return (item) -> pollParticipant(onError, item);
    }

    private Object pollParticipant(Function onError, Object item) throws Exception {
        return visitApi.getVideoParticipant(participantUrl, apiUtil.getEndpoint(visitUrl)).onErrorResumeNext(onError);
    }
}
