package com.taldavo.sdk.internal.visit.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.wrapper.ResourceWrapper;
import com.taldavo.sdk.internal.visit.request.BasePoller;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base wrapper callback class.
 *
 * @param <W> the type of wrapper
 * @param <V> the type this callback is responding to
 */
public class WrapperCallback<W extends ResourceWrapper<V>, V extends AbsIdEntity> extends ApiCallback<W> {

    /**
     * Constructor
     *
     * @param handler     the poller
     * @param requestType the request type
     * @param description the description of the request the callback is responding to
     */
    public WrapperCallback(BasePoller handler, int requestType, String description) {
        super(handler, requestType, description);
    }

    @Override
    public void onResponse(@NonNull Call<W> call, @NonNull Response<W> response) {
        // On success the unwrapped payload is passed on with the request type and no separate code
        // is reported. An error response reports code 1.
        if (response.isSuccessful()) {
            logSuccess();
            handler.onEntityUpdateWithCode(response.body().getPayload(), requestType);
        } else {
            reportResultCode(1);
            logResponseError(response);
        }
    }
}
