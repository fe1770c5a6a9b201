package com.taldavo.sdk.internal.util;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Checks on the device and build that change how the SDK behaves.
 */
public final class AccessibilityUtil {

    private AccessibilityUtil() {
    }

    /**
     * True on an engineering build of the platform. Such builds trust every certificate and run
     * Retrofit callbacks on the calling thread.
     */
    public static boolean isDevBuild() {
        return "eng".equals(Build.TYPE);
    }

    /**
     * True when a spoken-feedback service (touch exploration) is on.
     */
    public static boolean isScreenReaderEnabled(@NonNull final Context context) {
        final AccessibilityManager manager =
            (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * Runs each task at once on the thread that hands it over.
     */
    public static class ImmediateExecutor implements Executor {

        @Override
        public void execute(@NonNull final Runnable command) {
            command.run();
        }
    }
}
