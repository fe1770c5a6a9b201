package com.taldavo.sdk.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Device and network facts sent to the server when a visit starts.
 */
public class DeviceInfoHelper {

    private final Context context;

    public DeviceInfoHelper(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Maker and model, e.g. "Google Pixel 8".
     */
    @NonNull
    public String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * "Android" and the release, e.g. "Android 15".
     */
    @NonNull
    public String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * The kind of the active connection: WIFI, MOBILE, ETHERNET, OTHER, or NONE without one.
     */
    @NonNull
    public String getNetworkType() {
        final ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return "NONE";
        }
        final NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "NONE";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "MOBILE";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        return "OTHER";
    }

    /**
     * The name of the mobile network operator, or null when there is none.
     */
    @Nullable
    public String getCarrierName() {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        final String name = manager.getNetworkOperatorName();
        return name == null || name.isEmpty() ? null : name;
    }
}
