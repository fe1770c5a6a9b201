package com.taldavo.sdk.internal.visit.result;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

/**
 * A poll result of a consumer's visit. Results of requests that return something other than the
 * visit (guest invites, the chat report) carry that as their source.
 */
public class VisitResult extends PollResult<VisitImpl> {

    @Nullable private Object source;

    public VisitResult(@Nullable VisitImpl entity, int requestType, int errorCode, @Nullable Throwable error) {
        super(entity, requestType, errorCode, error);
    }

    @Nullable
    public Object getSource() {
        return source;
    }

    public void setSource(@Nullable Object source) {
        this.source = source;
    }
}
