/*
 * Sends the member app's analytics to Braze as custom events, purchases and user attributes, as
 * the Braze implementation of BaseEventTracker. initializeTracking must run first: it stores the
 * application context and reads the braze_enabled flag, and almost every other method does nothing
 * while that flag is false. User identity flows in through setUserId and setUserData, which sets
 * the profile attributes. The track methods each build an optional BrazeProperties bag with short
 * property keys and log one fixed event name. Practice names are Base64-encoded before they are
 * sent, and screen views are mapped from a class name to an event name through a fixed lookup
 * table.
 */
package com.taldavo.android.member.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.engagement.PaymentInfoActivity;
import com.taldavo.android.member.activity.engagement.ReviewInsuranceFragment;
import com.taldavo.android.member.activity.setup.ForgotEmailActivity;
import com.taldavo.android.member.activity.setup.ForgotPasswordActivity;
import com.taldavo.android.member.entities.AnalyticsEventData;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfig;
import com.braze.enums.Gender;
import com.braze.models.outgoing.BrazeProperties;
import com.google.firebase.FirebaseApp;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Event tracker for Braze events and user attributes
 */
public class BrazeTracker extends BaseEventTracker {

    /**
     * Used as a boolean property key by trackAccessibilitySupport, with the trailing colon and
     * space kept in the key.
     */
    private static final String ACCESSIBILITY_MODE = "Accessibility Mode: ";
    /**
     * Action values that trackVisit compares case-insensitively against each analytics entry to
     * pick the coupon and practice labels.
     */
    private static final String ACTION_COUPON_APPLIED = "coupon applied";
    private static final String ACTION_PRACTICE = "practice";
    public static final String BRAZE_DEEP_LINK_SEGMENT_LOGIN = "login";
    public static final String BRAZE_DEEP_LINK_SEGMENT_ENROLLMENT = "enrollment";

    /**
     * Built once when the class loads and read-only afterwards, so trackScreen and
     * trackAppLaunchFromBase can share it without further setup.
     */
    private static final Map<String, String> SCREEN_NAME_MAP = createMap();

    /**
     * Short property keys attached to custom events; the same key, such as pr_id, is reused across
     * several events.
     */
    private static final String PROPERTY_WAIT_DURATION = "w_dur";
    private static final String PROPERTY_TYPE = "type";
    private static final String PROPERTY_ENROLLED_STATUS = "enr";
    private static final String PROPERTY_DISPOSITION_AND_END_REASON = "disp_end";
    private static final String PROPERTY_PRACTICE_ID = "pr_id";
    private static final String PROPERTY_COST = "cst";
    private static final String PROPERTY_BUTTON_TEXT = "b_tx";
    private static final String PROPERTY_RATING_PROVIDER = "rat_p";
    private static final String PROPERTY_RATING_ENGAGEMENT = "rat_e";

    /**
     * Names of Braze custom user attributes written by setUserData.
     */
    private static final String ZIP_CODE = "Zip Code";
    private static final String STATE_OF_LOCATION = "State of Location";
    private static final String STATE = "State";
    private static final String ENROLLED_TYPE = "Enrolled Type";
    private static final String HEALTH_PLAN = "Health Plan";
    private static final String COST = "cost";
    private static final String AGE = "Age";
    private static final String EMAIL = "Email";
    /**
     * Generic property keys shared by trackVisit and trackMessageSent; in both, attribute1 holds
     * the provider specialty value.
     */
    private static final String ATTRIBUTE_1 = "attribute1";
    private static final String ATTRIBUTE_2 = "attribute2";
    private static final String ATTRIBUTE_3 = "attribute3";
    private static final String ATTRIBUTE_4 = "attribute4";

    private static final String PROVIDER_TYPE_PREFIX = "Specialty_";

    private static final String LOG_TAG = BrazeTracker.class.getName();

    /**
     * Application context stored by initializeTracking; it stays null until that call, and
     * setUserId checks for this.
     */
    private Context context;
    /**
     * Starts false and is set only from the braze_enabled boolean resource, so trackers remain
     * silent until initializeTracking has run.
     */
    private boolean enabled;

