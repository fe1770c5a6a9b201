package com.taldavo.sdk.internal.logging;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * Where the SDK's {@link com.taldavo.sdk.internal.util.Logger} writes: android's log, filtered by a
 * priority. Messages below the priority are dropped. A category, when given, is put in front of
 * the message in square brackets.
 */
public class LogSink {

    private int priority = Log.INFO;

    /**
     * Sets the lowest priority that is written, one of the {@link Log} levels.
     */
    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public boolean isLoggable(final int level, @Nullable final String category) {
        return level >= priority;
    }

    public void log(final int level, final String tag, final String msg, @Nullable final Throwable e) {
        log(level, null, tag, msg, e);
    }

    public void log(final int level, @Nullable final String category, final String tag, final String msg,
                    @Nullable final Throwable e) {
        if (!isLoggable(level, category)) {
            return;
        }
        String text = TextUtils.isEmpty(category) ? String.valueOf(msg) : "[" + category + "] " + msg;
        if (e != null) {
            text = text + '\n' + Log.getStackTraceString(e);
        }
        Log.println(level, tag == null ? "AWSDK" : tag, text);
    }
}
