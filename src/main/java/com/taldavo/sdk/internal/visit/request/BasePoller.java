/*
 * Shared base for pollers that repeatedly fetch a server entity and publish results on a subject.
 * The constructor builds the visit and configuration API clients from the VideoConfig and reads
 * the poll interval and end-of-visit retry count from resources. startPolling combines an interval
 * timer with the subclass's createPoller function and hands the stream to the subclass's
 * subscribe, keeping the subscription in disposables until dispose. Updates and failures flow back
 * through onEntityUpdate, reportCode and reportFailure, which store the entity and push a
 * PollResult built by the subclass's createResult onto its bus.
 */
package com.taldavo.sdk.internal.visit.request;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.logging.LogMessageEntity;
import com.taldavo.sdk.internal.entity.logging.LogMessageParamEntity;
import com.taldavo.sdk.internal.entity.wrapper.ResourceWrapper;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiCache;
import com.taldavo.sdk.internal.util.AuthTokenStore;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.visit.callback.GenericCallback;
import com.taldavo.sdk.internal.visit.callback.WrapperCallback;
import com.taldavo.sdk.internal.visit.result.PollResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.VisitPollState;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Base class for polling.
 *
 * @param <S> Type of the subject used for posting results
 * @param <W> Type of the wrapper object containing the data
 * @param <V> Type of the object contained by the wrapper
 */

public abstract class BasePoller<S extends PublishSubject, W extends ResourceWrapper<V>, V extends AbsIdEntity>{

    /**
     * Turns a resource URL into the endpoint argument that every API call here receives.
     */
    protected final APIUtil apiUtil;
    /**
     * Holds the poll subscription. Once disposed, a CompositeDisposable disposes anything added
     * later at once, so a poller cannot poll again after dispose.
     */
    protected final CompositeDisposable disposables;
    protected String visitUrl; // URL of the current visit
    protected VisitAPI visitApi; // Interface to make visit requests
    private String configUrl; // URL of the current configuration
    private ConfigurationAPI configApi; // Interface to make configuration requests
    /**
     * Period of the interval timer built in startPolling, read from an integer resource.
     */
    protected long pollIntervalMs;
    /**
     * Read from resources here; VisitPoller compares the end-of-visit failure count against it.
     */
    protected int pollRetriesAtEnd;
    /**
     * Latest entity stored by setEntity; null until the first update, and read by getEntity and
     * every createResult.
     */
    private V entity;

    /**
     * Each poller builds its own ApiCache from the config's context and preferred locale; the
     * visit client comes from getVisitApi and is cast, the configuration client from the generic
     * getApi.
     */
    public BasePoller(VideoConfig config) {

        this.apiUtil = new APIUtil();
        this.disposables = new CompositeDisposable();

        Context context = config.getContext();
        ApiCache apiCache = new ApiCache(context, config.getPreferredLocale());
        this.visitUrl = config.getVisitUrl();
        this.visitApi = (VisitAPI) apiCache.getVisitApi(visitUrl, VisitAPI.class);
        this.configUrl = config.getConfigUrl();
        this.configApi = apiCache.getApi(configUrl, ConfigurationAPI.class);
        Resources res = context.getResources();
        this.pollIntervalMs = res.getInteger(R.integer.awsdk_visit_status_poll_interval_ms);
        this.pollRetriesAtEnd = res.getInteger(R.integer.awsdk_visit_status_poll_retries_end_only);
    }

    /**
     * For calls with no response body. Both factory methods hand this poller to the callback along
     * with the request type and log name.
     */
    protected GenericCallback<Void> createCallback(int requestType, String logName) {
        return new GenericCallback<>(this, requestType, logName);
    }

    /**
     * For calls whose response is a wrapper W carrying an entity V.
     */
    protected WrapperCallback<W, V> createRequest(int requestType, String logName) {
        return new WrapperCallback<W, V>(this, requestType, logName);
    }

    /**
     * Subscribe to the polled observable.
     *
     * @param poll Source of polled data
     */
    protected abstract Disposable subscribe(Observable poll, VisitPollState pollState);

    /**
     * Null by default, which makes logRemote send the plain message; VisitPoller overrides it to
     * supply the visit id.
     */
    protected String getEncryptedVisitId() {
        return null;
    }

