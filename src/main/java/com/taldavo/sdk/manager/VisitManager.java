package com.taldavo.sdk.manager;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.VisitSearchRequest;
import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion;
import com.taldavo.sdk.entity.visit.SpeedPass;
import com.taldavo.sdk.entity.visit.VideoCallback;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.entity.visit.VisitSummary;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds, starts and follows visits, from the visit context to the wrap-up.
 */
public interface VisitManager {

    // region Building a visit

    /**
     * Gets what is needed to build a visit with a provider.
     */
    void getVisitContext(@NonNull Consumer consumer, @NonNull ProviderInfo providerInfo,
                         @NonNull SDKCallback<VisitContext, SDKError> callback);

    /**
     * Gets what is needed to build a visit with the first available provider.
     */
    void getVisitContext(@NonNull Consumer consumer, @NonNull FirstAvailableConfiguration firstAvailableConfiguration,
                         @NonNull SDKCallback<VisitContext, SDKError> callback);

    /**
     * Gets what is needed to build the visit of an appointment.
     */
    void getVisitContext(@NonNull Appointment appointment, @NonNull SDKCallback<VisitContext, SDKError> callback);

    /**
     * Checks a visit context; each problem is put into validationErrors.
     */
    void validateVisitContext(@NonNull VisitContext visitContext, @NonNull Map<String, String> validationErrors);

    /**
     * Creates the visit (or updates the appointment's visit) and answers once its cost is known.
     */
    void buildVisit(@NonNull VisitContext visitContext, @NonNull SDKValidatedCallback<Visit, SDKError> callback);

    /**
     * Creates a visit from a speed pass and answers once its cost is known.
     */
    void buildVisit(@NonNull SpeedPass speedPass, @NonNull SDKValidatedCallback<Visit, SDKError> callback);

    /**
     * Looks for a recent visit that a new one can be built from without intake.
     */
    void getSpeedPassEligibleEngagement(@NonNull Consumer consumer, @Nullable FirstAvailableConfiguration firstAvailableConfiguration,
                                        @Nullable ProviderInfo providerInfo, @NonNull SDKCallback<SpeedPass, SDKError> callback);

    void applyCouponCode(@NonNull Visit visit, @NonNull String couponCode, @NonNull SDKCallback<Void, SDKError> callback);

    @NonNull
    VisitSearchRequest newVisitSearchRequest();

    void searchVisits(@NonNull Consumer consumer, @NonNull VisitSearchRequest visitSearchRequest,
                      @NonNull SDKCallback<List<Visit>, SDKError> callback);

    /**
     * Finds a visit of the consumer that is still going on.
     */
    void findActiveVisit(@NonNull Consumer consumer, @NonNull SDKCallback<Visit, SDKError> callback);

    // endregion

    // region Finding the first available provider

    void startMatchmaking(@NonNull VisitContext visitContext, @NonNull MatchmakerCallback callback);

    void startMatchmaking(@NonNull Visit visit, @NonNull MatchmakerCallback callback);

    void startMatchmaking(@NonNull VisitContext visitContext, @Nullable Practice practice, @Nullable Set<ProviderType> providerTypes,
                          @NonNull MatchmakerCallback callback);

    void startMatchmaking(@NonNull Visit visit, @Nullable Practice practice, @Nullable Set<ProviderType> providerTypes,
                          @NonNull MatchmakerCallback callback);

    void cancelMatchmaking(@NonNull VisitContext visitContext, @NonNull SDKCallback<Void, SDKError> callback);

    void cancelMatchmaking(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback);

    // endregion

    // region Starting and following a visit

    /**
     * Starts the visit and follows it in the waiting room until the provider joins or it ends.
     *
     * @param callbackAddress where the consumer is, for the provider's records
     * @param launchingIntent the intent to return to when the visit is over
     */
    void startVisit(@NonNull Visit visit, @Nullable Address callbackAddress, @Nullable Intent launchingIntent,
                    @NonNull StartVisitCallback callback);

    /**
     * Builds the intent that reopens a visit that is already going on.
     */
    void generateIntentForInProgressVisit(@NonNull Visit visit, @Nullable Intent launchingIntent,
                                          @NonNull SDKCallback<Intent, SDKError> callback);

