/*
 * Adds a fixed set of client headers to every outgoing request. All header values are worked out
 * once, when the interceptor is built from the context and optional locale, and the same strings
 * are reused for each request, so a later locale or context change has no effect on this instance.
 */
package com.taldavo.sdk.internal.callback;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.DeviceInfo;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This Interceptor inserts a set of headers into all outgoing requests.
 */
public class HeaderInterceptor implements Interceptor {

    private String language = null;
    private String buildVersion = null;
    private String internalBuild = null;
    private String supportedVersions = null;
    private String appIdentifier = null;
    private String callerId = null;

    /**
     * Default public constructor for the interceptor.
     *
     * @param context the context to use
     * @param locale  an optional locale to use, or null for the default
     */
    public HeaderInterceptor(@NonNull final Context context, @Nullable final Locale locale) {
        initialize(context, locale);
    }

    private void initialize(final Context context, final Locale locale) {
        // The language tag joins language and country with a hyphen: English in the United States
        // gives "en-US", a locale with no country gives just "en", and a locale with an empty
        // language leaves the field null.
        final Locale loc = locale == null ? Locale.getDefault() : locale;
        if (loc.getLanguage().length() > 0) {
            language = loc.getLanguage();
            if (loc.getCountry().length() > 0) {
                language = language + "-" + loc.getCountry();
            }
        }

        final DeviceInfo deviceInfo = new DeviceInfo(context);
        buildVersion = deviceInfo.getBuildVersion();
        internalBuild = Boolean.toString(context.getResources().getBoolean(R.bool.awsdk_internal_build));
        supportedVersions = context.getResources().getString(R.string.supported_onlinecare_versions);
        appIdentifier = context.getPackageName();
        callerId = deviceInfo.getCallerId().toString();
    }

    @Override
    public Response intercept(@NonNull final Chain chain) throws IOException {
        final Request originalRequest = chain.request();

        final Request.Builder rb = originalRequest.newBuilder();
        // header() replaces any value the request already carries under the same name rather than
        // adding a second one.
        rb.header("X-Client-Version", buildVersion)
                .header("X-Internal-Build", internalBuild)
                .header("X-App-Identifier", appIdentifier)
                .header("X-Supported-OnlineCare-Versions", supportedVersions)
                .header("X-Caller-Id", callerId);

        // Accept-Language is only sent when a language was found at construction.
        if (language != null) {
            rb.header("Accept-Language", language);
        }

        final Request request = rb.build();
        return chain.proceed(request);
    }
}
