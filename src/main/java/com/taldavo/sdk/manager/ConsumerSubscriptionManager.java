package com.taldavo.sdk.manager;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.insurance.HealthPlan;
import com.taldavo.sdk.entity.insurance.Relationship;
import com.taldavo.sdk.entity.insurance.Subscription;
import com.taldavo.sdk.entity.insurance.SubscriptionUpdateRequest;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.manager.helper.SdkImageLoader;

import java.util.List;

/**
 * Reads and changes the consumer's health plan subscription.
 */
public interface ConsumerSubscriptionManager {

    @NonNull
    List<HealthPlan> getHealthPlans();

    @NonNull
    List<Relationship> getRelationships();

    void getInsuranceSubscription(@NonNull Consumer consumer, @NonNull SDKCallback<Subscription, SDKError> callback);

    @NonNull
    SubscriptionUpdateRequest getNewSubscriptionUpdateRequest(@NonNull Consumer consumer, boolean ignoreEligibilityChecks);

    /**
     * A request made while building a visit; eligibility checks are skipped.
     */
    @NonNull
    SubscriptionUpdateRequest getNewSubscriptionUpdateRequest(@NonNull Consumer consumer, @Nullable VisitContext visitContext);

    /**
     * Stores the subscription; when the server checks eligibility, the callback waits for the result.
     */
    void updateInsuranceSubscription(@NonNull SubscriptionUpdateRequest request, @NonNull SDKValidatedCallback<Void, SDKError> callback);

    /**
     * Loads the image of the plan's card. The plan must have one, see {@link HealthPlan#hasCardImage()}.
     */
    @NonNull
    SdkImageLoader.Builder newImageLoader(@NonNull HealthPlan healthPlan, @NonNull ImageView imageView);
}