    @Override
    public void initializeTracking(Application app) {
        // The application context is stored rather than the Application, and every later
        // Braze.getInstance call uses it.
        context = app.getApplicationContext();
        enabled = context.getResources().getBoolean(R.bool.braze_enabled);
        if (enabled) {
            // Braze is configured only when enabled, so a disabled build never configures the SDK;
            // push messages fall back to the Firebase messaging service class named in the config.
            Braze.configure(app, new BrazeConfig.Builder()
                    .setFallbackFirebaseMessagingServiceEnabled(true)
                    .setFallbackFirebaseMessagingServiceClasspath("com.company.OurFirebaseMessagingService")
                    .build());
            // Initialize Firebase if no Firebase app has been set up yet
            if (FirebaseApp.getApps(context).isEmpty()) {
                // FirebaseApp.initializeApp is guarded by the empty check because creating a
                // second default Firebase app when one already exists throws.
                FirebaseApp.initializeApp(context);
            }
        }
    }

    @Override
    public void destroyTracking() {
        // nothing to do
    }

    @Override
    public void setUserId(Identity identity) {
        // The user id sent to Braze is the identity's marketing id, not its plain id.
        LogUtil.i(LOG_TAG, "setting tracking user id=" + identity.getMarketingId());
        // Unlike most methods here, this one does not check enabled, only whether
        // initializeTracking has supplied a context.
        if (context != null) {
            Braze.getInstance(context).changeUser(identity.getMarketingId());
        } else {
            LogUtil.i(LOG_TAG, "setting tracking context was null");
        }
    }

    @Override
    public void setUserData(Member user) {
        // The whole profile update is skipped unless tracking is on and the member has a marketing
        // id, which keeps the attributes tied to a user that setUserId can identify.
        if (enabled && user != null && user.getId() != null && user.getId().getMarketingId() != null) {

            BrazeUser braze = Braze.getInstance(context).getCurrentUser();
            LogUtil.i(LOG_TAG, "tracking braze data for user " + braze.getUserId());
            if (user.getEmail() != null) {
                Braze.getInstance(context).getCurrentUser().setEmail(user.getEmail());
            }
            if (user.getDob() != null) {
                // The date-of-birth string is parsed by Utils.convertDateString; if it yields
                // null, no Age attribute is sent.
                Date convertedDate = Utils.convertDateString(context, user.getDob());
                if (convertedDate != null) {
                    braze.setCustomUserAttribute(AGE, getAge(convertedDate));
                }
            }
            // Only "M" or "MALE" in any letter case gives MALE; any other non-null value, for
            // example "F" or "X", gives FEMALE.
            if (user.getGender() == null) {
                // No gender recorded, so none is sent.
            } else if (user.getGender().equalsIgnoreCase("M") || user.getGender().equalsIgnoreCase("MALE")) {
                braze.setGender(Gender.MALE);
            } else {
                braze.setGender(Gender.FEMALE);
            }

            // The enrolled type is written on every call that passes the guard, without a null
            // check.
            braze.setCustomUserAttribute(ENROLLED_TYPE, user.getMembershipLevel());

            if (user.getSubscription() != null) {

                if (user.getSubscription().getHealthPlan() != null) {
                    braze.setCustomUserAttribute(HEALTH_PLAN, user.getSubscription().getHealthPlan().getName());
                }
            }

            if (user.getCity() != null) {
                braze.setHomeCity(user.getCity());
            }

            if (user.getZipCode() != null) {
                braze.setCustomUserAttribute(ZIP_CODE, user.getZipCode());
            }

            // Two separate state attributes are kept: STATE from the address state and
            // STATE_OF_LOCATION from getState, and both send the state's code.
            if (user.getAddressState() != null) {
                braze.setCustomUserAttribute(STATE, user.getAddressState().getCode());
            }

            if (user.getState() != null) {
                braze.setCustomUserAttribute(STATE_OF_LOCATION, user.getState().getCode());
            }

        }
    }

    @Override
    public void trackForgotPasswordButtonClick() {

        if (enabled) {

            Braze.getInstance(context).logCustomEvent("Event_FP_C");
            LogUtil.i(LOG_TAG, "tracking forgot password button click" + getLogForCustomEvent("Event_FP_C"));

        }
    }

    @Override
    public void trackForgotEmailButtonClick() {

        if (enabled) {

            Braze.getInstance(context).logCustomEvent("Event_FE_C");
            LogUtil.i(LOG_TAG, "tracking forgot email button click" + getLogForCustomEvent("Event_FE_C"));

        }
    }

    @Override
    public void trackSessionStart(String enrolledStatus) {

        // A null status skips the event entirely instead of sending one without the enr property.
        if (enabled && enrolledStatus != null) {

            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty(PROPERTY_ENROLLED_STATUS, enrolledStatus);
            Braze.getInstance(context).logCustomEvent("Event_SS_US", brazeProperties);
            LogUtil.i(LOG_TAG, "tracking session start" + getLogForCustomEvent("Event_SS_US", brazeProperties));
        }
    }

