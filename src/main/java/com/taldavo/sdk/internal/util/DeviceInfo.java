package com.taldavo.sdk.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * Facts about the app install that go into the request headers: the app's version and the caller
 * id. The caller id is the one the app handed to the SDK at initialization; until then a random
 * id is made once and kept.
 */
public class DeviceInfo {

    private static final String PREFERENCES = "awsdk_device_info";
    private static final String CALLER_ID = "caller_id";

    private final Context context;

    public DeviceInfo(@NonNull final Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The app's version name, or "0" when the package can't be read.
     */
    @NonNull
    public String getBuildVersion() {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "0";
        } catch (final PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    @NonNull
    public String getCallerId() {
        final SharedPreferences preferences = getPreferences();
        String callerId = preferences.getString(CALLER_ID, null);
        if (TextUtils.isEmpty(callerId)) {
            callerId = UUID.randomUUID().toString();
            preferences.edit().putString(CALLER_ID, callerId).apply();
        }
        return callerId;
    }

    /**
     * Keeps the caller id the app uses, so the SDK's requests carry the same one. A null or empty
     * id leaves the stored one.
     */
    public void setCallerId(@Nullable final String callerId) {
        if (!TextUtils.isEmpty(callerId)) {
            getPreferences().edit().putString(CALLER_ID, callerId).apply();
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
