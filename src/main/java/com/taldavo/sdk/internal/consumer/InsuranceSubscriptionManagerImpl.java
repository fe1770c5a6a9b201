/*
 * Reads and updates a consumer's insurance subscription over the REST API. Health plans and
 * relationships come from the SDK's initialization data, card images load from a health plan's
 * cardImage link, and the current subscription is fetched from the consumer's insurance link. An
 * update is sent once. If the server replies with an eligibility request id, a status link is
 * polled on a timer until the check completes. Then either an eligibility error is reported or the
 * update is sent a second time with that id. The one mutable field is pollingDisposable, and
 * starting a poll disposes any earlier one.
 */
package com.taldavo.sdk.internal.consumer;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.insurance.HealthPlan;
import com.taldavo.sdk.entity.insurance.Relationship;
import com.taldavo.sdk.entity.insurance.Subscription;
import com.taldavo.sdk.entity.insurance.SubscriptionUpdateRequest;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.callback.ErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.insurance.EligibilityCheck;
import com.taldavo.sdk.internal.entity.insurance.EligibilityResponse;
import com.taldavo.sdk.internal.entity.insurance.HealthPlanImpl;
import com.taldavo.sdk.internal.entity.insurance.SubscriptionImpl;
import com.taldavo.sdk.internal.entity.insurance.SubscriptionUpdateRequestImpl;
import com.taldavo.sdk.internal.entity.wrapper.EligibilityCheckWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SubscriptionWrapper;
import com.taldavo.sdk.internal.util.DateFormatter;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.manager.ConsumerSubscriptionManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.manager.helper.SdkImageLoader;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.HttpException;

/**
 * <p>
 * Handles interacting with the REST API for working with {@link Subscription}
 * entities.
 *
 */
public class InsuranceSubscriptionManagerImpl extends BaseApiManager implements ConsumerSubscriptionManager {

    private static final String TAG = InsuranceSubscriptionManagerImpl.class.getName();

    /**
     * Holds the running eligibility poll so it can be disposed when the check completes or a new
     * poll starts; null when no poll has been started or the last one was cancelled.
     */
    @Nullable private Disposable pollingDisposable;

    /**
     * @param sdk The AWSDK instance.
     */
    public InsuranceSubscriptionManagerImpl(final AWSDK sdk) {
        super(sdk);
    }

    @NonNull
    @Override
    public List<HealthPlan> getHealthPlans() {
        // The double cast through raw List reinterprets the initialization list as
        // List<HealthPlan> without checking its elements.
        return (List<HealthPlan>) (List) getSdk().getInitialization().getHealthPlans();
    }

    @Override
    public void getInsuranceSubscription(@NonNull final Consumer consumer,
            @NonNull final SDKCallback<Subscription, SDKError> callback) {
        Logger.debug(TAG, "getInsuranceSubscription starting");
        final AbsSDKEntity entity = (AbsSDKEntity)consumer;
        final String url = entity.getLink("insurance").getUrl(); //$NON-NLS-1$
        final String userAuth = getUserAuth(url);
        DateFormatter.validate(
                new DateFormatter.AuthorizationCheck(userAuth),
                new DateFormatter.LinkCheck(entity, "insurance"));
            ((ConsumerAPI)helper.createApi(url, ConsumerAPI.class))
                .getInsuranceSubscription(userAuth, getEndpoint(url))
                .enqueue(new ErrorCallback<>(callback));
    }

    @NonNull
    @Override
    public SubscriptionUpdateRequest getNewSubscriptionUpdateRequest(@NonNull final Consumer consumer,
                                                                     final boolean ignoreEligibilityChecks) {
        return new SubscriptionUpdateRequestImpl(consumer, ignoreEligibilityChecks);
    }

    @NonNull
    @Override
    public List<Relationship> getRelationships() {
        return (List<Relationship>) (List) getSdk().getInitialization().getRelationshipsToSubscriber();
    }

    @NonNull
    @Override
    public SdkImageLoader.Builder newImageLoader(@NonNull final HealthPlan healthPlan, @NonNull final ImageView imageView) {
        // Validation runs before the link lookup, so a plan without a card image is rejected by
        // MissingCardImageCheck before getLink is reached.
        DateFormatter.validate(new MissingCardImageCheck(healthPlan));
        final String url = ((HealthPlanImpl)healthPlan).getLink("cardImage").getUrl();

        return loadImage(url, imageView);
    }

