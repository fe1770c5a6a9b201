/*
 * A static facade that forwards every log call to one shared LogSink, and isLoggable asks that
 * same sink. Overloads differ only in level and in whether a category and a Throwable are passed;
 * those left out reach the sink as null or through its shorter log form. The short and alias names
 * (log, d, i, w, e, warning, exception) map onto the same DEBUG, INFO, WARN and ERROR levels.
 * Because the sink is static, replacing it with setSink changes logging for every class at once.
 */
package com.taldavo.sdk.internal.util;

import static android.util.Log.DEBUG;
import static android.util.Log.ERROR;
import static android.util.Log.INFO;
import static android.util.Log.VERBOSE;
import static android.util.Log.WARN;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.logging.LogSink;

public class Logger {

    /**
     * Starts as a default LogSink, so logging works before setSink is ever called.
     */
    private static LogSink sink = new LogSink();

    /**
     * Replaces the sink for all later calls from any class; messages already logged stay with the
     * old sink.
     */
    public static void setSink(final LogSink sink) {
        Logger.sink = sink;
    }

    public static void debug(final String tag, final String msg) {
        sink.log(DEBUG, tag, msg, null);
    }

    public static void error(final String tag, final String msg) {
        sink.log(ERROR, tag, msg, null);
    }

    public static void verbose(final String tag, final String msg) {
        sink.log(VERBOSE, tag, msg, null);
    }

    public static void info(final String tag, final String msg) {
        sink.log(INFO, tag, msg, null);
    }

    public static void warn(final String tag, final String msg) {
        sink.log(WARN, tag, msg, null);
    }

    public static void error(final String tag, final String msg, final Throwable e) {
        sink.log(ERROR, tag, msg, e);
    }

    public static void error(final String category, final String tag, final String msg) {
        sink.log(ERROR, category, tag, msg, null);
    }

    public static void debug(final String category, final String tag, final String msg) {
        sink.log(DEBUG, category, tag, msg, null);
    }

    /**
     * APIUtil calls this with VERBOSE and NETWORKING to decide whether to add its HTTP logging
     * interceptor at all.
     */
    public static boolean isLoggable(final int level, final @Nullable String category) {
        return sink.isLoggable(level, category);
    }

    public static void info(final String category, final String tag, final String msg) {
        sink.log(INFO, category, tag, msg, null);
    }

    public static void warn(final String category, final String tag, final String msg) {
        sink.log(WARN, category, tag, msg, null);
    }

    public static void verbose(final String category, final String tag, final String msg) {
        sink.log(VERBOSE, category, tag, msg, null);
    }

    public static void info(final String category, final String tag, final String msg, final Throwable e) {
        sink.log(INFO, category, tag, msg, e);
    }

    public static void error(final String category, final String tag, final String msg, final Throwable e) {
        sink.log(ERROR, category, tag, msg, e);
    }

    /**
     * The log overloads carry no level of their own and always log at DEBUG.
     */
    public static void log(final String tag, final String msg) {
        sink.log(DEBUG, tag, msg, null);
    }

    public static void log(final String category, final String tag, final String msg) {
        sink.log(DEBUG, category, tag, msg, null);
    }

    public static void d(final String category, final String tag, final String msg) {
        sink.log(DEBUG, category, tag, msg, null);
    }

    public static void i(final String category, final String tag, final String msg) {
        sink.log(INFO, category, tag, msg, null);
    }

    public static void w(final String category, final String tag, final String msg) {
        sink.log(WARN, category, tag, msg, null);
    }

    public static void e(final String tag, final String msg) {
        sink.log(ERROR, tag, msg, null);
    }

    public static void e(final String category, final String tag, final String msg) {
        sink.log(ERROR, category, tag, msg, null);
    }

    public static void warning(final String category, final String tag, final String msg) {
        sink.log(WARN, category, tag, msg, null);
    }

    /**
     * Logs at ERROR with the Throwable passed through, just like the four-argument error overload.
     */
    public static void exception(final String category, final String tag, final String msg, final Throwable e) {
        sink.log(ERROR, category, tag, msg, e);
    }

    public static void debug(final String tag, final String msg, final Throwable e) {
        sink.log(DEBUG, tag, msg, e);
    }

    public static void debug(final String category, final String tag, final String msg, final Throwable e) {
        sink.log(DEBUG, category, tag, msg, e);
    }

    public static void warn(final String category, final String tag, final String msg, final Throwable e) {
        sink.log(WARN, category, tag, msg, e);
    }
}
