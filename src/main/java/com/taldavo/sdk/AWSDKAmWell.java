package com.taldavo.sdk;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.authentication.Authentication;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.authentication.AuthenticationImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;
import com.taldavo.sdk.internal.util.AuthTokenStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Bridges the app's own REST calls and the SDK: the app hands over the sign-in tokens it receives,
 * and turns JSON it fetched itself into SDK entities.
 */
public final class AWSDKAmWell {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private AWSDKAmWell() {
    }

    /**
     * Keeps the token the server returned for a request to the given URL. The SDK sends it with
     * its own requests to the same host.
     */
    public static void setAuthToken(@NonNull final String url, @NonNull final String authToken) {
        final String host = Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(host)) {
            AuthTokenStore.getInstance().setAuthToken(host, authToken);
        }
    }

    /**
     * Reads a visit from the server's JSON for one visit (the object under "visit").
     *
     * @throws IllegalArgumentException when the JSON holds no visit
     * @throws com.google.gson.JsonParseException when the JSON is malformed
     */
    public static Visit makeVisitFromJson(@NonNull final String json) {
        final VisitWrapper wrapper = GSON.fromJson(json, VisitWrapper.class);
        final VisitImpl visit = wrapper != null ? wrapper.getPayload() : null;
        if (visit == null) {
            throw new IllegalArgumentException("no visit in response");
        }
        return visit;
    }

    /**
     * Reads an authentication from the server's JSON for it. Null for an empty text.
     *
     * @throws com.google.gson.JsonParseException when the JSON is malformed
     */
    public static Authentication makeAuthenticationFromJson(@NonNull final String json) {
        return GSON.fromJson(json, AuthenticationImpl.class);
    }
}
