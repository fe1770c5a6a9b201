package com.taldavo.sdk.internal.visit.result;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.entity.AbsIdEntity;

/**
 * One result a poller posts to its bus: which request it answers, how it went and the entity as
 * the poller held it at that time.
 *
 * @param <V> the polled entity
 */
public class PollResult<V extends AbsIdEntity> {

    @Nullable private final V entity;
    private final int requestType;
    private final int errorCode;
    @Nullable private final Throwable error;

    /**
     * @param entity      the poller's entity when the result was posted
     * @param requestType the request answered: 0 is the poll itself, the others name the request
     *                    (2 connection status, 9 remote log, ...)
     * @param errorCode   0 for success, 1 for an error response, 2 when the request did not go through
     * @param error       the failure, if any
     */
    public PollResult(@Nullable V entity, int requestType, int errorCode, @Nullable Throwable error) {
        this.entity = entity;
        this.requestType = requestType;
        this.errorCode = errorCode;
        this.error = error;
    }

    @Nullable
    public V getEntity() {
        return entity;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{requestType=" + requestType + ", errorCode=" + errorCode
                + (error != null ? ", error=" + error : "") + "}";
    }
}
