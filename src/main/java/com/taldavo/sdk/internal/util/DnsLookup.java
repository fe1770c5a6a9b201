package com.taldavo.sdk.internal.util;

import android.content.Context;
import android.net.Uri;

import com.taldavo.sdk.R;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Provides logic to perform DNS lookups on hosts
 */
public class DnsLookup {

    private int connectTimeout;
    private int dnsTimeout;
    private boolean enabled;

    private boolean exceeded;
    private long elapsedMillis;

    private static DnsLookup instance;
    private static final String TAG = "com.taldavo.sdk.internal.util.c";

    private DnsLookup(final Context context) {

        connectTimeout =
            context.getResources().getInteger(R.integer.awsdk_okhttp_connect_timeout_ms);

        dnsTimeout =
            context.getResources().getInteger(R.integer.awsdk_dns_lookup_timeout_ms);

        enabled = dnsTimeout > 0;
    }

    /**
     * Single instance of DNS lookup logic
     *
     * @param context context
     * @return DnsLookup instance
     */
    public static DnsLookup getInstance(final Context context) {

        if (instance == null) {
            instance = new DnsLookup(context);
        }

        return instance;
    }

    /**
     * Checks if feature is enabled
     *
     * @return true if hosts can be looked up, otherwise false
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Resolve's host of given absolute url.  DNS lookup is attempted in a background thread and
     * wrapped in Rx; errors are only logged.
     *
     * @param url url for lookup
     */
    public final void lookup(final String url) {

        reset();

        if (!enabled) {
            Logger.warn(TAG, "calling DNS lookup when feature is disabled");
            return;
        }

        if (dnsTimeout >= connectTimeout) {
            Logger.warn(TAG, "DNS lookup exiting: " +
                "DNS lookup timeout of \"" + dnsTimeout + "ms\" cannot be greater than socket timeout \"" + connectTimeout + "ms\"");
            return;
        }

        Completable.fromAction(() -> {
            resolveHost(url);
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(e -> {
                if (e instanceof SocketTimeoutException) {
                    Logger.warn(TAG, "DNS lookup on: \"" + url + "\" timed out");
                } else if (e instanceof UnknownHostException) {
                    Logger.error(TAG, "DNS lookup on: \"" + url + "\" unknown host");
                } else {
                    Logger.error(TAG, "DNS lookup on: \"" + url + "\" exception: " + e.getMessage());
                }
                return Completable.complete();
            })
            .subscribe();
    }

    /**
     * Resolve's host of given url.  This may take a few seconds to complete!!
     *
     * @param url url
     * @throws Exception exception
     */
    private void resolveHost(final String url) throws Exception {

        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        final int port = uri.getPort() > -1 ? uri.getPort()
            : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);

        final long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), connectTimeout);
        }
        elapsedMillis = System.currentTimeMillis() - start;
        Logger.info(TAG, "DNS lookup on: \"" + url + "\" took " + elapsedMillis + "ms");
        if (elapsedMillis > dnsTimeout) {
            Logger.warn(TAG, "DNS lookup on: \"" + url + "\" took more than " + dnsTimeout + "ms");
            exceeded = true;
        }
    }

    private void reset() {
        elapsedMillis = -1;
        exceeded = false;
    }

    /**
     * Get's last DNS lookup summary
     *
     * @return summary
     */
    public String getSummary() {

        final StringBuilder summary = new StringBuilder();
        summary.append("DNS lookup (" + elapsedMillis + "ms)");

        if (exceeded) {
            summary.append(" - warning this exceeded configured DNS timeout of " + dnsTimeout + "ms");
        }

        return summary.toString();
    }
}
