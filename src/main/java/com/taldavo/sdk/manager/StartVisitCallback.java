package com.taldavo.sdk.manager;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.ChatReport;

/**
 * Follows a started visit while the consumer waits for the provider.
 */
public interface StartVisitCallback extends SDKValidatedCallback<Void, SDKError> {

    /**
     * A single poll of the visit failed; polling goes on.
     */
    void onPollFailure(@NonNull Throwable throwable);

    /**
     * The provider joined the visit.
     *
     * @param visitIntent the intent that opens the visit screen (for video and chat visits), or
     *                    the launching intent for a phone visit
     */
    void onProviderEntered(@Nullable Intent visitIntent);

    /**
     * The visit ended before the provider joined.
     *
     * @param visitEndReason why it ended
     */
    void onStartVisitEnded(@Nullable String visitEndReason);

    /**
     * The number of consumers waiting before this one changed.
     */
    void onPatientsAheadOfYouCountChanged(@Nullable Integer patientsAheadOfYou);

    /**
     * Another provider was suggested; see {@link com.taldavo.sdk.entity.visit.Visit#getSuggestedTransfer()}.
     */
    void onSuggestedTransfer();

    /**
     * The platform suggests looking for the first available provider instead of waiting.
     */
    void onSuggestFindFirstAvailable();

    /**
     * New chat items arrived.
     */
    void onChat(@NonNull ChatReport chatReport);

    /**
     * The state of a requested video callback changed.
     *
     * @param update "EXTERNAL_ACCEPTED" or "EXTERNAL_CANCELED"
     */
    void onVideoCallbackUpdate(@NonNull String update);
}
