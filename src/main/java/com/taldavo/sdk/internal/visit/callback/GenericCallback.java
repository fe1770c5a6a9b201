package com.taldavo.sdk.internal.visit.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.visit.request.BasePoller;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A callback that only reports whether the request succeeded (0) or failed (1)
 *
 * @param <T> the type this callback is responding to
 */
public class GenericCallback<T> extends ApiCallback<T> {

    /**
     * Constructor
     *
     * @param handler     the poller
     * @param requestType the request type
     * @param description the description of the request the callback is responding to
     */
    public GenericCallback(BasePoller handler, int requestType, String description) {
        super(handler, requestType, description);
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // Exactly one code is reported per response: 0 for success, 1 for an error response.
        // Transport failures go through onFailure as 2.
        int resultCode = 0;
        if (response.isSuccessful()) {
            logSuccess();
        } else {
            logResponseError(response);
            resultCode = 1;
        }
        reportResultCode(resultCode);
    }

}