    @Override
    public void trackSuccessfulLogin() {

        if (enabled) {

            Braze.getInstance(context).logCustomEvent("Event_LN");
            LogUtil.i(LOG_TAG, "tracking login success" + getLogForCustomEvent("Event_LN"));

        }
    }

    @Override
    public void trackScreen(Fragment event) {
        // The lookup key is Class.getName, which is how createMap builds its keys; a screen whose
        // class is not in the map logs nothing.
        String canonicalName = event.getClass().getName();

        // Only four classes are mapped, so most fragments fall through without an event.
        if (enabled && SCREEN_NAME_MAP.containsKey(canonicalName)) {
            LogUtil.i(LOG_TAG, "tracking screen in fragment " + canonicalName +
                    " with event: " + SCREEN_NAME_MAP.get(canonicalName));
            Braze.getInstance(context).logCustomEvent(SCREEN_NAME_MAP.get(canonicalName));
        }

    }

    @Override
    public void trackAppLaunchFromBase(Activity event) {
        // Uses the same table as trackScreen, so activities and fragments share one name-to-event
        // lookup.
        String canonicalName = event.getClass().getName();

        if (enabled && SCREEN_NAME_MAP.containsKey(canonicalName)) {
            LogUtil.i(LOG_TAG, "tracking screen " + canonicalName +
                    " with event: " + SCREEN_NAME_MAP.get(canonicalName));
            Braze.getInstance(context).logCustomEvent(SCREEN_NAME_MAP.get(canonicalName));
        }

    }

    @Override
    public void trackLoginFail() {

        if (enabled) {

            Braze.getInstance(context).logCustomEvent("Event_LF");
            LogUtil.i(LOG_TAG, "tracking login fail" + getLogForCustomEvent("Event_LF"));
        }
    }

    @Override
    public void trackMainEnrollment(Identity identity) {
        if (enabled) {

            LogUtil.i(LOG_TAG, "tracking registration");
            // setUserId runs before the event so Braze attributes the enrollment event to the
            // newly identified user.
            setUserId(identity);
            Braze.getInstance(context).logCustomEvent("Event_ECA");
        }
    }

    @Override
    public void trackChildEnrollment() {
        if (enabled) {

            LogUtil.i(LOG_TAG, "tracking child enrollment");

            Braze.getInstance(context).logCustomEvent("Event_ECC");
        }
    }

    @Override
    public void trackTelehealthInvite() {
        if (enabled) {

            LogUtil.i(LOG_TAG, "tracking telehealth invite");

            Braze.getInstance(context).logCustomEvent("Event_THI");
        }
    }

