package com.taldavo.sdk.internal.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.taldavo.sdk.R;
import com.taldavo.sdk.exception.AWSDKConfigurationException;
import com.taldavo.sdk.internal.callback.AuthTokenInterceptor2;
import com.taldavo.sdk.internal.callback.HeaderInterceptor;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import o5.f0_2;

import s4.o_2;
import s4.v_2;
import s4.z_2;

/**
 * Provides api util methods
 */
public class APIUtil {

    private static final String LOG_TAG = APIUtil.class.getName();
    private static final String AUTH_ENCODING = "UTF-8";

    @VisibleForTesting
    private Executor callbackExecutor = null;

    private Picasso picasso = null;

    public APIUtil() {
        if (AccessibilityUtil.isDevBuild()) {
            callbackExecutor = new AccessibilityUtil.ImmediateExecutor();
        }
    }

    @SuppressLint("TrulyRandom")
    private SSLSocketFactory getDevSSLSocketFactory() {
        try {
            TrustManager[] trustAllCerts = new TrustManager[] {new TrustAllTrustManager()};
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            sc.init(new KeyManager[0], trustAllCerts, new SecureRandom());
            return sc.getSocketFactory();
        } catch (KeyManagementException e) {
            Logger.error(LOG_TAG, "No SSL algorithm support: " + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Logger.error(LOG_TAG, "Exception when setting up the Naive key management.", e);
        }
        return null;
    }

    private z_2 getOkHttpClient(
        final Context context, final Locale preferredLocale) {
        Logger.debug("NETWORKING", LOG_TAG, "Creating new OkHttpClient");
        final z_2.a_2 okHttpClientBuilder = new z_2.a_2();
        okHttpClientBuilder.a(
            new HeaderInterceptor(context, preferredLocale));
        okHttpClientBuilder.a(new AuthTokenInterceptor2());
        boolean sslAllowAll;
        if (AccessibilityUtil.isDevBuild()) {
            sslAllowAll = true;
        } else {
            sslAllowAll = context.getResources().getBoolean(R.bool.awsdk_dev_ssl_allow_all);
        }
        if (sslAllowAll) {
            // skips certificate and hostname checks
            Logger.warn("NETWORKING", LOG_TAG, "dev - ssl allow all enabled - be careful");
            okHttpClientBuilder
                .N(getDevSSLSocketFactory(), new TrustAllTrustManager())
                .J(new AllowAllHostnameVerifier());
        }

        final Resources res = context.getResources();
        final boolean enableCertPinning =
            res.getBoolean(R.bool.awsdk_enable_certificate_pinning);
        if (enableCertPinning) {
            Logger.info("NETWORKING", LOG_TAG, "certificate pinning enabled");
            //enable certificate pinning
            final s4.g.a_2 builder = new s4.g.a_2();

            // get arrays from resources
            final String[] pinnedHosts = res.getStringArray(R.array.awsdk_pinned_hosts);
            final String[] pinnedCertifs = res.getStringArray(R.array.awsdk_pinned_certificates);

            if (pinnedHosts.length != pinnedCertifs.length) {
                Logger.error("NETWORKING", LOG_TAG, "hosts arrays length doesn't match certificates array length");
                throw new AWSDKConfigurationException("certificate pinning enabled but misconfigured. verify sizes of awsdk_pinned_hosts and awsdk_pinned_certificates match");
            }

            for (int i = 0; i < pinnedHosts.length; i++) {
                final String pinnedHost = pinnedHosts[i];
                final String pinnedCertif = pinnedCertifs[i];

                Logger.debug("NETWORKING", LOG_TAG, "pinned host: " + pinnedHost);
                Logger.debug("NETWORKING", LOG_TAG, "pinned certs: " + pinnedCertif);

                final String[] certificates = getTrimmedCerts(pinnedCertif);
                builder.a(pinnedHost, certificates);
            }
            okHttpClientBuilder.c(builder.b());
        }

        // add interceptor if debug logs are allowed
        if (Logger.isLoggable(Log.VERBOSE, "NETWORKING")) {
            Logger.debug("NETWORKING", LOG_TAG, "allowing debug logs, adding log interceptor");
            final f5.a_2 loggingInterceptor = new f5.a_2(message -> {
                b5.k_2.g().k(message, 2, null);
            });
            if (AccessibilityUtil.isDevBuild()) {
                loggingInterceptor.c(f5.a_2.a_3.BASIC);
            } else {
                loggingInterceptor.c(f5.a_2.a_3.BODY);
            }
            okHttpClientBuilder.a(loggingInterceptor);
        }

        final int okHttpConnectTimeoutMs =
            context.getResources().getInteger(R.integer.awsdk_okhttp_connect_timeout_ms);
        final int okHttpReadTimeoutMs =
            context.getResources().getInteger(R.integer.awsdk_okhttp_read_timeout_ms);

        Logger.debug("NETWORKING", LOG_TAG, "okhttp - connect timeout = " + okHttpConnectTimeoutMs + "ms. read timeout = " + okHttpReadTimeoutMs + "ms.");
        return okHttpClientBuilder
            .d(okHttpConnectTimeoutMs, TimeUnit.MILLISECONDS)
            .L(okHttpReadTimeoutMs, TimeUnit.MILLISECONDS)
            .M(true)
            // allow okhttp to clean up connections after period of inactivity
            .e(new s4.k_2(0, 1, TimeUnit.NANOSECONDS))
            .b();
    }

    private f0_2.b_2 getRetrofitBuilder(
        final String baseUrl, final z_2 client, final o5.i_2.a_2 converterFactory) {

        final String modifiedBaseUrl = baseUrl.endsWith("/")
            ? baseUrl
            // Retrofit requires base urls end with a '/'
            : baseUrl + "/";

        //create the retrofit instance
        return new f0_2.b_2()
            .c(modifiedBaseUrl)
            .b(converterFactory)
            .h(client);
    }

    private String[] getTrimmedCerts(final String certificates) {
        final String[] certArray = certificates.split(",");

        for (int i = 0; i < certArray.length; i++) {
            certArray[i] = certArray[i].trim();
        }

        return certArray;
    }

    public String encodeBitCode(final String bitcode) {
        return Base64.encodeToString(bitcode.getBytes(StandardCharsets.UTF_8),
            Base64.DEFAULT);
    }

    public Bitmap generateQRImage(final String bitcode) throws WriterException {
        final int width = 650;
        final int height = 650;
        final c2.b_2 bitMatrix;
        try {
            final MultiFormatWriter writer = new MultiFormatWriter();
            bitMatrix =
                writer.encode(bitcode, BarcodeFormat.QR_CODE, width, height, null);
        } catch (final IllegalArgumentException iae) {
            return null;
        }

        final int[] pixels = new int[bitMatrix.g() * bitMatrix.f()];
        final int blackPx = 0xFF000000;
        final int whitePx = 0xFFFFFFFF;
        for (int y = 0; y < bitMatrix.f(); y++) {
            final int offset = y * bitMatrix.g();
            for (int x = 0; x < bitMatrix.g(); x++) {
                pixels[offset + x] = bitMatrix.d(x, y) ? blackPx : whitePx;
            }
        }

        final Bitmap bitmap =
            Bitmap.createBitmap(bitMatrix.g(), bitMatrix.f(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, bitMatrix.g(),
            bitMatrix.f());
        return bitmap;
    }

    public String getBaseUrl(final String absoluteUrl) {
        final v_2 urlResource = v_2.m(absoluteUrl);
        final StringBuilder url = new StringBuilder();
        url.append(urlResource.v());
        url.append("://");
        url.append(urlResource.i());
        if (urlResource.o() != 80) {
            url.append(":");
            url.append(urlResource.o());
        }
        url.append("/");
        return url.toString();
    }

    public String getBasicAuthorization(final String username, final String password) {
        return o_2.a(username, password);
    }

    public String getEndpoint(final String url) {
        Logger.debug(LOG_TAG, "Getting endpoint from path: " + url);
        final v_2 urlResource = v_2.m(url);
        final StringBuilder urlBuilder = new StringBuilder();
        for (String segment : urlResource.n()) {
            urlBuilder.append(segment).append("/");
        }
        // removing final '/'
        urlBuilder.deleteCharAt(urlBuilder.lastIndexOf("/"));

        if (urlResource.s() > 0) {
            urlBuilder.append("?");
        }
        for (String name : urlResource.r()) {
            final String value = urlResource.q(name);
            urlBuilder.append(name).append("=").append(value).append("&");
        }
        // removing final '&'
        if (urlResource.s() > 0) {
            urlBuilder.deleteCharAt(urlBuilder.lastIndexOf("&"));
        }
        Logger.debug(LOG_TAG, "Returning endpoint: " + urlBuilder.toString());
        return urlBuilder.toString();
    }

    @SuppressLint("TrustAllX509TrustManager")
    public static class TrustAllTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(
            final X509Certificate[] x509Certificates, final String s) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(
            final X509Certificate[] x509Certificates, final String s) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class AllowAllHostnameVerifier implements HostnameVerifier {

        @Override
        @SuppressLint("BadHostnameVerifier")
        public boolean verify(final String hostname, final SSLSession session) {
            return true;
        }
    }

    public String getSdkAnonymousAuthorization(final String appId) {
        try {
            return "Basic " + g5.h.m(appId.getBytes(AUTH_ENCODING)).b();
        } catch (final UnsupportedEncodingException e) {
            throw new AssertionError();
        }
    }

    /**
     * Generates UTC time stamp
     * @return
     *          UTC time stamp
     */
    public String getUtcTime() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return String.valueOf(Math.round(calendar.getTimeInMillis() / 1000));
    }

    /**
     * Gets the picasso, creating it on first use with an OkHttpClient built by this class.
     *
     * @param context the context
     * @return the picasso
     */
    public Picasso getPicasso(final Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext())
                .b(new n2.a_2(
                    getOkHttpClient(context.getApplicationContext(), null)))
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(final Picasso source, final Uri uri, final Exception exception) {
                        Logger.error(LOG_TAG, "image load failed.  uri = " + uri + ". exception = " + exception.getMessage());
                    }
                }).build();
        }

        return picasso;
    }

    @VisibleForTesting
    public f0_2.b_2 getRetrofitBuilderGson(final String baseUrl, final z_2 client) {

        final f0_2.b_2 retrofitBuilder =
            getRetrofitBuilder(baseUrl, client,
                q5.a_2.g(new t1.f_2().c().b()));

        if (callbackExecutor != null) {
            retrofitBuilder.g(callbackExecutor);
        }

        return retrofitBuilder;
    }

    f0_2 getRetrofitJson(final Context context, final String baseUrl,
                                   final Locale preferredLocale) {
        return getRetrofitBuilderGson(baseUrl,
            getOkHttpClient(context, preferredLocale)).e();
    }

    f0_2 getRetrofitRx(final Context context, final String baseUrl,
                                 final Locale preferredLocale) {
        final f0_2.b_2 retrofitBuilder =
            getRetrofitBuilderGson(baseUrl,
                getOkHttpClient(context, preferredLocale));
        retrofitBuilder.a(p5.g.d());
        return retrofitBuilder.e();
    }

    public m2.a_2 getOkSse() {
        Logger.debug("NETWORKING", LOG_TAG, "Creating new OkSse");
        final z_2.a_2 b = new z_2.a_2();
        //No timeout
        b.L(0, TimeUnit.SECONDS);
        //Retry on connection failure
        b.M(true);
        if (AccessibilityUtil.isDevBuild()) {
            // skips certificate and hostname checks
            Logger.warn("NETWORKING", LOG_TAG, "dev - ssl allow all enabled - be careful");
            b.N(getDevSSLSocketFactory(), new TrustAllTrustManager())
                .J(new AllowAllHostnameVerifier());
        }
        return new m2.a_2(b.b());
    }
}
