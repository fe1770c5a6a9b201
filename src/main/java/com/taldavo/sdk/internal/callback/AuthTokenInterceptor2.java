/*
 * Copies an authentication token from each HTTP response into a shared token store, keyed by the
 * host of the request that produced it; the response itself is passed back unchanged.
 */
package com.taldavo.sdk.internal.callback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.util.AuthTokenStore;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stores the auth token returned in responses.
 */
public final class AuthTokenInterceptor2 implements Interceptor {

    protected void saveAuthToken(@NonNull final HttpUrl url, @NonNull final Response response) {
        final String authToken = response.headers().get("X-Authentication-Token");
        // A missing or empty header leaves any token already stored for that host in place.
        if (!TextUtils.isEmpty(authToken)) {
            AuthTokenStore.getInstance().setToken(url.host(), authToken);
        }
    }

    @Override
    public Response intercept(@NonNull final Chain chain) throws IOException {
        final Request request = chain.request();

        final Response response = chain.proceed(request);
        saveAuthToken(request.url(), response);

        return response;
    }
}
