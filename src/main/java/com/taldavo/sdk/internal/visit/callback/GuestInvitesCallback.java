package com.taldavo.sdk.internal.visit.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.wrapper.GuestInvitesWrapper;
import com.taldavo.sdk.internal.visit.request.VisitPoller;

import o5.b_2;
import o5.e0_2;

public class GuestInvitesCallback extends ApiCallback<GuestInvitesWrapper> {

    /**
     * The handler is typed as VisitPoller so the cast in onResponse always holds.
     */
    public GuestInvitesCallback(VisitPoller handler, int requestType, String description) {
        super(handler, requestType, description);
    }

    @Override
    public void onResponse(@NonNull b_2<GuestInvitesWrapper> call, @NonNull e0_2<GuestInvitesWrapper> response) {
        // On success the payload goes to sendResult instead of a result code.
        if (response.e()) {
            logSuccess();
            ((VisitPoller) handler).sendResult(response.a().getPayload(), requestType);
        } else {
            reportResultCode(1);
            logResponseError(response);
        }
    }
}
