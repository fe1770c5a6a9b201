/*
 * Client for one conference on a video-call server: it gets a session token, uses it to place a
 * WebRTC call and acknowledge it, keeps it alive with periodic refreshes, opens a server-sent
 * events stream, and releases the token on close. requestToken stores the token in a field that
 * requestWebRtcCalls, ack, startTokenRefresh, subscribe and releaseToken all read, so it must
 * succeed first. Without a token those calls fail or report a disconnect. Stream events are
 * decoded from JSON and passed to the listener given to subscribe. Tokens whose release failed sit
 * in a static map shared by every instance and are retried when any instance starts refreshing.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiCache;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.util.RetryWithDelay;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipCallDisconnected;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipChatMessage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipConferenceUpdated;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipDisconnect;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipLayout;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipant;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipantUuid;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipPresenter;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRefreshTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestToken;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestTokenRequest;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipResponse;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipStage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipToken;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCalls;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCallsRequest;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

import com.here.oksse.ServerSentEvent;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class PexipClient implements ServerSentEvent.Listener {

    /**
     * Log tag passed with every Logger call in this class.
     */
    private static final String tag = "com.taldavo.sdk.internal.visitconsole.apprtc.pexip.a";
    private String conferenceId;
    private String baseUrl;
    private ApiCache serviceFactory;
    /**
     * Current session token: set by saveToken, replaced by each successful refresh, and read for
     * the token header of every request and of the event stream.
     */
    private PexipToken token;
    /**
     * Event stream opened by subscribe; close shuts it down when it was opened.
     */
    private ServerSentEvent sseConnection;
    private PexipEventListener listener;
    /**
     * Handle of the running refresh poll, or null when none runs; pauseTokenRefresh disposes it
     * and resets it to null.
     */
    private Disposable refreshSubscription = null;
    private int counter = 0;
    private RemoteLogger logger;
    private APIUtil apiUtil;

    // tokens whose release failed, retried when the next refresh polling starts
    private static Map<String, String> pendingReleases = new HashMap<>();

    PexipClient(@NonNull final VideoConfig config, @NonNull final String baseUri,
                @NonNull final String conferenceId) {
        serviceFactory = new ApiCache(config.getContext(), config.getPreferredLocale());
        apiUtil = new APIUtil();
        this.baseUrl = baseUri;
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        this.conferenceId = conferenceId;
    }

    /**
     * Wraps unwrapResponse as a mapper for Single.map. The raw Function lets it serve response
     * envelopes of any result type, and the cast assumes each item is a PexipResponse.
     */
    private static <T> Function responseUnwrapper() {
        return pexipResponse -> unwrapResponse((PexipResponse) pexipResponse);
    }

    /**
     * Returns the envelope's result only when the status equals "success", ignoring case, and the
     * result is non-null. Any other status or a null result throws IllegalStateException, which
     * turns the enclosing Single into an error.
     */
    private static Object unwrapResponse(final PexipResponse pexipResponse) throws Exception {
        Object result = null;
        final String status = pexipResponse.getStatus();
        final Object response = pexipResponse.getResult();

        if (status.equalsIgnoreCase("success") && null != response) {
            Logger.debug("VIDEO", tag, "pexip response unwrapped");
            result = response;
        } else {
            // Fail
            throw new IllegalStateException("pexip request failed");
        }
        return result;
    }

    /**
     * Nothing is sent until the Single is subscribed. Failed requests are retried through
     * RetryWithDelay. The envelope is then unwrapped, and saveToken stores the token as a side
     * effect of the last map, so the field is set only when the whole chain succeeds.
     */
    Single<PexipRequestToken> requestToken(@NonNull final String participantId, @NonNull final String displayName) {
        Logger.debug("VIDEO", tag, "requestToken");
        final PexipRequestTokenRequest requestTokenRequest = new PexipRequestTokenRequest();
        requestTokenRequest.setDisplayName(displayName);
        final Function<PexipRequestToken, PexipRequestToken> saveToken = pexipRequestToken -> saveToken(pexipRequestToken);
        log("PexipClientEvent - Request Token Request Sent");
        return api().requestToken(participantId, conferenceId, requestTokenRequest)
                .retryWhen(new RetryWithDelay(6, 15, TimeUnit.SECONDS))
                .map(PexipClient.responseUnwrapper())
                .map(saveToken);
    }

    /**
     * Sends the local SDP offer, with present set to "main", and returns the unwrapped answer.
     * With no stored token it returns an error Single at once and makes no request.
     */
    Single<PexipWebRTCCalls> requestWebRtcCalls(@NonNull final String sdpOffer, @NonNull final String participantId) {
        Logger.debug("VIDEO", tag, "webRTCCalls");
        if (null != token && null != token.getToken()) {
            final PexipWebRTCCallsRequest requestTokenRequest = new PexipWebRTCCallsRequest();
            requestTokenRequest.setSdp(sdpOffer);
            requestTokenRequest.setPresent("main");
            log("PexipClientEvent - Calls Request Sent");
            return api().calls(token.getToken(), conferenceId, participantId, requestTokenRequest)
                    .map(PexipClient.responseUnwrapper());
        } else {
            Logger.error("VIDEO", tag, "webRTCCalls failed no token");
            return Single.error(new IllegalStateException("no pexip token"));
        }
    }

    /**
     * The parameter conferenceId shadows the field. The field is sent as the first conference
     * value and the parameter as the second, followed by callId.
     */
    Completable ack(@NonNull final String conferenceId, @NonNull final String callId) {
        Logger.debug("VIDEO", tag, "ack");
        if (null != token && null != token.getToken()) {
            log("PexipClientEvent - Acknowledge Request Sent");
            return api().ack(token.getToken(), this.conferenceId, conferenceId, callId);
        } else {
            Logger.error("VIDEO", tag, "ack failed no token");
            return Completable.error(new IllegalStateException("no pexip token"));
        }
    }

    /**
     * Stops refreshing first, so no refresh tick uses the token being released, then blocks the
     * calling thread on the release. Returns true only when sendReleaseToken reports no error. A
     * RuntimeException, such as a timeout, queues the token in pendingReleases and returns false.
     * A returned error was already queued by onReleaseTokenFailure.
     */
    boolean releaseToken() {
        Logger.debug("VIDEO", tag, "releaseToken");
        pauseTokenRefresh();
        if (null != token && null != token.getToken()) {
            Throwable error = null;
            try {
                error = sendReleaseToken(conferenceId, token.getToken());
            } catch (RuntimeException e) {
                Logger.debug("VIDEO", tag, "rte during release token", e);
                error = e;
                pendingReleases.put(conferenceId, token.getToken());
            }
            return null == error;
        } else {
            Logger.error("VIDEO", tag, "releaseToken - failed no token");
            return false;
        }
    }

    /**
     * Runs the release on the io scheduler while the caller waits. blockingGet hands back a
     * failure as a value instead of throwing, and null on completion. By then the doOnError hook
     * has queued the token for a later retry. Only a timeout or similar runtime failure is thrown
     * to the caller.
     */
    private Throwable sendReleaseToken(final String confId, final String token) {
        log("PexipClientEvent - Release Token Request Sent");
        // waits at most 5 seconds for the release to finish
        return api().releaseToken(token, confId)
            .subscribeOn(Schedulers.io())
            .doOnError(throwable -> {
                onReleaseTokenFailure(confId, token, throwable);
            })
            .doOnComplete(() -> onReleaseTokenSuccess())
            .blockingGet(5L, TimeUnit.SECONDS);
    }

    private void onReleaseTokenSuccess() throws Exception {
        log("PexipClientEvent - Release Token Response - Successful");
    }

    /**
     * Queues the token under its conference id so releaseOldTokens retries it. A later failure for
     * the same conference replaces the earlier entry, because the map is keyed by conference id.
     */
    private void onReleaseTokenFailure(final String conferenceId, final String t, final Throwable throwable) throws Exception {
        Logger.debug("VIDEO", tag, "failed to release token", throwable);
        log("PexipClientEvent - Release Token Response - Failed with message: " + throwable.getMessage());
        pendingReleases.put(conferenceId, t);
    }

    @WorkerThread
    @Override
    public void onClosed(final ServerSentEvent sseClient) {
        Logger.debug("VIDEO", tag, "onClosed");
    }

    @WorkerThread
    @Override
    public void onComment(final ServerSentEvent sseClient, final String commentStr) {
        Logger.debug("VIDEO", tag, "onComment comment=" + commentStr);
    }

    @Override
    public void onMessage(final ServerSentEvent sse, final String masterSync, final String event, final String message) {
        Logger.info("VIDEO", tag, "onMessage event=" + event + " message=" + message);
        try {
            final Gson gson = new GsonBuilder().setLenient().excludeFieldsWithoutExposeAnnotation().create();
            switch (event.toLowerCase()) {
                case "presentation_start":
                    final PexipPresenter pexipPresenter = gson.fromJson(message, PexipPresenter.class);
                    listener.onPresentationStart(pexipPresenter);
                    break;
                case "presentation_stop":
                    listener.onPresentationStop();
                    break;
                case "presentation_frame":
                    listener.onPresentationFrame();
                    break;
                case "participant_create":
                    final PexipParticipant createParticipants = gson.fromJson(message, PexipParticipant.class);
                    listener.onParticipantCreate(createParticipants);
                    break;
                case "participant_update":
                    final PexipParticipant updateParticipant = gson.fromJson(message, PexipParticipant.class);
                    listener.onParticipantUpdate(updateParticipant);
                    break;
                case "participant_delete":
                    final PexipParticipantUuid participantDeleted = gson.fromJson(message, PexipParticipantUuid.class);
                    listener.onParticipantDelete(participantDeleted);
                    break;
                case "participant_sync_begin":
                    listener.onParticipantSyncBegin();
                    break;
                case "participant_sync_end":
                    listener.onParticipantSyncEnd();
                    break;
                case "conference_update":
                    final PexipConferenceUpdated conferenceUpdate = gson.fromJson(message, PexipConferenceUpdated.class);
                    listener.onConferenceUpdate(conferenceUpdate);
                    break;
                case "layout":
                    final PexipLayout layout = gson.fromJson(message, PexipLayout.class);
                    listener.onLayout(layout);
                    break;
                case "message_received":
                    final PexipChatMessage pexipChatMessage = gson.fromJson(message, PexipChatMessage.class);
                    listener.onMessageReceived(pexipChatMessage);
                    break;
                case "stage":
                    // The stage payload is a JSON array, so a TypeToken supplies the generic
                    // List<PexipStage> type that a class literal cannot express.
                    final List<PexipStage> stage = gson.fromJson(message, new TypeToken<List<PexipStage>>() {
                    }.getType());
                    listener.onStage(stage);
                    break;
                case "call_disconnected":
                    PexipCallDisconnected disco = gson.fromJson(message, PexipCallDisconnected.class);
                    listener.onCallDisconnected(disco);
                    break;
                case "disconnect":
                    PexipDisconnect d = gson.fromJson(message, PexipDisconnect.class);
                    listener.onDisconnect(d);
                    break;
                // Unrecognized event names are only logged and otherwise ignored.
                default:
                    Logger.warn("VIDEO", tag, "Unknown event=" + event);
                    break;
            }
        } catch (RuntimeException re) {
            Logger.debug("VIDEO", tag, "Exception trying to parse sse event message", re);
        }
    }

    @Override
    public void onOpen(final ServerSentEvent sseClient, final Response response) {
        Logger.debug("VIDEO", tag, "onOpen");
    }

    /**
     * Before the stream reconnects, the request is rebuilt with the current token header, so a
     * token replaced by a refresh since the stream opened is the one sent.
     */
    @WorkerThread
    @Override
    public Request onPreRetry(ServerSentEvent sseClient, Request request) {
        Logger.debug("VIDEO", tag, "onPreRetry");
        return request.newBuilder()
                .header("token", token.getToken())
                .build();
    }

    /**
     * Returning true asks the event source to keep retrying the connection after an error.
     */
    @WorkerThread
    @Override
    public boolean onRetryError(ServerSentEvent sseClient, Throwable throwable, Response response) {
        Logger.debug("VIDEO", tag, "onRetryError", throwable);
        return true;
    }

    /**
     * Returning true accepts the retry delay the server supplied.
     */
    @WorkerThread
    @Override
    public boolean onRetryTime(final ServerSentEvent sseClient, final long timeInMs) {
        Logger.debug("VIDEO", tag, "onRetryTime");
        return true;
    }

    /**
     * Used as the last map step of requestToken, so storing the token happens inside the reactive
     * chain and passes the value through unchanged.
     */
    private PexipRequestToken saveToken(final PexipRequestToken pexipRequestToken) throws Exception {
        Logger.debug("VIDEO", tag, "token saved");
        this.token = pexipRequestToken;
        return pexipRequestToken;
    }

    /**
     * First retries the releases queued by any instance, which blocks this thread for each one.
     * With no token it stops there. Otherwise it replaces any running poll, so that only one poll
     * runs at a time. The API instance is captured once and reused for every tick.
     */
    void startTokenRefresh() {
        Logger.debug("VIDEO", tag, "startTokenRefreshPolling");
        releaseOldTokens();
        if (token == null) {
            Logger.error("VIDEO", tag, "pexipToken is null");
            return;
        }
        final PexipAPI pexipSdkAPI = api();
        // Integer division, in seconds, with +1 so the period is never zero. For example, expires
        // 120 gives 31 and expires 0 gives 1.
        final int refreshFrequency = (token.getExpires() / 4) + 1;
        pauseTokenRefresh();
        // The first tick comes after one full period. retry() resubscribes after any failed
        // refresh request and restarts the interval, so request errors keep polling alive and do
        // not reach onRefreshTokenFailure.
        refreshSubscription = Observable.interval(refreshFrequency, refreshFrequency, TimeUnit.SECONDS, Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMapSingle(aLong -> refreshTokenRequest(pexipSdkAPI, aLong))
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe(this::onRefreshTokenResponse, this::onRefreshTokenFailure);
    }

    /**
     * Disposes the running poll and clears the handle; when nothing runs, it does nothing.
     */
    @VisibleForTesting
    void pauseTokenRefresh() {
        if (null != refreshSubscription && !refreshSubscription.isDisposed()) {
            Logger.debug("VIDEO", tag, "stopTokenRefreshPolling");
            refreshSubscription.dispose();
            refreshSubscription = null;
        }
    }

    /**
     * Swaps in a fresh map before iterating, so failures re-queued during the loop, by
     * onReleaseTokenFailure or the catch below, go into the new map and not into the one being
     * iterated. Each release waits up to five seconds.
     */
    private void releaseOldTokens() {
        Logger.debug("VIDEO", tag, "release " + pendingReleases.size() + " old tokens ");
        Map<String, String> oldReleases = pendingReleases;
        pendingReleases = new HashMap<>();
        for (Map.Entry<String, String> entry : oldReleases.entrySet()) {
            try {
                sendReleaseToken(entry.getKey(), entry.getValue());
            } catch (RuntimeException e) {
                Logger.debug("VIDEO", tag, "rte during release token", e);
                pendingReleases.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Reads the token field at each tick, so every refresh sends the token stored by the previous
     * successful refresh.
     */
    private SingleSource<PexipRefreshTokenWrapper> refreshTokenRequest(final PexipAPI pexipSdkAPI,
                                                              final Long aLong) throws Exception {
        log("PexipClientEvent - Refresh Token Request Sent");
        return pexipSdkAPI.refreshToken(token.getToken(), conferenceId);
    }

    /**
     * Replaces the stored token only on a "success" status. The next tick, stream reconnects and
     * the release then use the new token. Any other status is only logged and leaves the old token
     * in place.
     */
    private void onRefreshTokenResponse(final PexipRefreshTokenWrapper pexipRefreshTokenWrapper) throws Exception {
        if (null != pexipRefreshTokenWrapper && pexipRefreshTokenWrapper.getStatus().equalsIgnoreCase("success")) {
            Logger.debug("VIDEO", tag, "token refreshed");
            log("PexipClientEvent - Refresh Token Response - Successful");
            token = pexipRefreshTokenWrapper.getResult();
        } else {
            log("PexipClientEvent - Refresh Token Response - Failed with message: " + pexipRefreshTokenWrapper.getStatus());
        }
    }

    private void onRefreshTokenFailure(final Throwable throwable) throws Exception {
        log("PexipClientEvent - Refresh Token Response - Failed with message: " + throwable.getMessage());
    }

    /**
     * Optional remote logger; while it is unset, log() drops messages.
     */
    public void setLogger(RemoteLogger logger) {
        this.logger = logger;
    }

    private void log(String message) {
        if (null != logger) {
            logger.log(message);
        }
    }

    /**
     * Asks the ApiCache for the API interface bound to the normalized base URL each time it is
     * called.
     */
    private PexipAPI api() {
        return serviceFactory.getRxApi(baseUrl, PexipAPI.class);
    }

    /**
     * Closes the event stream before releasing the token. releaseToken then stops refreshing and
     * blocks the caller for up to five seconds.
     */
    public void close() {
        Logger.info("VIDEO", tag, "close");
        if (null != sseConnection) {
            sseConnection.close();
        }
        releaseToken();
    }

    /**
     * Stores the listener, then opens the stream at
     * <base>api/client/v2/conferences/<conferenceId>/events with the token header. A missing token
     * or an unparsable base URL is reported through listener.onDisconnect instead of throwing.
     */
    void subscribe(@NonNull final PexipEventListener listener) {
        Logger.debug("VIDEO", tag, "subscribe");
        this.listener = listener;
        if (null != token && null != token.getToken()) {
            HttpUrl url = HttpUrl.parse(baseUrl);
            // HttpUrl.parse returns null for a string it cannot parse as an http or https URL.
            if (null != url) {
                url = url.newBuilder()
                        .addPathSegments("api/client/v2/conferences")
                        .addPathSegment(conferenceId)
                        .addPathSegment("events")
                        .build();
            } else {
                listener.onDisconnect(new PexipDisconnect("Invalid base url"));
                return;
            }
            Logger.debug("VIDEO", tag, "making request to url=" + url.toString());
            final Request request = new Request.Builder()
                    .url(url)
                    .header("token", token.getToken())
                    .build();
            // The stream reports back through this object's Listener methods, which route events
            // to the listener stored above.
            sseConnection = apiUtil.getOkSse().newServerSentEvent(request, this);
        } else {
            listener.onDisconnect(new PexipDisconnect("failed no token"));
        }
    }
}
