package com.taldavo.android.member.entities;

import android.location.Address;
import android.net.Uri;

import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.provider.info.Language;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.tracking.EventTrackerCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The state the whole app shares while it runs: the installation configuration, the signed-in
 * member and their account key, this device's id and token, the caller id sent with every request,
 * the member's location, how the app was launched, the menu counts and the event trackers.
 */
public class MemberAppData {

    /**
     * Every spoken-language key of the installation configuration starts with this prefix, e.g.
     * "language.en"; the rest is the ISO 639 language code.
     */
    public static final String LANGUAGE_KEY_PREFIX = "language.";

    /**
     * The language key saved when the member chose to follow the device's language.
     */
    public static final String LANGUAGE_SYSTEM_SETTINGS = "language.system";

    private static MemberAppData instance = new MemberAppData();

    // kept across invalidate(): they belong to the running app, not to a server or member
    private EventTrackerCollection eventTrackerCollection;
    private UUID callerId;
    private int deviceWidth;
    private int deviceHeight;
    private String fcmRegistrationId;
    private String languageKey;

    private InstallationConfiguration installationConfiguration;
    private Member memberInfo;
    private String accountKey;
    private String deviceId;
    private String deviceToken;
    private String enrollmentStatus;

    private UriType launchedUriType;
    private Uri appLaunchUrl;

    private String countryCode;
    private String stateCode;
    private Address geoLocationAddress;

    private int unreadCount;
    private int appointmentCount;
    private long appointmentsTimestamp;
    private boolean hasMultiplePractices;
    private boolean unsupportedRxForPhoneVisits;
    private final List<String> handledAppointmentReminders = new ArrayList<>();

    private MemberAppData() {
    }

    public static synchronized MemberAppData getInstance() {
        return instance;
    }

    /**
     * Drops everything learnt from the server and the member (used when the server changes). The
     * trackers, the caller id, the screen size, the push registration id and the chosen language
     * stay, since they belong to the running app.
     */
    public static synchronized void invalidate() {
        final MemberAppData old = instance;
        final MemberAppData fresh = new MemberAppData();
        fresh.eventTrackerCollection = old.eventTrackerCollection;
        fresh.callerId = old.callerId;
        fresh.deviceWidth = old.deviceWidth;
        fresh.deviceHeight = old.deviceHeight;
        fresh.fcmRegistrationId = old.fcmRegistrationId;
        fresh.languageKey = old.languageKey;
        instance = fresh;
    }

    /**
     * Forgets the signed-in member (log out). The installation configuration and this device's
     * id and token stay, so the next sign-in can start at once.
     */
    public synchronized void clearAccount() {
        accountKey = null;
        memberInfo = null;
        countryCode = null;
        stateCode = null;
        unreadCount = 0;
        appointmentCount = 0;
        appointmentsTimestamp = 0;
        hasMultiplePractices = false;
        unsupportedRxForPhoneVisits = false;
        handledAppointmentReminders.clear();
    }

    // ---- configuration and member

    public InstallationConfiguration getInstallationConfiguration() {
        return installationConfiguration;
    }

    public void setInstallationConfiguration(final InstallationConfiguration installationConfiguration) {
        this.installationConfiguration = installationConfiguration;
    }

