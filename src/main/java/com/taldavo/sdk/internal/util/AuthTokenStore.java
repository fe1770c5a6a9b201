package com.taldavo.sdk.internal.util;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that stores authentication tokens
 */
public final class AuthTokenStore {

    private static String TAG = "com.taldavo.sdk.internal.util.e";

    private final Map<String, String> authTokens = new HashMap<>();

    private static AuthTokenStore instance;

    private AuthTokenStore() {
    }

    /**
     * Returns singleton instance
     *
     * @return instance
     */
    public static AuthTokenStore getInstance() {
        if (instance == null) {
            instance = new AuthTokenStore();
        }
        return instance;
    }

    /**
     * Gets the host
     *
     * @param url url
     * @return host
     */
    private String getHost(@NonNull final String url) {

        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        return (host != null ? host : url).toLowerCase();
    }

    public void clearAll() {
        authTokens.clear();
    }

    /**
     * Clears auth token for given host
     *
     * @param host host
     */
    public void clearAuthToken(@NonNull final String host) {

        final String hostStr = getHost(host);
        if (authTokens.remove(hostStr) == null) {
            Logger.warn(TAG, "could not clear() authentication for: " + host);
        } else {
            Logger.verbose(TAG, "authentication cleared for: " + host);
        }
    }

    /**
     * Gets auth token for given host
     *
     * @param host host
     * @return token
     */
    public String getAuthToken(@NonNull final String host) {

        final String hostStr = getHost(host);
        return authTokens.get(hostStr);
    }

    /**
     * Gets the auth token for the host of the given URL
     *
     * @param url url
     * @return token, or null when none is stored
     */
    public String getToken(@NonNull final String url) {
        return getAuthToken(url);
    }

    /**
     * Sets the auth token for the given host
     *
     * @param host      host
     * @param authToken token
     */
    public void setToken(@NonNull final String host, @NonNull final String authToken) {
        setAuthToken(host, authToken);
    }

    /**
     * Sets auth token or given host
     *
     * @param host      host
     * @param authToken token
     */
    public void setAuthToken(@NonNull final String host, @NonNull final String authToken) {

        authTokens.put(host.toLowerCase(), authToken);
        Logger.verbose(TAG, "updating host: " + host + " with auth token");
    }
}
