package com.taldavo.android.member.application;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.tracking.BrazeTracker;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.sdk.AWSDK;

import java.util.UUID;

/**
 * The application: it creates the SDK and the event trackers, gives the app its caller id, and
 * keeps this device's id, token, enrollment status and chosen language in the app's preferences.
 */
public class MyApplication extends Application {

    private static final String LOG_TAG = MyApplication.class.getName();

    private static final String PREF_DEVICE_ID = "device_id";
    private static final String PREF_DEVICE_TOKEN = "device_token";
    private static final String PREF_ENROLLMENT_STATUS = "enrollment_status";
    private static final String PREF_LANGUAGE_KEY = "language_key";

    private AWSDK awsdk;

    /**
     * While true, push notifications are not shown (e.g. while the member is in a visit).
     */
    private boolean suppressNotifications;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.setApplicationContext(this);
        final MemberAppData memberAppData = MemberAppData.getInstance();
        memberAppData.setCallerId(UUID.randomUUID());

        final EventTrackerCollection trackers = new EventTrackerCollection();
        trackers.addTracker(new BrazeTracker());
        trackers.initializeTracking(this);
        memberAppData.setEventTrackerCollection(trackers);

        awsdk = AWSDK.getInstance(this);

        setDeviceId();
        setDeviceToken();
        setEnrollmentStatus();
        final String languageKey = prefs().getString(PREF_LANGUAGE_KEY, null);
        memberAppData.setLanguageKey(languageKey);
        if (Utils.getLanguageFromKey(languageKey) != null) {
            applyLocale(languageKey);
        }
        LogUtil.d(LOG_TAG, "application created, caller id " + memberAppData.getCallerId());
    }

    /**
     * @return the SDK the app talks to the server through
     */
    public AWSDK getAWSDK() {
        return awsdk;
    }

    public boolean isSuppressNotifications() {
        return suppressNotifications;
    }

    public void setSuppressNotifications(final boolean suppressNotifications) {
        this.suppressNotifications = suppressNotifications;
    }

    /**
     * Loads the stored device id (set once the device is paired with a passcode) into
     * {@link MemberAppData}.
     */
    public void setDeviceId() {
        MemberAppData.getInstance().setDeviceId(prefs().getString(PREF_DEVICE_ID, null));
    }

    /**
     * Forgets the device id, so the next launch asks for the password instead of the passcode.
     */
    public void removeDeviceId() {
        prefs().edit().remove(PREF_DEVICE_ID).apply();
        MemberAppData.getInstance().setDeviceId(null);
    }

    /**
     * Loads the stored device token into {@link MemberAppData}.
     */
    public void setDeviceToken() {
        MemberAppData.getInstance().setDeviceToken(prefs().getString(PREF_DEVICE_TOKEN, null));
    }

    /**
     * Stores the device token the server issued at sign-in; a null token leaves the stored one.
     */
    public void saveDeviceToken(final String deviceToken) {
        if (deviceToken != null) {
            prefs().edit().putString(PREF_DEVICE_TOKEN, deviceToken).apply();
            MemberAppData.getInstance().setDeviceToken(deviceToken);
        }
    }

    /**
     * Loads the stored enrollment status ("Y" enrolled, "P" partly enrolled) into
     * {@link MemberAppData}.
     */
    public void setEnrollmentStatus() {
        MemberAppData.getInstance().setEnrollmentStatus(prefs().getString(PREF_ENROLLMENT_STATUS, null));
    }

    public void saveEnrollmentStatus(final String enrollmentStatus) {
        prefs().edit().putString(PREF_ENROLLMENT_STATUS, enrollmentStatus).apply();
        MemberAppData.getInstance().setEnrollmentStatus(enrollmentStatus);
    }

    /**
     * Stores the spoken language the member chose (a key of the installation configuration,
     * {@link MemberAppData#LANGUAGE_SYSTEM_SETTINGS}, or null for none) and applies it to the app.
     */
    public void saveLanguageKey(final String languageKey) {
        prefs().edit().putString(PREF_LANGUAGE_KEY, languageKey).apply();
        MemberAppData.getInstance().setLanguageKey(languageKey);
        applyLocale(languageKey);
    }

    /**
     * A chosen language becomes the app's locale; the device language or no choice lets the app
     * follow the system.
     */
    private void applyLocale(final String languageKey) {
        final String language = Utils.getLanguageFromKey(languageKey);
        AppCompatDelegate.setApplicationLocales(language == null
                ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(language));
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(Utils.PREFS_NAME, MODE_PRIVATE);
    }
}
