/*
 * Implements the SDK entry point: initialize checks the base URL and client key, trims a trailing
 * slash and fetches initialization data asynchronously with anonymous authorization, storing the
 * payload and base links and then setting the volatile initialized flag on success. Manager
 * getters ask a registry built with this instance, and the getters in the state region expose the
 * client key, configuration, base links and authorization headers. The visit methods build intents
 * for the consumer's video console and a guest's, and remoteLog posts messages through the
 * logMessage base link.
 */
package com.taldavo.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.exception.AWSDKInitializationException;
import com.taldavo.sdk.exception.UnsupportedVideoPlatformException;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.callback.ErrorCallback;
import com.taldavo.sdk.internal.consumer.ConsumerAppointmentManagerImpl;
import com.taldavo.sdk.internal.consumer.ConsumerPaymentManagerImpl;
import com.taldavo.sdk.internal.consumer.DevicePairingManagerImpl;
import com.taldavo.sdk.internal.consumer.InsuranceSubscriptionManagerImpl;
import com.taldavo.sdk.internal.consumer.SecureMessageManagerImpl;
import com.taldavo.sdk.internal.consumer.VisitManagerImpl;
import com.taldavo.sdk.internal.entity.InitializationImpl;
import com.taldavo.sdk.internal.entity.RestLink;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.taldavo.sdk.internal.entity.logging.LogMessageEntity;
import com.taldavo.sdk.internal.entity.logging.LogMessageParamEntity;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.InitializationWrapper;
import com.taldavo.sdk.internal.logging.LogSink;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiCache;
import com.taldavo.sdk.internal.util.AuthTokenStore;
import com.taldavo.sdk.internal.util.DeviceInfo;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.util.ServiceRegistry;
import com.taldavo.sdk.internal.visitconsole.config.ConsumerVideoConfig;
import com.taldavo.sdk.internal.visitconsole.view.GuestVideoActivity;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.manager.ConsumerPaymentManager;
import com.taldavo.sdk.manager.ConsumerSubscriptionManager;
import com.taldavo.sdk.manager.DevicePairingManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SecureMessageManager;
import com.taldavo.sdk.manager.VisitManager;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The SDK instance: holds what initialization loaded (reference data, system configuration, base
 * links), the client key, and hands out the managers.
 */
public class AWSDKImpl extends AWSDK {

    private static final String TAG = AWSDKImpl.class.getName();

    /**
     * Path of the initialization request, below the base URL.
     */
    private static final String INITIALIZATION_PATH = "/restws/api/initialization";

    /**
     * The context given to the constructor, used as-is for DeviceInfo, the video console intents
     * and the resource lookup of the console class name.
     */
    private final Context applicationContext;
    /**
     * Installed as the Logger's sink in the constructor and returned by getDefaultLogger.
     */
    private final LogSink defaultLogger = new LogSink();
    /**
     * Built with this instance; every manager getter asks it for an implementation class.
     */
    private final ServiceRegistry serviceRegistry = new ServiceRegistry(this);
    /**
     * Builds request endpoints and the anonymous authorization header.
     */
    private final APIUtil apiUtil = new APIUtil();

    /**
     * Volatile so the write made in the response callback is seen by readers on other threads;
     * initialize resets it to false before each request.
     */
    private volatile boolean initialized = false;
    /**
     * Set by initialize without a trailing slash; null before the first call.
     */
    private String baseUrl;
    /**
     * Null until initialize runs; getAnonymousAuth reads it at request time.
     */
    private String clientKey;
    /**
     * Replaced only by a successful initialization response; otherwise the previous value stays.
     */
    private InitializationImpl initialization;
    /**
     * Empty rather than null before initialization, so getBaseLink returns null instead of
     * failing.
     */
    private Map<String, RestLink> baseLinks = Collections.emptyMap();

    /**
     * Routes all Logger output to defaultLogger as soon as the instance exists.
     */
    public AWSDKImpl(@NonNull final Context context) {
        this.applicationContext = context;
        Logger.setSink(defaultLogger);
    }

    // region AWSDK