    /**
     * With an encrypted visit id, the message gets a {0} placeholder plus one parameter of type
     * engagement carrying the id; without one, the text is sent unchanged.
     */
    public void logRemote(@NonNull String message) {
        logInfo("start remote log: \"" + message + "\"");
        LogMessageEntity log = new LogMessageEntity();
        log.setLevel("INFO");
        String encryptedId = getEncryptedVisitId();
        if (!TextUtils.isEmpty(encryptedId)) {
            log.setMessage(message + " {0}");
            LogMessageParamEntity messageParam = new LogMessageParamEntity();
            messageParam.setEncryptedId(encryptedId);
            messageParam.setType("engagement");
            log.addParam(messageParam);
        } else {
            log.setMessage(message);
        }
        // The token is looked up for configUrl and is null when none is stored; the outcome goes
        // to a Void callback.
        configApi.logMessage(createBearerToken(configUrl), apiUtil.getEndpoint(configUrl), log)
                .enqueue(createCallback(9, "remoteLog()"));
    }

    protected void logError(String message) {
        Logger.error("VISIT", getLogTag(), message);
    }

    public V getEntity() {
        return entity;
    }

    /**
     * Disposes every subscription added so far, which stops the interval timer and any in-flight
     * poll streams.
     */
    public void dispose() {
        logInfo("dispose()");
        disposables.dispose();
    }

    public abstract String getLogTag();

    /**
     * The poll runs at pollIntervalMs on AsyncTask's shared pool with the poller from createPoller
     * attached. Its subscription goes into disposables so dispose can stop it. Callers receive
     * the bus that results are posted to.
     */
    public S startPolling(VisitPollState visitPollState) {

        // The function maps each timer tick to a source of responses. Because flatMap subscribes
        // to each tick's source at once, a slow response does not delay the next tick, so
        // responses can overlap or arrive out of order. An initial delay of 0 makes the first poll
        // fire immediately.
        Function poll = createPoller(visitPollState);
        Observable pollTimer = Observable.interval(0L,
                pollIntervalMs, TimeUnit.MILLISECONDS, Schedulers
                .from(AsyncTask.THREAD_POOL_EXECUTOR)).flatMap(poll);
        // The subclass chooses the observing thread and how errors reaching the subscriber are
        // handled.
        Disposable pollerDisposable = subscribe(pollTimer, visitPollState);
        disposables.add(pollerDisposable);
        return getBus();
    }

    protected abstract S getBus();

    protected abstract Function createPoller(final VisitPollState pollState);

    protected abstract PollResult createResult(int resultType, int requestType, Throwable error);

    public void onEntityUpdate(V entity) {
        onEntityUpdateWithCode(entity, 0);
    }

    /**
     * The entity is stored before posting so that createResult builds the result from the new
     * entity; the code becomes the result type, with request type 0.
     */
    public void onEntityUpdateWithCode(V entity, int code) {
        setEntity(entity);
        reportCode(code, 0);
    }

    /**
     * Failures go out as result type 0 with the error attached.
     */
    protected void reportFailure(int requestType, Throwable error) {
        postResult(0, requestType, error);
    }

    public void reportCode(int resultType, int requestType) {
        postResult(resultType, requestType, null);
    }

    /**
     * A PublishSubject delivers only to observers subscribed at the time, so results posted before
     * anyone subscribes to the bus are not replayed.
     */
    public void postResult(int resultType, int requestType, Throwable error) {
        getBus().onNext(createResult(resultType, requestType, error));
    }

    protected void logInfo(String message) {
        Logger.info("VISIT", getLogTag(), message);
    }

    protected void logInfoWithCause(String message, Throwable exception) {
        Logger.info("VISIT", getLogTag(), message, exception);
    }

    /**
     * Overrides must call super so the entity field stays current; VisitPoller's override also
     * updates its VisitContainer.
     */
    @CallSuper
    protected void setEntity(V entity) {
        this.entity = entity;
    }

    /**
     * Token lookup is keyed by resource URL in the shared AuthTokenStore. A stored token "abc"
     * yields "Bearer abc"; a missing or empty token yields null.
     */
    protected String createBearerToken(@NonNull String resourceUrl) {
        String token = AuthTokenStore.getInstance().getToken(resourceUrl);
        return !TextUtils.isEmpty(token) ? "Bearer " + token : null;
    }
}
