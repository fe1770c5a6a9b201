/*
 * Base for Retrofit callbacks that report the outcome of one request back to a BasePoller.
 * Subclasses decide what a response means. This class supplies the shared transport-failure
 * handling, logging under the poller's tag, and forwarding of result codes tagged with
 * requestType.
 */
package com.taldavo.sdk.internal.visit.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.visit.request.BasePoller;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base callback class
 *
 * @param <T> the type this callback is responding to
 */
public abstract class ApiCallback<T> implements Callback<T> {

    protected BasePoller handler;
    /**
     * Identifies which request this callback answers. It is passed back with every result or code
     * so the poller can route it.
     */
    protected int requestType;
    private String description;

    protected ApiCallback(BasePoller handler, int requestType, String description) {
        this.handler = handler;
        this.requestType = requestType;
        this.description = description;
    }

    @Override
    public abstract void onResponse(@NonNull Call<T> call, @NonNull Response<T> baseWrapper);

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        Logger.info("VISIT", getLogTag(), description + " - failed (non-poll)", t);
        // A transport failure with no HTTP response always posts code 2 with the throwable. HTTP
        // error responses are reported by subclasses instead.
        handler.postResult(requestType, 2, t);
    }

    protected void logResponseError(Response<T> response) {
        try {
            // The error body text is appended straight after the description. An IOException while
            // reading it is logged rather than thrown.
            Logger.info("VISIT", getLogTag(), description + response.errorBody().string());
        } catch (IOException ioe) {
            Logger.info("VISIT", getLogTag(), "error on safeLogResponseError()" + ioe.getMessage());
        }
    }

    protected void logSuccess() {
        Logger.info("VISIT", getLogTag(), description + " - success");
    }

    private String getLogTag() {
        return handler.getLogTag();
    }

    protected void reportResultCode(int resultCode) {
        handler.reportCode(requestType, resultCode);
    }
}