    @Override
    public void initialize(@NonNull final Map<Integer, Object> initParams,
                           @NonNull final SDKCallback<Void, SDKError> callback) throws AWSDKInitializationException {
        final Object baseUrlParam = initParams.get(INIT_BASE_URL);
        final Object clientKeyParam = initParams.get(INIT_CLIENT_KEY);
        // Both required parameters are checked synchronously and thrown before any network call; a
        // value whose toString is empty counts as missing.
        if (baseUrlParam == null || TextUtils.isEmpty(baseUrlParam.toString())) {
            throw new AWSDKInitializationException("missing base url");
        }
        if (clientKeyParam == null || TextUtils.isEmpty(clientKeyParam.toString())) {
            throw new AWSDKInitializationException("missing client key");
        }
        // The caller id is optional and stored through DeviceInfo only when present.
        final Object callerId = initParams.get(INIT_CALLER_ID);
        if (callerId != null) {
            new DeviceInfo(applicationContext).setCallerId(callerId.toString());
        }

        final String url = baseUrlParam.toString();
        // Drops one trailing slash because INITIALIZATION_PATH starts with one; for example a base
        // of host/ becomes host and the request goes to host/restws/api/initialization. Only a
        // single slash is removed.
        this.baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        // Must be set before the request below, since getAnonymousAuth builds the header from it.
        this.clientKey = clientKeyParam.toString();
        // Cleared before the request so a re-initialization reports not initialized until its own
        // response succeeds; the earlier payload and links remain readable meanwhile.
        this.initialized = false;

        final String initializationUrl = baseUrl + INITIALIZATION_PATH;
        Logger.info(TAG, "initializing from " + initializationUrl);
        final ConfigurationAPI api = new ApiCache(this).getApi(initializationUrl, ConfigurationAPI.class);
        // The call is enqueued, so initialize returns before any result and the outcome reaches
        // the caller only through the callback.
        api.getInitialization(getAnonymousAuth(), apiUtil.getEndpoint(initializationUrl))
            .enqueue(new ErrorCallback<InitializationWrapper, SDKErrorImpl>(callback) {
                @Override
                public void onResponse(@NonNull final Call<InitializationWrapper> call,
                                       @NonNull final Response<InitializationWrapper> response) {
                    // Success needs a 2xx status, a body and a payload; only then is state stored
                    // and the callback given (null, null).
                    if (response.isSuccessful() && response.body() != null && response.body().getPayload() != null) {
                        initialization = response.body().getPayload();
                        // Links are stored before the volatile flag is written, so a reader who
                        // sees initialized true also sees them.
                        baseLinks = response.body().getLinkMap();
                        initialized = true;
                        Logger.info(TAG, "initialized with " + baseLinks.size() + " base links");
                        callback.onResponse(null, null);
                    } else if (response.isSuccessful()) {
                        final SDKErrorImpl error = new SDKErrorImpl();
                        error.setHttpResponseCode(response.code());
                        error.setSDKErrorReason("MALFORMED_REST_RESPONSE");
                        callback.onResponse(null, error);
                    } else {
                        // Non-2xx responses go to ErrorCallback's own handling, which holds the
                        // same callback; onFailure is not overridden, so ErrorCallback's version
                        // applies to failed calls.
                        super.onResponse(call, response);
                    }
                }
            });
    }

    @Override
    public boolean isInitialized() {
        // False from the start of initialize until a successful response arrives.
        return initialized;
    }

    @NonNull
    @Override
    public LogSink getDefaultLogger() {
        return defaultLogger;
    }

    @NonNull
    @Override
    public VisitManager getVisitManager() {
        // Each manager getter asks the registry for the implementation class and returns it under
        // the public interface; whether instances are reused is up to ServiceRegistry.
        return serviceRegistry.getService(VisitManagerImpl.class);
    }

    @NonNull
    @Override
    public ConsumerAppointmentManager getConsumerAppointmentManager() {
        return serviceRegistry.getService(ConsumerAppointmentManagerImpl.class);
    }

    @NonNull
    @Override
    public ConsumerSubscriptionManager getConsumerSubscriptionManager() {
        // The subscription manager is backed by InsuranceSubscriptionManagerImpl.
        return serviceRegistry.getService(InsuranceSubscriptionManagerImpl.class);
    }

    @NonNull
    @Override
    public SecureMessageManager getSecureMessageManager() {
        return serviceRegistry.getService(SecureMessageManagerImpl.class);
    }

    @NonNull
    @Override
    public DevicePairingManager getDevicePairingManager() {
        return serviceRegistry.getService(DevicePairingManagerImpl.class);
    }

    // endregion

    // region state read by the managers

    @NonNull
    @Override
    public ConsumerPaymentManager getConsumerPaymentManager() {
        return serviceRegistry.getService(ConsumerPaymentManagerImpl.class);
    }

    @NonNull
    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * The locale of requests (Accept-Language): the device's.
     */
    @NonNull
    public Locale getPreferredLocale() {
        // Read on each call, so a change of the device's default locale shows in the next request.
        return Locale.getDefault();
    }

    public String getClientKey() {
        // Null before initialize is called.
        return clientKey;
    }

    /**
     * Whether visit requests ask the server not to pass changes on to linked records. Off.
     */
    public boolean getIgnorePropagation() {
        return false;
    }

    public InitializationImpl getInitialization() {
        return initialization;
    }

    public SystemConfigurationImpl getConfiguration() {
        // Null until a successful initialization, since it reads through the stored payload.
        return initialization != null ? initialization.getSystemConfiguration() : null;
    }

