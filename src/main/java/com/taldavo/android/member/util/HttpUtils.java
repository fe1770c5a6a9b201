/*
 * Builds OkHttpClient instances for the app, each with an AuthTokenInterceptor and, on request,
 * with connect, read and write timeouts of zero. When the internal_build boolean resource is true,
 * getHttpClient also installs a socket factory from getDevSSLSocketFactory, wrapping a
 * NaiveTrustManager, together with AllowAllHostNameVerifier. A new client and new helper objects
 * are created on every call; nothing is cached.
 */
package com.taldavo.android.member.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.taldavo.android.member.R;
import com.taldavo.android.member.restws.AuthTokenInterceptor;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpUtils {
    /**
     * Holds the fully qualified class name, used as the tag for LogUtil errors.
     */
    protected static final String LOG_TAG = HttpUtils.class.getName();

    /**
     * Trust every server - don't check for any certificate.
     */
    public static class NaiveTrustManager implements X509TrustManager {

        /**
         * Advertises no accepted issuers by returning an empty array.
         */
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[] {};
        }

        /**
         * The empty body never throws, so every client chain passes this check.
         */
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

        /**
         * The empty body never throws, so every server chain passes, whatever its contents or
         * authType.
         */
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

    }

    public static class AllowAllHostNameVerifier implements HostnameVerifier {
        /**
         * Returns true for every hostname and session.
         */
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Creates an "SSL" context with an empty key-manager array, so no client certificate is
     * offered, the single given trust manager and a fresh SecureRandom. If either checked
     * exception occurs, it is logged and null is returned instead of a factory.
     */
    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory getDevSSLSocketFactory(X509TrustManager trustManager) {
        try {
            // Use the given trust manager for the SSL context.
            TrustManager[] trustManagers = new TrustManager[] {trustManager};
            SSLContext sc;
            sc = SSLContext.getInstance("SSL");
            sc.init(new KeyManager[] {}, trustManagers, new SecureRandom());
            // Get a new SSLSocketFactory to be used by this connection
            return sc.getSocketFactory();
        } catch (KeyManagementException e) {
            LogUtil.e(LOG_TAG, "No SSL algorithm support: " + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LOG_TAG, "Exception when setting up the Naive key management.", e);
        }
        return null;
    }

    /**
     * Gets an HTTP Client. Determines automatically if it needs to allow subversive SSL certs based on the internal_build resource.
     *
     * @param context                 Context
     * @param doWebDirectoryOverrides True to disable the connect, read and write timeouts
     * @return HTTP client.
     */
    public static OkHttpClient getHttpClient(Context context, boolean doWebDirectoryOverrides) {
        // This value comes from the resource set the app was built with, so it decides the SSL
        // setup for each client built here.
        final boolean internalBuild = context.getResources().getBoolean(R.bool.internal_build);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor is added before any other option, so it applies to every request made by
        // this client, in both build types.
        builder.addInterceptor(new AuthTokenInterceptor());
        // In OkHttp a timeout of zero means no timeout. Without the flag, the builder's default
        // timeouts stay in effect.
        if (doWebDirectoryOverrides) {
            builder.connectTimeout(0, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.SECONDS)
                    .writeTimeout(0, TimeUnit.SECONDS);
        }

        // The same trustManager instance goes to both the SSL context and the builder, so OkHttp
        // checks certificates with the same manager the socket factory was initialised with.
        if (internalBuild) {
            final X509TrustManager trustManager = new NaiveTrustManager();
            builder.sslSocketFactory(HttpUtils.getDevSSLSocketFactory(trustManager), trustManager);
            builder.hostnameVerifier(new AllowAllHostNameVerifier());
        }

        return builder.build();
    }
}
