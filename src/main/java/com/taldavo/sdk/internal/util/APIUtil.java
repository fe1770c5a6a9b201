/*
 * Builds the networking pieces the SDK uses. getOkHttpClient makes OkHttp clients configured from
 * Android resources: header and auth-token interceptors, optional certificate pinning, optional
 * HTTP logging, and timeouts. getRetrofitJson and getRetrofitRx pass each new client through
 * getRetrofitBuilderGson, which adds a Gson converter and, in dev builds, the callback executor.
 * Every one of these calls builds a fresh client, so callers such as ApiCache must cache the
 * results. Only getPicasso keeps its result, on the instance. The rest are stateless helpers for
 * URLs, Basic authorization values, Base64 text and QR bitmaps.
 */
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
import com.google.zxing.common.BitMatrix;
import com.google.gson.GsonBuilder;
import com.here.oksse.OkSse;
import com.squareup.picasso.OkHttp3Downloader;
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

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.ByteString;

/**
 * Provides api util methods
 */
public class APIUtil {

    private static final String LOG_TAG = APIUtil.class.getName();
    /**
     * Charset name used by getSdkAnonymousAuthorization when turning the app id into bytes.
     */
    private static final String AUTH_ENCODING = "UTF-8";

    /**
     * Null unless the constructor ran in a dev build; getRetrofitBuilderGson sets it on Retrofit
     * only when it is non-null, so other builds keep Retrofit's default callback executor.
     */
    @VisibleForTesting
    private Executor callbackExecutor = null;

    /**
     * Built on the first getPicasso call and reused after that; null until then.
     */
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

    /**
     * Builds a new client on every call, with nothing shared between calls. The connection pool is
     * also new each time. A null preferredLocale is passed straight to HeaderInterceptor, as
     * getPicasso does.
     */
    private OkHttpClient getOkHttpClient(
        final Context context, final Locale preferredLocale) {
        Logger.debug("NETWORKING", LOG_TAG, "Creating new OkHttpClient");
        final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added: the header interceptor first,
        // then the auth token. The logging interceptor, added later, therefore sees the headers
        // both of them set.
        okHttpClientBuilder.addInterceptor(
            new HeaderInterceptor(context, preferredLocale));
        okHttpClientBuilder.addInterceptor(new AuthTokenInterceptor2());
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
                .sslSocketFactory(getDevSSLSocketFactory(), new TrustAllTrustManager())
                .hostnameVerifier(new AllowAllHostnameVerifier());
        }

        final Resources res = context.getResources();
        final boolean enableCertPinning =
            res.getBoolean(R.bool.awsdk_enable_certificate_pinning);
        // Pinning is configured only when the awsdk_enable_certificate_pinning resource is true;
        // otherwise the builder keeps OkHttp's default certificate checks.
        if (enableCertPinning) {
            Logger.info("NETWORKING", LOG_TAG, "certificate pinning enabled");
            //enable certificate pinning
            final CertificatePinner.Builder builder = new CertificatePinner.Builder();

            // get arrays from resources
            final String[] pinnedHosts = res.getStringArray(R.array.awsdk_pinned_hosts);
            final String[] pinnedCertifs = res.getStringArray(R.array.awsdk_pinned_certificates);

            // Hosts and certificate entries are paired by index, so unequal lengths throw
            // AWSDKConfigurationException before any pin is added. Equal but empty arrays build a
            // pinner with no pins.
            if (pinnedHosts.length != pinnedCertifs.length) {
                Logger.error("NETWORKING", LOG_TAG, "hosts arrays length doesn't match certificates array length");
                throw new AWSDKConfigurationException("certificate pinning enabled but misconfigured. verify sizes of awsdk_pinned_hosts and awsdk_pinned_certificates match");
            }

            for (int i = 0; i < pinnedHosts.length; i++) {
                final String pinnedHost = pinnedHosts[i];
                final String pinnedCertif = pinnedCertifs[i];

                Logger.debug("NETWORKING", LOG_TAG, "pinned host: " + pinnedHost);
                Logger.debug("NETWORKING", LOG_TAG, "pinned certs: " + pinnedCertif);

                // One entry can hold several comma-separated pins for the same host: "p1, p2"
                // becomes ["p1", "p2"] for pinnedHosts[i].
                final String[] certificates = getTrimmedCerts(pinnedCertif);
                builder.add(pinnedHost, certificates);
            }
            okHttpClientBuilder.certificatePinner(builder.build());
        }