    /**
     * The base link of the given name from initialization, or null when there is none.
     */
    @Nullable
    public RestLink getBaseLink(@NonNull final String name) {
        // Returns null for unknown names and for every name before initialization, because the map
        // starts empty.
        return baseLinks.get(name);
    }

    /**
     * "Basic" authorization with the client key, for requests made before anybody signs in.
     */
    public String getAnonymousAuth() {
        // Built from the key stored by initialize, at the time of each call.
        return apiUtil.getSdkAnonymousAuthorization(clientKey);
    }

    /**
     * "Bearer" authorization with the token the server gave for the URL's host, or null when
     * nobody is signed in there.
     */
    @Nullable
    public String getUserAuth(@NonNull final String url) {
        // Tokens are looked up per URL in the shared AuthTokenStore; a null or empty token gives
        // null rather than an empty header, and a token abc gives Bearer abc.
        final String token = AuthTokenStore.getInstance().getAuthToken(url);
        return TextUtils.isEmpty(token) ? null : "Bearer " + token;
    }

    public String getUserOrAnonymousAuth(@NonNull final String url) {
        final String userAuth = getUserAuth(url);
        // Falls back to the client-key header when no user token exists, so the same request works
        // signed in or not.
        return userAuth != null ? userAuth : getAnonymousAuth();
    }

    // endregion

    // region visits

    /**
     * The intent that opens the video console of a consumer's visit. The console is the app's own
     * subclass of VisitConsoleActivity, named by the app's setting awsdk_visit_console_activity; it
     * gets the visit's config under "awsdkVideoVisitConfig" and, when given, the intent to start once
     * the visit is over under "awsdkVisitFinishedIntent".
     *
     * @throws UnsupportedVideoPlatformException when the visit has no video conference to join
     */
    @NonNull
    public Intent makeConsumerVisitIntent(@NonNull final VisitImpl visit, @Nullable final Intent launchingIntent)
        throws UnsupportedVideoPlatformException {
        // Both the conference and its modality type must be present; otherwise the visit's href
        // goes into the exception message.
        if (visit.getConference() == null || visit.getConference().getModalityType() == null) {
            throw new UnsupportedVideoPlatformException("no video conference for visit " + visit.getHref());
        }
        // The console class name comes from a string resource and is paired with the context by
        // setClassName; the config is built from this instance and the visit.
        final Intent intent = new Intent()
            .setClassName(applicationContext, applicationContext.getString(R.string.awsdk_visit_console_activity))
            .putExtra("awsdkVideoVisitConfig", new ConsumerVideoConfig(this, visit));
        // The finished intent is attached only when given, so otherwise the console finds no such
        // extra.
        if (launchingIntent != null) {
            intent.putExtra("awsdkVisitFinishedIntent", launchingIntent);
        }
        return intent;
    }

    /**
     * The intent that opens the video console of an invited guest.
     */
    @NonNull
    public Intent makeGuestVideoVisitIntent(@NonNull final VideoParticipantImpl videoParticipant,
                                            @Nullable final Intent launchingIntent) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context.
        return GuestVideoActivity.makeIntent(applicationContext, videoParticipant, this, launchingIntent)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Sends a message to the server's log, naming the entity (e.g. an "engagement") it is about.
     * Without a log link the message only goes to the local log.
     */
    public void remoteLog(@NonNull final String message, @Nullable final String encryptedId, @Nullable final String type) {
        // Always logged locally first, even when nothing is sent to the server.
        Logger.info(TAG, "remote log: " + message);
        final RestLink link = getBaseLink("logMessage");
        // Without a logMessage link, or one lacking a URL, the message stays local.
        if (link == null || link.getUrl() == null) {
            return;
        }
        final LogMessageEntity log = new LogMessageEntity();
        log.setLevel("INFO");
        // With an id, a {0} marker is appended and one parameter carries the id and type; for
        // example visit started with an id becomes visit started {0} plus that parameter.
        if (!TextUtils.isEmpty(encryptedId)) {
            log.setMessage(message + " {0}");
            final LogMessageParamEntity param = new LogMessageParamEntity();
            param.setEncryptedId(encryptedId);
            param.setType(type);
            log.addParam(param);
        } else {
            log.setMessage(message);
        }
        final String url = link.getUrl();
        // Sent with the user token for the log URL when there is one, else the anonymous header.
        new ApiCache(this).getApi(url, ConfigurationAPI.class)
            .logMessage(getUserOrAnonymousAuth(url), apiUtil.getEndpoint(url), log)
            .enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull final Call<Void> call, @NonNull final Response<Void> response) {
                    // The outcome is only logged at debug level; neither success nor failure
                    // reaches the caller.
                    Logger.debug(TAG, "remote log sent - " + response.code());
                }

                @Override
                public void onFailure(@NonNull final Call<Void> call, @NonNull final Throwable t) {
                    Logger.debug(TAG, "remote log failed", t);
                }
            });
    }

    // endregion
}
