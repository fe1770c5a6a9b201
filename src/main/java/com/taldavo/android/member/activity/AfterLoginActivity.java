/*
 * Runs the post-login steps as a chain of headless responder fragments, each reporting back
 * through one of the listener callbacks this activity implements. The chain starts with fetching
 * the device address. If the matched state differs from the member's legal residence, a yes/no
 * dialog offers to update it. Then member updates and a push token request are added. Pending
 * reminders skip straight on; otherwise, if the readiness feature applies, readiness is checked
 * and the appointment list or a single appointment is fetched. A video appointment opens the
 * readiness activity, which later returns through onNewIntent; every other path ends in
 * startNextActivity, which routes by the launched URI type and finishes. The geolocation codes,
 * appointment and email-link flag are shared across these steps and kept across recreation through
 * the saved-state bundle.
 */
package com.taldavo.android.member.activity;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.CheckForAppointmentActivity;
import com.taldavo.android.member.activity.appointments.CheckForAppointmentReadinessActivity;
import com.taldavo.android.member.activity.appointments.ShowAppointmentsActivity;
import com.taldavo.android.member.activity.appointments.StartAppointmentActivity;
import com.taldavo.android.member.activity.messages.InboxActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.UriType;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.appointments.Appointments;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.AppointmentReadiness;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.member.MemberUpdates;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.fragment.AppointmentResponderFragment;
import com.taldavo.android.member.fragment.AppointmentsResponderFragment;
import com.taldavo.android.member.fragment.CheckAppointmentReadinessResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesResponderFragment;
import com.taldavo.android.member.fragment.PushTokenResponderFragment;
import com.taldavo.android.member.fragment.UpdateLegalResidenceResponderFragment;
import com.taldavo.android.member.fragment.UpdateMemberResponderFragment;
import com.taldavo.android.member.location.FetchAddressResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.util.List;

/**
 * Shown after login while the location, member updates and appointment readiness are checked.
 */
