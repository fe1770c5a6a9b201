package com.taldavo.android.member.restws;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.sdk.AWSDKAmWell;

import java.io.IOException;

import s4.b0_2;
import s4.d0_2;
import s4.v_2;
import s4.w_2;

/**
 * Passes each request on unchanged, then copies any X-Authentication-Token response header into
 * AWSDKAmWell, keyed by request.j() as a string.
 */
public final class AuthTokenInterceptor implements w_2 {

    private static final String X_AUTHENTICATION_TOKEN = "X-Authentication-Token";

    /**
     * Invoked to intercept requests
     *
     * @param chain the chain to process the request
     * @return the response
     * @throws IOException if the request fails
     */
    @Override
    public d0_2 intercept(final w_2.a_2 chain) throws IOException {
        final b0_2 request = chain.p();
        final d0_2 response = chain.b(request);
        parseAuthToken(request.j(), response); // always store the authToken from a server response, if there is one
        return response;
    }

    /**
     * Reads the auth token from the server response and stores it against the URL that was called.
     *
     * @param url      the url that we called to get the response
     * @param response the response from the server
     */
    protected void parseAuthToken(@NonNull final v_2 url, @NonNull final d0_2 response) {
        final String authToken = response.r().a(X_AUTHENTICATION_TOKEN);
        // A missing or empty header makes no call, so a blank value never replaces a stored token.
        if (!TextUtils.isEmpty(authToken)) {
            AWSDKAmWell.setAuthToken(url.toString(), authToken);
        }
    }

}
