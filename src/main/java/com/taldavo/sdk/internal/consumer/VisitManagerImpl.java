package com.taldavo.sdk.internal.consumer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.Account;
import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.VisitSearchRequest;
import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion;
import com.taldavo.sdk.entity.visit.SpeedPass;
import com.taldavo.sdk.entity.visit.VideoCallback;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.entity.visit.VisitCost;
import com.taldavo.sdk.entity.visit.VisitSummary;
import com.taldavo.sdk.entity.visit.VisitTransfer;
import com.taldavo.sdk.exception.ReadPhoneStateDisabledException;
import com.taldavo.sdk.exception.UnsupportedVideoPlatformException;
import com.taldavo.sdk.exception.VisitAlreadyStartedException;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.callback.ErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SDKLaunchParamsImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.consumer.VisitSearchRequestImpl;
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl;
import com.taldavo.sdk.internal.entity.matchmaker.MatchmakerRequest;
import com.taldavo.sdk.internal.entity.matchmaker.MatchmakingStatus;
import com.taldavo.sdk.internal.entity.practice.FirstAvailableConfigurationImpl;
import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.taldavo.sdk.internal.entity.visit.ConsumerFeedbackQuestionImpl;
import com.taldavo.sdk.internal.entity.visit.SpeedPassImpl;
import com.taldavo.sdk.internal.entity.visit.VideoCallbackImpl;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.visit.VisitConsumer;
import com.taldavo.sdk.internal.entity.visit.VisitContextImpl;
import com.taldavo.sdk.internal.entity.visit.VisitCostImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.visit.VisitRequest;
import com.taldavo.sdk.internal.entity.visit.VisitTransferImpl;
import com.taldavo.sdk.internal.entity.wrapper.MatchmakingStatusWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SpeedPassWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitContextWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitCostWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;
import com.taldavo.sdk.internal.util.DateFormatter;
import com.taldavo.sdk.internal.util.DeviceInfoHelper;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.manager.IVRCallback;
import com.taldavo.sdk.manager.MatchmakerCallback;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.manager.StartConferenceCallback;
import com.taldavo.sdk.manager.StartVisitCallback;
import com.taldavo.sdk.manager.VisitManager;
import com.taldavo.sdk.manager.VisitTransferCallback;
import com.taldavo.sdk.util.DispositionUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * This is an implementation of {@link VisitManager}.
 */
public class VisitManagerImpl extends BaseApiManager implements VisitManager {

    /**
     * Log tag for every Logger call in this class. It is built from the VisitManager interface
     * name, so log lines carry the interface name rather than the implementation's name.
     */
    private static final String TAG = VisitManager.class.getName();
    /**
     * A matchmaking poll whose status is in this list counts as a change when only the provider
     * differs (see isMatchmakingStatusChanged), so a new provider under an unchanged waiting
     * status still reaches the handler.
     */
    private static final String[] MATCHMAKING_WAITING_STATUSES = new String[]{
            "AWAITING_CONTACT_PERMISSION",
            "CONTACTING_PROVIDER",
            "PROVIDER_ACCEPTED",
            "PROVIDER_LIST_EXHAUSTED"};
    /**
     * Handle of the cost poll, or null when none is running. startCostPolling disposes any earlier
     * poll before it stores a new one here, so at most one cost poll is tracked.
     */
    private Disposable costPollSubscription = null;
    /**
     * Handle of the visit status poll. While it is non-null and not disposed, startVisit refuses
     * to start again with VisitAlreadyStartedException. stopVisitPolling nulls it along with the
     * per-visit caches.
     */
    private Disposable visitPollSubscription = null;
    /**
     * Disposition last seen by the visit poll. It is only compared, logged and stored, and it is
     * reset to null when visit polling stops.
     */
    private String lastDisposition = null;
    /**
     * Handle of the matchmaker status poll. Cancelling matchmaking or a poll error disposes it,
     * and so does finding a provider or running out of providers.
     */
    private Disposable matchmakerPollSubscription = null;
    /**
     * Status and provider from the last matchmaking poll that counted as a change.
     * stopMatchmakerPolling does not reset them, so they carry over into the next matchmaking run
     * of this manager.
     */
    private String lastMatchmakingStatus = null;
    private Provider lastMatchmakingProvider = null;
    /**
     * Handle of the anonymous guest conference poll started by startGuestConference. The poll
     * disposes it itself once the conference is Started, Ended or Cancelled.
     */
    private Disposable guestPollSubscription = null;
    /**
     * Waiting-room count last reported through onPatientsAheadOfYouCountChanged. Null means
     * nothing has been reported yet, so the first waiting poll always calls back, even when the
     * count is null.
     */
    private Integer patientsAheadOfYou;
    /**
     * Set once notifyVideoCallback has reported an accepted or canceled video callback. Nothing in
     * this class sets it back to false, so a manager instance reports at most one such update
     * unless the field is reset from outside.
     */
    @VisibleForTesting
    public boolean videoCallbackUpdated = false;
    /**
     * Provider of the last suggested transfer that was announced. It stops the visit poll from
     * raising onSuggestedTransfer again for the same provider, and it also filters
     * decline-and-transfer providers when the visit finishes.
     */
    private ProviderImpl lastSuggestedProvider = null;
    /**
     * Last chat ordinal seen in a polled chat report. The visit and IVR polls send it with each
     * request, and addChatMessage sends it and requires it. It stays null until the first
     * non-empty chat report arrives.
     */
    private Long lastChatOrdinal = null;
    /**
     * The phone branch of the visit poll does not stop polling. This flag keeps onProviderEntered
     * from firing on every later tick while the provider stays connected.
     */
    private boolean phoneVisitNotified;

