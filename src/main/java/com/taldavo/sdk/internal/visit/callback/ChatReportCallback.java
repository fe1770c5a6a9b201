package com.taldavo.sdk.internal.visit.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.wrapper.ChatReportWrapper;
import com.taldavo.sdk.internal.visit.request.VisitPoller;

import retrofit2.Call;
import retrofit2.Response;

public class ChatReportCallback extends ApiCallback<ChatReportWrapper> {

    /**
     * Constructor
     *
     * @param handler     the visit poller
     * @param requestType the request type
     * @param description the description of the request the callback is responding to
     */
    public ChatReportCallback(VisitPoller handler, int requestType, String description) {
        // The handler is typed as VisitPoller so the cast in onResponse always holds.
        super(handler, requestType, description);
    }

    @Override
    public void onResponse(@NonNull Call<ChatReportWrapper> call, @NonNull Response<ChatReportWrapper> response) {
        // On success the payload goes to sendResult and no result code is reported. Only an error
        // response reports code 1.
        if (response.isSuccessful()) {
            logSuccess();
            ((VisitPoller) handler).sendResult(response.body().getPayload(), requestType);
        } else {
            // Code 1 is reported before the error body is logged.
            reportResultCode(1);
            logResponseError(response);
        }
    }
}
