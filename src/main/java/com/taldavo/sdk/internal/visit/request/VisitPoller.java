/*
 * Polls the visit resource, keeps the latest VisitImpl in step with the shared VisitContainer and
 * posts VisitResult objects on its PublishSubject. Each timer tick from startPolling sends
 * getVisitRx with the VisitPollState timestamp; failures become empty streams, except that once
 * the visit has ended they are counted against pollRetriesAtEnd and the error is let through when
 * the count reaches it, so subscribe's error handler reports failure and disposes. Apart from
 * wrapUp, which uses visitUrl, the action methods read link URLs from the current entity, so a
 * visit must already be stored before they are called.
 */
package com.taldavo.sdk.internal.visit.request;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;
import com.taldavo.sdk.internal.visit.callback.ChatReportCallback;
import com.taldavo.sdk.internal.visit.callback.GenericCallback;
import com.taldavo.sdk.internal.visit.callback.GuestInvitesCallback;
import com.taldavo.sdk.internal.visit.result.VisitResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.visit.VisitContainer;
import com.taldavo.sdk.internal.visitconsole.visit.VisitPollState;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * Manages polling of the visit state and posts changes to its event bus.
 */

public class VisitPoller extends BasePoller<PublishSubject, VisitWrapper, VisitImpl> {

    private static final String LOG_TAG = VisitPoller.class.getName();
    private final PublishSubject eventBus;
    /**
     * Receives every entity stored through setEntity.
     */
    private VisitContainer visitContainer;

    /**
     * Creates the poller from the video configuration.
     */
    public VisitPoller(VideoConfig config) {

        super(config);
        this.eventBus = PublishSubject.create();
        this.visitContainer = config.getVisitContainer();
    }