    /**
     * The callback fires either straight from the update response or, when eligibility polling
     * starts, only after the poll finishes and possibly after a second update request.
     */
    @Override
    public void updateInsuranceSubscription(@NonNull final SubscriptionUpdateRequest request,
            @NonNull final SDKValidatedCallback<Void, SDKError> callback) {

        Logger.debug(TAG, "updateInsuranceSubscription starting");
        final ConsumerImpl consumer = (ConsumerImpl)request.getConsumer();
        final String url = consumer.getLink("insurance").getUrl(); //$NON-NLS-1$
        final String userAuth = getUserAuth(url);
        DateFormatter.validate(
                new DateFormatter.AuthorizationCheck(userAuth),
                new DateFormatter.LinkCheck(consumer, "insurance"));

            @SuppressWarnings("unchecked") final ConsumerAPI api = (ConsumerAPI)helper.createApi(url, ConsumerAPI.class);
            final SubscriptionImpl subscription = (SubscriptionImpl)request.getSubscription();

            // A missing primary subscriber date of birth is sent as an empty string, while a
            // missing health plan or relationship is sent as null. The relationship goes as its
            // integer value in decimal text, for example 2 becomes "2".
            final String dob = subscription.getPrimarySubscriberDateOfBirth() != null ?
                    subscription.getPrimarySubscriberDateOfBirth().toString() : ""; //$NON-NLS-1$
            final String healthPlanId = subscription.getHealthPlan() != null ? ((AbsIdEntity)subscription.getHealthPlan()).getId().getEncryptedId() : null;
            final String relationship = subscription.getRelationship() != null ?
                    Integer.toString(subscription.getRelationship().getValue()) : null;
            final String userFirstName =  consumer.getFirstName();
            final String userLastName = consumer.getLastName();
            final String middleInitial = consumer.getMiddleInitial();
            final String gender = consumer.getGender();
            // The consumer's date of birth is dereferenced directly, so it must be set before an
            // update is sent.
            final String dateOfBirth = consumer.getDob().toString();

            // This first send passes null in the eligibility request id position and sends the
            // ignore flag as "true" or "false".
            api.updateInsuranceSubscription(userAuth, getEndpoint(url), consumer.getId().getEncryptedId(),
                    healthPlanId, subscription.getSubscriberId(), subscription.getSubscriberSuffix(),
                    subscription.getPrimarySubscriberFirstName(), subscription.getPrimarySubscriberLastName(),
                    dob, relationship, null, Boolean.toString(request.ignoreEligibilityChecks()),
                userFirstName, userLastName, middleInitial, gender, dateOfBirth)
        .enqueue(new ErrorCallback<SubscriptionWrapper, SDKErrorImpl>(callback) {

            @Override
            public void onResponse(final Call<SubscriptionWrapper> call, final Response<SubscriptionWrapper> response) {
                // On success the body is read without a null check. A non-empty eligibility
                // request id hands the callback to the poller and returns without calling it. A
                // payload without one stores the requested subscription on the consumer and
                // reports success. No payload clears the consumer's subscription and still reports
                // success.
                if (response.isSuccessful()) {
                    Logger.debug(TAG, "update insurance success.");
                    if (response.body().getPayload() != null) {
                        final EligibilityResponse eligibilityResponse =
                                response.body().getPayload().getEligibilityResponse();

                        if (eligibilityResponse != null && !TextUtils.isEmpty(eligibilityResponse.getEligibilityRequestId())) {
                            Logger.debug(TAG, "found eligibility request id, start eligibility polling");
                            startEligibilityPolling(eligibilityResponse, consumer, subscription, callback);
                        } else {
                            Logger.debug(TAG, "did not find eligibility request id, not eligibility polling.");
                            consumer.setSubscription(subscription);
                            callback.onResponse(null, null);
                        }
                    } else {
                        consumer.setSubscription((SubscriptionImpl)null);
                        callback.onResponse(null, null);
                    }
                } else {
                    Logger.debug(TAG, "update insurance NOT success. supering");
                    // Unsuccessful HTTP responses are left to ErrorCallback's own handling.
                    super.onResponse(call, response);
                }
            }
        });
    }

