/*
 * Sends logging through static methods that each pass straight to android.util.Log at the same
 * level. String.valueOf turns a null message into the text "null" before Log sees it.
 * logAppInformation also writes two info lines: one for the package name and version, one for the
 * device maker, model and Android release.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * Thin wrapper over {@link Log} used by the whole app, so that every log line goes through one
 * place.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void v(final String tag, final String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void d(final String tag, final String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(final String tag, final String message, final Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }

    public static void i(final String tag, final String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(final String tag, final String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void w(final String tag, final String message, final Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    public static void e(final String tag, final String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /**
     * Logs the package, its version and the device it runs on, once per launch.
     */
    public static void logAppInformation(final String tag, final Context context) {
        // If the package lookup fails, these keep null and 0, and the app line is still written,
        // e.g. "version null (0)".
        String versionName = null;
        long versionCode = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            w(tag, "package info not found", e);
        }
        // Produces a line such as "App: <package> version 1.0.0 (42)".
        i(tag, "App: " + context.getPackageName() + " version " + versionName + " (" + versionCode + ")");
        i(tag, "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")");
    }
}
