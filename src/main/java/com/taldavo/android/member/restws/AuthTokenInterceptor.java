package com.taldavo.android.member.restws;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.sdk.AWSDKAmWell;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes each request on unchanged, then copies any X-Authentication-Token response header into
 * AWSDKAmWell, keyed by request.url() as a string.
 */
public final class AuthTokenInterceptor implements Interceptor {

    private static final String X_AUTHENTICATION_TOKEN = "X-Authentication-Token";

    /**
     * Invoked to intercept requests
     *
     * @param chain the chain to process the request
     * @return the response
     * @throws IOException if the request fails
     */
    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        final Response response = chain.proceed(request);
        parseAuthToken(request.url(), response); // always store the authToken from a server response, if there is one
        return response;
    }

    /**
     * Reads the auth token from the server response and stores it against the URL that was called.
     *
     * @param url      the url that we called to get the response
     * @param response the response from the server
     */
    protected void parseAuthToken(@NonNull final HttpUrl url, @NonNull final Response response) {
        final String authToken = response.headers().get(X_AUTHENTICATION_TOKEN);
        // A missing or empty header makes no call, so a blank value never replaces a stored token.
        if (!TextUtils.isEmpty(authToken)) {
            AWSDKAmWell.setAuthToken(url.toString(), authToken);
        }
    }

}
