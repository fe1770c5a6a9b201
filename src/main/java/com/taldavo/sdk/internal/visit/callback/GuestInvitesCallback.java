/*
 * Handles the guest-invites response: on success it passes the payload to the VisitPoller with the
 * request type, otherwise it reports result code 1 and logs the error body.
 */
package com.taldavo.sdk.internal.visit.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.wrapper.GuestInvitesWrapper;
import com.taldavo.sdk.internal.visit.request.VisitPoller;

import retrofit2.Call;
import retrofit2.Response;

public class GuestInvitesCallback extends ApiCallback<GuestInvitesWrapper> {

    /**
     * The superclass stores the handler as a BasePoller; requiring a VisitPoller here is what lets
     * onResponse cast it back.
     */
    public GuestInvitesCallback(VisitPoller handler, int requestType, String description) {
        super(handler, requestType, description);
    }

    @Override
    public void onResponse(@NonNull Call<GuestInvitesWrapper> call, @NonNull Response<GuestInvitesWrapper> response) {
        if (response.isSuccessful()) {
            logSuccess();
            ((VisitPoller) handler).sendResult(response.body().getPayload(), requestType);
        } else {
            // The failure code is reported before the error body is read for logging.
            reportResultCode(1);
            logResponseError(response);
        }
    }
}