        // add interceptor if debug logs are allowed
        if (Logger.isLoggable(Log.VERBOSE, "NETWORKING")) {
            Logger.debug("NETWORKING", LOG_TAG, "allowing debug logs, adding log interceptor");
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                Platform.get().log(message, 2, null);
            });
            if (AccessibilityUtil.isDevBuild()) {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            } else {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }
            okHttpClientBuilder.addInterceptor(loggingInterceptor);
        }

        // Both timeouts come from integer resources in milliseconds and are applied to the builder
        // unchanged.
        final int okHttpConnectTimeoutMs =
            context.getResources().getInteger(R.integer.awsdk_okhttp_connect_timeout_ms);
        final int okHttpReadTimeoutMs =
            context.getResources().getInteger(R.integer.awsdk_okhttp_read_timeout_ms);

        Logger.debug("NETWORKING", LOG_TAG, "okhttp - connect timeout = " + okHttpConnectTimeoutMs + "ms. read timeout = " + okHttpReadTimeoutMs + "ms.");
        // The pool keeps zero idle connections with a 1 ns keep-alive, so a connection is evicted
        // as soon as it goes idle rather than reused. retryOnConnectionFailure lets OkHttp retry a
        // failed connection attempt.
        return okHttpClientBuilder
            .connectTimeout(okHttpConnectTimeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(okHttpReadTimeoutMs, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            // allow okhttp to clean up connections after period of inactivity
            .connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
            .build();
    }

    private Retrofit.Builder getRetrofitBuilder(
        final String baseUrl, final OkHttpClient client, final Converter.Factory converterFactory) {

        final String modifiedBaseUrl = baseUrl.endsWith("/")
            ? baseUrl
            // Retrofit requires base urls end with a '/'
            : baseUrl + "/";

        //create the retrofit instance
        return new Retrofit.Builder()
            .baseUrl(modifiedBaseUrl)
            .addConverterFactory(converterFactory)
            .client(client);
    }

    /**
     * Splits on commas and trims each piece. For example, " a , b" gives ["a", "b"]. The array
     * returned is the one split produced, with its elements trimmed in place.
     */
    private String[] getTrimmedCerts(final String certificates) {
        final String[] certArray = certificates.split(",");

        for (int i = 0; i < certArray.length; i++) {
            certArray[i] = certArray[i].trim();
        }

        return certArray;
    }

    /**
     * Encodes the UTF-8 bytes with Base64.DEFAULT, which wraps the output at 76 characters and
     * ends it with a newline.
     */
    public String encodeBitCode(final String bitcode) {
        return Base64.encodeToString(bitcode.getBytes(StandardCharsets.UTF_8),
            Base64.DEFAULT);
    }

    /**
     * Asks ZXing for a 650 x 650 QR code. A WriterException from the encoder propagates to the
     * caller, while an IllegalArgumentException is swallowed and the method returns null.
     */
    public Bitmap generateQRImage(final String bitcode) throws WriterException {
        final int width = 650;
        final int height = 650;
        final BitMatrix bitMatrix;
        try {
            final MultiFormatWriter writer = new MultiFormatWriter();
            bitMatrix =
                writer.encode(bitcode, BarcodeFormat.QR_CODE, width, height, null);
        } catch (final IllegalArgumentException iae) {
            return null;
        }

        // Pixels are stored row by row in ARGB form at index y * width + x. For example, in a
        // 650-wide matrix, column 5 of row 2 is index 1305. Set modules become opaque black and
        // the rest opaque white.
        final int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
        final int blackPx = 0xFF000000;
        final int whitePx = 0xFFFFFFFF;
        for (int y = 0; y < bitMatrix.getHeight(); y++) {
            final int offset = y * bitMatrix.getWidth();
            for (int x = 0; x < bitMatrix.getWidth(); x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? blackPx : whitePx;
            }
        }

        final Bitmap bitmap =
            Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, bitMatrix.getWidth(),
            bitMatrix.getHeight());
        return bitmap;
    }

    public String getBaseUrl(final String absoluteUrl) {
        final HttpUrl urlResource = HttpUrl.parse(absoluteUrl);
        final StringBuilder url = new StringBuilder();
        url.append(urlResource.scheme());
        url.append("://");
        url.append(urlResource.host());
        if (urlResource.port() != 80) {
            url.append(":");
            url.append(urlResource.port());
        }
        url.append("/");
        return url.toString();
    }

    /**
     * OkHttp's Credentials.basic returns "Basic " followed by the Base64 of "username:password".
     */
    public String getBasicAuthorization(final String username, final String password) {
        return Credentials.basic(username, password);
    }

    public String getEndpoint(final String url) {
        Logger.debug(LOG_TAG, "Getting endpoint from path: " + url);
        final HttpUrl urlResource = HttpUrl.parse(url);
        final StringBuilder urlBuilder = new StringBuilder();
        for (String segment : urlResource.pathSegments()) {
            urlBuilder.append(segment).append("/");
        }
        // removing final '/'
        urlBuilder.deleteCharAt(urlBuilder.lastIndexOf("/"));

        if (urlResource.querySize() > 0) {
            urlBuilder.append("?");
        }
        if (urlResource.querySize() > 0) {
            urlBuilder.append(urlResource.encodedQuery()).append("&");
        }
        // removing final '&'
        if (urlResource.querySize() > 0) {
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

    /**
     * Unlike getBasicAuthorization, no "user:password" pair is built: only the app id's own bytes
     * are Base64-encoded after "Basic ".
     */
    public String getSdkAnonymousAuthorization(final String appId) {
        try {
            return "Basic " + ByteString.of(appId.getBytes(AUTH_ENCODING)).base64();
        } catch (final UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch cannot be
            // reached.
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
        // The check-then-assign runs without a lock, and the result is kept for every later call
        // on this instance.
        if (picasso == null) {
            // The application context is used for both Picasso and its OkHttp client, so the
            // cached instance never holds onto a shorter-lived context passed in.
            picasso = new Picasso.Builder(context.getApplicationContext())
                .downloader(new OkHttp3Downloader(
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
    public Retrofit.Builder getRetrofitBuilderGson(final String baseUrl, final OkHttpClient client) {

        final Retrofit.Builder retrofitBuilder =
            getRetrofitBuilder(baseUrl, client,
                GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()));

        // Set only in dev builds by the constructor; otherwise Retrofit keeps its own default.
        if (callbackExecutor != null) {
            retrofitBuilder.callbackExecutor(callbackExecutor);
        }

        return retrofitBuilder;
    }

    /**
     * Makes a new client and a new Retrofit on every call. ApiCache stores the result per
     * lower-cased base URL so that each host builds them once.
     */
    Retrofit getRetrofitJson(final Context context, final String baseUrl,
                                   final Locale preferredLocale) {
        return getRetrofitBuilderGson(baseUrl,
            getOkHttpClient(context, preferredLocale)).build();
    }

    /**
     * Same as getRetrofitJson, plus the RxJava2 call adapter, so service methods can return Rx
     * types as well as Call.
     */
    Retrofit getRetrofitRx(final Context context, final String baseUrl,
                                 final Locale preferredLocale) {
        final Retrofit.Builder retrofitBuilder =
            getRetrofitBuilderGson(baseUrl,
                getOkHttpClient(context, preferredLocale));
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return retrofitBuilder.build();
    }

    /**
     * Uses its own builder, without the header, auth, pinning or logging interceptors that
     * getOkHttpClient adds. A read timeout of 0 disables OkHttp's read timeout, so a long-lived
     * event stream is not cut off while idle.
     */
    public OkSse getOkSse() {
        Logger.debug("NETWORKING", LOG_TAG, "Creating new OkSse");
        final OkHttpClient.Builder b = new OkHttpClient.Builder();
        //No timeout
        b.readTimeout(0, TimeUnit.SECONDS);
        //Retry on connection failure
        b.retryOnConnectionFailure(true);
        if (AccessibilityUtil.isDevBuild()) {
            // skips certificate and hostname checks
            Logger.warn("NETWORKING", LOG_TAG, "dev - ssl allow all enabled - be careful");
            b.sslSocketFactory(getDevSSLSocketFactory(), new TrustAllTrustManager())
                .hostnameVerifier(new AllowAllHostnameVerifier());
        }
        return new OkSse(b.build());
    }
}
