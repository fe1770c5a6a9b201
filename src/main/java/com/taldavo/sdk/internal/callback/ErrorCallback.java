package com.taldavo.sdk.internal.callback;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.wrapper.ResourceWrapper;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.manager.SDKCallback;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import retrofit2.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.ResponseBody;

/**
 * Callback for generic REST API calls
 * <p/>
 * This is the most common parent class for a callback.  It provides a payload and a potential SDKError
 * to the SDK user.
 *
 * @param <T> The expected response payload type
 * @param <E> The expected mocked JSON for error content type
 */
public class ErrorCallback<T, E extends SDKErrorImpl> implements Callback<T> {

    private static final String TAG = ErrorCallback.class.getName();

    final SDKCallback callback;

    /**
     * Construct a callback.
     *
     * @param callback The callback supplied by the SDK user
     */
    public ErrorCallback(@NonNull final SDKCallback<?, ? extends SDKError> callback) {
        this.callback = callback;
    }

    /**
     * Provides the mocked JSON class type for the error content
     *
     * @return the mocked JSON class type
     */
    @SuppressWarnings("unchecked")
    protected Class errorClass() {
        return SDKErrorImpl.class;
    }

    /**
     * An HttpException body is parsed into E and the status code is attached. If parsing throws, a
     * blank E with only the code (and a downtime reason on 503) is sent.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onFailure(@NonNull final Call<T> call, @NonNull final Throwable t) {
        Logger.debug(TAG, "failure in rest call", t);
        if (t instanceof HttpException) {
            final HttpException he = (HttpException) t;
            try {
                final E error = createError();
                // A null from createError() sends the raw throwable to onFailure instead of an
                // error object. This instance is only used for that check.
                if (error != null) {
                    final E parsedError = parseErrorBody((Response<T>) he.response());
                    parsedError.setHttpResponseCode(he.code());
                    callback.onResponse(null, parsedError);
                } else {
                    callback.onFailure(t);
                }
            } catch (final Exception ex) {
                final E error = createError();
                if (error != null) {
                    error.setHttpResponseCode(he.code());
                    applyStatusError(error, he.code());
                    callback.onResponse(null, error);
                } else {
                    callback.onFailure(t);
                }
            }
        } else if (t instanceof MalformedJsonException) {
            // Back end returned invalid json for an otherwise successful request
            callback.onResponse(null, malformedResponseError());
        } else {
            // Any other throwable, such as an I/O failure, reaches the caller unchanged.
            callback.onFailure(t);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(@NonNull final Call<T> call, @NonNull final Response<T> response) {
        if (response.isSuccessful()) {
            Logger.debug(TAG, "onResponse - no error");
            Object obj = response.body();
            // A ResourceWrapper is unwrapped so the caller receives its payload, not the wrapper.
            if (obj != null && obj instanceof ResourceWrapper) {
                Logger.debug(TAG, "onResponse - unwrapping response object");
                obj = ((ResourceWrapper) obj).getPayload();
            } else if (obj instanceof ResponseBody) {
                // A raw ResponseBody result carries no model, so success is reported as (null,
                // null).
                callback.onResponse(null, null);
                return;
            }
            callback.onResponse(obj, null);
        } else {
            try {
                Logger.debug(TAG, "onResponse - error body");
                final E error = parseErrorBody(response);
                error.setHttpResponseCode(response.code());
                callback.onResponse(null, error);
            } catch (final MalformedJsonException | EOFException ex) {
                // An empty or non-JSON error body lands here. The caller still gets an error
                // carrying the status code.
                final E error = createError();
                if (error != null) {
                    error.setHttpResponseCode(response.code());
                    applyStatusError(error, response.code());
                    callback.onResponse(null, error);
                } else {
                    onFailure(call, ex);
                }
            } catch (final Exception ex) {
                // Any other parse problem is passed to onFailure, which forwards it to the
                // caller's onFailure.
                Logger.debug(TAG, "onResponse problem with error body - not SDKError?", ex);
                onFailure(call, ex);
            }
        }
    }

    /**
     * Create an instance of the error container class, allowing for subclass variants
     *
     * @return A new instance of the error container class
     */
    protected E createError() {
        return (E) new SDKErrorImpl();
    }

    @SuppressWarnings("unchecked")
    private E parseErrorBody(final Response<T> response) throws Exception {
        // errorClass() picks the target type, so subclasses change the parsed shape without
        // overriding this.
        return (E) GsonConverterFactory.create().responseBodyConverter(errorClass(), null, null).convert(response.errorBody());
    }

    private void applyStatusError(final SDKErrorImpl error, final int status) {
        // A 503 whose body could not be read is tagged AUTH_SCHEDULED_DOWNTIME. Other codes keep
        // only the status.
        if (status == 503) {
            Logger.error(TAG, "onFailure - found 503 with non parseable error body - probably scheduled maintenance");
            error.setSDKErrorReason("AUTH_SCHEDULED_DOWNTIME");
        }
    }

    /**
     * For responses whose body is not valid JSON. The error carries no HTTP code.
     */
    private E malformedResponseError() {
        Logger.error(TAG, "onFailure - malformed JSON response body - probably scheduled maintenance");
        final E error = createError();
        error.setMessage("Please verify the AmWell platform is online and available before trying this request again");
        error.setSDKErrorReason("MALFORMED_REST_RESPONSE");
        return error;
    }
}
