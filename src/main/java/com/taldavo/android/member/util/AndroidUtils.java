package com.taldavo.android.member.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Questions about what is installed on the device.
 */
public final class AndroidUtils {

    private static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

    private AndroidUtils() {
    }

    /**
     * @return true if some installed activity can handle the intent
     */
    public static boolean isIntentAvailable(final Activity activity, final Intent intent) {
        return activity != null && intent != null
                && !activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * @return true if the Google Maps app is installed and enabled
     */
    public static boolean isGoogleMapsInstalled(final Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(GOOGLE_MAPS_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