    @Override
    protected Disposable subscribe(Observable poll, final VisitPollState pollState) {
        Consumer consumeNext = visitWrapper -> handlePollUpdate((VisitWrapper) visitWrapper);
        Consumer consumeError = throwable -> handlePollError(pollState, (Throwable) throwable);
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
     * Refresh our entityState to represent that the visit has ended.
     */
    public void wrapUp() {

        logInfo("wrapUp()");
        // A single fetch through a wrapper callback; unlike the poll, it passes null where the
        // poll passes the state's timestamp.
        visitApi.getVisit(createBearerToken(visitUrl), apiUtil.getEndpoint(visitUrl), null)
                .enqueue(createRequest(10, "wrapUp()"));
    }

    @Override
    protected VisitResult createResult(int resultType, int requestType, Throwable error) {
        return new VisitResult(getEntity(), resultType, requestType, error);
    }

    /**
     * Report to the back-end that the visit has failed.
     */
    public void cancelVisitDueToFailure() {

        logInfo("cancelVisitDueToFailure() - starting");
        // Throws NullPointerException when no entity is stored yet or the entity has no
        // cancelVisit link.
        String cancelLink = getEntity().getLink("cancelVisit").getUrl();
        visitApi.cancelVisit(createBearerToken(cancelLink), apiUtil.getEndpoint(cancelLink), true)
                .enqueue(createCallback(5, "cancelVisitDueToFailure()"));
    }

    /**
     * Request that the backend end the visit.
     */
    public void endVisit() {

        logInfo("endVisit() - starting");
        String endLink = getEntity().getLink("endVisit").getUrl();
        // The end reason is set on the local entity before the request is sent, so it is present
        // whatever the response.
        getEntity().setEndReason("MEMBER_END");
        visitApi.endVisit(createBearerToken(endLink), apiUtil.getEndpoint(endLink))
                .enqueue(createCallback(1, "endVisit()"));
    }

    /**
     * Get any existing guest invites for this visit.
     */
    public void getGuestInvites() {

        logInfo("getGuestInvites() - starting");
        String existingInvitesUrl = getEntity().getLink("existingInvites").getUrl();
        final String token = createBearerToken(existingInvitesUrl);
        visitApi.getGuestInvites(token,apiUtil.getEndpoint(existingInvitesUrl))
                .enqueue(new GuestInvitesCallback(this, 11, "getGuestInvites()"));
    }

    /**
     * Request an IVR callback.
     */
    public void initiateIvr() {

        logInfo("initiateIvr() - starting");
        String callbackUrl = getEntity().getLink("callback").getUrl();
        final String token = createBearerToken(callbackUrl);
        visitApi.initiateIVRInternal(token, apiUtil.getEndpoint(callbackUrl), false, false)
                .enqueue(createCallback(8, "initiateIvr()"));
    }

    /**
     * Given an error, determine what to post back to the consumer.
     */
    private ObservableSource handlePollFailure(VisitPollState pollState, Throwable error) throws Exception {

        // Only after the visit has ended do failures count. When getFailureCount already equals
        // pollRetriesAtEnd the error is returned as an error source, which flatMap passes to the
        // subscriber's error handler; otherwise incrementFailureCount is called with the limit and
        // the failure is swallowed.
        if(pollState.isEnded()) {

            if (pollState.getFailureCount() == pollRetriesAtEnd) {

                logInfo("polling failed during end");
                return Observable.error(error);
            }
            pollState.incrementFailureCount(pollRetriesAtEnd);
            logInfo("incremented poll failure");
        }
        logInfoWithCause("poll failure - returning empty", error);
        // Every swallowed failure, before or after the end, marks the state as not polling; the
        // empty source adds nothing and the timer keeps running.
        pollState.setPolling(false);
        return Observable.empty();
    }

    /**
     * Using the new response object, update the server entityState.
     */
    private void handlePollUpdate(VisitWrapper visitWrapper) throws Exception {

        if (visitWrapper!=null) {

            logInfo("received update from poll");
            onEntityUpdate(visitWrapper.getPayload());
        } else {

            logError("poll - visit response null. Network unavailable?");
        }
    }

    /**
     * Report that the poll failed.
     */
    private void handlePollError(VisitPollState pollState, Throwable throwable) throws Exception {

        // Reports with request type 1 and disposes, which stops the timer.
        logInfoWithCause("Visit poll failed - consumer ended = " + pollState.isEnded(), throwable);
        reportFailure(1, throwable);
        dispose();
    }


    @Override
    protected String getEncryptedVisitId() {
        // Null until an entity is stored, so logRemote sends no parameter before the first update.
        return (getEntity() != null) ? getEntity().getId().getEncryptedId() : null;
    }

    @Override
    protected Function createPoller(final VisitPollState pollState) {

        final Function onError = throwable -> handlePollFailure(pollState, (Throwable) throwable);
        // The tick value is ignored; the state captured here is read afresh on every tick.
        return (item) -> pollVisit(pollState, onError, item);
    }

    private Object pollVisit(VisitPollState pollState, Function onError, Object item) throws Exception {
        logInfo("sending visit poll request");
        // The token and the timestamp are read for each request, so a refreshed token or a newer
        // timestamp takes effect on the next tick.
        return visitApi.getVisitRx(createBearerToken(visitUrl), apiUtil.getEndpoint(visitUrl), pollState.getTimestamp(), true)
                .onErrorResumeNext(onError);
    }

    /**
     * Report video metrics to the server.
     */
    public void sendMetrics(ConferencePlayerMetrics metrics, boolean includeReason) {

        // The entity must be stored, since its id is read for the log line before the request.
        logInfo("sendMetrics() for visit ID: " + getEntity().getId().getEncryptedId() + " - starting");
        String metricsUrl = getEntity().getLink("videoMetricsMember").getUrl();
        visitApi.sendVideoMetrics(createBearerToken(metricsUrl), apiUtil.getEndpoint(metricsUrl),
                metrics.isUserConnected(), metrics.isConferenceActive(), metrics.getFailureReason(),
                metrics.getManualRefreshCount(), metrics.getAutoRefreshCount(), metrics.getVideoPlatform(),
                includeReason).enqueue(createCallback(3, "sendMetrics()"));
    }

    /**
     * Report the consumer's connection status to the server.
     */
    public void sendConnected(boolean connected, @Nullable String reason) {
        logInfo("sendConnected() - starting");
        // The status is sent to visitUrl as the string "true" or "false" with the consumer's
        // encrypted id; the reason may be null.
        String consumerId = getEntity().getConsumer().getId().getEncryptedId();
        visitApi.updateVisitConnectionStatus(createBearerToken(visitUrl),
                apiUtil.getEndpoint(visitUrl), consumerId, Boolean.toString(connected), reason)
                .enqueue(createRequest(2, "sendConnected()"));
    }

    /**
     * Invite guests to the visit.
     */
    public void inviteGuests(final List<String> guestEmails) {

        logInfo("inviteGuests() - starting");
        String inviteGuestsUrl = getEntity().getLink("inviteGuests").getUrl();
        // The callback is built directly with request type 7 rather than through createCallback.
        visitApi.inviteVideoGuests(createBearerToken(inviteGuestsUrl), apiUtil.getEndpoint(inviteGuestsUrl),
                guestEmails).enqueue(new GenericCallback<>(this, 7, "inviteGuests()"));
    }

    /**
     * Accept or decline the extension.
     */
    public void confirmExtension(boolean extend) {

        logInfo("confirmExtension(): " + (extend ? "Yes" : "No") + " - staring");
        String actionUrl = getEntity().getLink("extendVisit").getUrl();
        visitApi.extendVisit(createBearerToken(actionUrl), apiUtil.getEndpoint(actionUrl), extend)
                .enqueue(createCallback(4, "confirmExtension()"));
    }

    /**
     * Add a chat message, optionally specifying the id of the last message included.
     */
    public void addChatMessage(Long messageId, String message) {
        logInfo("addChatMessage() - starting");
        String addChatUrl = getEntity().getLink("addChatMessage").getUrl();
        String token = createBearerToken(addChatUrl);
        // messageId may be null when no previous message is referenced.
        visitApi.addChatMessage(token, apiUtil.getEndpoint(addChatUrl), message, messageId)
                .enqueue(new ChatReportCallback(this, 12, "addChatMessage()"));
    }

    @Override
    protected void setEntity(VisitImpl visit) {
        // super runs first so getEntity already returns the new visit, then the shared container
        // gets the same object.
        super.setEntity(visit);
        visitContainer.setVisit(visit);
    }

    /**
     * Posts a result for the current entity with request type 0 and no error, tagged with the
     * caller's source; the entity itself is left unchanged.
     */
    public void sendResult(@Nullable Object source, int resultType) {
        VisitResult visitResult = createResult(resultType, 0, null);
        visitResult.setSource(source);
        getBus().onNext(visitResult);
    }
}