public class AfterLoginActivity extends AppCompatActivity implements FetchAddressResponderFragment.FetchAddressListener,
        UpdateLegalResidenceResponderFragment.OnLocationUpdatedListener,
        UpdateMemberResponderFragment.onUpdateMemberListener,
        CheckAppointmentReadinessResponderFragment.OnAppointmentReadinessListener,
        AppointmentsResponderFragment.OnAppointmentsUpdatedListener,
        MemberUpdatesResponderFragment.OnMemberUpdatesListener,
        AppointmentResponderFragment.OnAppointmentUpdatedListener {

    /**
     * Tag of the location-changed dialog. onCreate looks it up by this tag after recreation to
     * reattach the listener.
     */
    private static final String ALERT_DIALOG_TAG = "current_location_changed_alert";

    private static final String LOG_TAG = AfterLoginActivity.class.getName();
    private static final String FETCH_ADDRESS_RESPONDER_TAG     = "FetchAddressResponder";
    private static final String CHECK_APPOINTMENT_READINESS_RESPONDER_TAG =
            "CheckAppointmentReadinessResponder";
    private static final String UPDATE_LEGAL_RESIDENCE_RESPONDER_TAG = "LegalResidenceResponder";
    private static final String UPDATE_MEMBER_RESPONDER_TAG     = "UpdateMemberResponder";
    private static final String APPOINTMENTS_RESPONDER_TAG    = "AppointmentsResponder";
    private static final String APPOINTMENT_RESPONDER_TAG     = "AppointmentResponder";
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String GEOLOCATION_STATE_CODE   = "geoLocationStateCode";
    private static final String GEOLOCATION_COUNTRY_CODE = "geoLocationCountryCode";
    private static final String MEMBER_UPDATES_RESPONDER_TAG = "MemberUpdatesResponder";
    private static final String PUSH_TOKEN_RESPONDER_TAG = "PushTokenResponderFragment";
    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    /**
     * Intent extra key read by handleIntent. Its two recognised values follow.
     */
    private static final String FINISH_APPOINTMENT_READINESS_FLOW = "finishAppointmentReadinessFlow";
    private static final String SHOW_APPOINTMENTS = "showAppointments";
    private static final String SHOW_SERVICES = "showServices";

    /**
     * Filled in by onFetchAddressDone. The state code stays null when no legal residence name
     * matches the address's admin area; updateLocation then skips the update.
     */
    private String geoLocationCountryCode;
    private String geoLocationStateCode;
    /**
     * Set when the readiness flow starts, and passed on to ShowAppointmentsActivity when
     * handleIntent sees the finish flag.
     */
    private Appointment appointment;
    private boolean fromEmailLink;
    /**
     * Set only by onAppointmentReadinessResponse and passed to
     * CheckForAppointmentReadinessActivity.
     */
    private boolean techCheckReady;

    static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Yes updates the legal residence and no goes straight to the readiness steps, so both buttons
     * continue the chain. It is a field so the same instance can be reattached to a dialog
     * restored after recreation.
     */
    private final CustomAlertDialogFragment.CustomAlertDialogListener listener =
            new CustomAlertDialogFragment.CustomAlertDialogListener() {
                @Override
                public void onPositiveClick(int id) {
                    LogUtil.d(getLogTag(), "listener - onPositiveClick");
                    runUpdateLocation(AfterLoginActivity.this);
                }

                @Override
                public void onNegativeClick(int id) {
                    LogUtil.d(getLogTag(), "listener - onNegativeClick");
                    runCheckAppointmentReadiness(AfterLoginActivity.this);
                }
            };

    /**
     * Grab the location of the device and see if it changed
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent can call finish(), but that does not return from onCreate, so the rest of
        // this method still runs.
        handleIntent();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.after_login);

        // Only on first creation: the FragmentManager restores added fragments on recreation, and
        // adding them again would duplicate the requests.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction =
                    this.getSupportFragmentManager().beginTransaction();
            // The address fetch starts the chain. Its result arrives in onFetchAddressDone.
            transaction.add(new FetchAddressResponderFragment(), FETCH_ADDRESS_RESPONDER_TAG);
            MemberAppData memberApplicationData = MemberAppData.getInstance();
            boolean isAccessibilityEnabled = AccessibilityHelper.isAccessibilitySetBeforeLogin();

            // The local setting is pushed to the server when the member has no server value (a
            // null Boolean) or the mode was set before login. For example, member info with a null
            // accessibility value leads to an update carrying the current local setting.
            if ((memberApplicationData.getMemberInfo() != null
                    && memberApplicationData.getMemberInfo().isAccessibilityModeEnabled() == null)
                    || isAccessibilityEnabled) {
                // Clear the Accessibility Mode set before
                // Update the Accessibility Mode on Server
                AccessibilityHelper.clearAccessibilityModeSetBeforeLogin();
                // The first two arguments are null and the third is the local setting. The outcome
                // arrives in onUpdateMemberResponse or onUpdateMemberResponseError.
                transaction.add(
                        UpdateMemberResponderFragment.newInstance(null, null, AccessibilityHelper.isAccessibilityEnabled(this)),
                        UPDATE_MEMBER_RESPONDER_TAG);
            }

            transaction.commit();
        } else {
            // After recreation the dialog may still be showing. Reattaching the listener makes its
            // buttons continue the chain in this activity instance.
            CustomAlertDialogFragment fragment =
                    (CustomAlertDialogFragment) getSupportFragmentManager().findFragmentByTag(
                            ALERT_DIALOG_TAG);
            if (fragment != null) {
                fragment.setListener(listener);
            }
        }
    }

    @Override
    public void onUpdateMemberResponse() {
        // Tracking happens only when a mode has been set and a tracker collection exists. It
        // records whether the mode is enabled.
        if(AccessibilityHelper.isAccessibilityModeSet(getBaseContext())) {
            EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            if(eventTrackerCollection != null) {
                eventTrackerCollection.trackAccessibilitySupport(AccessibilityHelper.isAccessibilityEnabled(getBaseContext()));
            }
        }
    }

    @Override
    public void onUpdateMemberResponseError() {
        // Could not update member info with correct Accessibility preference
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Called only with a non-null bundle. The appointment is null when none was stored.
        geoLocationStateCode = savedInstanceState.getString(GEOLOCATION_STATE_CODE);
        geoLocationCountryCode = savedInstanceState.getString(GEOLOCATION_COUNTRY_CODE);
        appointment = savedInstanceState.getParcelable(APPOINTMENT);
        fromEmailLink = savedInstanceState.getBoolean(FROM_EMAIL_LINK);
    }

    /**
     * Store the geoLocationStateCode in the Bundle so that it is not lost
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString(GEOLOCATION_STATE_CODE, geoLocationStateCode);
        savedInstanceState.putString(GEOLOCATION_COUNTRY_CODE, geoLocationCountryCode);
        savedInstanceState.putParcelable(APPOINTMENT, appointment);
        savedInstanceState.putBoolean(FROM_EMAIL_LINK, fromEmailLink);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onFetchAddressDone() {
        LogUtil.d(LOG_TAG, "GeoLocation address fetched");
        final MemberAppData memberApplicationData = MemberAppData.getInstance();
        final Address geoLocationAddress = memberApplicationData.getGeoLocationAddress();
        final Member member = memberApplicationData.getMemberInfo();
        // legalResidentCode is null when there is no member or the member has no state.
        final State state = (member != null) ? memberApplicationData.getMemberInfo().getState() : null;
        final String legalResidentCode = (state != null) ? state.getCode() : null;

        String adminArea = null;
        if (geoLocationAddress != null) {
            adminArea = geoLocationAddress.getAdminArea();
            // With a null address, adminArea stays null and the country code keeps its earlier
            // value, which is null on a first run. That value is then used to look up the legal
            // residences.
            geoLocationCountryCode = geoLocationAddress.getCountryCode();
        }

        final List<State> states =
                memberApplicationData.getInstallationConfiguration()
                        .getLegalResidences(geoLocationCountryCode);
        // The loop does not break, so the last case-insensitive name match wins. A null adminArea
        // matches nothing. The state code is not cleared first, so a restored value survives when
        // nothing matches.
        for (State s : states) {
            if (s.getName().equalsIgnoreCase(adminArea)) {
                geoLocationStateCode = s.getCode();
            }
        }

        // The dialog appears only when a state code was found and it differs from the member's.
        // For example, geolocation "CA" against residence "NY" shows it. A null legal residence
        // code also shows it, because equals(null) is false.
        if (geoLocationStateCode != null && !geoLocationStateCode.equals(legalResidentCode)) {
            LogUtil.d(LOG_TAG, "GeoLocation address does not match current legal residency");
            CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            // The message is formatted with the admin area name. The trailing true is passed
            // through unchanged.
            params.buildTwoButtonDialog(getString(R.string.current_location_changed, adminArea),
                    R.string.misc_yes, R.string.misc_no, true);
            CustomAlertDialogFragment.showDialog(this, ALERT_DIALOG_TAG, params, listener);
        } else {
            // Matching or unknown location: continue without asking.
            checkAppointmentReadiness();
        }
    }

    @Override
    public void onLocationUpdated(final String latitude, final String longitude) {
        // Coordinates are stored when at least one is non-null. The chain continues either way,
        // including when the update returned nothing.
        if (latitude != null || longitude != null) {
            MemberAppData.getInstance().setLocation(latitude, longitude);
        }
        checkAppointmentReadiness();
    }

    /**
     * Adds the member updates and push token responders in one transaction. The readiness check
     * itself comes later, through onMemberUpdates and then checkAppointmentReadinessSettings.
     */
    private void checkAppointmentReadiness() {
        LogUtil.d(LOG_TAG, "checkAppointmentReadiness called");

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MemberUpdatesResponderFragment memberUpdatesResponderFragment =
                new MemberUpdatesResponderFragment();
        transaction.add(memberUpdatesResponderFragment, MEMBER_UPDATES_RESPONDER_TAG);

        PushTokenResponderFragment pushTokenResponderFragment = PushTokenResponderFragment.newInstance();
        transaction.add(pushTokenResponderFragment, PUSH_TOKEN_RESPONDER_TAG);
        // The commit is allowed after state was saved, so a late callback still adds the
        // responders; any other failure is only logged.
        try {
            transaction.commitAllowingStateLoss();
            LogUtil.d(LOG_TAG, "Fragment transaction committed successfully");
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Fragment transaction failed", e);
        }

        // commit only schedules the transaction, so this lookup just logs whether the push token
        // fragment is already attached.
        Fragment fragment = fragmentManager.findFragmentByTag(PUSH_TOKEN_RESPONDER_TAG);
        if (fragment != null) {
            LogUtil.d(LOG_TAG, "PushTokenResponderFragment is in the FragmentManager");
        } else {
            LogUtil.d(LOG_TAG, "PushTokenResponderFragment is not in the FragmentManager");
        }
    }

    /**
     * Static entry points called by the dialog listener with the outer activity.
     */
    static void runCheckAppointmentReadiness(AfterLoginActivity activity) {
        activity.checkAppointmentReadiness();
    }

    static void runUpdateLocation(AfterLoginActivity activity) {
        activity.updateLocation();
    }

    private void updateLocation() {
        LogUtil.d(LOG_TAG, "updateLocation");
        // The legal residence is updated only when a state code was matched, and the result
        // arrives in onLocationUpdated. Otherwise the chain moves straight to the readiness steps.
        if (geoLocationStateCode != null) {
            FragmentTransaction transaction =
                    this.getSupportFragmentManager().beginTransaction();
            transaction.add(
                    UpdateLegalResidenceResponderFragment.newInstance(geoLocationCountryCode,
                            geoLocationStateCode), UPDATE_LEGAL_RESIDENCE_RESPONDER_TAG);
            transaction.commit();
        } else {
            checkAppointmentReadiness();
        }
    }

    @Override
    public void onMemberUpdates(MemberUpdates memberUpdates) {
        // Any pending reminder skips the readiness checks and goes directly to the next activity.
        final List<AppointmentReminder> appointmentReminders = memberUpdates.getAppointmentReminders();
        if(appointmentReminders != null && !appointmentReminders.isEmpty()) {
            LogUtil.d(LOG_TAG, "Appointment Reminder To show");
            startNextActivity();
        }else {
            //Check If Appointment Readiness Setting is Enabled or not
            checkAppointmentReadinessSettings();
        }
    }

    @Override
    public void onMemberUpdatesError() {
        // Some error occurred while getting the Member updates.
        LogUtil.e(LOG_TAG, "error trying to get memberUpdates");
        // A failed fetch is handled like having no reminders.
        checkAppointmentReadinessSettings();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntent read the new intent rather than the one that first started
        // this activity.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        // A new intent signals that the appointment readiness flow has been completed, and
        // it provides the flag to finish this activity
        final Intent intent = getIntent();
        String finishAppointmentReadinessFlow = intent.getStringExtra(FINISH_APPOINTMENT_READINESS_FLOW);
        // SHOW_APPOINTMENTS opens the appointments screen with the stored appointment and flag.
        // CLEAR_TOP clears activities above an existing instance, and this activity finishes.
        // SHOW_SERVICES goes through startNextActivity. An absent or other value does nothing.
        if (!TextUtils.isEmpty(finishAppointmentReadinessFlow) && finishAppointmentReadinessFlow.equals(SHOW_APPOINTMENTS)) {
            final Intent showAppointmentsIntent = ShowAppointmentsActivity.makeIntent(this, appointment, fromEmailLink, false);
            showAppointmentsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(showAppointmentsIntent);
            finish();
        } else if (!TextUtils.isEmpty(finishAppointmentReadinessFlow) && finishAppointmentReadinessFlow.equals(SHOW_SERVICES)) {
            startNextActivity();
        }
    }

    public void checkAppointmentReadinessSettings() {
        final MemberAppData memberApplicationData = MemberAppData.getInstance();
        final InstallationConfiguration installationConfiguration = memberApplicationData.getInstallationConfiguration();
        final UriType launchedUriType = memberApplicationData.getLaunchedUriType();
        // Launch type 2 skips readiness, and startNextActivity routes it to the inbox. A null
        // configuration or the feature being off also goes straight to the next activity.
        if (launchedUriType.getLaunchedURI() != 2 && installationConfiguration != null && installationConfiguration.isAppointmentReadinessEnabled()) {
            LogUtil.d(LOG_TAG, "Appointment Readiness Feature check Enabled");
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            transaction.add(CheckAppointmentReadinessResponderFragment.newInstance(), CHECK_APPOINTMENT_READINESS_RESPONDER_TAG);
            transaction.commit();
        }else {
            startNextActivity();
        }
    }


    @Override
    public void onAppointmentReadinessResponse(AppointmentReadiness appointmentReadiness) {
        // Appointments are fetched only when both flags are false. If either is true, the user
        // goes straight to the next activity.
        final boolean isReady = appointmentReadiness.getReadyForAppointment();
        techCheckReady = appointmentReadiness.isTechCheckReady();

        LogUtil.d(LOG_TAG, "Appointment Readiness and Tech Check Status for user" + isReady
         + techCheckReady);
        if (!isReady && !techCheckReady) {
            final MemberAppData memberApplicationData = MemberAppData.getInstance();
            final InstallationConfiguration installationConfiguration = memberApplicationData.getInstallationConfiguration();
            final UriType launchedUriType = memberApplicationData.getLaunchedUriType();
            FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Launch type 1 fetches the single appointment named by the engagementId parameter;
            // any other type fetches the list. An existing responder with the same tag is removed
            // in the same transaction, so only one is attached.
            if (launchedUriType.getLaunchedURI() == 1) {
                final String engagementId = (String)launchedUriType.getParams().get("engagementId");
                Fragment fragment = fragmentManager.findFragmentByTag(APPOINTMENT_RESPONDER_TAG);
                if (fragment != null){
                    transaction.remove(fragment);
                }
                transaction.add(AppointmentResponderFragment.newInstance(engagementId),
                        APPOINTMENT_RESPONDER_TAG);
            } else {
                Fragment fragment = fragmentManager.findFragmentByTag(APPOINTMENTS_RESPONDER_TAG);
                if (fragment != null){
                    transaction.remove(fragment);
                }
                transaction.add(AppointmentsResponderFragment.newInstance(), APPOINTMENTS_RESPONDER_TAG);
            }
            transaction.commit();
        } else {
            startNextActivity();
        }
    }

    @Override
    public void onAppointmentReadinessError() {
        LogUtil.d(LOG_TAG, "There was an error getting appointment readiness status for the user");
        startNextActivity();
    }

    @Override
    public void onAppointmentsUpdated(Appointments appointments) {
        // If today's appointment is a video appointment go to CheckForAppointmentReadiness,
        // else proceed with the normal workflow (i.e. start the appropriate activity according to UriType)
        if (appointments.getAppointments().length > 0) {
            Appointment[] appointmentsArray = appointments.getAppointments();
            // Only the first appointment is considered. When it is a video appointment, this
            // activity stays open and waits for onNewIntent carrying the finish flag.
            if (appointmentsArray.length > 0 && Modality.isVideoModality(appointmentsArray[0].getModality())) {
                // Stored so handleIntent can pass it on later, and kept in the saved-state bundle.
                appointment = appointmentsArray[0];
                fromEmailLink = false;
                LogUtil.d(LOG_TAG, "Appointment readiness flow initiated on login for the user");
                startActivity(CheckForAppointmentReadinessActivity
                        .makeIntent(this, techCheckReady, appointment, fromEmailLink));
            } else {
                startNextActivity();
            }
        } else {
            startNextActivity();
        }

    }

    @Override
    public void onAppointmentUpdated(Appointment appointment) {
        // After activated a link to a single appointment from an email, show the modal if the appointment is a video appointment,
        // else proceed with the normal workflow (i.e. start the appropriate activity according to UriType)
        if (appointment != null && Modality.isVideoModality(appointment.getModality())) {
            LogUtil.d(LOG_TAG, "Appointment readiness flow initiated for login via email");
            // Same as the list case, but fromEmailLink is true, so ShowAppointmentsActivity later
            // receives true.
            this.appointment = appointment;
            this.fromEmailLink = true;
            startActivity(CheckForAppointmentReadinessActivity.makeIntent(this, techCheckReady, appointment, true));
        } else {
            startNextActivity();
        }
    }

    @Override
    public void onAppointmentError() {
        LogUtil.d(LOG_TAG, "There was an error getting appointment for the user");
        startNextActivity();
    }

    /**
     * Type 2 opens the inbox. Type 1 opens StartAppointmentActivity with the engagementId
     * parameter. Any other type opens CheckForAppointmentActivity without an animation.
     */
    private void startNextActivity() {
        LogUtil.d(LOG_TAG, "Continue to next activity");
        final MemberAppData memberApplicationData = MemberAppData.getInstance();
        final UriType launchedUriType = memberApplicationData.getLaunchedUriType();
        if (launchedUriType.getLaunchedURI() == 2) {
            startActivity(new Intent(this, InboxActivity.class));
        } else if (launchedUriType.getLaunchedURI() == 1) {
            startActivity(StartAppointmentActivity.makeIntent(this, (String)launchedUriType.getParams().get("engagementId"), true));
        } else {
            Intent intent = new Intent(this, CheckForAppointmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        // resetAppLaunch is called only after the branch above has read the launch type. The
        // activity then finishes so it leaves the back stack.
        launchedUriType.resetAppLaunch();
        finish();
    }
}