    public Member getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(final Member memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(final String accountKey) {
        this.accountKey = accountKey;
    }

    // ---- this device

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(final String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(final String enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    /**
     * @return the id this app instance sends with every request (X-Caller-Id)
     */
    public UUID getCallerId() {
        return callerId;
    }

    public void setCallerId(final UUID callerId) {
        this.callerId = callerId;
    }

    public String getFcmRegistrationId() {
        return fcmRegistrationId;
    }

    public void setFcmRegistrationId(final String fcmRegistrationId) {
        this.fcmRegistrationId = fcmRegistrationId;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(final int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceHeight(final int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    // ---- launch

    public UriType getLaunchedUriType() {
        return launchedUriType;
    }

    public void setLaunchedUriType(final UriType launchedUriType) {
        this.launchedUriType = launchedUriType;
    }

    public Uri getAppLaunchUrl() {
        return appLaunchUrl;
    }

    public void setAppLaunchUrl(final Uri appLaunchUrl) {
        this.appLaunchUrl = appLaunchUrl;
    }

    // ---- location

    /**
     * Sets the member's legal residence (where care may be given).
     *
     * @param countryCode e.g. "US"
     * @param stateCode   e.g. "MA"
     */
    public void setLocation(final String countryCode, final String stateCode) {
        this.countryCode = countryCode;
        this.stateCode = stateCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    /**
     * @return the state of the legal residence as the installation configuration describes it,
     * or null when no residence is set or the configuration does not know it
     */
    public State getCurrentResidence() {
        if (installationConfiguration == null || countryCode == null || stateCode == null) {
            return null;
        }
        return installationConfiguration.getState(countryCode, stateCode);
    }

    /**
     * @return the address the device's location was last resolved to, or null
     */
    public Address getGeoLocationAddress() {
        return geoLocationAddress;
    }

    public void setGeoLocationAddress(final Address geoLocationAddress) {
        this.geoLocationAddress = geoLocationAddress;
    }

    // ---- language

    public void setLanguageKey(final String languageKey) {
        this.languageKey = languageKey;
    }

    /**
     * @param resolveSystemSetting when true and the member chose the device's language, the key
     *                             of the spoken language matching the device locale is returned
     *                             (null if the configuration offers none)
     * @return the spoken-language key the member chose, or null if none
     */
    public String getLanguageKey(final boolean resolveSystemSetting) {
        if (!resolveSystemSetting || !LANGUAGE_SYSTEM_SETTINGS.equals(languageKey)) {
            return languageKey;
        }
        final String systemKey = LANGUAGE_KEY_PREFIX + Locale.getDefault().getLanguage();
        if (installationConfiguration != null && installationConfiguration.getSpokenLanguages() != null) {
            for (Language language : installationConfiguration.getSpokenLanguages()) {
                if (systemKey.equals(language.getKey())) {
                    return systemKey;
                }
            }
        }
        return null;
    }

    // ---- counts shown in the menu (read by name through reflection)

    public int getUnreadMsgTotal() {
        return unreadCount;
    }

    public void setUnreadCount(final int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getAppointmentCount() {
        return appointmentCount;
    }

    public void setAppointmentCount(final int appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public long getAppointmentsTimestamp() {
        return appointmentsTimestamp;
    }

    public void setAppointmentsTimestamp(final long appointmentsTimestamp) {
        this.appointmentsTimestamp = appointmentsTimestamp;
    }

    public boolean isHasMultiplePractices() {
        return hasMultiplePractices;
    }

    public void setHasMultiplePractices(final boolean hasMultiplePractices) {
        this.hasMultiplePractices = hasMultiplePractices;
    }

    public boolean isUnsupportedRxForPhoneVisits() {
        return unsupportedRxForPhoneVisits;
    }

    public void setUnsupportedRxForPhoneVisits(final boolean unsupportedRxForPhoneVisits) {
        this.unsupportedRxForPhoneVisits = unsupportedRxForPhoneVisits;
    }

    // ---- appointment reminders already acted on during this session

    public void addAppointmentReminderToHandledList(final AppointmentReminder reminder) {
        final String id = reminderId(reminder);
        if (id != null && !handledAppointmentReminders.contains(id)) {
            handledAppointmentReminders.add(id);
        }
    }

    /**
     * @return true if the reminder was already acted on in this session
     */
    public boolean isAppointmentReminderHandled(final AppointmentReminder reminder) {
        final String id = reminderId(reminder);
        return id != null && handledAppointmentReminders.contains(id);
    }

    private static String reminderId(final AppointmentReminder reminder) {
        return (reminder == null || reminder.getEngagementId() == null)
                ? null : reminder.getEngagementId().getPersistentId();
    }

    // ---- tracking

    public EventTrackerCollection getEventTrackerCollection() {
        return eventTrackerCollection;
    }

    public void setEventTrackerCollection(final EventTrackerCollection eventTrackerCollection) {
        this.eventTrackerCollection = eventTrackerCollection;
    }
}