    /*
     * Sends the subscription update again with the eligibility request id
     * once the eligibility check has completed
     */
    private void updateSubscriptionPostEligibility(@NonNull final EligibilityResponse response,
            @NonNull final Consumer consumer, @NonNull final Subscription subscription,
            @NonNull final SDKCallback<Void, SDKError> callback) {
        // Unlike the first send, every subscription field is null-guarded here, the ignore flag is
        // always "false", and the request carries the eligibility request id. The consumer's
        // gender and date of birth are dereferenced directly. On success the consumer keeps the
        // subscription when a payload comes back and is cleared otherwise; the callback gets
        // success in both cases.
        Logger.debug(TAG, "updateSubscriptionPostEligibility starting");
        final String url = ((AbsSDKEntity)consumer).getLink("insurance").getUrl(); //$NON-NLS-1$
        ((ConsumerAPI)helper.createApi(url, ConsumerAPI.class)).updateInsuranceSubscription(getUserAuth(url), getEndpoint(url),
                ((AbsIdEntity)consumer).getId().getEncryptedId(),
                subscription != null && subscription.getHealthPlan() != null ? ((AbsIdEntity)subscription.getHealthPlan()).getId().getEncryptedId() : null,
                subscription != null ? subscription.getSubscriberId() : null,
                subscription != null ? subscription.getSubscriberSuffix() : null,
                subscription != null ? subscription.getPrimarySubscriberFirstName() : null,
                subscription != null ? subscription.getPrimarySubscriberLastName() : null,
                subscription != null ? subscription.getPrimarySubscriberDateOfBirth() != null ? subscription.getPrimarySubscriberDateOfBirth().toString() : ""//$NON-NLS-1$
                        : null,
                subscription != null && subscription.getRelationship() != null ? Integer.toString(subscription.getRelationship().getValue())
                        : null,
                response.getEligibilityRequestId(), Boolean.toString(false),
                consumer.getFirstName(), consumer.getLastName(), consumer.getMiddleInitial(),consumer.getGender().toString(),
                consumer.getDob().toString())
                .enqueue(new ErrorCallback<SubscriptionWrapper, SDKErrorImpl>(callback) {

                @Override
                public void onResponse(final Call<SubscriptionWrapper> call, final Response<SubscriptionWrapper> response) {
                    if (response.isSuccessful()) {
                        Logger.debug(TAG, "update insurance success.");
                        if (response.body().getPayload() != null) {
                            ((ConsumerImpl)consumer).setSubscription((SubscriptionImpl)subscription);
                            callback.onResponse(null, null);
                        } else {
                            ((ConsumerImpl)consumer).setSubscription((SubscriptionImpl)null);
                            callback.onResponse(null, null);
                        }
                    } else {
                        Logger.debug(TAG, "update insurance NOT success. supering");
                        super.onResponse(call, response);
                    }
                }
            });
    }