    @Override
    public void trackVisitDone(EngagementInfo engagementInfo,
                               WrapUp wrapUp,
                               String dispositionReason,
                               long analyticsId) {

        if (enabled) {

            LogUtil.i(LOG_TAG, "tracking visit complete");

            // The currency code for the purchase comes from the shared installation configuration,
            // which must be loaded before this is called.
            InstallationConfiguration config = MemberAppData.getInstance().getInstallationConfiguration();

            BrazeProperties brazeProperties = new BrazeProperties();
            // The end reason comes from engagementInfo, and the dispositionReason argument is what
            // gets Base64-encoded into pr_id.
            brazeProperties.addProperty(PROPERTY_DISPOSITION_AND_END_REASON, engagementInfo.getEndReasonString());
            brazeProperties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(dispositionReason));

            // A purchase named Event_VC is logged with the engagement cost as its price, before
            // cst is added to the bag.
            Braze.getInstance(context).logPurchase("Event_VC", config.getCurrencyCode(),
                    BigDecimal.valueOf(engagementInfo.getEngagementCost()), brazeProperties);

            // Adding cst after logPurchase means the purchase carries only disp_end and pr_id,
            // while the following Event_P call carries all three properties.
            brazeProperties.addProperty(PROPERTY_COST, engagementInfo.getEngagementCost());
            Braze.getInstance(context).logCustomEvent("Event_P", brazeProperties);

            LogUtil.i(LOG_TAG, "tracking visit complete --> " + getLogForCustomEvent("Event_VC", brazeProperties));
        }
    }

    @Override
    public void trackVisit(EngagementInfo visitData, EngagementStartedData engagementStartedData) {

        if (enabled) {

            BrazeProperties brazeProperties = new BrazeProperties();

            Provider provider = visitData.getProvider();
            String visitReason = visitData.getModality();

            // engagementStartedData must be non-null and return a non-null array, since the loop
            // iterates over it directly.
            AnalyticsEventData[] analyticsEventData = engagementStartedData.getAnalyticsData();

            String practiceName = "";
            String couponUsed = "";
            // Each entry's action is compared without regard to case; if several entries match the
            // same action, the last label wins, and when none match the value stays "".
            for (AnalyticsEventData diagnostic : analyticsEventData) {

                if (diagnostic.getAction().equalsIgnoreCase(ACTION_PRACTICE)) {
                    practiceName = diagnostic.getLabel();
                } else if (diagnostic.getAction().equalsIgnoreCase(ACTION_COUPON_APPLIED)) {
                    couponUsed = diagnostic.getLabel();
                }
            }

            // provider and its specialty must be non-null here; the specialty key is transformed
            // by a Utils helper and prefixed with "Specialty_".
            brazeProperties.addProperty(ATTRIBUTE_1, PROVIDER_TYPE_PREFIX +
                    Utils.obfuscateSpecialtyKey(provider.getSpecialty().getKey()));
            brazeProperties.addProperty(ATTRIBUTE_2, practiceName);
            brazeProperties.addProperty(ATTRIBUTE_3, couponUsed);
            // A null modality becomes "", and any other value is sent in lower case, for example
            // "Video" becomes "video".
            brazeProperties.addProperty(ATTRIBUTE_4, visitReason != null ? visitReason.toLowerCase() : "");
            brazeProperties.addProperty(COST, visitData.getEngagementCost());

            String event;
            // Visits with no dependent id are logged as Event_VSA and visits for a dependent as
            // Event_VSC.
            if (visitData.getDependentId() == null) {
                event = "Event_VSA";
            } else {
                event = "Event_VSC";
            }
            LogUtil.i(LOG_TAG, "tracking " + event);
            Braze.getInstance(context).logCustomEvent(event, brazeProperties);
        }
    }

    @Override
    public void trackVisitStarted(EngagementInfo engagementInfo, String practiceName) {

        // The two calls check their own guards, so when practiceName is null only the video-launch
        // event fires, because the waiting-room exit also requires a non-null reason.
        trackStartVisitVideoLaunch(engagementInfo, practiceName);
        trackStartVisitWaitingRoomExit(engagementInfo, practiceName);
    }

    @Override
    public void trackSelectPractice(String practiceLabel) {

        if (enabled && practiceLabel != null) {

            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(practiceLabel));
            Braze.getInstance(context).logCustomEvent("Event_CAT_C", brazeProperties);

            LogUtil.i(LOG_TAG, "tracking select practice" + getLogForCustomEvent("Event_CAT_C", brazeProperties));
        }
    }

    @Override
    public void trackStartVisitBookOrStart(String bookButtonText) {
        if (enabled && bookButtonText != null) {

            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty(PROPERTY_BUTTON_TEXT, bookButtonText);
            Braze.getInstance(context).logCustomEvent("Event_AM_C", brazeProperties);

            LogUtil.i(LOG_TAG, "tracking start visit book or start" + getLogForCustomEvent("Event_AM_C", brazeProperties));
        }
    }

    @Override
    public void trackStartVisitButtonPress(String pressLabel, String practice) {
        // Both the button label and the practice must be non-null; if either is missing, nothing
        // is logged.
        if (enabled && pressLabel != null && practice != null) {

            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty(PROPERTY_BUTTON_TEXT, pressLabel);
            brazeProperties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(practice));
            Braze.getInstance(context).logCustomEvent("Event_VD_GS", brazeProperties);

            LogUtil.i(LOG_TAG, "tracking start visit select button " + getLogForCustomEvent("Event_VD_GS", brazeProperties));
        }
    }

    @Override
    public void trackStartVisitInsuranceSelect(String buttonText) {

        if (enabled && buttonText != null) {

            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty(PROPERTY_BUTTON_TEXT, buttonText);
            Braze.getInstance(context).logCustomEvent("Event_VD_IN_C", brazeProperties);

            LogUtil.i(LOG_TAG, "tracking start visit insurance select" + getLogForCustomEvent("Event_VD_IN_C", brazeProperties));
        }
    }

    @Override
    public void trackStartVisitCancelModalSelected() {

        if (enabled) {

            Braze.getInstance(context).logCustomEvent("Event_VD_C");

            LogUtil.i(LOG_TAG, "tracking start visit cancel modal selected" + getLogForCustomEvent("Event_VD_C"));
        }
    }

    @Override
    public void trackStartVisitPharmacyAdd(String pharmacy) {

        if (enabled && pharmacy != null) {

            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty(PROPERTY_TYPE, pharmacy);
            Braze.getInstance(context).logCustomEvent("Event_PH_A", brazeProperties);

            LogUtil.i(LOG_TAG, "tracking start visit add pharmacy" + getLogForCustomEvent("Event_PH_A", brazeProperties));
        }
    }

    @Override
    public void trackStartVisitPaymentAdded() {

        if (enabled) {

            Braze.getInstance(context).logCustomEvent("Event_VD_PA_C");

            LogUtil.i(LOG_TAG, "tracking start visit payment added" + getLogForCustomEvent("Event_VD_PA_C"));
        }
    }

    @Override
    public void trackStartVisitVideoLaunch(EngagementInfo engagementInfo, String visitReason) {

        if (enabled && engagementInfo != null) {

            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty(PROPERTY_TYPE, engagementInfo.getVisitType());
            brazeProperties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(visitReason));
            Braze.getInstance(context).logCustomEvent("Event_VID_S", brazeProperties);

            LogUtil.i(LOG_TAG, "tracking start visit video launch" + getLogForCustomEvent("Event_VID_S", brazeProperties));
        }
    }

    @Override
    public void trackStartVisitWaitingRoomExit(EngagementInfo engagementInfo, String visitReason) {

        // Unlike trackVisitCanceled, this method also needs a non-null visitReason, but both send
        // the same five properties.
        if (enabled && engagementInfo != null && visitReason != null) {

            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty(PROPERTY_WAIT_DURATION, engagementInfo.getWaitTime());
            brazeProperties.addProperty(PROPERTY_TYPE, engagementInfo.getVisitType());
            brazeProperties.addProperty(PROPERTY_DISPOSITION_AND_END_REASON, engagementInfo.getEndReasonString());
            brazeProperties.addProperty(PROPERTY_COST, engagementInfo.getEngagementCost());
            brazeProperties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(visitReason));
            Braze.getInstance(context).logCustomEvent("Event_WRC_E", brazeProperties);

            LogUtil.i(LOG_TAG, "tracking start visit waiting room exit" + getLogForCustomEvent("Event_WRC_E", brazeProperties));
        }
    }

    @Override
    public void trackVisitCanceled(EngagementInfo engagementInfo, String visitReason) {

        if (enabled && engagementInfo != null) {

            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty(PROPERTY_WAIT_DURATION, engagementInfo.getWaitTime());
            brazeProperties.addProperty(PROPERTY_TYPE, engagementInfo.getVisitType());
            brazeProperties.addProperty(PROPERTY_DISPOSITION_AND_END_REASON, engagementInfo.getEndReasonString());
            brazeProperties.addProperty(PROPERTY_COST, engagementInfo.getEngagementCost());
            brazeProperties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(visitReason));
            Braze.getInstance(context).logCustomEvent("Event_V_CA", brazeProperties);

            LogUtil.i(LOG_TAG, "tracking start visit canceled" + getLogForCustomEvent("Event_V_CA", brazeProperties));
        }
    }

    @Override
    public void trackMessageSent(Provider provider, SecureMessage message) {

        if (enabled) {

            LogUtil.i(LOG_TAG, "tracking message sent");

            BrazeProperties brazeProperties = new BrazeProperties();
            // A null provider sends an empty string for attribute1 instead of the specialty value;
            // message must be non-null because its topic type is always read.
            brazeProperties.addProperty(ATTRIBUTE_1, provider == null ? "" : PROVIDER_TYPE_PREFIX +
                    Utils.obfuscateSpecialtyKey(provider.getSpecialty().getKey()));
            brazeProperties.addProperty(ATTRIBUTE_2, message.getTopicType());

            Braze.getInstance(context).logCustomEvent("Event_MMS", brazeProperties);
        }
    }

    @Override
    public void trackAppointmentScheduled(Dependent dependent) {

        if (enabled) {

            // A null dependent is taken to mean the member's own appointment (Event_AMA);
            // otherwise Event_AMC is logged.
            if (dependent != null) {

                LogUtil.i(LOG_TAG, "tracking child appointment scheduled");
                Braze.getInstance(context).logCustomEvent("Event_AMC");

            } else {

                LogUtil.i(LOG_TAG, "tracking adult appointment scheduled");
                Braze.getInstance(context).logCustomEvent("Event_AMA");
            }
        }
    }

    @Override
    public void trackVisitRating(int providerStarRatingBaseFive, int engagementRatingBaseFive) {

        if (enabled) {

            BrazeProperties brazeProperties = new BrazeProperties();

            // A rating of 0 is treated as not given and is left out, for example (4, 0) sends only
            // rat_p=4, and (0, 0) still logs Event_CSR_C with no properties.
            if (providerStarRatingBaseFive != 0) {
                brazeProperties.addProperty(PROPERTY_RATING_PROVIDER, providerStarRatingBaseFive);
            }

            if (engagementRatingBaseFive != 0) {
                brazeProperties.addProperty(PROPERTY_RATING_ENGAGEMENT, engagementRatingBaseFive);
            }

            Braze.getInstance(context).logCustomEvent("Event_CSR_C", brazeProperties);

            LogUtil.i(LOG_TAG, "tracking post visit star ratings" + getLogForCustomEvent("Event_CSR_C", brazeProperties));
        }
    }

    @Override
    public void trackAccessibilitySupport(boolean accessibilityOn) {

        if (enabled) {

            LogUtil.i(LOG_TAG, "tracking accessibility mode");

            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty(ACCESSIBILITY_MODE, accessibilityOn);

            Braze.getInstance(context).logCustomEvent("Event_EAM", brazeProperties);
        }
    }

    @Override
    public void triggerEmergencyMessage() {
        // There is no enabled check here, so it relies on context having been set and on Braze
        // being usable even in builds where tracking is off.
        Braze.getInstance(context).logCustomEvent("Event_ED");
        LogUtil.i(LOG_TAG, "display emergency dialog event ");
    }

    /**
     * Returns null for a null or empty name and the Base64 text of the name's bytes otherwise, for
     * example "abc" becomes "YWJj".
     */
    private String getEncodedPracticeName(String practiceName) {

        String encodedPracticeName = null;

        if (practiceName != null && practiceName.length() > 0) {
            // NO_WRAP keeps the output on one line with no trailing newline, and getBytes uses the
            // platform default charset.
            encodedPracticeName = Base64.encodeToString(practiceName.getBytes(), Base64.NO_WRAP);
        }

        return encodedPracticeName;
    }

    /**
     * Keys are binary class names from getName, so they match what trackScreen and
     * trackAppLaunchFromBase read at runtime; the result is wrapped as unmodifiable so callers
     * cannot change it.
     */
    private static Map<String, String> createMap() {
        Map<String, String> result = new HashMap<String, String>();
        result.put(ForgotPasswordActivity.class.getName(), "Event_FP_V");
        result.put(ForgotEmailActivity.class.getName(), "Event_FE_V");
        result.put(ReviewInsuranceFragment.class.getName(), "Event_VD_IN_V");
        result.put(PaymentInfoActivity.class.getName(), "Event_VD_PA_V");
        return Collections.unmodifiableMap(result);
    }

    /**
     * The age is the difference in calendar years, reduced by one if this year's day-of-year has
     * not yet reached the birth day-of-year. For example, on day 100 of 2024 with a birth on day
     * 150 of 1990, 2024 - 1990 = 34, and 100 < 150 makes it 33.
     */
    private int getAge(Date dateOfBirth) {
        Calendar today = Calendar.getInstance();
        Calendar dobCal = Calendar.getInstance();
        dobCal.setTime(dateOfBirth);
        int age = today.get(Calendar.YEAR) - dobCal.get(Calendar.YEAR);
        // (Calendar.DAY_OF_YEAR field starts with 1)
        // If birth date comes later this year than now,
        // user is not a year older yet.
        if (today.get(Calendar.DAY_OF_YEAR) < dobCal.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // leap years not taken into account strictly,
        // but who cares for a 24-hour offset?
        return age;
    }

    /**
     * A shortcut for events sent without properties, which prints only the event part of the log
     * suffix.
     */
    private String getLogForCustomEvent(String event) {
        return getLogForCustomEvent(event, null);
    }

    @Override
    public void momoToTrackingText() {
        // nothing to do
    }

    /**
     * Builds a suffix such as "| event:Event_LN", followed by "| properties: " and the bag's JSON
     * form when properties are given; it is used only for log text, never sent to Braze.
     */
    private String getLogForCustomEvent(String event, BrazeProperties brazeProperties) {
        String log = "| event:" + event;
        if (brazeProperties != null) {
            log += "| properties: " + brazeProperties.forJsonPut().toString();
        }

        return log;
    }
}