    /**
     * Keeps the SDK through BaseApiManager. The getSdk(), serviceFactory, getUserAuth and
     * getEndpoint helpers used throughout this class come from that base class.
     */
    public VisitManagerImpl(@NonNull AWSDK sdk) {
        super(sdk);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void abandonCurrentVisit() {
        Logger.info(TAG, "abandoning current visit");
        // Stops the matchmaker, guest, cost and visit polls. Each stop method does nothing when
        // its poll is not running, so calling this with nothing active is harmless. The IVR poll
        // is not stopped here; cancelIVR handles it.
        stopMatchmakerPolling();
        stopGuestPolling();
        stopCostPolling();
        stopVisitPolling();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void abandonGuestConference() {
        // Stops only the guest conference poll. Any visit, cost or matchmaker polling that is
        // running continues.
        stopGuestPolling();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void acceptDeclineAndTransfer(@NonNull final Visit visit, @NonNull final VisitTransferCallback callback) {
        Logger.debug(TAG, "Accepting Decline and Transfer");
        // Type 10 makes acceptTransfer check and use the visit's decline-and-transfer object, and
        // it skips the server accept call that type 20 makes.
        acceptTransfer(visit, callback, 10);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void acceptFindFirstAvailableTransferVisitSuggestion(Visit visit, @NonNull final SDKCallback<Void, SDKError> callback) {
        // The cast to VisitImpl is needed for its links and encrypted id. The visit's encrypted id
        // goes to the acceptAskMeTransferVisitSuggestion link, and the empty result is passed to
        // the callback unchanged through ErrorCallback.
        final VisitImpl visitImpl = (VisitImpl) visit;
        final String url = visitImpl.getLink("acceptAskMeTransferVisitSuggestion").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "acceptAskMeTransferVisitSuggestion"));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class))
                .acceptFindFirstAvailableTransferVisitSuggestion(authHeader, getEndpoint(url), visitImpl.getId().getEncryptedId())
                .enqueue(new ErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void acceptPostVisitTransfer(@NonNull final Visit visit, @NonNull final VisitTransferCallback callback) {
        Logger.debug(TAG, "Accepting Post Visit Transfer");
        // Builds the decline-and-transfer and suggested-transfer objects from the visit's provider
        // fields first. This lets the transfer check in acceptTransfer pass for a visit that has a
        // manual-transfer provider but whose transfer object was never set.
        buildTransfers((VisitImpl) visit);
        acceptTransfer(visit, callback, 10);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void acceptSuggestedTransfer(@NonNull final Visit visit, @NonNull final VisitTransferCallback callback) {
        Logger.debug(TAG, "Accepting Suggested Transfer");
        // Type 20 makes acceptTransfer use the suggested transfer. It calls the server accept
        // endpoint and resumes the visit poll if that call fails.
        acceptTransfer(visit, callback, 20);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addChatMessage(@NonNull Visit visit, @NonNull String message, @NonNull SDKCallback<ChatReport, SDKError> callback) {
        Logger.debug(TAG, "addChatMessage started");
        final String url = ((VisitImpl) visit).getLink("addChatMessage").getUrl();
        final String authHeader = getUserAuth(url);
        // ChatInitiatedValidator passes only when lastChatOrdinal is non-null, which happens only
        // after the visit poll has seen a chat report with items. That same ordinal is then sent
        // along with the message.
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader),
                new DateFormatter.LinkCheck((AbsSDKEntity) visit, "addChatMessage"), new ChatInitiatedValidator(lastChatOrdinal));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).addChatMessage(authHeader, getEndpoint(url), message, lastChatOrdinal)
                .enqueue(new ErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addNpsRating(@NonNull Visit visit, @NonNull Integer npsRating, @Nullable String feedback, @NonNull final SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "addNpsRating starting");
        final String url = ((VisitImpl) visit).getLink("npsRatings").getUrl();
        final String authHeader = getUserAuth(url);
        // The NPS rating must be within 0 to 10 inclusive. Feedback may be empty only when the
        // rating is 7 or more, and non-empty feedback must be shorter than 525 characters. For
        // example, a rating of 5 with no feedback fails, and a rating of 8 with no feedback
        // passes.
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader),
                new DateFormatter.LinkCheck((AbsSDKEntity) visit, "npsRatings"),
                new NpsRatingValidator("netPromoterScore", npsRating),
                new FeedbackTextValidator("feedback", npsRating, feedback));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).applyNpsRating(authHeader, getEndpoint(url), npsRating, feedback)
                .enqueue(new ErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyCouponCode(@NonNull final Visit visit, @NonNull final String couponCode, @NonNull final SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "applyCouponCode starting");
        final String url = ((VisitImpl) visit).getLink("cost").getUrl();
        final String authHeader = getUserAuth(url);
        // Two checks run before the request: the visit's cost must carry no coupon code yet, and
        // the cost must allow coupons. A visit with no cost object fails both checks.
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "cost"), new NoExistingCouponValidator(visit),
                new CouponAllowedValidator(visit));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).applyCouponCode(authHeader, getEndpoint(url), couponCode)
                .enqueue(new ErrorCallback<VisitCostWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(@NonNull Call<VisitCostWrapper> call, @NonNull Response<VisitCostWrapper> response) {
                        if (response.isSuccessful()) {
                            // The returned cost replaces the cost on the caller's visit object.
                            // Callers, including applyCouponForTransfer, read the updated cost
                            // from the visit because the callback itself gets null.
                            VisitCostImpl visitCost = response.body().getPayload();
                            ((VisitImpl) visit).setVisitCost(visitCost);
                            callback.onResponse(null, null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void buildVisit(@NonNull VisitContext visitContext, @NonNull SDKValidatedCallback<Visit, SDKError> callback) {
        Logger.debug(TAG, "buildVisit starting");
        // A context tied to an appointment goes through updateVisit and the others through
        // createVisit. Both validate the context and then run cost polling, so the callback fires
        // only once the cost calculation finishes or fails.
        if (visitContext.hasAppointment()) {
            Logger.debug(TAG, "buildVisit - has appointment - updating");
            updateVisit(visitContext, callback);
        } else {
            Logger.debug(TAG, "buildVisit - no appointment - creating");
            createVisit(visitContext, callback);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelIVR(@NonNull final Visit visit, @NonNull SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "cancelIVR started");
        final String url = ((VisitImpl) visit).getLink("cancelCallback").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "cancelCallback"));
        // IVR polling stops locally before the cancel request is sent, so no further onUpdate
        // calls arrive even if the request fails.
        stopIvrPolling();

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).cancelIVR(authHeader, getEndpoint(url)).enqueue(new ErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelMatchmaking(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback) {
        final VisitImpl visitImpl = ((VisitImpl) visit);
        // The visit's topic note serves as the specialty id here, matching
        // startMatchmaking(Visit), so a visit without a topic note fails the field check.
        DateFormatter.validate(new DateFormatter.LinkCheck(visitImpl.getVisitConsumer(), "matchmaker"),
                        new DateFormatter.FieldCheck("visit.onDemandSpecialty", !TextUtils.isEmpty(visitImpl.getTopicNote())));
        cancelMatchmakingRequest(visitImpl.getVisitConsumer().getLink("matchmaker").getUrl(), callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelVisit(@NonNull final Visit visit, @NonNull final SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "cancelVisit starting");

        // The visit's cancelVisit link is used with a literal false as the last argument. A
        // successful response only means the request was accepted.
        final String url = ((VisitImpl) visit).getLink("cancelVisit").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "cancelVisit"));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).cancelVisit(authHeader, getEndpoint(url), false)
                .enqueue(new ErrorCallback<Void, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (response.isSuccessful()) {
                            // The visit actually ends when a later visit poll sees it finished and
                            // calls onStartVisitEnded, not here.
                            Logger.debug(TAG, "succesfully submitted cancel request.  check next poll response");
                            callback.onResponse(null, null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void declineFindFirstAvailableSuggestion(@NonNull Visit visit, boolean disableFutureSuggestions, @NonNull SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "DeclineFindFirstAvailableSuggestion started.");
        // The check passes only when the visit's suggested transfer type is ASK_ME_TRANSFER, which
        // the visit poll sets just before it calls onSuggestFindFirstAvailable.
        DateFormatter.validate(new FindFirstAvailableDeclineValidator(visit));
        declineTransferSuggestion(visit, disableFutureSuggestions, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void declineTransfer(@NonNull Visit visit, boolean disableFutureSuggestions, @NonNull SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "DeclineTransfer started.");
        // Both checks require the visit to have a suggested transfer object. That object is set by
        // the visit poll when it announces a suggested transfer, or by buildTransfers.
        DateFormatter.validate(new TransferableValidator(visit, 20),
                       new SuggestedTransferDeclineValidator(visit));
        declineTransferSuggestion(visit, disableFutureSuggestions, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endVisit(@NonNull Visit visit, @NonNull final SDKCallback<Visit, SDKError> callback) {
        Logger.debug(TAG, "endVisit() - starting");

        final VisitImpl visitImpl = (VisitImpl) visit;
        // Only the auth header is checked here; there is no link check for endVisit. After a
        // successful end, refreshVisit fetches the visit again, and that fresh copy goes to the
        // callback.
        final String url = visitImpl.getLink("endVisit").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).endVisit(authHeader, getEndpoint(url)).enqueue(new ErrorCallback<Void, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    refreshVisit(visitImpl, callback);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void findActiveVisit(final @NonNull Consumer consumer, final @NonNull SDKCallback<Visit, SDKError> callback) {
        Logger.debug(TAG, "findActiveVisit starting");
        // An active visit found on the server goes through cost polling like a newly built visit,
        // so the callback gets it with a calculated cost or a COST_CALCULATION_FAILED error.
        final String url = ((AbsSDKEntity) consumer).getLink("activeVisit").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).findActiveVisit(authHeader, getEndpoint(url)).enqueue(new ErrorCallback<VisitWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull Call<VisitWrapper> call, @NonNull Response<VisitWrapper> response) {
                if (response.isSuccessful()) {
                    VisitImpl visitImpl = response.body().getPayload();
                    startCostPolling(visitImpl, callback);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void generateIntentForInProgressVisit(@NonNull Visit visit, @Nullable Intent launchingIntent, @NonNull SDKCallback<Intent, SDKError> callback) {
        Logger.debug(TAG, "generateIntentForInProgressVisit starting");
        // The intent is built before the visit check runs. UnsupportedVideoPlatformException from
        // building the intent goes to onFailure instead of onResponse.
        try {
            Intent sdkVisitIntent = getSdk().makeConsumerVisitIntent((VisitImpl) visit, launchingIntent);
            DateFormatter.validate(new DateFormatter.VisitCheck(visit));
            callback.onResponse(sdkVisitIntent, null);
        } catch (UnsupportedVideoPlatformException e) {
            callback.onFailure(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getSpeedPassEligibleEngagement(@NonNull Consumer consumer, @Nullable FirstAvailableConfiguration firstAvailableConfiguration,
                                               @Nullable ProviderInfo providerInfo, @NonNull final SDKCallback<SpeedPass, SDKError> callback) {
        Logger.debug(TAG, "getSpeedPassEligibleEngagement started");
        // The configuration and provider are both optional, and each one is sent as an encrypted
        // id only when it is given.
        final String url = ((AbsSDKEntity) consumer).getLink("speedPassEligibility").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader));

        ((VisitAPI) serviceFactory.createService(url, VisitAPI.class)).getSpeedPassEligibleEngagement(authHeader, url,
                firstAvailableConfiguration != null ?
                        ((AbsIdEntity) firstAvailableConfiguration).getId().getEncryptedId() : null,
                providerInfo != null ? ((AbsIdEntity) providerInfo).getId().getEncryptedId() : null)
                .enqueue(new ErrorCallback<SpeedPassWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(@NonNull Call<SpeedPassWrapper> call, @NonNull Response<SpeedPassWrapper> response) {
                        if (response.isSuccessful()) {
                            SpeedPassImpl speedPassImpl = response.body().getPayload();
                            // The caller's configuration and provider objects are attached to the
                            // returned SpeedPass, so it carries exactly what was asked about.
                            // Either one may be null.
                            speedPassImpl.setFirstAvailableConfiguration((FirstAvailableConfigurationImpl) firstAvailableConfiguration);
                            speedPassImpl.setSelectedProvider((ProviderImpl) providerInfo);
                            callback.onResponse(speedPassImpl, null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVisitContext(@NonNull Consumer consumer, @NonNull ProviderInfo providerInfo, @NonNull SDKCallback<VisitContext, SDKError> callback) {
        Logger.debug(TAG, "getVisitContext (ProviderInfo) starting");
        // Each getVisitContext overload fills exactly one of the provider, first-available
        // configuration or appointment, and passes null for the other two.
        fetchVisitContext(consumer, providerInfo, null, null, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVisitContext(@NonNull Consumer consumer, @NonNull FirstAvailableConfiguration firstAvailableConfiguration, @NonNull SDKCallback<VisitContext, SDKError> callback) {
        Logger.debug(TAG, "getVisitContext (FirstAvailableConfiguration) starting");
        fetchVisitContext(consumer, null, firstAvailableConfiguration, null, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVisitContext(@NonNull Appointment appointment, @NonNull SDKCallback<VisitContext, SDKError> callback) {
        Logger.debug(TAG, "getVisitContext (Appointment) starting");
        fetchVisitContext(appointment.getConsumer(), null, null, appointment, callback);
    }

    /**
     * The consumer's own phone becomes the callback number, and the consumer is wrapped in a
     * VisitConsumer that is attached to the returned context.
     */
    private void fetchVisitContext(@NonNull Consumer consumer, @Nullable ProviderInfo providerInfo,
                                   @Nullable FirstAvailableConfiguration firstAvailableConfiguration, @Nullable Appointment appointment,
                                   @NonNull SDKCallback<VisitContext, SDKError> callback) {
        requestVisitContext(((ConsumerImpl) consumer).getId().getEncryptedId(), consumer.getPhone(),
                new VisitConsumer((ConsumerImpl) consumer), providerInfo, firstAvailableConfiguration, appointment, callback);
    }

    /**
     * Shared by the getVisitContext overloads and by retrieveTransferContext. It sends the
     * consumer id plus whichever optional ids are set, then adds client-side values to the
     * returned context before handing the response on.
     */
    private void requestVisitContext(@NonNull String consumerId, @Nullable final String callbackNumber, @NonNull final VisitConsumer visitConsumer,
                                     @Nullable final ProviderInfo providerInfo, @Nullable final FirstAvailableConfiguration firstAvailableConfiguration,
                                     @Nullable final Appointment appointment, @NonNull SDKCallback<VisitContext, SDKError> callback) {
        Logger.debug(TAG, "getVisitContext (internal) starting");
        final String url = getSdk().getBaseLink("visitConfiguration").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class))
                .getVisitContext(authHeader, getEndpoint(url), consumerId,
                        providerInfo != null ? ((AbsIdEntity) providerInfo).getId().getEncryptedId() : null,
                        firstAvailableConfiguration != null ? ((AbsIdEntity) firstAvailableConfiguration).getId().getEncryptedId() : null,
                        appointment != null ? ((AbsIdEntity) appointment).getId().getEncryptedId() : null,
                        getSdk().getIgnorePropagation())
                .enqueue(new ErrorCallback<VisitContextWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(@NonNull Call<VisitContextWrapper> call, @NonNull Response<VisitContextWrapper> response) {
                        if (response.isSuccessful()) {
                            VisitContextImpl visitContextImpl = response.body().getPayload();
                            visitContextImpl.setConsumer(visitConsumer);
                            visitContextImpl.setCallbackNumber(callbackNumber);
                            // The appointment's proposed coupon code moves onto the context, so
                            // the visit built from it can try that coupon.
                            if (appointment != null) {
                                visitContextImpl.setProposedCouponCode(appointment.getCost().getProposedCouponCode());
                            }
                            // ProviderInfo is used as an Account here only to read its full name.
                            // No provider means no name is set.
                            Account account = providerInfo;
                            if (account != null) {
                                visitContextImpl.setProviderFullName(account.getFullName());
                            }
                            visitContextImpl.setMultipleVideoParticipantsEnabled(
                                    VisitManagerImpl.this.getSdk().getConfiguration().isMultipleVideoParticipantsEnabled());
                            // A context counts as first-available exactly when it was requested
                            // with a FirstAvailableConfiguration.
                            visitContextImpl.setFirstAvailable(firstAvailableConfiguration != null);
                        }
                        // super.onResponse runs for both outcomes. On success it runs after the
                        // payload has been decorated, so what reaches the caller is the decorated
                        // context.
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVisitSummary(final @NonNull Visit visit, final @NonNull SDKCallback<VisitSummary, SDKError> callback) {
        Logger.debug(TAG, "getVisitSummary starting");
        // The summary comes from the visit's wrapUp link and is passed through unchanged.
        final String url = ((VisitImpl) visit).getLink("wrapUp").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "wrapUp"));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).getVisitSummary(authHeader, getEndpoint(url)).enqueue(new ErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initiateIVRRequestCall(@NonNull final Consumer consumer, @NonNull final ProviderInfo providerInfo,
                                       @Nullable final String callbackNumber, @NonNull final SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "initiateIVRRequestCall started");
        final String url = getSdk().getBaseLink("ivrRequestCall").getUrl();        //Use root consumer link here.
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader));

        // Both ids are encrypted ids taken from the entities. callbackNumber may be null and is
        // sent as is.
        final String consumerId = ((AbsIdEntity) consumer).getId().getEncryptedId();
        final String providerId = ((AbsIdEntity) providerInfo).getId().getEncryptedId();

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).initiateIVRRequestCall(authHeader, getEndpoint(url), consumerId, providerId, callbackNumber)
                .enqueue(new ErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void monitorIVRStatus(@NonNull final Visit visit, @NonNull final IVRCallback callback) {
        Logger.debug(TAG, "startIVRPolling starting");
        // The IVR state is read by polling the visit's own href, not a separate IVR link.
        final String url = ((VisitImpl) visit).getHref();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader));

        // The interval comes from an integer resource in milliseconds. The first tick is at 0, so
        // the first request goes out at once.
        int interval = getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_visit_status_poll_interval_ms);
        final VisitAPI visitAPI = (VisitAPI) serviceFactory.createService(url, VisitAPI.class);
        ivrPollSubscription = Observable.interval(0L, interval, TimeUnit.MILLISECONDS, Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(new Function() {
                    public ObservableSource requestIvrPoll(Long interval) throws Exception {
                        Logger.debug(TAG, "Sending IVR poll request");
                        // A fresh auth header is taken on every tick instead of reusing the one
                        // computed before polling started.
                        final String authHeader = getUserAuth(url);
                        // Each request carries the current lastChatOrdinal. A failed request is
                        // reported through onPollFailure and replaced by an empty stream, so one
                        // bad request does not end the interval.
                        return visitAPI.getVisitRx(authHeader, getEndpoint(url), lastChatOrdinal, false).onErrorResumeNext(new Function() {
                            public ObservableSource onIvrPollError(Throwable throwable) {
                                //if a single request fails, trigger the callback and return an empty obs to continue the poll.
                                Logger.debug(TAG, "IVR poll failed, notifying callback.returning empty.");
                                callback.onPollFailure(throwable);
                                return Observable.empty();
                            }

                            @Override
                            public Object apply(Object value) throws Exception {
                                return onIvrPollError((Throwable) value);
                            }
                        });
                    }

                    @Override
                    public Object apply(Object value) throws Exception {
                        return requestIvrPoll((Long) value);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                    // Runs on the main thread for each polled visit. It copies
                    // hasConsumerInitiatedIVR onto the caller's visit, which RetryIvrValidator
                    // later reads when retryIVRCallback is used.
                    public void handleIvrUpdate(VisitWrapper wrapper) {
                        if (wrapper != null) {
                            Visit visitFromPoll = wrapper.getPayload();
                            if (visitFromPoll != null) {
                                ((VisitImpl) visit).setHasConsumerInitiatedIVR(visitFromPoll.getHasConsumerInitiatedIVR());
                                String ivrStatus = visitFromPoll.getConsumerInitiatedIVRStatus();
                                int ivrRetryCount = visitFromPoll.getIVRRetryCount();
                                // Terminal statuses stop polling before the callback is notified.
                                // Because stopIvrPolling resets lastIvrStatus to null, the
                                // terminal status is still delivered: for example, IVR_CONNECTED
                                // is compared against null, reported, and then stored.
                                onIvrStatusChanged(ivrStatus);
                                notifyIvrUpdate(callback, ivrStatus, ivrRetryCount);
                            }
                        }
                    }

                    @Override
                    public void accept(Object value) throws Exception {
                        handleIvrUpdate((VisitWrapper) value);
                    }
                }, new io.reactivex.functions.Consumer() {
                    // Reached only for errors that end the whole stream, since per-request
                    // failures are swallowed above. No further IVR updates arrive until
                    // monitorIVRStatus is called again.
                    public void onIvrUpdateError(Throwable throwable) {
                        new ErrorCallback<>(callback).onFailure(null, throwable);
                    }

                    @Override
                    public void accept(Object value) throws Exception {
                        onIvrUpdateError((Throwable) value);
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public VideoCallback newVideoCallback() {
        // Returns a new, empty object on each call; nothing is sent until it is passed to
        // requestVideoCallback.
        return new VideoCallbackImpl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public VisitSearchRequest newVisitSearchRequest() {
        // Returns a new search request on each call. A page size left null on it becomes 10 in
        // searchVisits.
        return new VisitSearchRequestImpl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestVideoCallback(@NonNull final Visit visit, @NonNull final VideoCallback videoCallback, @NonNull final SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "Requesting Video Callback");
        final String url = ((VisitImpl) visit).getLink("videoCallback").getUrl();
        final String authHeader = getUserAuth(url);
        VideoCallbackImpl videoCallbackImpl = (VideoCallbackImpl) videoCallback;
        // VideoCallbackValidator requires a non-empty mobile phone number on the callback object
        // before the request is sent.
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new VideoCallbackValidator(videoCallback),
                new DateFormatter.LinkCheck((AbsSDKEntity) visit, "videoCallback"));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class))
                .requestVideoCallback(authHeader, getEndpoint(url), videoCallbackImpl)
                .enqueue(new ErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void retryIVRCallback(@NonNull final Visit visit, @NonNull final SDKCallback<Void, SDKError> callback) {
        // Retries IVR through initiateIvr with isRetry true. RetryIvrValidator then requires the
        // visit to show that the consumer has already initiated IVR.
        initiateIvr(visit, true, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void searchVisits(@NonNull Consumer consumer, @NonNull VisitSearchRequest visitSearchRequest, @NonNull SDKCallback<List<Visit>, SDKError> callback) {
        Logger.debug(TAG, "searchVisits starting");
        final String url = ((AbsSDKEntity) consumer).getLink("visitSearch").getUrl();
        final String authHeader = getUserAuth(url);
        SDKLocalDate startDate = visitSearchRequest.getStartDate();
        SDKLocalDate endDate = visitSearchRequest.getEndDate();
        String source = visitSearchRequest.getSourceId();
        Set<String> dispositions = visitSearchRequest.getDispositions();
        Integer pageSize = visitSearchRequest.getPageSize();
        // DateRangeCheck gets the raw start and end dates. Either date may be null, and a null
        // date is sent as null.
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.DateRangeCheck(startDate, endDate));

        // The dates are formatted in the device's default time zone, so the same SDKLocalDate can
        // produce different request values on devices set to different zones.
        String startDateToString = startDate == null ? null : DateFormatter.formatDate(startDate.toDate(), TimeZone.getDefault());
        String endDateToString = endDate == null ? null : DateFormatter.formatDate(endDate.toDate(), TimeZone.getDefault());

        boolean removeReconnectedVisits = visitSearchRequest.getRemoveReconnectedVisits();

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).searchVisits(authHeader, getEndpoint(url), startDateToString, endDateToString, source,
                pageSize == null ? 10 : pageSize, dispositions, removeReconnectedVisits)
                .enqueue(new ErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendRatings(@NonNull Visit visit, @Nullable Integer providerRating, @Nullable Integer visitRating, @NonNull final SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "sendRatings starting");
        // A missing rating becomes 0, which passes RatingValidator's 0 to 5 range. For example, a
        // provider rating of 4 with no visit rating is sent as 4 and 0.
        if (providerRating == null) {
            providerRating = 0;
        }
        if (visitRating == null) {
            visitRating = 0;
        }
        final String link = ((VisitImpl) visit).getLink("ratings").getUrl();
        final String authHeader = getUserAuth(link);

        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader),
                new DateFormatter.LinkCheck((AbsSDKEntity) visit, "ratings"), new RatingValidator("providerRating", providerRating),
                new RatingValidator("visitRating", visitRating));

        ((VisitAPI) serviceFactory.getService(link, VisitAPI.class))
                .applyConsumerRatings(authHeader, getEndpoint(link), providerRating, visitRating)
                .enqueue(new ErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendVisitFeedback(@NonNull Visit visit, @NonNull ConsumerFeedbackQuestion consumerFeedbackQuestion, @NonNull SDKValidatedCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "sendVisitFeedback starting");
        final String url = ((VisitImpl) visit).getLink("feedback").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "feedback"));

        // Field errors are collected into a map and returned through onValidationFailure, not
        // thrown. No request is made while the map has any entry.
        Map<String, String> validationErrors = new HashMap<>();
        validateConsumerFeedbackQuestion(consumerFeedbackQuestion, validationErrors);

        if (!validationErrors.isEmpty()) {
            logValidations("sendVisitFeedback", validationErrors);
            callback.onValidationFailure(validationErrors);
        } else {
            ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).sendVisitFeedback(authHeader, getEndpoint(url), ((ConsumerFeedbackQuestionImpl) consumerFeedbackQuestion).getQuestionText(),
                    ((ConsumerFeedbackQuestionImpl) consumerFeedbackQuestion).getQuestionAnswer()).enqueue(new ErrorCallback<>(callback));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendVisitSummaryReport(@NonNull Visit visit, @NonNull Set<String> emails, boolean legDataSelected, @NonNull SDKValidatedCallback<Void, SDKError> callback) {
        // Same report with an empty cc set.
        sendVisitSummaryReport(visit, emails, new HashSet<String>(), legDataSelected, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setupWaitingRoomAlerts(@NonNull Visit visit, @NonNull String mobilePhone, boolean sendPushNotification,
                                       boolean sendTextMessage, @NonNull SDKValidatedCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "setupAlerts starting");
        final Map<String, String> validationErrors = new HashMap<>();
        // The phone is checked before the visit's alerts link is read, so an empty phone fails
        // through onValidationFailure without touching the visit's links or auth.
        if (TextUtils.isEmpty(mobilePhone)) {
            validationErrors.put("phone", "FIELD_REQUIRED");
        }

        if (!validationErrors.isEmpty()) {
            callback.onValidationFailure(validationErrors);
            return;
        }

        final String url = ((VisitImpl) visit).getLink("alerts").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "alerts"));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class))
                .setupWaitingRoomAlerts(authHeader, getEndpoint(url), sendPushNotification, sendTextMessage, mobilePhone)
                .enqueue(new ErrorCallback<>(callback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startGuestConference(final @NonNull SDKLaunchParams sdkLaunchParams, final @NonNull String nickname, final @NonNull String email,
                                     final @Nullable Intent launchingIntent, final @NonNull StartConferenceCallback callback) {
        Logger.debug(TAG, "startGuestConference started");
        // The launch params must carry the VIDEO_INVITATION feature. The guest joins with
        // anonymous auth, not a signed-in user.
        DateFormatter.validate(new InvitationValidator(sdkLaunchParams));

        String url = getSdk().getBaseLink("videoParticipant").getUrl();
        String authHeader = getAnonymousAuth();

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class))
                .createVideoParticipant(authHeader, getEndpoint(url), ((SDKLaunchParamsImpl) sdkLaunchParams).getVideoInviteId(), email, nickname)
                .enqueue(new ErrorCallback<VideoParticipantWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<VideoParticipantWrapper> call, Response<VideoParticipantWrapper> response) {
                        if (response.isSuccessful()) {
                            VideoParticipantImpl videoParticipant = response.body().getPayload();
                            // Creating the participant does not start the conference; the callback
                            // waits for guest polling to see Started, Ended or Cancelled.
                            startGuestPolling(videoParticipant, launchingIntent, callback);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startMatchmaking(@NonNull VisitContext visitContext, @NonNull MatchmakerCallback callback) {
        final VisitContextImpl visitContextImpl = (VisitContextImpl) visitContext;
        // A Pair with exactly one side filled tells startMatchmakingInternal whether to update a
        // visit context or a visit. For a context, the specialty comes from its on-demand
        // specialty id.
        MatchmakerRequest matchmakerRequest = new MatchmakerRequest();
        matchmakerRequest.setSpecialtyId(visitContextImpl.getOnDemandSpecialtyId());
        startMatchmakingInternal(new Pair<VisitImpl, VisitContextImpl>(null, visitContextImpl), visitContextImpl.getConsumer(), matchmakerRequest, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startMatchmaking(@NonNull Visit visit, @NonNull MatchmakerCallback callback) {
        VisitImpl visitImpl = (VisitImpl) visit;
        MatchmakerRequest matchmakerRequest = new MatchmakerRequest();
        // For an existing visit, the topic note is used as the specialty id.
        matchmakerRequest.setSpecialtyId(visitImpl.getTopicNote());
        startMatchmakingInternal(new Pair<VisitImpl, VisitContextImpl>(visitImpl, null), visitImpl.getVisitConsumer(), matchmakerRequest, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startMatchmaking(@NonNull VisitContext visitContext, @Nullable Practice practice, @Nullable Set<ProviderType> providerTypes, @NonNull MatchmakerCallback callback) {
        final VisitContextImpl visitContextImpl = (VisitContextImpl) visitContext;
        final MatchmakerRequest matchmakerRequest = new MatchmakerRequest();
        // The practice id is added only when a practice is given. providerTypes is passed through
        // as is, including null.
        if (practice != null) {
            matchmakerRequest.setPracticeId(((PracticeImpl) practice).getId().getEncryptedId());
        }
        matchmakerRequest.setProviderTypes(providerTypes);
        matchmakerRequest.setSpecialtyId(visitContextImpl.getOnDemandSpecialtyId());
        startMatchmakingInternal(new Pair<VisitImpl, VisitContextImpl>(null, visitContextImpl), visitContextImpl.getConsumer(), matchmakerRequest, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startMatchmaking(@NonNull Visit visit, @Nullable Practice practice, @Nullable Set<ProviderType> providerTypes, @NonNull MatchmakerCallback callback) {
        VisitImpl visitImpl = (VisitImpl) visit;
        MatchmakerRequest matchmakerRequest = new MatchmakerRequest();
        if (practice != null) {
            matchmakerRequest.setPracticeId(((PracticeImpl) practice).getId().getEncryptedId());
        }
        matchmakerRequest.setProviderTypes(providerTypes);
        matchmakerRequest.setSpecialtyId(visitImpl.getTopicNote());
        startMatchmakingInternal(new Pair<VisitImpl, VisitContextImpl>(visitImpl, null), visitImpl.getVisitConsumer(), matchmakerRequest, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startVisit(@NonNull Visit visit, @Nullable Address callbackAddress, @Nullable Intent launchingIntent, @NonNull StartVisitCallback callback) {
        Logger.debug(TAG, "startVisit starting");
        // A live visit poll means this manager is already tracking a visit, so a second start
        // fails with VisitAlreadyStartedException instead of replacing the poll.
        if (visitPollSubscription != null && !visitPollSubscription.isDisposed()) {
            Logger.warn(TAG, "startVisit failed.  a visit subscription already exists");
            callback.onFailure(new VisitAlreadyStartedException());
            return;
        }

        // On Android R and later, when the active network is mobile data, the READ_PHONE_STATE
        // permission must be granted. Otherwise the start fails with
        // ReadPhoneStateDisabledException before any request is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isMobileNetwork(getSdk().getApplicationContext()) && !hasPhoneStatePermission(getSdk().getApplicationContext())) {
            callback.onFailure(new ReadPhoneStateDisabledException());
            return;
        }

        final VisitImpl visitImpl = (VisitImpl) visit;
        // A visit that is already in progress is not started again on the server. Only the status
        // poll is attached to it.
        if (DispositionUtil.isInProgress(visit.getDisposition())) {
            Logger.debug(TAG, "startVisit already started, starting polling");
            startVisitPolling(visitImpl, launchingIntent, callback);
        } else if (visitImpl.requiresPaymentMethod()) {
            Logger.debug(TAG, "we need the payment method, fetching");
            getSdk().getConsumerPaymentManager().getPaymentMethod(visit, new SDKCallback<PaymentMethod, SDKError>() {
                @Override
                public void onResponse(PaymentMethod paymentMethod, SDKError sdkError) {
                    // A null payment method ends the start here: the fetch error goes to
                    // callback.onResponse, and no start request is sent.
                    if (paymentMethod != null) {
                        startVisitInternal(visitImpl, paymentMethod, callbackAddress, launchingIntent, callback);
                    } else {
                        callback.onResponse(null, sdkError);
                    }
                }

                @Override
                public void onFailure(@NonNull Throwable error) {
                    callback.onFailure(error);
                }
            });
        } else {
            Logger.debug(TAG, "we don't need the payment method.  ignoring CVV code, if it was provided");
            startVisitInternal(visitImpl, null, callbackAddress, launchingIntent, callback);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void suspendVisitPolling(@NonNull Visit visit, @NonNull Boolean suspend, @Nullable final SDKCallback<Boolean, SDKError> callback) {
        Logger.debug(TAG, "suspendVisitPolling");
        // Works only when the visit's consumer has a sessionState link. The suspend flag goes to
        // the server's mobile session; the local visit poll is not paused or resumed here.
        if (visit.getConsumer() != null && ((AbsSDKEntity) visit.getConsumer()).getLink("sessionState") != null) {
            final String url = ((AbsSDKEntity) visit.getConsumer()).getLink("sessionState").getUrl();
            getSdk().getBaseLink("recoverEmail").getUrl();
            final String authHeader = getUserAuth(url);
            ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).updateMobileSession(authHeader, getEndpoint(url), suspend)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onFailure(Call<Void> call, Throwable throwable) {
                            if (callback != null) {
                                callback.onFailure(throwable);
                            }
                        }

                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // Only HTTP 204 counts as TRUE. Any other status, including error
                            // codes, gives FALSE rather than an error, and network failures go to
                            // onFailure. The callback is optional throughout.
                            if (response.code() == 204) {
                                if (callback != null) {
                                    callback.onResponse(Boolean.TRUE, null);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResponse(Boolean.FALSE, null);
                                }
                            }
                        }
                    });
        } else if (callback != null) {
            callback.onResponse(Boolean.FALSE, null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void buildVisit(@NonNull SpeedPass speedPass, @NonNull SDKValidatedCallback<Visit, SDKError> callback) {
        Logger.debug(TAG, "buildVisit with SpeedPass starting");
        String url = getSdk().getBaseLink("buildVisit").getUrl();
        String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader));

        Map<String, String> validationErrors = new HashMap<>();
        // A speed pass without a previous engagement id fails with a speedPass FIELD_REQUIRED
        // error before any request is sent.
        validateSpeedPass(speedPass, validationErrors);

        if (!validationErrors.isEmpty()) {
            callback.onValidationFailure(validationErrors);
            return;
        }

        final VisitAPI visitApi = (VisitAPI) serviceFactory.getService(url, VisitAPI.class);
        final SpeedPassImpl speedPassImpl = (SpeedPassImpl) speedPass;
        VisitRequest visitRequest = speedPassImpl.toVisitRequest();
        visitRequest.setIgnorePropagation(getSdk().getIgnorePropagation());

        visitApi.createVisit(authHeader, getEndpoint(url), visitRequest).enqueue(new ErrorCallback<VisitWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull Call<VisitWrapper> call, @NonNull Response<VisitWrapper> response) {
                if (response.isSuccessful()) {
                    final VisitWrapper visitWrapper = response.body();
                    final VisitImpl visitImpl = visitWrapper.getPayload();
                    // The returned visit is marked with the speed pass before cost polling, so the
                    // visit handed to the callback already includes it.
                    visitImpl.applySpeedPass(speedPassImpl);
                    startCostPolling(visitImpl, callback);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    @Override
    public void cancelMatchmaking(@NonNull VisitContext visitContext, @NonNull SDKCallback<Void, SDKError> callback) {
        final VisitContextImpl visitContextImpl = (VisitContextImpl) visitContext;
        // Mirrors cancelMatchmaking(Visit), but the consumer comes from the context and the
        // context's on-demand specialty id must be non-empty.
        DateFormatter.validate(new DateFormatter.LinkCheck(visitContextImpl.getConsumer(), "matchmaker"),
                        new DateFormatter.FieldCheck("visitContext.onDemandSpecialty", !TextUtils.isEmpty(visitContextImpl.getOnDemandSpecialtyId())));
        cancelMatchmakingRequest(visitContextImpl.getConsumer().getLink("matchmaker").getUrl(), callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateConsumerFeedbackQuestion(@NonNull ConsumerFeedbackQuestion consumerFeedbackQuestion, @NonNull Map<String, String> validationErrors) {
        // Delegates to DateFormatter.validateFeedbackQuestion, which adds any problems to the
        // caller's map; sendVisitFeedback then decides based on whether the map is empty.
        DateFormatter.validateFeedbackQuestion(consumerFeedbackQuestion, validationErrors);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validateVisitContext(@NonNull VisitContext visitContext, @NonNull Map<String, String> validationErrors) {
        // Adds entries to the caller's map and never clears it. A triage intake id requires an
        // answer list, a modality is always required, and every required legal text must be
        // accepted.
        VisitRequest visitRequest = ((VisitContextImpl) visitContext).toVisitRequest();
        if (!TextUtils.isEmpty(visitRequest.getTriageIntakeId()) && visitRequest.getTriageIntakeAnswerList() == null) {
            validationErrors.put("visitContext.triageIntakeAnswerList", "FIELD_REQUIRED");
        }
        if (visitRequest.getModality() == null) {
            validationErrors.put("visitContext.modality", "FIELD_REQUIRED");
        }
        // Each unaccepted required legal text adds a key of the form
        // "visitContext.legalTexts.<title>" with FIELD_REQUIRED.
        validateLegalTexts(visitContext.getLegalTexts(), validationErrors, "visitContext.legalTexts");
        logValidations("validateVisitContext", validationErrors);
    }

    private void stopIvrPolling() {
        // Does nothing unless a poll is live. Resetting lastIvrStatus means the next
        // monitorIVRStatus run reports its first status even if it matches the last one.
        if (ivrPollSubscription != null && !ivrPollSubscription.isDisposed()) {
            ivrPollSubscription.dispose();
            ivrPollSubscription = null;
            lastIvrStatus = null;
            Logger.debug(TAG, "canceled IVR polling");
        }
    }

    @Override
    public void sendVisitSummaryReport(@NonNull Visit visit, @NonNull Set<String> emails, @NonNull Set<String> ccEmails, boolean isLegDataSelected, @NonNull SDKValidatedCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "sendVisitSummaryReport starting");
        final String url = ((VisitImpl) visit).getLink("sendReport").getUrl();
        final String authHeader = getUserAuth(url);

        // The link and auth checks run before any email is checked.
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "sendReport"));

        final Map<String, String> validationMap = new HashMap<>();
        // Only the primary addresses are format-checked; cc addresses are sent unchecked. Each bad
        // address gets its own key, for example "email_bob@" with FIELD_INVALID_FORMAT. An empty
        // set passes.
        for (String email : emails) {
            if (!DateFormatter.isValidEmail(email)) {
                validationMap.put(String.format("email_%s", email), "FIELD_INVALID_FORMAT");
            }
        }

        if (!validationMap.isEmpty()) {
            logValidations("sendVisitSummaryReport", validationMap);
            callback.onValidationFailure(validationMap);
        } else {
            ((VisitAPI) serviceFactory.getService(url, VisitAPI.class))
                    .sendVisitSummaryReport(authHeader, getEndpoint(url), emails, ccEmails, isLegDataSelected)
                    .enqueue(new ErrorCallback<>(callback));
        }
    }

    //stop matchmaker polling
    private void stopMatchmakerPolling() {
        // Nothing happens if the poll is already disposed. The last-status and last-provider
        // caches are kept.
        if (matchmakerPollSubscription != null && !matchmakerPollSubscription.isDisposed()) {
            matchmakerPollSubscription.dispose();
            matchmakerPollSubscription = null;
            Logger.debug(TAG, "matchmaker polling canceled");
        }
    }

    private void stopGuestPolling() {
        if (guestPollSubscription != null && !guestPollSubscription.isDisposed()) {
            guestPollSubscription.dispose();
            guestPollSubscription = null;
            Logger.debug(TAG, "video participant polling canceled");
        }
    }

    private void stopCostPolling() {
        // Nothing happens unless a cost poll is live. Called both from a new startCostPolling and
        // from handleVisitCost once a final status arrives.
        if (costPollSubscription != null && !costPollSubscription.isDisposed()) {
            costPollSubscription.dispose();
            costPollSubscription = null;
            Logger.debug(TAG, "canceled visit cost polling");
        }
    }

    private void stopVisitPolling() {
        Logger.debug(TAG, "Canceling visit polling...");
        // The per-visit caches are reset only when a live poll is disposed. If the subscription
        // already disposed itself after a stream error, the cached ordinal, provider, counts and
        // flags stay as they were.
        if (visitPollSubscription != null && !visitPollSubscription.isDisposed()) {
            visitPollSubscription.dispose();
            visitPollSubscription = null;
            lastSuggestedProvider = null;
            patientsAheadOfYou = null;
            lastDisposition = null;
            lastChatOrdinal = null;
            ffaSuggested = false;
            phoneVisitNotified = false;
            Logger.debug(TAG, "canceled visit polling");
        }
    }

    /**
     * Used when the context comes from an appointment. It matches createVisit except that it calls
     * the update endpoint; the local context fields are copied onto the returned visit before cost
     * polling.
     */
    private void updateVisit(@NonNull VisitContext visitContext, @NonNull SDKValidatedCallback<Visit, SDKError> callback) {
        Logger.debug(TAG, "updateVisit starting");
        final String url = getSdk().getBaseLink("buildVisit").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader));

        Map<String, String> validationErrors = new HashMap<>();
        validateVisitContext(visitContext, validationErrors);

        // A validation failure returns through onValidationFailure before the VisitAPI service is
        // even obtained.
        if (!validationErrors.isEmpty()) {
            callback.onValidationFailure(validationErrors);
            return;
        }

        final VisitAPI visitApi = (VisitAPI) serviceFactory.getService(url, VisitAPI.class);
        final VisitContextImpl visitContextImpl = (VisitContextImpl) visitContext;
        VisitRequest visitRequest = visitContextImpl.toVisitRequest();
        visitRequest.setIgnorePropagation(getSdk().getIgnorePropagation());

        visitApi.updateVisit(authHeader, getEndpoint(url), visitRequest).enqueue(new ErrorCallback<VisitWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull Call<VisitWrapper> call, @NonNull Response<VisitWrapper> response) {
                if (response.isSuccessful()) {
                    final VisitWrapper visitWrapper = response.body();
                    final VisitImpl visitImpl = visitWrapper.getPayload();
                    visitImpl.copyFromContext(visitContextImpl);
                    startCostPolling(visitImpl, callback);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    @VisibleForTesting
    public void startCostPolling(@NonNull final VisitImpl visitImpl, @NonNull final SDKCallback<Visit, SDKError> callback) {
        // The poll interval and retry count come from integer resources.
        final int interval = getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_visit_cost_poll_interval_ms);
        final long retries = getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_visit_cost_poll_retries);
        Logger.debug(TAG, "startVisitCostPolling starting - interval = " + interval + ". retries = " + retries);
        // Any earlier cost poll is disposed first, so a second build does not leave two polls
        // calling different callbacks.
        stopCostPolling();

        final String costUrl = visitImpl.getLink("cost").getUrl();
        final VisitAPI visitApi = (VisitAPI) serviceFactory.createService(costUrl, VisitAPI.class);

        // Ticks start at 0 ms. Each tick makes a retried cost request, and results are handled on
        // the main thread until handleVisitCost sees FINISHED or FAILED.
        costPollSubscription = Observable.interval(0L, interval, TimeUnit.MILLISECONDS, Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(tick -> requestVisitCost(visitApi, costUrl, retries, (Long) tick))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper ->
                        handleVisitCost(visitImpl, callback, (VisitCostWrapper) wrapper), new io.reactivex.functions.Consumer() {
                    // Reached once a request has failed more times than retries allows. The error
                    // goes to the callback through ErrorCallback, and the interval ends.
                    public void onCostPollError(Throwable throwable) throws Exception {
                        new ErrorCallback<>(callback).onFailure(null, throwable);
                    }

                    @Override
                    public void accept(Object value) throws Exception {
                        onCostPollError((Throwable) value);
                    }
                });
    }

    /**
     * retry(retries) resubscribes after an error up to that many times. For example, a retries
     * value of 3 allows four attempts per tick before the error reaches the subscriber and ends
     * the poll.
     */
    private ObservableSource requestVisitCost(VisitAPI visitApi, String costUrl, long retries, Long interval) throws Exception {
        return visitApi.getVisitCost(getUserAuth(costUrl), getEndpoint(costUrl)).retry(retries);
    }

    /**
     * FAILED stops polling and reports COST_CALCULATION_FAILED as an error. FINISHED stops
     * polling, stores the cost on the visit and delivers the visit. Any other status leaves the
     * poll running.
     */
    private void handleVisitCost(VisitImpl visitImpl, SDKCallback<Visit, SDKError> callback, VisitCostWrapper wrapper) throws Exception {
        if (wrapper != null) {
            VisitCostImpl costImpl = wrapper.getPayload();
            // A missing payload or status is ignored, so the poll keeps ticking.
            if (costImpl != null && costImpl.getCostCalculationStatus() != null) {
                switch (costImpl.getCostCalculationStatus()) {
                    case "FAILED":
                        Logger.debug(TAG, "visit cost calc failed - check app server");
                        stopCostPolling();
                        SDKErrorImpl error = new SDKErrorImpl();
                        error.setSDKErrorReason("COST_CALCULATION_FAILED");
                        callback.onResponse(null, error);
                        break;
                    case "FINISHED":
                        Logger.debug(TAG, "visit cost calc finished");
                        stopCostPolling();
                        visitImpl.setVisitCost(costImpl);
                        callback.onResponse(visitImpl, null);
                        break;
                    default:
                        Logger.debug(TAG, "visit cost calc still running");
                        break;
                }
            }
        }
    }

    private void startVisitInternal(@NonNull final VisitImpl visit, @Nullable final PaymentMethod paymentMethod, @Nullable final Address callbackAddress,
                                    @Nullable final Intent launchingIntent, @NonNull final StartVisitCallback callback) {
        Logger.debug(TAG, "startVisitInternal starting");
        String url = visit.getLink("startVisit").getUrl();
        String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck(visit, "startVisit"));

        Map<String, String> validationErrors = new HashMap<>();
        // The callback address is optional. When given, it is checked against the configuration's
        // address-required and multi-country settings, with errors keyed under "visit.location".
        if (callbackAddress != null) {
            DateFormatter.validateAddress(getSdk().getConfiguration().isConsumerAddressRequired(), false, callbackAddress, getSdk().getConfiguration().isMultiCountry(), validationErrors, "visit.location");
        }
        // This repeats the payment check here because startVisit's in-progress and no-payment
        // paths can reach this method with a null payment method.
        if (visit.requiresPaymentMethod() && paymentMethod == null) {
            validationErrors.put("visitPaymentMethod", "MISSING_PREREQ");
        }

        Set<String> emails = visit.getGuestInvitationEmails();
        // The invite limit applies only when multiple video participants are enabled. For example,
        // with a maximum of 3 invites, 4 emails fail with inviteEmails FIELD_INVALID_VALUE.
        if (getSdk().getConfiguration().isMultipleVideoParticipantsEnabled() && emails != null && emails.size() > getSdk().getConfiguration().getMaxVideoInvites()) {
            validationErrors.put("inviteEmails", "FIELD_INVALID_VALUE");
        }

        if (!validationErrors.isEmpty()) {
            logValidations("startVisitInternal", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        VisitAPI visitAPI = (VisitAPI) serviceFactory.getService(url, VisitAPI.class);
        DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(getSdk().getApplicationContext());

        // The first-available search times are set by matchmaking. They are formatted in the
        // default time zone and sent as null when absent.
        Date searchStartDate = visit.getFirstAvailableSearchStartTime();
        String searchStartDateString = searchStartDate == null ? null : DateFormatter.formatDate(searchStartDate, TimeZone.getDefault());
        Date searchEndDate = visit.getFirstAvailableSearchEndTime();
        String searchEndDateString = searchEndDate == null ? null : DateFormatter.formatDate(searchEndDate, TimeZone.getDefault());
        // Payment counts as required for a first-available visit whose matchmaking set the pending
        // flag, or for any visit whose suggested transfer type is ASK_ME_TRANSFER.
        boolean isPaymentMethodRequired = (visit.isFirstAvailableVisit() && visit.getPaymentMethodRequired()) ||
                "ASK_ME_TRANSFER".equals(visit.getSuggestedTransferType());

        // Address parts are null when no address is given, and the state code is sent only when a
        // state is set. Device model, OS version, network type and carrier come from
        // DeviceInfoHelper.
        visitAPI.startVisit(authHeader, getEndpoint(url), visit.getConsumer().getId().getEncryptedId(), visit.getId().getEncryptedId(),
                callbackAddress != null ? callbackAddress.getAddress1() : null,
                callbackAddress != null ? callbackAddress.getAddress2() : null,
                callbackAddress != null ? callbackAddress.getCity() : null,
                callbackAddress != null && callbackAddress.getState() != null ? callbackAddress.getState().getCode() : null,
                callbackAddress != null ? callbackAddress.getZipCode() : null,
                deviceInfoHelper.getDeviceModel(),
                deviceInfoHelper.getOsVersion(),
                deviceInfoHelper.getNetworkType(),
                deviceInfoHelper.getCarrierName(),
                isPaymentMethodRequired, emails,
                visit.getAssignedProvider().getId().getEncryptedId(),
                searchStartDateString,
                searchEndDateString,
                visit.getVisitType(),
                "PEXIP")
                .enqueue(new ErrorCallback<Void, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (response.isSuccessful()) {
                            Logger.debug(TAG, "startVisit success, starting polling");
                            // Polling starts only after the server accepts the start request, and
                            // the remote log entry is written after that.
                            startVisitPolling(visit, launchingIntent, callback);
                            getSdk().remoteLog("starting video visit", visit.getId().getEncryptedId(), "engagement");
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    /**
     * Polls the visit's href. Each polled visit takes local data from the original visit through
     * copyFrom, and gets back the cost captured when polling began, so callbacks see a complete
     * visit.
     */
    private void startVisitPolling(@NonNull final VisitImpl visitImpl, @Nullable final Intent launchingIntent, @NonNull final StartVisitCallback callback) {
        final int interval = getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_visit_status_poll_interval_ms);
        Logger.debug(TAG, "startVisitStatusPolling starting - interval = " + interval);
        final VisitCost visitCost = visitImpl.getVisitCost();
        final String url = visitImpl.getHref();
        final VisitAPI visitAPI = (VisitAPI) serviceFactory.createService(url, VisitAPI.class);

        visitPollSubscription = Observable.interval(0L, interval, TimeUnit.MILLISECONDS, Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(new Function() {
                    public ObservableSource requestVisitPoll(Long interval) throws Exception {
                        Logger.debug(TAG, "Sending visit poll request");
                        // lastChatOrdinal is read on each tick, so every request carries the
                        // ordinal stored by the latest chat report.
                        return visitAPI.getVisitRx(getUserAuth(url), getEndpoint(url), lastChatOrdinal, false).onErrorResumeNext(new Function() {
                            public ObservableSource onVisitPollError(Throwable throwable) throws Exception {
                                //if a single request fails, trigger the callback and return an empty obs to continue the poll.
                                Logger.debug(TAG, "visit poll failed, notifying callback. returning empty.");
                                // A single failed request is reported through onPollFailure and
                                // swallowed, so the interval keeps running.
                                callback.onPollFailure(throwable);
                                return Observable.empty();
                            }

                            @Override
                            public Object apply(Object value) throws Exception {
                                return onVisitPollError((Throwable) value);
                            }
                        });
                    }

                    @Override
                    public Object apply(Object value) throws Exception {
                        return requestVisitPoll((Long) value);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    // Branches are checked in this order: finished, then video callback return
                    // initiated, then provider connected, then waiting. Only the waiting branch
                    // handles counts, transfers, chat and disposition.
                    public void handleVisitUpdate(VisitWrapper wrapper) throws UnsupportedVideoPlatformException {
                        if (wrapper != null) {
                            Logger.debug(TAG, "Received updated visit from poll");
                            VisitImpl visit = wrapper.getPayload();
                            visit.copyFrom(visitImpl);
                            visit.setVisitCost((VisitCostImpl) visitCost);

                            // When the visit is finished, a manual-transfer provider other than
                            // the last suggested one becomes the visit's decline-and-transfer, and
                            // the callback and intent are saved for acceptTransfer. Polling then
                            // stops after onStartVisitEnded.
                            if (visit.getFinished()) {
                                Logger.debug(TAG, String.format("disposition resolved - calling back - end reason = %s", visit.getEndReason()));
                                ProviderImpl declinedProvider = visit.getProviderForManualTransfer();
                                if (declinedProvider != null && !declinedProvider.equals(lastSuggestedProvider)) {
                                    VisitTransferImpl transfer = new VisitTransferImpl();
                                    transfer.setProvider(declinedProvider);
                                    transfer.setQuick(visit.getProviderEligibleForQuickTransfer());
                                    visitImpl.setDeclineAndTransfer(transfer);

                                    transferCallback = callback;
                                    transferIntent = launchingIntent;
                                    Logger.debug(TAG, "Found manual transfer to provider - " + declinedProvider.getFullName());
                                } else if (declinedProvider != null) {
                                    Logger.debug(TAG, "Manual transfer to provider is equal to last transfer - " + declinedProvider.getFullName());
                                }

                                callback.onStartVisitEnded(visit.getEndReason());
                                stopVisitPolling();
                            } else if (visit.isVideoCallbackReturnInitiated()) {
                                Logger.debug(TAG, "video callback intiated ");
                                notifyVideoCallback(visit, callback);
                            } else if (visit.getProviderConnected()) { //provider has entered
                                // Video and chat visits get the SDK's visit intent and stop
                                // polling. The saved transfer callback and intent are cleared so
                                // no later transfer uses them.
                                if ("VIDEO".equals(visit.getModality().getModalityType())) {
                                    Logger.debug(TAG, "provider connected - video visit");
                                    Intent sdkVisitIntent = getSdk().makeConsumerVisitIntent(visit, launchingIntent);
                                    transferCallback = null;
                                    transferIntent = null;
                                    callback.onProviderEntered(sdkVisitIntent);
                                    stopVisitPolling();
                                } else if ("CHAT".equals(visit.getModality().getModalityType())) {
                                    Logger.debug(TAG, "provider connected - chat visit");
                                    Intent sdkVisitIntent = getSdk().makeConsumerVisitIntent(visit, launchingIntent);
                                    transferCallback = null;
                                    transferIntent = null;
                                    callback.onProviderEntered(sdkVisitIntent);
                                    stopVisitPolling();
                                } else if ("PHONE".equals(visit.getModality().getModalityType()) && !phoneVisitNotified) {
                                    Logger.debug(TAG, "provider connected - phone visit");
                                    transferCallback = null;
                                    transferIntent = null;
                                    callback.onProviderEntered(launchingIntent);
                                    phoneVisitNotified = true;
                                }
                            } else { //check patients ahead of you
                                Integer updatedPatientsAheadOfYou = visit.getPatientsAheadOfYou();
                                // Objects.equals handles null counts. For example, the counts
                                // null, 3, 3, 2 lead to callbacks with 3 and 2, because the second
                                // 3 is unchanged.
                                if (patientsAheadOfYou == null || !Objects.equals(patientsAheadOfYou, updatedPatientsAheadOfYou)) {
                                    Logger.debug(TAG, "waiting room count changed to " + updatedPatientsAheadOfYou + " - calling back");
                                    callback.onPatientsAheadOfYouCountChanged(updatedPatientsAheadOfYou);
                                    patientsAheadOfYou = updatedPatientsAheadOfYou;
                                }

                                // Also covers a canceled video callback return, which never
                                // reaches the earlier branch.
                                notifyVideoCallback(visit, callback);

                                boolean transferAccepted = visit.getPossibleFirstAvailableTransferAccepted();
                                boolean suggestedTransfer = visit.getSuggestedProviderForAskMeTransfer();

                                Logger.debug(TAG, "FFA - accepted by consumer:" + transferAccepted + " isSuggested: " + suggestedTransfer + " Suggest Cache: " + ffaSuggested);
                                // The cached find-first-available flag clears once the server
                                // stops flagging the suggestion, so a later suggestion can prompt
                                // again. For example, true then false then true from the server
                                // gives two prompts.
                                ffaSuggested = ffaSuggested && suggestedTransfer;

                                //check for a suggested transfer
                                ProviderImpl suggestedProvider = visit.getSuggestedProviderForTransfer();
                                if (suggestedProvider != null) {
                                    // The same suggested provider as last time is not announced
                                    // again. A different provider replaces the cache, becomes the
                                    // visit's suggested transfer, and saves the callback and
                                    // intent for acceptTransfer.
                                    if (lastSuggestedProvider != null && lastSuggestedProvider.equals(suggestedProvider)) {
                                        Logger.debug(TAG, "Suggested transfer to provider is equal to last transfer- " + suggestedProvider.getFullName());
                                    } else {
                                        lastSuggestedProvider = suggestedProvider;
                                        VisitTransferImpl transfer = new VisitTransferImpl();
                                        transfer.setProvider(suggestedProvider);
                                        transfer.setQuick(visit.getSuggestedProviderEligibleForQuickTransfer());
                                        visitImpl.setSuggestedTransfer(transfer);

                                        transferCallback = callback;
                                        transferIntent = launchingIntent;
                                        Logger.debug(TAG, "Found suggested transfer to provider - " + suggestedProvider.getFullName());
                                        callback.onSuggestedTransfer();
                                    }
                                } else if (visit.getSuggestedProviderForAskMeTransfer() && !ffaSuggested && !visit.getPossibleFirstAvailableTransferAccepted()) {
                                    Logger.debug(TAG, "FFA - suggestion triggered.");
                                    ffaSuggested = true;
                                    visitImpl.setSuggestedTransferType(visit.getSuggestedTransferType());
                                    callback.onSuggestFindFirstAvailable();
                                } else if (lastSuggestedProvider != null) {
                                    lastSuggestedProvider = null;
                                    Logger.debug(TAG, "Resetting last polled Provider");
                                }

                                //check chat report
                                if (visit.getChatReport() != null && !visit.getChatReport().getChatItems().isEmpty() && (lastChatOrdinal == null || !lastChatOrdinal.equals(visit.getChatReport().getLastOrdinal()))) {
                                    lastChatOrdinal = visit.getChatReport().getLastOrdinal();
                                    Logger.debug(TAG, "found chat report.  last ordinal =  " + lastChatOrdinal);
                                    callback.onChat(visit.getChatReport());
                                }

                                //update disposition
                                String disposition = visit.getDisposition();
                                if (lastDisposition == null || !lastDisposition.equals(disposition)) {
                                    Logger.debug(TAG, "disposition changed to " + disposition);
                                    lastDisposition = disposition;
                                }
                            }
                        } else {
                            Logger.debug(TAG, "poll - visit null for some reason");
                        }
                    }

                    @Override
                    public void accept(Object value) throws Exception {
                        handleVisitUpdate((VisitWrapper) value);
                    }
                }, new io.reactivex.functions.Consumer() {
                    // Reached only for errors that end the whole stream. Rx then reports the
                    // subscription as disposed, so startVisit will accept a new start, although
                    // the per-visit caches are not reset.
                    public void onPollError(Throwable throwable) {
                        new ErrorCallback<>(callback).onFailure(null, throwable);
                    }

                    @Override
                    public void accept(Object value) throws Exception {
                        onPollError((Throwable) value);
                    }
                });
    }

    @VisibleForTesting
    public void notifyVideoCallback(Visit visit, StartVisitCallback callback) {
        Logger.debug(TAG, "handle video callback update " + videoCallbackUpdated);
        if (!videoCallbackUpdated) {
            String updateType = null;
            if (visit.isVideoCallbackReturnInitiated()) {
                updateType = "EXTERNAL_ACCEPTED";
            } else if (visit.isVideoCallbackReturnCanceled()) {
                updateType = "EXTERNAL_CANCELED";
            }

            if (!TextUtils.isEmpty(updateType)) {
                Logger.debug(TAG, "update video callback: " + updateType);
                callback.onVideoCallbackUpdate(updateType);
                videoCallbackUpdated = true;
            }
        }
    }

    private void startMatchmakingInternal(final @NonNull Pair<VisitImpl, VisitContextImpl> visitOrContext, final @NonNull VisitConsumer consumer,
                                          final @NonNull MatchmakerRequest request, final @NonNull MatchmakerCallback callback) {
        // The empty key is used only if neither side of the pair is set. Callers always fill one
        // side, so the field check normally reports a visit or visitContext specialty key.
        String onDemandSpecialtyKey = "";
        final VisitImpl visit = visitOrContext.first;
        final VisitContextImpl visitContext = visitOrContext.second;
        if (visit != null) {
            // The search start time is stamped locally before the request, and
            // setMatchmakingProvider later stamps the end time. startVisitInternal sends both
            // times.
            visit.setFirstAvailableSearchStartTime(new Date());
            onDemandSpecialtyKey = "visit.onDemandSpecialty";
        } else if (visitContext != null) {
            visitContext.setFirstAvailableSearchStartTime(new Date());
            onDemandSpecialtyKey = "visitContext.onDemandSpecialty";
        }

        final String url = consumer.getLink("matchmaker").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader),
                new DateFormatter.LinkCheck(consumer, "matchmaker"), new DateFormatter.FieldCheck(onDemandSpecialtyKey, !TextUtils.isEmpty(request.getSpecialtyId())));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).startMatchmaking(authHeader, getEndpoint(url), request)
                .enqueue(new ErrorCallback<MatchmakingStatusWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(@NonNull Call<MatchmakingStatusWrapper> call, @NonNull Response<MatchmakingStatusWrapper> response) {
                        if (response.isSuccessful()) {
                            MatchmakingStatusWrapper matchmakingStatusWrapper = response.body();
                            // A body means a provider was matched at once. A successful response
                            // with no body starts polling against the same matchmaker URL.
                            if (matchmakingStatusWrapper != null) {
                                MatchmakingStatus matchmakingStatus = matchmakingStatusWrapper.getPayload();
                                ProviderImpl provider = matchmakingStatus.getProvider();
                                Logger.debug(TAG, "startMatchmaking - found provider right away - " + provider.getFullName());
                                setMatchmakingProvider(visitOrContext, provider, matchmakingStatus.isMatchmaking());
                                callback.onProviderFound(provider);
                            } else {
                                Logger.debug(TAG, "startMatchmaking call success, starting polling");
                                startMatchmakerPolling(visitOrContext, url, request, callback);
                            }
                        } else {
                            super.onResponse(call, response);
                        }

                    }
                });
    }

    /**
     * Each tick asks for the status with the request's practice, provider types and specialty,
     * retried up to the resource count. Every error reaching the subscriber stops polling.
     */
    private void startMatchmakerPolling(final @NonNull Pair<VisitImpl, VisitContextImpl> visitOrContext, final @NonNull String baseUrl, final @NonNull MatchmakerRequest request, final @NonNull MatchmakerCallback callback) {
        final int interval = getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_matchmaker_poll_interval_ms);
        final long retries = getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_matchmaker_poll_retries);
        Logger.debug(TAG, "startMatchmakerPolling starting - interval = " + interval + ". retries = " + retries);

        final VisitAPI visitAPI = (VisitAPI) serviceFactory.createService(baseUrl, VisitAPI.class);
        matchmakerPollSubscription = Observable.interval(0L, interval, TimeUnit.MILLISECONDS, Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(new Function() {
                    public ObservableSource requestMatchmakingStatus(Long interval) throws Exception {
                        Logger.debug(TAG, "Sending matchmaker poll request");
                        // The first argument is always null, so every poll is keyed only by the
                        // practice, provider types and specialty taken from the original request.
                        return visitAPI.getMatchmakingStatus(getUserAuth(baseUrl), getEndpoint(baseUrl), null, request.getPracticeId(), request.getProviderTypes(), request.getSpecialtyId())
                                .retry(retries);
                    }

                    @Override
                    public Object apply(Object value) throws Exception {
                        return requestMatchmakingStatus((Long) value);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    public void handleMatchmakingUpdate(MatchmakingStatusWrapper wrapper) {
                        if (wrapper != null) {
                            Logger.debug(TAG, "Received updated matchmaking status from poll");
                            MatchmakingStatus matchmakingStatus = wrapper.getPayload();
                            String status = matchmakingStatus.getStatus();
                            ProviderImpl provider = matchmakingStatus.getProvider();
                            // Polls that do not count as a change are ignored. A change updates
                            // both caches before the status is acted on.
                            if (isMatchmakingStatusChanged(matchmakingStatus)) {
                                lastMatchmakingStatus = status;
                                lastMatchmakingProvider = provider;
                                // A provider with either a null status or PROVIDER_ACCEPTED ends
                                // the search. For example, a status of null with provider P calls
                                // onProviderFound(P).
                                if (provider != null && (status == null || "PROVIDER_ACCEPTED".equals(status))) {
                                    Logger.debug(TAG, "matchmaker - provider accepted - " + provider.getFullName());
                                    stopMatchmakerPolling();
                                    setMatchmakingProvider(visitOrContext, provider, matchmakingStatus.isMatchmaking());
                                    callback.onProviderFound(provider);
                                } else if ("PROVIDER_LIST_EXHAUSTED".equals(status)) {
                                    Logger.debug(TAG, "matchmaker - provider list exhausted");
                                    stopMatchmakerPolling();
                                    callback.onProviderListExhausted();
                                } else {
                                    // Waiting statuses such as CONTACTING_PROVIDER only log, and
                                    // polling continues.
                                    Logger.debug(TAG, "unhandled matchmaker status: " + status);
                                }
                            }
                        } else {
                            Logger.debug(TAG, "poll - matchmaking status null for some reason");
                        }
                    }

                    @Override
                    public void accept(Object value) throws Exception {
                        handleMatchmakingUpdate((MatchmakingStatusWrapper) value);
                    }
                }, new io.reactivex.functions.Consumer() {
                    public void onMatchmakingPollError(Throwable throwable) {
                        stopMatchmakerPolling();
                        // HTTP 410 means the matchmaking request is gone on the server and is
                        // reported through onRequestGone. Other errors go through ErrorCallback.
                        // Either way, polling has already stopped.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 410) {
                            Logger.debug(TAG, "matchmaker request GONE from server");
                            callback.onRequestGone();
                        } else {
                            new ErrorCallback<>(callback).onFailure(null, throwable);
                        }
                    }

                    @Override
                    public void accept(Object value) throws Exception {
                        onMatchmakingPollError((Throwable) value);
                    }
                });
    }

    /**
     * A context gets the provider's encrypted id, while a visit gets the provider object. The
     * pending flag becomes the context's pending flag or the visit's payment-required flag, which
     * startVisitInternal reads.
     */
    private void setMatchmakingProvider(@NonNull Pair<VisitImpl, VisitContextImpl> visitOrContext, @NonNull Provider provider, boolean pendingFlag) {
        final VisitImpl visit = visitOrContext.first;
        final VisitContextImpl visitContext = visitOrContext.second;
        if (visitContext != null) {
            visitContext.setProviderId(((AbsIdEntity) provider).getId().getEncryptedId());
            visitContext.setFirstAvailableSearchEndTime(new Date());
            visitContext.setPendingFlag(pendingFlag);
        } else if (visit != null) {
            visit.setAssignedProvider((ProviderImpl) provider);
            visit.setFirstAvailableSearchEndTime(new Date());
            visit.setPaymentMethodRequired(pendingFlag);
        }
    }

    /**
     * For example, with last CONTACTING_PROVIDER/P1, a poll of CONTACTING_PROVIDER/P2 counts as
     * changed. The same status with a null provider does not count, unless no provider was cached
     * before.
     */
    private boolean isMatchmakingStatusChanged(@NonNull MatchmakingStatus matchmakingStatus) {
        boolean statusChanged = (lastMatchmakingStatus == null) || !lastMatchmakingStatus.equals(matchmakingStatus.getStatus());
        boolean statusInWaitingReason = Arrays.asList(MATCHMAKING_WAITING_STATUSES).contains(matchmakingStatus.getStatus());
        boolean providerChanged = (lastMatchmakingProvider == null) || (matchmakingStatus.getProvider() != null && !matchmakingStatus.getProvider().equals(lastMatchmakingProvider));
        return (statusChanged || (statusInWaitingReason && providerChanged));
    }

    private void cancelMatchmakingRequest(@NonNull String url, @NonNull SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "cancelMatchmaking started");
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader));
        // The local poll stops before the cancel request is sent, so no provider-found callback
        // fires even if the request fails.
        stopMatchmakerPolling();
        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).cancelMatchmaking(authHeader, getEndpoint(url)).enqueue(new ErrorCallback<>(callback));
    }

    /**
     * Polls the participant's href with anonymous auth on every tick, at the visit status
     * interval. A single failed request goes to onPollFailure and polling continues.
     */
    private void startGuestPolling(VideoParticipantImpl videoParticipant, Intent launchingIntent, StartConferenceCallback callback) {
        final int interval = getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_visit_status_poll_interval_ms);
        Logger.debug(TAG, "startGuestConference starting - interval = " + interval);

        final String url = videoParticipant.getHref();
        final VisitAPI visitAPI = (VisitAPI) serviceFactory.createService(url, VisitAPI.class);
        guestPollSubscription = Observable.interval(0L, interval, TimeUnit.MILLISECONDS, Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(new Function() {
                    public ObservableSource requestGuestPoll(Long interval) throws Exception {
                        Logger.debug(TAG, "Sending video participant poll request");
                        return visitAPI.getVideoParticipant(getAnonymousAuth(), getEndpoint(url))
                                .onErrorResumeNext(throwable -> {
                                    //if a single request fails, trigger the callback and return an empty obs to continue the poll.
                                    Logger.debug(TAG, "video participant poll failed, notifying callback. returning empty");
                                    callback.onPollFailure((Throwable) throwable);
                                    return Observable.empty();
                                });
                    }

                    @Override
                    public Object apply(Object value) throws Exception {
                        return requestGuestPoll((Long) value);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> handleGuestUpdate(launchingIntent, callback, (VideoParticipantWrapper) wrapper), throwable -> onGuestPollError(callback, throwable));
    }

    private void handleGuestUpdate(Intent launchingIntent, StartConferenceCallback callback, VideoParticipantWrapper wrapper) throws Exception {
        if (wrapper != null) {
            VideoParticipantImpl videoParticipantFromPoll = wrapper.getPayload();
            Logger.debug(TAG, String.format("Received updated video participant from poll. status = %s", videoParticipantFromPoll.getConferenceStatus()));
            // Only Started, Ended and Cancelled end polling; any other status leaves it running.
            // For Started, the guest intent is built before polling stops.
            if ("Started".equals(videoParticipantFromPoll.getConferenceStatus())) {
                Intent sdkVideoVisitIntent = getSdk().makeGuestVideoVisitIntent(videoParticipantFromPoll, launchingIntent);
                stopGuestPolling();
                callback.onConferenceStarted(sdkVideoVisitIntent);
            } else if ("Ended".equals(videoParticipantFromPoll.getConferenceStatus())) {
                stopGuestPolling();
                callback.onConferenceEnded();
            } else if ("Cancelled".equals(videoParticipantFromPoll.getConferenceStatus())) {
                stopGuestPolling();
                callback.onConferenceCanceled();
            }
        } else {
            Logger.debug(TAG, "poll - video participant null for some reason");
        }
    }

    /**
     * A stream-ending error stops the guest poll before the failure is reported through
     * ErrorCallback.
     */
    private void onGuestPollError(StartConferenceCallback callback, Object throwable) throws Exception {
        stopGuestPolling();
        new ErrorCallback<>(callback).onFailure(null, (Throwable) throwable);
    }

    private void acceptTransfer(@NonNull final Visit visit, @NonNull final VisitTransferCallback callback, final int transferType) {
        Logger.debug(TAG, "AcceptTransfer started");
        // Visit polling stops first so the poll cannot raise further transfer events while the
        // accept is in progress. The transfer type check runs after that.
        stopVisitPolling();

        final String url = ((VisitImpl) visit).getLink("acceptTransferVisitSuggestion").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "acceptTransferVisitSuggestion"),
                        new TransferableValidator(visit, transferType));

        // Only type 20 calls the server accept endpoint, and every failure on that path restarts
        // visit polling with the callback and intent saved by the last poll event.
        if(transferType == 20) {
            final VisitAPI visitApi = (VisitAPI) serviceFactory.getService(url, VisitAPI.class);
            Logger.debug(TAG, "Accepting suggested transfer");
            visitApi.acceptTransferVisitSuggestion(authHeader, getEndpoint(url)).enqueue(new ErrorCallback<VisitWrapper, SDKErrorImpl>(callback) {
                @Override
                public void onFailure(Call<VisitWrapper> call, Throwable t) {
                    super.onFailure(call, t);
                    Logger.debug(TAG, "Accept suggested transfer failed");
                    startVisitPolling((VisitImpl) visit, transferIntent, transferCallback);
                }

                @Override
                public void onResponse(@NonNull Call<VisitWrapper> call, @NonNull Response<VisitWrapper> response) {
                    if (response.isSuccessful()) {
                        Logger.debug(TAG, "Suggested transfer successful.");
                        retrieveTransferContext(visit, callback, transferType);
                    } else {
                        // A 409 body is parsed as a visit. That visit receives the original
                        // visit's local data and cost, then its transfers are rebuilt so the
                        // caller gets an up-to-date transferable visit.
                        if (response.code() == 409 && response.errorBody() != null) {
                            Logger.debug(TAG, "Suggested transfer returned conflict");
                            try {
                                //attempt to safely create a VisitWrapper payload:
                                VisitWrapper conflictResponse = (VisitWrapper) GsonConverterFactory.create()
                                       .responseBodyConverter(VisitWrapper.class, null, null)
                                       .convert(response.errorBody());
                                VisitImpl conflictVisit = conflictResponse.getPayload();
                                conflictVisit.copyFrom((VisitImpl) visit);
                                conflictVisit.setVisitCost((VisitCostImpl) visit.getVisitCost());

                                buildTransfers(conflictVisit);

                                //The conflict response could be a decline or suggested transfer. decline takes precedence.
                                ProviderImpl transferableProvider = conflictVisit.getProviderForManualTransfer();
                                // A decline-and-transfer provider takes precedence; the suggested
                                // provider is used only when there is none.
                                if(transferableProvider == null) {
                                    Logger.debug(TAG, "Decline and Transfer null. Checking Suggested Transfer");
                                    transferableProvider = conflictVisit.getSuggestedProviderForTransfer();
                                }

                                if (transferableProvider != null) {
                                    Logger.debug(TAG, "Returning new transfer");
                                    // Caching the provider here means the poll restarted below
                                    // does not announce the same suggestion again through
                                    // onSuggestedTransfer.
                                    lastSuggestedProvider = transferableProvider;
                                    callback.onVisitTransfer(conflictVisit);
                                } else {
                                    Logger.debug(TAG, "Transfer failed. No remaining providers");
                                    callback.onProviderUnavailable();
                                }
                            } catch (IOException exception) {
                                Logger.debug(TAG, exception.getMessage());
                                super.onResponse(call, response);
                            }
                        } else {
                            super.onResponse(call, response);
                        }
                        // Runs for every non-success result, including a handled 409 and a failed
                        // conversion.
                        startVisitPolling((VisitImpl) visit, transferIntent, transferCallback);
                    }
                }
            });
        } else {
            // Decline-and-transfer goes straight to building the new context, without a server
            // accept call.
            Logger.debug(TAG, "Starting decline and transfer process");
            retrieveTransferContext(visit, callback, transferType);
        }
    }

    /**
     * Either transfer object is set only when its provider is present; an absent provider leaves
     * any existing object on the visit as it was.
     */
    private void buildTransfers(VisitImpl visit) {
        if (visit.getProviderForManualTransfer() != null) {
            Logger.debug(TAG, "Building decline and transfer");
            VisitTransferImpl transfer = new VisitTransferImpl();
            transfer.setProvider(visit.getProviderForManualTransfer());
            transfer.setQuick(visit.getProviderEligibleForQuickTransfer());
            visit.setDeclineAndTransfer(transfer);
        }

        if (visit.getSuggestedProviderForTransfer() != null) {
            Logger.debug(TAG, "Building suggested transfer");
            VisitTransferImpl transfer = new VisitTransferImpl();
            transfer.setProvider(visit.getSuggestedProviderForTransfer());
            transfer.setQuick(visit.getSuggestedProviderEligibleForQuickTransfer());
            visit.setSuggestedTransfer(transfer);
        }
    }

    private void retrieveTransferContext(@NonNull final Visit visit, @NonNull final VisitTransferCallback callback, final int transferType) {
        Logger.debug(TAG, "Retrieving transfer visit context");
        VisitTransfer transfer;
        // Type 20 uses the suggested transfer and any other type uses the decline-and-transfer
        // object. The context is then requested for that transfer's provider, with the old visit's
        // callback number.
        if (transferType == 20) {
            transfer = visit.getSuggestedTransfer();
        } else {
            transfer = visit.getDeclineAndTransfer();
        }
        final VisitImpl visitImpl = (VisitImpl) visit;
        final VisitConsumer consumer = visitImpl.getVisitConsumer();
        final VisitTransfer selectedTransfer = transfer;
        requestVisitContext(consumer.getId().getEncryptedId(), visitImpl.getCallbackNumber(), consumer, transfer.getProvider(), null,
                null, new SDKCallback<VisitContext, SDKError>() {
                    @Override
                    public void onResponse(VisitContext visitContext, SDKError error) {
                        if (visitContext != null) {
                            VisitContextImpl visitContextImpl = (VisitContextImpl) visitContext;
                            // The new context is linked to the old visit and takes the old visit's
                            // coupon code as its proposed coupon.
                            visitContextImpl.setParentVisitId(visitImpl.getId());
                            visitContextImpl.setProposedCouponCode(visitImpl.getVisitCost().getCouponCode());
                            // A quick transfer marks every legal text as accepted, so
                            // validateVisitContext's legal-text rule passes, and then builds the
                            // new visit at once. Otherwise the caller gets the context to
                            // complete.
                            if (selectedTransfer.isQuick()) {
                                Logger.debug(TAG, "Attempting quick transfer");
                                visitContextImpl.setParentVisit(visitImpl);
                                visitContextImpl.setQuickTransfer(true);
                                for (LegalText legalText : visitContext.getLegalTexts()) {
                                    legalText.setAccepted(true);
                                }
                                retrieveTransferVisit(visitContext, callback);
                            } else {
                                Logger.debug(TAG, "Sending new visit context");
                                callback.onNewVisitContext(visitContext);
                            }
                        } else {
                            Logger.debug(TAG, "Visit context missing");
                            callback.onResponse(null, error);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        Logger.debug(TAG, "Failed to retrieve visit context");
                        callback.onFailure(error);
                    }
                });
    }

    private void retrieveTransferVisit(@NonNull final VisitContext context, @NonNull final VisitTransferCallback callback) {
        Logger.debug(TAG, "Retrieving transfer visit");
        // buildVisit validates the context and runs cost polling, so the cost read below is the
        // calculated one.
        buildVisit(context, new SDKValidatedCallback<Visit, SDKError>() {
            @Override
            public void onResponse(Visit transferVisit, SDKError error) {
                if (transferVisit != null) {
                    ((VisitImpl) transferVisit).setSuggestedTransferType(((VisitContextImpl) context).getParentVisitId());

                    // An unchanged cost starts the new visit right away. A changed cost first
                    // tries the proposed coupon when coupons are allowed; otherwise the context
                    // goes back to the caller.
                    if (!transferVisit.getVisitCost().hasCostChangedWithVisitTransfer()) {
                        Logger.debug(TAG, "No cost change. Calling onStartNewVisit");
                        callback.onStartNewVisit(transferVisit);
                    } else if (transferVisit.getVisitCost().canApplyCouponCode() && !TextUtils.isEmpty(context.getProposedCouponCode())) {
                        applyCouponForTransfer(context, transferVisit, callback);
                    } else {
                        Logger.debug(TAG, "Visit cost has changed. Returning visitContext");
                        callback.onNewVisitContext(context);
                    }
                } else {
                    Logger.debug(TAG, "No transfer visit returned");
                    callback.onResponse(null, error);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                Logger.debug(TAG, "Transfer visit failed");
                callback.onFailure(error);
            }

            @Override
            public void onValidationFailure(@NonNull Map<String, String> validationErrors) {
                Logger.debug(TAG, "Transfer visit failed due to validation");
                callback.onValidationFailure(validationErrors);
            }
        });
    }

    /**
     * Every failure, whether an error response or a thrown failure, falls back to
     * onNewVisitContext instead of reporting an error, so the caller can still continue with the
     * context.
     */
    private void applyCouponForTransfer(@NonNull final VisitContext context, @NonNull final Visit transferVisit, @NonNull final VisitTransferCallback callback) {
        Logger.debug(TAG, "Cost changed, applying coupon code from previous visit - " + context.getProposedCouponCode());
        applyCouponCode(transferVisit, context.getProposedCouponCode(), new SDKCallback<Void, SDKError>() {
            @Override
            public void onResponse(Void aVoid, SDKError error) {
                if (error != null) {
                    Logger.debug(TAG, "error applying coupon code to transfer visit - can't do quick transfer returning visitContext");
                    callback.onNewVisitContext(context);
                } else if (!transferVisit.getVisitCost().hasCostChangedWithVisitTransfer()) {
                    Logger.debug(TAG, "No cost change after applying coupon. Calling onStartNewVisit");
                    callback.onStartNewVisit(transferVisit);
                } else {
                    Logger.debug(TAG, "Visit cost has changed, even after applying coupon. Returning visitContext");
                    callback.onNewVisitContext(context);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                Logger.debug(TAG, "Apply coupon to transfer visit failed - returning visitContext");
                callback.onNewVisitContext(context);
            }
        });
    }

    /**
     * Valid when this is not a retry, or when the consumer has initiated IVR. A first attempt
     * always passes; a retry passes only when the flag copied by the IVR poll is set.
     */
    static class RetryIvrValidator extends DateFormatter.ValueCheck<Boolean> {

        private Visit visit;

        RetryIvrValidator(Visit visit, Boolean isRecall) {
            super(isRecall);
            this.visit = visit;
        }

        @Override
        public boolean isValid() {
            return !value || visit.getHasConsumerInitiatedIVR();
        }

        @Override
        public String getMessage() {
            return "Cannot retry IVR if the consumer has not initiated IVR";
        }
    }

    /**
     * Valid only when the launch params carry the VIDEO_INVITATION feature.
     */
    static class InvitationValidator extends DateFormatter.ValueCheck<SDKLaunchParams> {

        InvitationValidator(SDKLaunchParams launchParams) {
            super(launchParams);
        }

        @Override
        public boolean isValid() {
            return value.hasFeature("VIDEO_INVITATION");
        }

        @Override
        public String getMessage() {
            return "no invitation found";
        }
    }

    static class NpsRatingValidator extends DateFormatter.FieldCheck {

        private final int value;

        /**
         * Accepts ratings from 0 to 10 inclusive, so 10 passes and 11 or null fail.
         */
        NpsRatingValidator(String fieldName, Integer npsRating) {
            super(fieldName, npsRating != null && npsRating >= 0 && npsRating <= 10);
            value = npsRating;
        }

        @Override
        public String getMessage() {
            return fieldName + " of " + value + " is not between 0 and 10";
        }
    }

    static class RatingValidator extends DateFormatter.FieldCheck {

        private final int value;

        /**
         * Accepts ratings from 0 to 5 inclusive. sendRatings turns a null rating into 0 before
         * this check runs.
         */
        RatingValidator(String fieldName, Integer rating) {
            super(fieldName, rating != null && rating >= 0 && rating <= 5);
            value = rating;
        }

        @Override
        public String getMessage() {
            return fieldName + " of " + value + " is not between 0 and 5";
        }
    }

    static class FeedbackTextValidator extends DateFormatter.FieldCheck {

        private final String value;

        /**
         * Empty feedback is valid only for a rating of 7 or more. Any non-empty text under 525
         * characters is valid for any rating.
         */
        FeedbackTextValidator(String fieldName, int npsRating, String feedback) {
            super(fieldName, (TextUtils.isEmpty(feedback) && npsRating >= 7) || (!TextUtils.isEmpty(feedback) && feedback.length() < 525));
            value = feedback;
        }

        @Override
        public String getMessage() {
            return fieldName + " of " + value + " is required but missing.";
        }
    }

    static class CouponAllowedValidator extends DateFormatter.ConditionCheck {

        /**
         * Fails when there is no visit, no cost, or a cost that does not allow coupons.
         */
        CouponAllowedValidator(Visit visit) {
            super(visit != null && visit.getVisitCost() != null && visit.getVisitCost().canApplyCouponCode());
        }

        @Override
        public String getMessage() {
            return "this visit does not allow coupons to be applied";
        }
    }

    static class NoExistingCouponValidator extends DateFormatter.ConditionCheck {

        /**
         * Passes only when the visit's cost exists and its coupon code is empty.
         */
        NoExistingCouponValidator(Visit visit) {
            super(visit != null && visit.getVisitCost() != null && TextUtils.isEmpty(visit.getVisitCost().getCouponCode()));
        }

        @Override
        public String getMessage() {
            return "the visit already has a coupon code";
        }
    }

    static class TransferableValidator extends DateFormatter.ConditionCheck {
        /**
         * Type 20 requires a suggested transfer; any other type requires a decline-and-transfer
         * object.
         */
        TransferableValidator(Visit visit, int transferType) {
            super(visit != null && (transferType == 20 ? visit.getSuggestedTransfer() : visit.getDeclineAndTransfer()) != null);
        }

        @Override
        public String getMessage() {
            return "the visit is not transferable";
        }
    }

    static class SuggestedTransferDeclineValidator extends DateFormatter.ConditionCheck {

        /**
         * Requires the visit's suggested transfer object to be set.
         */
        SuggestedTransferDeclineValidator(Visit visit) {
            super(visit != null && visit.getSuggestedTransfer() != null);
        }

        @Override
        public String getMessage() {
            return "the visit transfer cannot be declined";
        }
    }

    static class FindFirstAvailableDeclineValidator extends DateFormatter.ConditionCheck {

        /**
         * Passes only when the visit's suggested transfer type is ASK_ME_TRANSFER.
         */
        FindFirstAvailableDeclineValidator(Visit visit) {
            super(visit != null && "ASK_ME_TRANSFER".equals(((VisitImpl)visit).getSuggestedTransferType()));
        }

        @Override
        public String getMessage() {
            return "Cannot decline Find First Available Suggestion. No suggestion prompted.";
        }
    }

    static class ChatInitiatedValidator extends DateFormatter.ConditionCheck {

        /**
         * Takes the manager's cached chat ordinal. Null means no chat report has been polled yet.
         */
        ChatInitiatedValidator(Long chatOrdinal) {
            super(chatOrdinal != null);
        }

        @Override
        public String getMessage() {
            return "visit chat has not been initiated";
        }
    }

    /**
     * Public so that other code can run the same phone check. An empty or null mobile phone number
     * fails.
     */
    public static class VideoCallbackValidator extends DateFormatter.ValueCheck<VideoCallback> {
        public VideoCallbackValidator(VideoCallback videoCallback) {
            super(videoCallback);
        }

        @Override
        public boolean isValid() {
            return !TextUtils.isEmpty(value.getMobilePhoneNumber());
        }

        @Override
        public String getMessage() {
            return "Improper Video Callback object: Empty or null phone number";
        }
    }

    /**
     * Shared decline path for suggested and find-first-available transfers. The flag for disabling
     * future suggestions is sent as given.
     */
    private void declineTransferSuggestion(@NonNull Visit visit, boolean disableFutureSuggestions, @NonNull SDKCallback<Void, SDKError> callback) {
        final String url = ((VisitImpl) visit).getLink("declineTransferVisitSuggestion").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "declineTransferVisitSuggestion"));

        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).declineTransferVisitSuggestion(authHeader, getEndpoint(url), disableFutureSuggestions).enqueue(new ErrorCallback<>(callback));
    }

    /**
     * One-shot fetch of the visit's href, used after endVisit.
     */
    private void refreshVisit(@NonNull final VisitImpl visitImpl, @NonNull final SDKCallback<Visit, SDKError> callback) {
        final String url = visitImpl.getHref();
        final String authHeader = getUserAuth(url);
        ((VisitAPI) serviceFactory.getService(url, VisitAPI.class)).getVisit(authHeader, getEndpoint(url), null).enqueue(new ErrorCallback<VisitWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull Call<VisitWrapper> call, @NonNull Response<VisitWrapper> response) {
                if (response.isSuccessful()) {
                    VisitImpl visit = response.body().getPayload();
                    // The refreshed visit is marked MEMBER_END and keeps the cost and the consumer
                    // of the visit passed in, so a post-visit transfer can be accepted on it.
                    visit.setEndReason("MEMBER_END");
                    visit.setVisitCost(visitImpl.getVisitCost());
                    visit.setVisitConsumer(visitImpl.getVisitConsumer());
                    callback.onResponse(visit, null);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    private void validateSpeedPass(@NonNull SpeedPass speedPass, @NonNull Map<String, String> validationErrors) {
        // The previous engagement id is read from the speed pass's visit request; an empty or null
        // id adds a speedPass FIELD_REQUIRED error.
        if (TextUtils.isEmpty(((SpeedPassImpl) speedPass).toVisitRequest().getPreviousEngagementIdForSpeedPass())) {
            validationErrors.put("speedPass", "FIELD_REQUIRED");
        }
        logValidations("validateSpeedPass", validationErrors);
    }

    /**
     * Checks whether READ_PHONE_STATE is granted; startVisit requires it on mobile data on Android
     * R and later.
     */
    private boolean hasPhoneStatePermission(Context context) {
        int hasPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return hasPhoneStatePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each required but unaccepted text adds a key of the form "<prefix>.<title>". Two texts with
     * the same title share one key.
     */
    private void validateLegalTexts(@NonNull List<LegalText> visitContextLegalTexts, @NonNull Map<String, String> validationErrors, @NonNull String fieldNamePrefix) {
        for (LegalText visitContextLegalText : visitContextLegalTexts) {
            LegalTextImpl internalLegalText = (LegalTextImpl) visitContextLegalText;
            if (internalLegalText.isRequired() && !internalLegalText.isAccepted()) {
                validationErrors.put(String.format("%s.%s", fieldNamePrefix, internalLegalText.getTitle()), "FIELD_REQUIRED");
            }
        }
    }

    /**
     * Validates the context, creates the visit, copies the local context fields onto it, and then
     * waits for cost polling before calling back.
     */
    private void createVisit(@NonNull VisitContext visitContext, @NonNull SDKValidatedCallback<Visit, SDKError> callback) {
        Logger.debug(TAG, "createVisit starting");
        final String url = getSdk().getBaseLink("buildVisit").getUrl();
        final String authHeader = getUserAuth(url);
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader));

        Map<String, String> validationErrors = new HashMap<>();
        validateVisitContext(visitContext, validationErrors);

        if (!validationErrors.isEmpty()) {
            callback.onValidationFailure(validationErrors);
            return;
        }

        final VisitAPI visitApi = (VisitAPI) serviceFactory.getService(url, VisitAPI.class);
        final VisitContextImpl visitContextImpl = (VisitContextImpl) visitContext;
        VisitRequest visitRequest = visitContextImpl.toVisitRequest();
        visitRequest.setIgnorePropagation(getSdk().getIgnorePropagation());

        visitApi.createVisit(authHeader, getEndpoint(url), visitRequest).enqueue(new ErrorCallback<VisitWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull Call<VisitWrapper> call, @NonNull Response<VisitWrapper> response) {
                if (response.isSuccessful()) {
                    final VisitWrapper visitWrapper = response.body();
                    final VisitImpl visitImpl = visitWrapper.getPayload();
                    visitImpl.copyFromContext(visitContextImpl);
                    startCostPolling(visitImpl, callback);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Public entry shared by retryIVRCallback, where isRetry is true. The retry check reads the
     * visit's consumer-initiated IVR flag.
     */
    public void initiateIvr(@NonNull final Visit visit, final boolean isRetry, @NonNull final SDKCallback<Void, SDKError> callback) {
        Logger.debug(TAG, "initiate IVR started. isRetry: " + isRetry);
        final String url = ((VisitImpl) visit).getLink("callback").getUrl();
        final String authHeader = getUserAuth(url);

        DateFormatter.validate(new DateFormatter.AuthorizationCheck(authHeader), new DateFormatter.LinkCheck((AbsSDKEntity) visit, "callback"), new RetryIvrValidator(visit, isRetry));

        ((VisitAPI) serviceFactory.createService(url, VisitAPI.class)).initiateIVRInternal(authHeader, getEndpoint(url), false, isRetry).enqueue(new ErrorCallback<>(callback));
    }

    /**
     * Null statuses are skipped, and a status equal to the last reported one is not reported
     * again. For example, the statuses A, A, B lead to callbacks for A and B only.
     */
    private void notifyIvrUpdate(@NonNull IVRCallback callback, String ivrUpdate, int ivrRetryCount) {
        if (ivrUpdate != null && !ivrUpdate.equals(lastIvrStatus)) {
            callback.onUpdate(ivrUpdate, ivrRetryCount);
            lastIvrStatus = ivrUpdate;
        }
    }

    /**
     * Connected and both failed statuses end IVR polling; any other status keeps it running.
     */
    private void onIvrStatusChanged(String status) {
        if ("IVR_CONNECTED".equals(status) ||
                "IVR_MEMBER_FAILED".equals(status) ||
                "IVR_PROVIDER_FAILED".equals(status)) {
            stopIvrPolling();
        }
    }

    /**
     * Returns false when there is no active network; only a mobile-type active network counts.
     */
    private boolean isMobileNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }
    
    /**
     * IVR poll handle, plus the last status reported to the IVR callback, which stopIvrPolling
     * resets to null.
     */
    private Disposable ivrPollSubscription = null;
    private String lastIvrStatus;
    /**
     * Callback and launching intent saved by the visit poll when it finds a transfer. The
     * suggested-transfer accept path uses them to resume polling, and a provider entering clears
     * them.
     */
    private StartVisitCallback transferCallback;
    private Intent transferIntent;

    /* Trigger to mark if find first available visit has been suggested once.*/
    private boolean ffaSuggested = false;
}