    /*
     * cancels the eligibility status polling if it is still running
     */
    private void cancelEligibilityPolling() {
        // With no live poll this does nothing, so startEligibilityPolling can call it
        // unconditionally.
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
            pollingDisposable = null;
            Logger.debug(TAG, "eligibility check polling canceled");
        }
    }

    /**
     * Passes healthPlan.hasCardImage() to ConditionCheck as the condition, so a plan with a card
     * image passes and the message below describes the failing case.
     */
    static class MissingCardImageCheck extends DateFormatter.ConditionCheck {

        MissingCardImageCheck(final HealthPlan healthPlan) {
            super(healthPlan.hasCardImage());
        }

        @Override
        public String getErrorMessage() {
            return "Health Plan does not have card image"; //$NON-NLS-1$
        }
    }

    @NonNull
    @Override
    public SubscriptionUpdateRequest getNewSubscriptionUpdateRequest(@NonNull final Consumer consumer, @Nullable final VisitContext visitContext) {
        // Builds the request from a visit context instead of an explicit ignore flag; the context
        // may be null.
        return new SubscriptionUpdateRequestImpl(consumer, visitContext);
    }

    /*
     * Start polling for Eligibility check status at the given interval
     */
    private void startEligibilityPolling(@NonNull final EligibilityResponse eligibilityResponse,
            @NonNull final Consumer consumer, @NonNull final Subscription subscription, @NonNull final SDKCallback<Void, SDKError> callback) {
        // Interval and retry count come from integer resources. Observable.interval with an
        // initial delay of 0 fires the first check at once, then one every pollIntervalMs on the
        // AsyncTask thread pool; with 2000 ms, checks start at 0, 2000 and 4000 ms until
        // cancelled. flatMap does not wait for the previous check, so a slow response can overlap
        // the next one. Results arrive on the main thread, and an error that outlasts the retries
        // ends the poll and goes to reportPollingFailure.
        Logger.debug(TAG, "startEligibilityCheckPolling starting");
        final int pollIntervalMs = getSdk().getApplicationContext().getResources()
                .getInteger(R.integer.awsdk_eligibility_check_poll_interval_ms);
        final long pollRetries = getSdk().getApplicationContext().getResources()
                .getInteger(R.integer.awsdk_eligibility_check_poll_retries);
        // The status URL comes from the eligibility response's status link, not the consumer, and
        // is called through the polling variant of the API.
        final String url = eligibilityResponse.getLink("status").getUrl(); //$NON-NLS-1$

        @SuppressWarnings("unchecked")
        final ConsumerAPI api = (ConsumerAPI)helper.createPollingApi(url, ConsumerAPI.class);
        // Any earlier poll is disposed before the field is overwritten, so it cannot keep calling
        // its own callback.
        cancelEligibilityPolling();
        pollingDisposable = Observable.interval(0, pollIntervalMs, TimeUnit.MILLISECONDS,
                Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap((Long aLong) -> pollEligibilityStatus(api, url, pollRetries, aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((EligibilityCheckWrapper eligibilityCheckResponse) ->
                    handleEligibilityCheck(callback, eligibilityResponse, consumer, subscription, eligibilityCheckResponse),
                        error -> reportPollingFailure(callback,error));
    }

    /*
     * schedule polling for Eligibility check status at the configured intervals
     */
    private ObservableSource<EligibilityCheckWrapper> pollEligibilityStatus(ConsumerAPI api,
            String url, long pollRetries, Long aLong) throws Exception {
        // retry resubscribes the same check up to pollRetries times while the error is not an
        // HttpException. With 3 retries, a repeated timeout is tried four times in all, but an
        // HTTP error status fails at once. The tick value aLong is not used.
        return api.checkEligibilityStatus(getUserAuth(url), getEndpoint(url))
        .retry(pollRetries, (Throwable th) -> !(th instanceof HttpException));
    }

    /*
     * handles interpreting the EligibilityCheckResponse during polling
     */
    private void handleEligibilityCheck(SDKCallback<Void, SDKError> callback,
            EligibilityResponse eligibilityResponse, Consumer consumer,
            Subscription subscription, EligibilityCheckWrapper eligibilityCheckResponse) throws Exception {

        // A null wrapper or payload, or a check not yet completed, leaves the poll running so the
        // next tick asks again. Polling is cancelled before the callback or second update, so no
        // later tick can report a second time.
        if (eligibilityCheckResponse != null && eligibilityCheckResponse.getPayload() != null) {
            Logger.debug(TAG, "eligibility check response received");

            EligibilityCheck eligibilityCheck = eligibilityCheckResponse.getPayload();

            if (eligibilityCheck.getEligibilityCheckCompleted()) {
                Logger.debug(TAG, "eligibility check completed");
                cancelEligibilityPolling();

                if (eligibilityCheck.getEligibilityError() != null) {
                    // Eligibility failures reach the caller through onResponse with a null result,
                    // not through onFailure. The error suggestion is carried as the response
                    // suggestion.
                    SDKErrorImpl sdkError = new SDKErrorImpl();
                    sdkError.setSDKErrorReason(eligibilityCheck.getEligibilityError());
                    sdkError.setSDKResponseSuggestion(eligibilityCheck.getEligibilityErrorSuggestion());
                    Logger.error(TAG,
                                String.format("eligibility check error: %s",
                                            eligibilityCheck.getEligibilityError())); //$NON-NLS-1$
                    callback.onResponse(null, sdkError);

                } else {
                    // In this case we'll be sending the subscriptionUpdate request to
                    // finish the subscription update process on consumer.
                    Logger.debug(TAG, "eligibility check - updating subscription");
                    updateSubscriptionPostEligibility(eligibilityResponse, consumer, subscription, callback);
                }
            }
        }
    }


    private static void reportPollingFailure(SDKCallback<Void, SDKError> callback,Object e) throws Exception {
        // Wraps the callback in a fresh ErrorCallback and calls its onFailure with no Call; the
        // error arrives typed as Object and is cast to Throwable.
        new ErrorCallback<>(callback).onFailure(null, (Throwable)e);
    }

}