    /**
     * Tells the server whether the app stopped or resumed following the visit.
     */
    void suspendVisitPolling(@NonNull Visit visit, @NonNull Boolean suspend, @Nullable SDKCallback<Boolean, SDKError> callback);

    /**
     * Stops following the current visit.
     */
    void abandonCurrentVisit();

    void cancelVisit(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Ends the visit; the callback receives the visit as it is afterwards.
     */
    void endVisit(@NonNull Visit visit, @NonNull SDKCallback<Visit, SDKError> callback);

    void setupWaitingRoomAlerts(@NonNull Visit visit, @NonNull String mobilePhone, boolean sendPushNotification,
                                boolean sendTextMessage, @NonNull SDKValidatedCallback<Void, SDKError> callback);

    void addChatMessage(@NonNull Visit visit, @NonNull String message, @NonNull SDKCallback<ChatReport, SDKError> callback);

    @NonNull
    VideoCallback newVideoCallback();

    void requestVideoCallback(@NonNull Visit visit, @NonNull VideoCallback videoCallback, @NonNull SDKCallback<Void, SDKError> callback);

    // endregion

    // region Phone visits

    void initiateIVRRequestCall(@NonNull Consumer consumer, @NonNull ProviderInfo providerInfo, @Nullable String callbackNumber,
                                @NonNull SDKCallback<Void, SDKError> callback);

    void monitorIVRStatus(@NonNull Visit visit, @NonNull IVRCallback callback);

    void retryIVRCallback(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback);

    void cancelIVR(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback);

    // endregion

    // region Transfers

    void acceptSuggestedTransfer(@NonNull Visit visit, @NonNull VisitTransferCallback callback);

    void acceptDeclineAndTransfer(@NonNull Visit visit, @NonNull VisitTransferCallback callback);

    void acceptPostVisitTransfer(@NonNull Visit visit, @NonNull VisitTransferCallback callback);

    void declineTransfer(@NonNull Visit visit, boolean disableFutureSuggestions, @NonNull SDKCallback<Void, SDKError> callback);

    void acceptFindFirstAvailableTransferVisitSuggestion(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback);

    void declineFindFirstAvailableSuggestion(@NonNull Visit visit, boolean disableFutureSuggestions,
                                             @NonNull SDKCallback<Void, SDKError> callback);

    // endregion

    // region Guests

    /**
     * Joins a visit's video conference as an invited guest.
     */
    void startGuestConference(@NonNull SDKLaunchParams sdkLaunchParams, @NonNull String nickname, @NonNull String email,
                              @Nullable Intent launchingIntent, @NonNull StartConferenceCallback callback);

    void abandonGuestConference();

    // endregion

    // region Wrap-up

    void getVisitSummary(@NonNull Visit visit, @NonNull SDKCallback<VisitSummary, SDKError> callback);

    /**
     * @param providerRating 0 to 5, null for 0
     * @param visitRating    0 to 5, null for 0
     */
    void sendRatings(@NonNull Visit visit, @Nullable Integer providerRating, @Nullable Integer visitRating,
                     @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * @param npsRating 0 to 10
     * @param feedback  required for ratings below 7
     */
    void addNpsRating(@NonNull Visit visit, @NonNull Integer npsRating, @Nullable String feedback,
                      @NonNull SDKCallback<Void, SDKError> callback);

    void validateConsumerFeedbackQuestion(@NonNull ConsumerFeedbackQuestion consumerFeedbackQuestion,
                                          @NonNull Map<String, String> validationErrors);

    void sendVisitFeedback(@NonNull Visit visit, @NonNull ConsumerFeedbackQuestion consumerFeedbackQuestion,
                           @NonNull SDKValidatedCallback<Void, SDKError> callback);

    void sendVisitSummaryReport(@NonNull Visit visit, @NonNull Set<String> emails, boolean legDataSelected,
                                @NonNull SDKValidatedCallback<Void, SDKError> callback);

    void sendVisitSummaryReport(@NonNull Visit visit, @NonNull Set<String> emails, @NonNull Set<String> ccEmails,
                                boolean isLegDataSelected, @NonNull SDKValidatedCallback<Void, SDKError> callback);

    // endregion
}
