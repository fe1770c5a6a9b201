/*
 * Runs the member enrollment screen as a chain of headless responder fragments that the activity
 * adds by tag and whose results come back through the listener interfaces it implements. On a
 * fresh start the activity adds a geolocation responder, and when that finishes it adds the
 * retained form fragment and the health plan fragment. The form validates its fields when they
 * lose focus and again as a whole on Done, then fills a NewAccount and adds an enrollment
 * responder. The enrollment callbacks lead to error dialogs, match screens, an eligibility check,
 * two-factor authentication or straight to the account fetch. The account fetch leads to a member
 * update carrying the accessibility setting, and then to the appointment check screen, which
 * replaces this one. Results from child activities are stored in onActivityResult and acted on in
 * onPostResume.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.MemberTermsOfUseActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.appointments.CheckForAppointmentActivity;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthentication;
import com.taldavo.android.member.entities.enrollment.EnrolledAccount;
import com.taldavo.android.member.entities.enrollment.NewAccount;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.HealthPlanCardImageResponderFragment;
import com.taldavo.android.member.fragment.MemberEnrollmentResponderFragment;
import com.taldavo.android.member.fragment.TwoFactorAuthenticationResponderFragment;
import com.taldavo.android.member.fragment.UpdateMemberResponderFragment;
import com.taldavo.android.member.location.FetchAddressResponderFragment;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CountryStateSpinnerHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.GenderSupportHelper;
import com.taldavo.android.member.util.GroupKeyHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PasswordHintHelper;
import com.taldavo.android.member.util.PasswordTextWatcher;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.TwoFactorAuthenticationHelper;
import com.taldavo.android.member.util.Utils;
import com.taldavo.sdk.entity.authentication.Authentication;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Class: TellUsAboutYourselfActivity <br>
 * Description: Tell Us About Yourself screen and associated handling.
 */
public class TellUsAboutYourselfActivity extends BaseApplicationFragmentActivity
        implements FetchAddressResponderFragment.FetchAddressListener,
        HealthPlanCardImageResponderFragment.OnHealthPlanCardImageRetrievedListener,
        UpdateMemberResponderFragment.onUpdateMemberListener, HealthPlanFragment.OnHealthPlanListener,
        MemberEnrollmentResponderFragment.OnMemberEnrollmentListener,
        GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener,
        TwoFactorAuthenticationResponderFragment.Companion.TwoFactorAuthenticationListener {

    private static final String LOG_TAG = TellUsAboutYourselfActivity.class.getName();

    /**
     * Tag for the account-info responder; fetchAccountInfo and setAccessibilityMode both look it
     * up so that an earlier instance is removed before a new responder is added.
     */
    private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";
    /**
     * Request codes for startActivityForResult; they are boxed Integers so onPostResume can call
     * equals on the constant even while activityResult is still null.
     */
    private static final Integer CHECK_ELIGIBILITY = 1;
    private static final Integer ERROR_BEST_EFFORT = 2;
    /**
     * Each dialog gets its own tag so CustomAlertDialogFragment can tell the different error and
     * info dialogs apart.
     */
    private static final String EMAIL_IN_USE_DIALOG_TAG = "EmailInUseDialog";
    private static final String ENROLLMENT_ERROR_DIALOG_TAG = "EnrollmentErrorDialog";
    private static final String GOVERNMENT_ID_OPTIONAL_DIALOG_TAG = "GovernmentIdOptionalDialog";
    private static final String GOVERNMENT_ID_REQUIRED_DIALOG_TAG = "GovernmentIdRequiredDialog";
    private static final String TERMS_OF_USE_DIALOG_TAG = "TermsOfUseDialog";
    /**
     * Responder tags stay fixed so each handler can find and remove the previous responder of the
     * same kind before adding a new one.
     */
    private static final String HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG = "HealthPlanCardImageResponderFragment";
    private static final String MEMBER_ENROLLMENT_RESPONDER_TAG = "MemberEnrollmentResponderFragment";
    private static final String MEMBER_UNDERAGE_DEPENDENT_FEATURE_DIALOG_TAG = "MemberUnderageDependentFeatureDialog";
    private static final String STATE_ERROR_DIALOG_TAG = "StateErrorDialog";
    private static final String UPDATE_MEMBER_RESPONDER_TAG = "UpdateMemberResponder";
    private static final String TWO_FACTOR_AUTHENTICATION_RESPONDER_TAG = "TwoFactorAuthenticationResponderFragment";
    private static final String ELIGIBILITY_INFO_ERROR_DIALOG_TAG = "EligibilityInfoErrorDialog";
    private static final String GROUP_KEYS_DIALOG_TAG = "GroupKeysDialog";
    /**
     * Intent extra keys shared with the eligibility and best-effort screens; the result Intent
     * read in onPostResume has to carry the same keys.
     */
    private static final String NEW_ACCOUNT = "newAccount";
    private static final String ELIGIBILITY_REQUEST = "eligibilityRequest";
    /**
     * Bundle keys the form fragment uses to save and restore the unconfirmed birth date and the
     * typed group keys, including which key field had focus.
     */
    private static final String TEMP_DOB = "tempDob";
    private static final String TEMP_SERVICEKEY = "tempServiceKey";
    private static final String TEMP_SERVICEKEYINDEX = "tempServiceKeyIndex";

    /**
     * Request code of the last RESULT_OK result, held until onPostResume handles it; null before
     * any result and reset to 0 afterwards, a value that matches neither request code.
     */
    private Integer activityResult;
    /**
     * Result Intent paired with activityResult; onPostResume reads the account and eligibility
     * request from it, then clears it.
     */
    private Intent activityResultData;

    // getter methods for the inner classes
    static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Called by the account-info responder once the member profile is loaded; the member passed in
     * is not used, only the accessibility update that follows.
     */
    @Override
    public void onAccountInfoRetrieved(final Member accountMember) {
        // account info retrieved, now save the accessibility mode
        setAccessibilityMode();
    }

    /**
     * Records only successful results, and only the request code and data; the fragment work they
     * lead to is done in onPostResume, after fragment state has been restored, where committing a
     * transaction is allowed.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            LogUtil.d(LOG_TAG, "on activity result called");
            activityResult = requestCode;
            activityResultData = data;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(LOG_TAG, "onCreate returned");

        // Clears the flag inherited from the base activity before the layout is set.
        isReauthenticationRequired = false;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // The layout must hold the scroll view, the banner and the health_plan_fragment container,
        // because the form fragment looks these up through the activity in its onCreateView.
        setContentView(R.layout.tell_us_about_yourself);

        // Only on a fresh start: after recreation the FragmentManager restores the responder
        // itself, and adding it again would make a second geolocation request.
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            // Add the geolocation responder
            ft.add(new FetchAddressResponderFragment(), "FetchAdressResponder");
            ft.commit();
        }
    }

    /**
     * Called by the geolocation responder when it is done; the form is created only now because
     * its init step reads the geolocation address to preselect the state spinners.
     */
    @Override
    public void onFetchAddressDone() {
        final FragmentManager fm = getSupportFragmentManager();
        // Both lookups let repeated calls, or a call after recreation with the fragments already
        // present, add nothing new; the form fragment has no container and finds its views in the
        // activity's scroll view.
        Fragment aboutYou = fm.findFragmentByTag(TellUsAboutYourselfFragment.ABOUT_YOU_FRAGMENT_TAG);
        Fragment healthPlan = fm.findFragmentById(R.id.health_plan_fragment);
        // change the fragment
        final FragmentTransaction ft = fm.beginTransaction();
        if (aboutYou == null) {
            aboutYou = TellUsAboutYourselfFragment.newInstance();
            ft.add(aboutYou, TellUsAboutYourselfFragment.ABOUT_YOU_FRAGMENT_TAG);
        }

        if (healthPlan == null) {
            healthPlan = HealthPlanFragment.newInstance(null, false, null, true);
            ft.add(R.id.health_plan_fragment, healthPlan);
        }

        // A single commit adds whichever of the two fragments was missing.
        ft.commit();
    }

    /**
     * The card image fetched by the image responder is handed on to HealthPlanCardImageActivity,
     * which shows it.
     */
    @Override
    public void onHealthPlanCardImageRetrieved(final String imageData) {
        LogUtil.d(LOG_TAG, "onHealthPlanCardImageRetrieved Called");

        final Intent i = HealthPlanCardImageActivity.makeIntent(this, imageData);

        startActivity(i);
    }

    /**
     * Removes any earlier image responder first, so there is at most one under the tag and each
     * tap starts a new fetch for the id given.
     */
    @Override
    public void onHealthPlanInfoClicked(final String id) {
        // handle the request
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment fragment = fm.findFragmentByTag(HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.add(HealthPlanCardImageResponderFragment.newInstance(id), HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        ft.commit();
    }


    /**
     * Handles a server response that matched an existing account: an email already in use shows a
     * dialog, counts as an enrollment failure and stays on the form; every other reason opens a
     * screen.
     */
    @Override
    public void onMemberEnrollmentAccountMatched(final RestClientEnrollmentError enrollmentError) {
        LogUtil.d(LOG_TAG, "onMemberEnrollmentAccountMatched Called");

        final RestClientErrorReason reason = enrollmentError.getOlcError();
        final String membershipLevel = enrollmentError.getMembershipLevel();

        final Intent i;

        if (reason == RestClientErrorReason.VALIDATION_EMAIL_IN_USE) {
            CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_IN_USE_DIALOG_TAG, R.string.enrollment_validation_emailInUse);
            trackEnrollmentFailure();
            return;
        } else if (reason == RestClientErrorReason.VALIDATION_PARTIAL_MATCH_FOUND) {
            i = new Intent(this, PartialMatchActivity.class);
        } else if (reason == RestClientErrorReason.VALIDATION_MULTIPLE_MATCHES_FOUND) {
            i = new Intent(this, MultipleMatchActivity.class);
        } else if (reason == RestClientErrorReason.VALIDATION_MEMBER_ENROLLED &&
                membershipLevel.equals("MOBILE_ENROLLED")) {
            i = new Intent(this, ExistingAccountMobileEnrolledActivity.class);
        } else {
            i = new Intent(this, ExistingAccountWebEnrolledActivity.class);
        }

        startActivity(i);
    }

    /**
     * Handles a created account in one of three ways: an eligibility exception opens the
     * best-effort error screen, a two-factor action other than NONE starts two-factor handling,
     * and any other case goes straight to the account fetch.
     */
    @Override
    public void onMemberEnrollmentCreated(final NewAccount account, final EnrolledAccount enrolledAccount) {
        LogUtil.d(LOG_TAG, "onMemberEnrollmentCreated Called");

        // check for two-factor authentication
        final TwoFactorAuthentication twoFactorAuthentication = enrolledAccount.getTwoFactorAuthentication();

        // eligibility exception: show the best effort error screen
        if (enrolledAccount.getEligibilityError() != null
                && RestClientErrorReason.valueOf(enrolledAccount.getEligibilityError()) ==
                RestClientErrorReason.VALIDATION_ELIG_EXCEPTION) {
            final Intent intent = new Intent(this, EDIHealthPlanErrorBestEffortActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(NEW_ACCOUNT, account);
            // When that screen returns RESULT_OK, onPostResume sees ERROR_BEST_EFFORT and calls
            // fetchAccountInfo, so the flow goes on from there.
            startActivityForResult(intent, ERROR_BEST_EFFORT);
        } else if (twoFactorAuthentication != null &&
                !"NONE".equalsIgnoreCase(twoFactorAuthentication.getRequiredAction())) {
            LogUtil.d(LOG_TAG, "Two-Factor Authentication Enabled");
            // if configured as optional and requiredAction is "SETUP" prompt user for confirmation
            if ("optional".equalsIgnoreCase(twoFactorAuthentication.getConfiguration()) &&
                    "SETUP".equalsIgnoreCase(twoFactorAuthentication.getRequiredAction())) {
                LogUtil.d(LOG_TAG, "Two-Factor Authentication Optional for set up");
                TwoFactorAuthenticationHelper.showTwoFactorAuthenticationDialog(this, twoFactorAuthentication,
                        enrolledAccount.getLink("anonymousLegalNotice").getUrl(), true);
            } else { // we will proceed to sending the two-factor authentication code
                LogUtil.d(LOG_TAG, "Two-Factor Authentication Required for set up");
                // The support phone number comes from the installation configuration, and the
                // optional flag is passed on so the two-factor flow knows whether it may be
                // skipped.
                TwoFactorAuthenticationHelper.startTwoFactorAuthentication(this, twoFactorAuthentication,
                        MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber(),
                        "optional".equalsIgnoreCase(twoFactorAuthentication.getConfiguration()),
                        enrolledAccount.getLink("anonymousLegalNotice").getUrl(), true);
            }
        } else { // two-factor authentication not enabled, get account info directly
            fetchAccountInfo();
        }
    }

    /**
     * Every enrollment error is counted as a failure first, then the error reason picks one
     * dialog, screen or field update to show.
     */
    @Override
    public void onMemberEnrollmentError(final NewAccount account, final RestClientEnrollmentError enrollmentError) {
        LogUtil.d(LOG_TAG, "onMemberEnrollmentError Called");

        trackEnrollmentFailure();

        final RestClientErrorReason reason = enrollmentError.getOlcError();

        if (reason == RestClientErrorReason.VALIDATION_BAD_ELIG_INFO) {
            showEligibilityDataErrorDialog(account);
        } else if (reason == RestClientErrorReason.AUTH_DTC_NOT_ALLOWED) {
            final Intent intent = new Intent(this, AccountNotFoundBecauseNoDTCActivity.class);
            startActivity(intent);
        } else if (reason == RestClientErrorReason.VALIDATION_HP_FEED_CONTROLLED) {
            final Intent intent = new Intent(this, EDIHealthPlanFeedControlledActivity.class);
            startActivity(intent);
        } else if (reason == RestClientErrorReason.VALIDATION_MEMBER_UNDERAGE) {
            // The server message is formatted into the under-age text as its status argument.
            final String status = enrollmentError.getMessage();
            CustomAlertDialogFragment.showSimpleDialog(this, MEMBER_UNDERAGE_DEPENDENT_FEATURE_DIALOG_TAG,
                    Utils.formatMessage(this, getString(R.string.tell_us_about_yourself_dob_under_age_error_dependents_text), status));
        } else if (reason == RestClientErrorReason.VALIDATION_EMAIL_IN_USE) {
            CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_IN_USE_DIALOG_TAG,
                    R.string.enrollment_validation_emailInUse);
        } else if (reason == RestClientErrorReason.VALIDATION_ENROLLMENT_ERROR) {
            // The server message is shown as it stands when present; an empty or null message
            // falls back to the generic enrollment error text.
            CustomAlertDialogFragment.showSimpleDialog(this, ENROLLMENT_ERROR_DIALOG_TAG,
                    TextUtils.isEmpty(enrollmentError.getMessage())
                            ? getString(R.string.tell_us_about_yourself_enrollment_error)
                            : enrollmentError.getMessage());
        } else if (enrollmentError.getOlcError() == RestClientErrorReason.VALIDATION_BAD_PASSWORD) {
            // The password hints are reset and run again against the password that was submitted;
            // if the form fragment is not found, nothing is shown.
            final TellUsAboutYourselfFragment aboutYou = (TellUsAboutYourselfFragment) getSupportFragmentManager()
                    .findFragmentByTag(TellUsAboutYourselfFragment.ABOUT_YOU_FRAGMENT_TAG);
            if (aboutYou != null) {
                aboutYou.reInitializePasswordHints(account.getPassword());
            }
        } else if (enrollmentError.getOlcError() == RestClientErrorReason.VALIDATION_BAD_GROUP_KEY) {
            // The container of group key fields is passed with the rejected keys so the helper can
            // mark the fields that hold them.
            final ViewGroup subview = (ViewGroup) findViewById(R.id.tell_us_about_yourself_group_keys);
            GroupKeyHelper.handleBadGroupKeys(this, subview, enrollmentError.getBadGroupKeys());
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this,
                    ENROLLMENT_ERROR_DIALOG_TAG, R.string.tell_us_about_yourself_enrollment_error);
        }
    }

    /**
     * Starts the eligibility check screen with the account and the request; when it returns
     * RESULT_OK, onPostResume resubmits the enrollment with the request id.
     */
    @Override
    public void onMemberEnrollmentPerformEligibilityCheck(final NewAccount account, final EligibilityRequest eligibilityRequest) {
        LogUtil.d(LOG_TAG, "onMemberEnrollmentPerformEligibilityCheck Called");

        final Intent intent = new Intent(this, EDICheckActivity.class);
        intent.putExtra(ELIGIBILITY_REQUEST, eligibilityRequest);
        intent.putExtra(NEW_ACCOUNT, account);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, CHECK_ELIGIBILITY);
    }

    /**
     * Acts on the result stored by onActivityResult once the activity has fully resumed and
     * fragment transactions can be committed.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        LogUtil.d(LOG_TAG, "onPostResume called");

        if (CHECK_ELIGIBILITY.equals(activityResult)) {
            // The result Intent must carry both extras; the enrollment responder is rebuilt from
            // the returned account and the eligibility request id, replacing any earlier one.
            final EligibilityRequest eligibilityRequest = activityResultData
                    .getParcelableExtra(ELIGIBILITY_REQUEST);
            final NewAccount newAccount = activityResultData.getParcelableExtra(NEW_ACCOUNT);

            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            final Fragment fragment = fm.findFragmentByTag(MEMBER_ENROLLMENT_RESPONDER_TAG);
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.add(MemberEnrollmentResponderFragment.newInstance(newAccount, eligibilityRequest.getEligibilityRequestId()),
                    MEMBER_ENROLLMENT_RESPONDER_TAG);
            ft.commit();
        } else if (ERROR_BEST_EFFORT.equals(activityResult)) {
            fetchAccountInfo();
        }
        // Reset so that a later resume without a new result does nothing; 0 matches neither
        // CHECK_ELIGIBILITY nor ERROR_BEST_EFFORT.
        activityResult = 0;
        activityResultData = null;
    }

    /**
     * Only an invalid phone number reason, and only while the form fragment exists, shows a
     * dialog; every other reason is only logged and the user stays on this screen.
     */
    @Override
    public void onTwoFactorAuthenticationError(final RestClientErrorReason errorReason) {
        LogUtil.e(LOG_TAG, "two-factor authentication skip error: " + errorReason);

        if (RestClientErrorReason.AUTH_TWO_FACTOR_INVALID_PHONE_NUMBER == errorReason) {
            final TellUsAboutYourselfFragment
                    fragment =
                    (TellUsAboutYourselfFragment) getSupportFragmentManager()
                            .findFragmentByTag(TellUsAboutYourselfFragment.ABOUT_YOU_FRAGMENT_TAG);
            if (fragment != null) {
                TwoFactorAuthenticationHelper
                        .showCustomErrorDialog(this, "", getString(R.string.myAccount_edit_phone_error));
            }
        }
    }

    /**
     * After two-factor succeeds, the flow joins the same account fetch used when two-factor is not
     * needed.
     */
    @Override
    public void onTwoFactorAuthenticationSuccess(final Authentication device) {
        LogUtil.d(LOG_TAG, "two-factor authentication skip successful");
        fetchAccountInfo();
    }

    /**
     * Handle the response from the service.
     *
     */
    @Override
    public void onUpdateMemberResponse() {
        // go to next screen:
        startNextActivity();
        // Accessibility support is tracked only when the accessibility mode has been set, and only
        // if a tracker collection exists.
        if (AccessibilityHelper.isAccessibilityModeSet(getBaseContext())) {
            final EventTrackerCollection eventTrackerCollection =
                    MemberAppData.getInstance().getEventTrackerCollection();
            if (eventTrackerCollection != null) {
                eventTrackerCollection
                        .trackAccessibilitySupport(AccessibilityHelper.isAccessibilityEnabled(getBaseContext()));
            }
        }
    }

    /**
     * A failed member update does not stop the flow; the user still moves on to the next screen.
     */
    @Override
    public void onUpdateMemberResponseError() {
        // go to next screen:
        startNextActivity();
    }

    /**
     * Get latest member profile from server to save accessibility mode.
     */
    public void fetchAccountInfo() {
        final String accountKey = MemberAppData.getInstance().getAccountKey();
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment fragment = fm.findFragmentByTag(TellUsAboutYourselfActivity.ACCOUNT_INFO_RESPONDER_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.add(GetAccountInfoResponderFragment.newInstance(accountKey), TellUsAboutYourselfActivity.ACCOUNT_INFO_RESPONDER_TAG);
        ft.commit();
    }

    /**
     * The helper returns a Boolean that may be null; when it is null no update is sent and the
     * flow goes on to the next screen.
     */
    public void setAccessibilityMode() {
        // Determine Accessibility settings
        final Boolean accessibilityEnabled = AccessibilityHelper.isAccessibilityEnabled(this);

        // If we have collected the needed information:
        if (accessibilityEnabled != null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            // The account-info responder is removed before the member-update responder is added
            // under its own tag.
            final Fragment fragment = fm.findFragmentByTag(TellUsAboutYourselfActivity.ACCOUNT_INFO_RESPONDER_TAG);
            if (fragment != null) {
                ft.remove(fragment);
            }
            // Only the accessibility flag is passed to the update; the two leading arguments are
            // null.
            ft.add(UpdateMemberResponderFragment
                    .newInstance(null, null, accessibilityEnabled), TellUsAboutYourselfActivity.UPDATE_MEMBER_RESPONDER_TAG);
            ft.commit();
        } else {
            startNextActivity();
        }
    }

    /**
     * The message has the support phone number formatted in and is turned from HTML into plain
     * text before the two-button dialog is built.
     */
    private void showEligibilityDataErrorDialog(final NewAccount newAccount) {
        final InstallationConfiguration configuration = MemberAppData.getInstance().getInstallationConfiguration();
        final String csrPhoneNumber = configuration.getCsrPhoneNumber();
        final String alertMessageFullString = getString(R.string.edi_error_eligibility_info, csrPhoneNumber);
        final CustomAlertDialogBuilderParams dialogParams = new CustomAlertDialogBuilderParams();
        dialogParams.buildTwoButtonDialog(Utils.fromHtml(alertMessageFullString).toString(), R.string.misc_confirm_info, R.string.misc_skip, false);

        // The listener keeps the account that was submitted, so choosing skip resubmits exactly
        // those values.
        CustomAlertDialogFragment.showDialog(this, ELIGIBILITY_INFO_ERROR_DIALOG_TAG, dialogParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {

            @Override
            public void onNegativeClick(final int itemId) {
                // when "skip" is clicked, create the account without eligibility
                final FragmentManager fm = getSupportFragmentManager();
                final FragmentTransaction ft = fm.beginTransaction();
                final Fragment fragment = fm.findFragmentByTag(MEMBER_ENROLLMENT_RESPONDER_TAG);
                if (fragment != null) {
                    ft.remove(fragment);
                }
                // The responder is rebuilt with the account and a true flag, replacing any earlier
                // enrollment responder.
                ft.add(MemberEnrollmentResponderFragment.newInstance(newAccount, true), MEMBER_ENROLLMENT_RESPONDER_TAG);
                ft.commit();

            }

            // Confirm only closes the dialog, leaving the user on the form to correct the
            // eligibility data.
            @Override
            public void onPositiveClick(final int itemId) {
                // when "confirm info" is clicked, the dialog box is only dismissed
            }
        });
    }

    /**
     * Ends enrollment: the appointment check screen is opened with CLEAR_TOP and this activity
     * finishes, so Back does not return to the form.
     */
    private void startNextActivity() {
        final Intent i = new Intent(this, CheckForAppointmentActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Static so the form fragment's Done handler can call it; nothing is tracked when no tracker
     * collection exists.
     */
    private static void trackEnrollmentFailure() {
        final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null) {
            eventTrackerCollection.trackEnrollmentFailure();
        }
    }

    /**
     * The screen is used for the following:
     * 1. Collect information about the user (tell us about yourself)
     * 2. Collect eligibility information about the user (health plan)
     * 3. Collect legal consent from the user (terms of use)
     */
    public static class TellUsAboutYourselfFragment extends TrackingFragment
            implements CountryStateSpinnerHelper.OnCountryStateSelectedListener {

        /**
         * Tag the activity uses to find this fragment when it shows password hints or handles
         * two-factor errors.
         */
        static final String ABOUT_YOU_FRAGMENT_TAG = "AboutYouFragment";

        /**
         * Bundle keys for the two state spinner positions, read back in init so a saved choice
         * takes priority over the geolocation guess.
         */
        private static final String SAVE_STATE_SELECTION_INDEX = "state_selection_index";
        private static final String SAVE_STATEADDRESS_SELECTION_INDEX = "stateaddress_selection_index";

        /**
         * Display format for the picked birth date, set in onCreateView; submission uses its own
         * yyyy-MM-dd format.
         */
        private DateFormat dobFormat = null;
        /**
         * Confirmed birth date, set by the picker's onDateSet or, if still null at submit, parsed
         * from the text field.
         */
        private Calendar dateOfBirth;
        /**
         * Date scrolled to in the open picker but not yet confirmed; it is saved as milliseconds
         * so the picker can reopen on it after recreation, and cleared once a date is set.
         */
        private Calendar tempDob = null;
        /**
         * Group keys read back from the fields when state is saved, used to rebuild one field per
         * key.
         */
        private String[] userGroupKeys = null;
        /**
         * Position of the group key field that had focus, or -1 when none did.
         */
        private int groupKeyIndex = -1;

        private EditText firstNameText;
        private EditText middleInitialText;
        private EditText lastNameText;
        private EditText dateOfBirthText;
        private EditText emailText;
        private EditText emailConfirmText;
        private EditText passwordText;
        private EditText address1Text;
        private EditText address2Text;
        private EditText cityText;
        private EditText zipCodeText;
        private ScrollView scrollView;
        private CheckBox touCheckBox;
        private ImageView touInfoIcon;

        private EditText phoneNumberText;

        private LinearLayout emailForm;
        private Button doneBtn;
        private RelativeLayout groupKeysLayout;
        private LinearLayout groupKeys;
        private ImageView groupKeysIcon;
        private View passwordHints;
        /**
         * Kept so onStop can remove the same watcher instance that onStart added.
         */
        private PasswordTextWatcher passwordTextWatcher;

        private View healthPlanView;

        // for showing/hiding
        private LinearLayout optionalForm;
        private LinearLayout addressForm;
        private Spinner locationStateSpinner;
        private Spinner addressStateSpinner;
        private Spinner locationCountrySpinner;
        private Spinner addressCountrySpinner;
        /**
         * Health plan fragment found by container id in onCreateView and again in onStart;
         * inputValid and createAccount use it, so it must be attached before Done is tapped.
         */
        private HealthPlanFragment fragment;

        private View locationCountrySpinnerLabel;
        private View locationStateSpinnerLabel;
        private View addressCountrySpinnerLabel;

        /**
         * Helper for the location spinners; addressSpinnerHelper is created only when the address
         * form is shown and stays null otherwise.
         */
        CountryStateSpinnerHelper spinnerHelper = null;
        CountryStateSpinnerHelper addressSpinnerHelper = null;

        /**
         * Intrinsic height of the banner drawable, used as a scroll offset so the first name field
         * appears below the banner; stays 0 when the layout has no banner.
         */
        private int bannerHeight;

        // Accessibility content descriptions
        private View firstNameLabel;
        private View middleInitialLabel;
        private View lastNameLabel;
        private View dateOfBirthLabel;
        private View emailLabel;
        private View emailConfirmLabel;
        private View passwordLabel;
        private View address1Label;
        private View address2Label;
        private View cityLabel;
        private View addressStateSpinnerLabel;
        private View zipCodeLabel;

        // Helper that will manage the gender-specific elements and accessibility of our form
        GenderSupportHelper genderSupportHelper = null;
        /**
         * Formatter for the supported locale, used to check the phone number, count digits for the
         * error text and normalize the number on success.
         */
        private PhoneNumberFormatter phoneFormatter;
        /**
         * Set only when validatePhoneNumber passes; createAccount sends this value rather than the
         * raw text.
         */
        private String normalizedPhoneNumber;

        /**
         * Read once in onCreate; every show-or-require decision on the form comes from it.
         */
        private InstallationConfiguration installationConfig;
        // the validated government ID, stored for account creation
        private String governmentId;
        // the value governmentIdLength is being set in the onCreate() method to set the max length of the
        // SSN number
        private int governmentIdLength;

        /**
         * Receives focus two seconds after first creation, so a screen reader starts at the
         * required-field notice.
         */
        private View requiredFieldText;
        /*
        * Phone number and government ID are required or optional, depending on the config file
        * For each of these, display the required or optional UI, depending on the config file.
        */
        private View phoneNumberLabel;
        private View governmentIdRequiredLayout;
        private ImageView governmentIdRequiredIcon;
        private View governmentIdRequiredLabel;
        private EditText governmentIdRequiredText;
        private View governmentIdOptionalLayout;
        private ImageView governmentIdOptionalIcon;
        private View governmentIdOptionalLabel;
        private EditText governmentIdOptionalText;

        // the data object which will be filled in by this form and sent to the rest web service to create an account
        private NewAccount newAccount;

        /**
         * Wires every field's listeners; onStart calls it each time and onStop undoes it, so
         * listeners exist only while the fragment is started.
         */
        private void addFocusChangeListeners() {
            // first name text
            firstNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (!hasFocus) {
                        // remove extra spaces user may have entered.
                        final String firstName = getFirstNameText().getText().toString().trim();
                        getFirstNameText().setText(firstName);

                        // validate first name
                        Utils.validateFirstName(getActivity(), getFirstNameText(),
                                getFirstNameLabel(), R.string.enrollment_validation_firstName);
                    } else {
                        // Gaining focus scrolls the form to the banner height, which puts the
                        // first name field at the top.
                        getScrollView().scrollTo(0, getBannerHeight());
                    }
                }

            });

            // last name text
            lastNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (!hasFocus) {
                        // remove extra spaces user may have entered.
                        final String lastName = getLastNameText().getText().toString().trim();
                        getLastNameText().setText(lastName);

                        // validate last name.
                        Utils.validateLastName(getActivity(), getLastNameText(),
                                getLastNameLabel(), R.string.enrollment_validation_lastName);
                    }
                }
            });

            // middle initial text
            if (Utils.isShowMiddleInitialOrNameEnabled()) {
                middleInitialText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View v, final boolean hasFocus) {
                        if (!hasFocus) {
                            // remove extra spaces user may have entered.
                            final String middleInitial = getMiddleInitialText().getText().toString().trim();
                            getMiddleInitialText().setText(middleInitial);

                            if (Utils.isShowMiddleName()) {
                                Utils.validateMiddleName(getActivity(), getMiddleInitialText(),
                                        getMiddleInitialLabel(), R.string.enrollment_validation_middleName);
                            } else {
                                Utils.validateMiddleInitial(getActivity(), getMiddleInitialText(),
                                        getMiddleInitialLabel(), R.string.enrollment_validation_middleInitial);
                            }
                        }
                    }
                });
            }

            // email text
            emailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (!hasFocus) {
                        /*
                         * remove extra spaces user may have entered and
                         * force the email address to lowercase for consistency
                         */
                        final Locale locale = Utils.getSupportedLocale(getContext());
                        final String email = getEmailText().getText().toString().trim().toLowerCase(locale);
                        getEmailText().setText(email);

                        // validate the email address
                        Utils.validateEmail(getActivity(), getEmailText(),
                                getEmailLabel(), R.string.enrollment_validation_email);
                    }
                }
            });

            // email confirm text
            emailConfirmText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (!hasFocus) {
                        /*
                         * remove extra spaces user may have entered and
                         * force the email address to lowercase for consistency
                         */
                        final Locale locale = Utils.getSupportedLocale(getContext());
                        final String emailConfirm = getEmailConfirmText().getText().toString().trim().toLowerCase(locale);
                        getEmailConfirmText().setText(emailConfirm);

                        // check to see that the address is the same as the original
                        if (!Utils.confirmTextMatch(getContext(), getEmailText(), getEmailConfirmText(), true)) {
                            final String message = getString(R.string.tell_us_about_yourself_email_reentry_error);
                            getEmailConfirmText().setError(message);
                            getEmailConfirmLabel().setContentDescription(message);
                        } else {
                            // clear errors:
                            getEmailText().setError(null);
                            getEmailConfirmText().setError(null);
                            getEmailConfirmLabel().setContentDescription(null);
                        }
                    }
                }
            });

            // add password text changed listener
            passwordTextWatcher = new PasswordTextWatcher(getContext(), passwordText, passwordHints);
            passwordText.addTextChangedListener(passwordTextWatcher);

            // password text
            passwordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    // remove extra spaces user may have entered.
                    final String password = getPasswordText().getText().toString().trim();
                    getPasswordText().setText(password);

                    if (!hasFocus) {
                        // set all password hints to default, hide hints
                        if (TextUtils.isEmpty(password)) {
                            Utils.validateHasText(getActivity(), getPasswordText(), getPasswordLabel(), R.string.enrollment_validation_password_error, 1);
                        }
                        getPasswordHints().setVisibility(View.GONE);
                    } else {
                        // display hints and validate the password.
                        PasswordHintHelper.initializePasswordHints(getActivity(),
                                getPasswordHints(), false);
                        if (!TextUtils.isEmpty(password)) {
                            PasswordHintHelper.validatePassword(getContext(), password,
                                    getPasswordHints(), false);
                        }

                        // post defers the scroll until after the pending layout, so getBottom
                        // returns the email form's current height and the password with its hints
                        // comes into view.
                        getScrollView().post(new Runnable() {
                            public void run() {
                                final int y = getEmailForm().getBottom();
                                getScrollView().scrollTo(0, y);
                            }
                        });
                    }
                }
            });

            // Tapping an already focused field brings no focus change, so the click listener also
            // opens the picker.
            dateOfBirthText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Utils.hideKeyboard(getActivity(), v);
                    showDatePickerDialog();
                }
            });

            // date of birth text
            dateOfBirthText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    // Guards against focus callbacks that arrive while the fragment is detached or
                    // the activity is finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (hasFocus) {
                            // hide the keyboard while the picker is displayed
                            getActivity().getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                            /*
                             * kill the keyboard if it's visible
                             * v is the actual dob edittext
                             */
                            Utils.hideKeyboard(getActivity(), v);

                            // open the date picker
                            showDatePickerDialog();
                        } else {
                            Utils.validateDOB(getActivity(), getDateOfBirth(),
                                    getDateOfBirthText(), getDateOfBirthLabel(), R.string.enrollment_validation_dob);
                        }
                    }
                }
            });

            // Address listeners are attached only when the configuration shows the address form.
            if (useAddress()) {
                // address1 text
                address1Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View v, final boolean hasFocus) {
                        if (!hasFocus) {
                            // remove extra spaces user may have entered.
                            final String address1 = getAddress1Text().getText().toString().trim();
                            getAddress1Text().setText(address1);

                            // validate address1 text.
                            Utils.validateAddress(getActivity(), getAddress1Text(),
                                    getAddress1Label(), R.string.enrollment_validation_address, true);

                        }
                    }
                });

                // address2 text
                address2Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View v, final boolean hasFocus) {
                        if (!hasFocus) {
                            // remove extra spaces user may have entered.
                            final String address2 = getAddress2Text().getText().toString().trim();
                            getAddress2Text().setText(address2);

                            // validate address2 text.
                            Utils.validateAddress(getActivity(), getAddress2Text(),
                                    getAddress2Label(), R.string.enrollment_validation_address, false);

                        }
                    }
                });

                // city text
                cityText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(final View v, final boolean hasFocus) {
                        if (!hasFocus) {
                            // remove extra spaces user may have entered.
                            final String cityTextString = getCityText().getText().toString().trim();
                            getCityText().setText(cityTextString);

                            // validate city text.
                            Utils.validateCity(getActivity(), getCityText(),
                                    getCityLabel(), R.string.enrollment_validation_city);

                        }
                    }
                });

                Utils.setInputType(getContext(), zipCodeText);
                // zip code text
                zipCodeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View v, final boolean hasFocus) {
                        if (!hasFocus) {
                            // remove extra spaces user may have entered.
                            final String zipCodeTextString = getZipCodeText().getText().toString().trim();
                            getZipCodeText().setText(zipCodeTextString);

                            // validate zip code text.
                            Utils.validateZipCode(getActivity(), getZipCodeText(),
                                    getZipCodeLabel(), R.string.enrollment_validation_zip_code);

                        }
                    }
                });
            }

            // Each info tap is tracked under a fixed label before its help screen or dialog is
            // shown.
            touInfoIcon.setOnClickListener(v -> {
                trackInfoButtonClick("Terms of Use");
                startActivity(MemberTermsOfUseActivity.makeIntent(getContext()));
            });

            groupKeysIcon.setOnClickListener(v -> {
                trackInfoButtonClick("Service Key");
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), GROUP_KEYS_DIALOG_TAG,
                        R.string.group_key_hintText);
            });

            // The help text is built once with the configured ID length and shared by whichever
            // info icon gets a listener.
            final String message = Utils.formatMessage(getContext(), getString(R.string.governmentId_more_info_text), governmentIdLength);
            // The required layout takes priority, so at most one of the two ID info icons gets a
            // listener.
            if (requireGovernmentId()) {
                governmentIdRequiredIcon.setOnClickListener(v -> {
                    trackInfoButtonClick("Social Security Number");
                    CustomAlertDialogFragment.showSimpleDialog(getActivity(), GOVERNMENT_ID_REQUIRED_DIALOG_TAG, message);
                });
            } else if (showGovernmentId()) {
                governmentIdOptionalIcon.setOnClickListener(v -> {
                    trackInfoButtonClick("Social Security Number");
                    CustomAlertDialogFragment.showSimpleDialog(getActivity(), GOVERNMENT_ID_OPTIONAL_DIALOG_TAG, message);
                });
            }

            // Hides the hints, runs the full validation and submits only if it passes; a failed
            // validation is tracked as an enrollment failure.
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // make hints password hidden
                    getPasswordHints().setVisibility(View.GONE);

                    // Submit the form only if validations are passed.
                    if (inputValid()) {
                        createAccount();
                    } else {
                        // report enrollment error
                        trackEnrollmentFailure();
                    }
                }
            });
        }

        /**
         * @return a boolean indicating if the form passed validation.
         */
        private boolean inputValid() {
            final boolean returnVal;

            //validate are compulsory fields
            if (!validateNewAccountInfo()) {
                returnVal = false;
            } else if (!genderSupportHelper.validateGenderSelection(getActivity())) {
                // validate gender fields
                returnVal = false;
            } else if ((spinnerHelper.getCountryCode() == null) || (spinnerHelper.getStateCode() == null)) {
                // validate state and country selection
                // display a message to let the user know he/she needs to select a state
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), STATE_ERROR_DIALOG_TAG,
                        R.string.state_alertdialog);
                returnVal = false;
            } else if (useAddress() && ((addressSpinnerHelper.getCountryCode() == null)
                    || (addressSpinnerHelper.getStateCode() == null))) {
                // display a message to let the user know he/she needs to select a state
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), STATE_ERROR_DIALOG_TAG,
                        R.string.address_state_alertdialog);
                returnVal = false;
            } else if (!validateAddress() || !validateEmailAndPassword()) {
                // validate address and email, password fields
                returnVal = false;
            } else if (!fragment.validateSubscriberId() || !fragment.validateSubscriberSuffix()
                    || !fragment.validatePrimarySubscriberDob()) {
                // validate compulsory and optional health plan fields
                returnVal = false;
            } else if (!fragment.isHealthPlanInfoValid()) {
                // check if user has left health plan information incomplete
                fragment.displayHealthPlanInfoErrors();
                returnVal = false;
            } else if (usePhoneNumber() && !validatePhoneNumber()) {
                // validate phone number, if set in the configuration file
                returnVal = false;
            } else if (showGovernmentId() && !validateGovernmentId()) {
                // validate Government ID number, if set in the configuration file
                returnVal = false;
            } else if (!touCheckBox.isChecked()) {
                // terms of use not checked
                // display a message to let the user know he/she needs to check text of consent
                CustomAlertDialogFragment.showSimpleDialog(getActivity(),
                        TERMS_OF_USE_DIALOG_TAG, R.string.tell_us_about_yourself_tou_error);
                returnVal = false;
            } else {
                returnVal = true;
            }

            return returnVal;

        }

        // Values for some input data will be obtained from config file.
        private void init(final Bundle savedInstance) {
            // show the soft keyboard
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            genderSupportHelper = new GenderSupportHelper(getActivity(), scrollView, genderSupportEnabled());

            //Fill other fields if geoLocation is available
            final Address address = MemberAppData.getInstance().getGeoLocationAddress();
            // -1 means nothing was saved; a saved position such as 5 is restored with
            // setStateSelectionIndex, otherwise the geolocation address picks the state.
            int locationStateIdx = -1;
            if (savedInstance != null) {
                locationStateIdx = savedInstance.getInt(SAVE_STATE_SELECTION_INDEX, -1);
            }
            // restore the saved state selection, otherwise use the geolocation
            spinnerHelper = new CountryStateSpinnerHelper(getActivity(), locationCountrySpinner,
                    locationStateSpinner, true, this);
            if (locationStateIdx > -1) {
                spinnerHelper.setStateSelectionIndex(locationStateIdx);
            } else {
                spinnerHelper.setGeoLocationAddress(address);
            }
            if (useAddress()) {
                int addressStateIdx = -1;
                if (savedInstance != null) {
                    addressStateIdx = savedInstance.getInt(SAVE_STATEADDRESS_SELECTION_INDEX, -1);
                }
                // restore the saved state selection, otherwise use the geolocation
                addressSpinnerHelper = new CountryStateSpinnerHelper(getActivity(), addressCountrySpinner,
                        addressStateSpinner, false, this);
                if (addressStateIdx > -1) {
                    addressSpinnerHelper.setStateSelectionIndex(addressStateIdx);
                } else {
                    addressSpinnerHelper.setGeoLocationAddress(address);
                }
            }

            /*
             * date of birth edittext is not editable
             * we only want the user to use the date picker to fill the edittext
             */
            dateOfBirthText.setFocusable(true);
            dateOfBirthText.setFocusableInTouchMode(true);
            dateOfBirthText.setKeyListener(null);
            dateOfBirthText.setCursorVisible(false);
        }

        /**
         * Copies the validated form into the retained NewAccount and adds an enrollment responder;
         * its outcome reaches the activity's OnMemberEnrollmentListener callbacks.
         */
        private void createAccount() {
            // tie all the inputs to the field
            newAccount.setIgnoreExisting("false"); // don't ignore existing matches
            newAccount.setFirstName(firstNameText.getText().toString());
            newAccount.setLastName(lastNameText.getText().toString());
            newAccount.setEmail(emailText.getText().toString());
            newAccount.setPassword(passwordText.getText().toString());
            newAccount.setGroupKeys(GroupKeyHelper.getGroupKeys(groupKeys));
            newAccount.setState(spinnerHelper.getStateCode());
            newAccount.setCountry(spinnerHelper.getCountryCode());

            // date of birth is sent as yyyy-MM-dd
            final String dob =
                    (String) android.text.format.DateFormat.format("yyyy-MM-dd", dateOfBirth);
            newAccount.setDob(dob);
            // Gender identity and biological sex keys both come from the gender helper, which also
            // validated the selection.
            newAccount.setGenderIdentityKey(genderSupportHelper.getSelectedGenderIdentityKey());
            newAccount.setGender(genderSupportHelper.getFilteredBiologicalSexKey());
            newAccount.setSubscription(fragment.getSubscription());

            if (Utils.isShowMiddleInitialOrNameEnabled()) {
                newAccount.setMiddleInitial(middleInitialText.getText().toString());
            }

            // address
            if (useAddress()) {
                newAccount.setAddress1(address1Text.getText().toString());
                newAccount.setAddress2(address2Text.getText().toString());
                newAccount.setCity(cityText.getText().toString());
                newAccount.setAddressStateCode(addressSpinnerHelper.getStateCode());
                newAccount.setAddressCountryCode(addressSpinnerHelper.getCountryCode());
                newAccount.setZipCode(zipCodeText.getText().toString());
            }

            // phone number
            if (usePhoneNumber()) {
                // The value stored by validatePhoneNumber is sent, not the formatted text in the
                // field.
                newAccount.setPhoneNumber(normalizedPhoneNumber);
            }

            // government ID
            if (showGovernmentId()) {
                newAccount.setGovernmentId(governmentId);
            }
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(MemberEnrollmentResponderFragment.newInstance(newAccount), MEMBER_ENROLLMENT_RESPONDER_TAG);
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost of the transaction being lost if the activity is then recreated.
            ft.commitAllowingStateLoss();
        }

        // Checking the installation configuration to see which optional elements should be displayed.
        private void displayOptionalEnrollmentFields() {
            if (installationConfig.isShowEmployerCode()) {
                optionalForm.setVisibility(View.VISIBLE);
                groupKeysLayout.setVisibility(View.VISIBLE);
                groupKeys.setVisibility(View.VISIBLE);
                groupKeysIcon.setVisibility(View.VISIBLE);

                // add extra edittext for user to enter extra group keys (if user backtracking)
                groupKeys.removeAllViews();
                if (userGroupKeys != null) {
                    for (final String groupKey : userGroupKeys) {
                        GroupKeyHelper.addGroupKeyEditText(getActivity(), groupKeys, groupKey, R.string.group_key_additionalText);
                    }
                }
                GroupKeyHelper.addGroupKeyEditText(getActivity(), groupKeys);

                // Restores focus to the group key field whose position was saved before
                // recreation.
                if (groupKeyIndex != -1) {
                    /*
                     * the index -1 means no group key edittext has focus
                     * while any other index will point to the group key
                     * edittext that needs focus
                     */
                    final View view = groupKeys.getChildAt(groupKeyIndex);
                    view.requestFocus();
                }
            }
            if (installationConfig.isShowHealthPlanInfo()) {
                optionalForm.setVisibility(View.VISIBLE);
                healthPlanView.setVisibility(View.VISIBLE);
            } else {
                healthPlanView.setVisibility(View.GONE);
            }
            //MiddleInitial/MiddleName
            if (Utils.isShowMiddleInitialOrNameEnabled()) {
                middleInitialText.setVisibility(View.VISIBLE);
                // The length filter replaces any filters the field had, capping input at the
                // configured middle initial or name length.
                middleInitialText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Utils.getMaxLengthForMiddleInitialOrName(getContext()))});
                middleInitialText.setHint(Utils.getHintTextForMiddleInitialOrName(getContext()));
                AccessibilityHelper.initViewContentDescription(middleInitialText, middleInitialLabel);
            }
            if (useAddress()) {
                addressForm.setVisibility(View.VISIBLE);
                address1Text.setVisibility(View.VISIBLE);
                address2Text.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.VISIBLE);
                addressStateSpinner.setVisibility(View.VISIBLE);
                addressCountrySpinner.setVisibility(View.VISIBLE);
                zipCodeText.setVisibility(View.VISIBLE);
            }
            if (usePhoneNumber()) {
                phoneNumberText.setVisibility(View.VISIBLE);
                AccessibilityHelper.initViewContentDescription(phoneNumberText, phoneNumberLabel);
            }
            // Government ID
            if (requireGovernmentId()) {
                governmentIdRequiredLayout.setVisibility(View.VISIBLE);
                final String message = Utils.formatMessage(getContext(), getString(R.string.governmentId_required), governmentIdLength);
                governmentIdRequiredText.setHint(message);
                // The ID field is capped at governmentIdLength characters, and its hint is
                // formatted with the same length.
                final InputFilter[] governmentIdFilter = new InputFilter[]{new InputFilter.LengthFilter(governmentIdLength)};
                governmentIdRequiredText.setFilters(governmentIdFilter);
                AccessibilityHelper.initViewContentDescription(governmentIdRequiredText, governmentIdRequiredLabel);
            } else if (showGovernmentId()) {
                governmentIdOptionalLayout.setVisibility(View.VISIBLE);
                final String message = Utils.formatMessage(getContext(), getString(R.string.governmentId_optional), governmentIdLength);
                governmentIdOptionalText.setHint(message);
                final InputFilter[] governmentIdFilter = new InputFilter[]{new InputFilter.LengthFilter(governmentIdLength)};
                governmentIdOptionalText.setFilters(governmentIdFilter);
                AccessibilityHelper.initViewContentDescription(governmentIdOptionalText, governmentIdOptionalLabel);
            }
        }

        private boolean genderSupportEnabled() {
            return installationConfig.isEnableExtensibleGenderSupport();
        }

        // getters for the inner classes
        View getAddress1Label() {
            return address1Label;
        }

        EditText getAddress1Text() {
            return address1Text;
        }

        View getAddress2Label() {
            return address2Label;
        }

        EditText getAddress2Text() {
            return address2Text;
        }

        int getBannerHeight() {
            return bannerHeight;
        }

        View getCityLabel() {
            return cityLabel;
        }

        EditText getCityText() {
            return cityText;
        }

        Calendar getDateOfBirth() {
            return dateOfBirth;
        }

        View getDateOfBirthLabel() {
            return dateOfBirthLabel;
        }

        EditText getDateOfBirthText() {
            return dateOfBirthText;
        }

        static TellUsAboutYourselfFragment newInstance() {
            return new TellUsAboutYourselfFragment();
        }

        DateFormat getDobFormat() {
            return dobFormat;
        }

        View getEmailConfirmLabel() {
            return emailConfirmLabel;
        }

        EditText getEmailConfirmText() {
            return emailConfirmText;
        }

        LinearLayout getEmailForm() {
            return emailForm;
        }

        View getEmailLabel() {
            return emailLabel;
        }

        EditText getEmailText() {
            return emailText;
        }

        View getFirstNameLabel() {
            return firstNameLabel;
        }

        EditText getFirstNameText() {
            return firstNameText;
        }

        View getLastNameLabel() {
            return lastNameLabel;
        }

        EditText getLastNameText() {
            return lastNameText;
        }

        View getMiddleInitialLabel() {
            return middleInitialLabel;
        }

        EditText getMiddleInitialText() {
            return middleInitialText;
        }

        View getPasswordHints() {
            return passwordHints;
        }

        View getPasswordLabel() {
            return passwordLabel;
        }

        EditText getPasswordText() {
            return passwordText;
        }

        View getRequiredFieldText() {
            return requiredFieldText;
        }

        ScrollView getScrollView() {
            return scrollView;
        }

        View getZipCodeLabel() {
            return zipCodeLabel;
        }

        EditText getZipCodeText() {
            return zipCodeText;
        }

        // Setters for inner classes
        void setDateOfBirth(final Calendar dob) {
            dateOfBirth = dob;
        }

        /**
         * Called from the picker listener to hold a date that has not been confirmed yet.
         */
        void setTempDob(final Calendar dob) {
            tempDob = dob;
        }

        /**
         * Helper method to remove focus change listeners from the fields.
         */
        private void removeFocusChangeListeners() {
            // first name text
            firstNameText.setOnFocusChangeListener(null);

            // last name text
            lastNameText.setOnFocusChangeListener(null);

            // middle initial text
            middleInitialText.setOnFocusChangeListener(null);

            // email text
            emailText.setOnFocusChangeListener(null);

            // email confirm text
            emailConfirmText.setOnFocusChangeListener(null);

            // password text
            passwordText.setOnFocusChangeListener(null);
            passwordText.removeTextChangedListener(passwordTextWatcher);

            // date of birth text
            dateOfBirthText.setOnFocusChangeListener(null);

            // address 1 text
            address1Text.setOnFocusChangeListener(null);

            // address 2 text
            address2Text.setOnFocusChangeListener(null);

            // city text
            cityText.setOnFocusChangeListener(null);

            // zip code text
            zipCodeText.setOnFocusChangeListener(null);

            // phone number
            phoneNumberText.setOnFocusChangeListener(null);

            // government ID
            governmentIdRequiredText.setOnFocusChangeListener(null);
            governmentIdOptionalText.setOnFocusChangeListener(null);
        }

        private boolean requireGovernmentId() {
            return installationConfig.isRequireGovernmentIdOnEnrollment();
        }

        /**
         * true marks the required ID field and false the optional one; the error text carries the
         * configured length and focus moves to the marked field.
         */
        private void setGovernmentIdError(final boolean requiredOrOptional) {
            final String error = Utils.formatMessage(getContext(), getString(R.string.governmentId_error), governmentIdLength);
            if (requiredOrOptional) {
                governmentIdRequiredText.setError(error);
                governmentIdRequiredText.requestFocus();
            } else {
                governmentIdOptionalText.setError(error);
                governmentIdOptionalText.requestFocus();
            }
        }

        /**
         * The error text is formatted with the number of digits in the locale's phone format.
         */
        private void setPhoneError() {
            final String error = getString(R.string.myAccount_edit_phone_error);
            final String formattedError =  Utils.formatMessage(getContext(), error, phoneFormatter.countDigitsInFormat());
            phoneNumberText.setError(formattedError);
            phoneNumberText.requestFocus();
        }

        /**
         * Displays the date picker dialog for the date of birth.
         */
        private void showDatePickerDialog() {
            final FragmentManager fm = getFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();

            final Fragment prev = fm.findFragmentByTag("datePickerDialog");
            if (prev != null) {
                ft.remove(prev);
            }

            final DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment
                    .newInstance(Constants.YEAR_OF_BIRTH_OFFSET_MEMBER);
            // Future dates are not allowed for a birth date.
            datePickerDialog.setAllowFutureDates(false);

            Calendar currentDate = tempDob;
            if (currentDate == null) {
                currentDate = dateOfBirth;
            }
            if (currentDate != null) {
                datePickerDialog.setInitialDate(currentDate);
            }
            datePickerDialog.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {
                @Override
                public void onDateChanged(final Calendar newCurrentDate) {
                    setTempDob(newCurrentDate);
                }

                @Override
                public void onDateSet(final DatePicker currentView, final Calendar cal) {
                    // Confirming clears the temporary date, stores the birth date and shows it
                    // with the display format.
                    setTempDob(null);
                    setDateOfBirth(cal);
                    final String birthDateString = getDobFormat().format(cal.getTime());
                    getDateOfBirthText().setText(birthDateString);
                }
            });
            // show commits the transaction that also removed any earlier picker.
            datePickerDialog.show(ft, "datePickerDialog");

            // make sure the dialog appears instantly so the screen is still considered "resumed"
            fm.executePendingTransactions();
        }

        private boolean showGovernmentId() {
            return installationConfig.isShowGovernmentId();
        }

        private void trackInfoButtonClick(@NonNull final String infoType) {
            final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            if (eventTrackerCollection != null) {
                eventTrackerCollection.trackInfoButtonClick(infoType);
            }
        }

        private boolean useAddress() {
            return installationConfig.isShowAddressOnEnrollment();
        }

        private boolean usePhoneNumber() {
            return installationConfig.isShowPhoneNumberOnEnrollment();
        }

        /**
         * Check if the address information is filled correctly.
         *
         * @return a boolean indicating if the address information filled correctly.
         */
        private boolean validateAddress() {
            if (useAddress()) {
                // validate address1
                if (!Utils.validateAddress(getActivity(), address1Text, address1Label, R.string.enrollment_validation_address, true)) {
                    address1Text.requestFocus();
                    address1Text.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
                    return false;
                }

                // validate address2
                if (!Utils.validateAddress(getActivity(), address2Text, address2Label, R.string.enrollment_validation_address, false)) {
                    address2Text.requestFocus();
                    address2Text.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
                    return false;
                }
                // validate city text
                if (!Utils.validateCity(getActivity(), cityText, cityLabel, R.string.enrollment_validation_city)) {
                    cityText.requestFocus();
                    cityText.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
                    return false;
                }

                // validate zip code text
                if (!Utils.validateZipCode(getActivity(), zipCodeText, zipCodeLabel, R.string.enrollment_validation_zip_code)) {
                    zipCodeText.requestFocus();
                    zipCodeText.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
                    return false;
                }
            }
            return true;
        }

        /**
         * Check whether the email and password fields are filled correctly.
         *
         * @return a boolean indicating if the email and password validations passed.
         */
        private boolean validateEmailAndPassword() {
            // validate email address
            if (!Utils.validateEmail(getActivity(), emailText, emailLabel, R.string.enrollment_validation_email)) {
                emailText.requestFocus();
                emailText.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
                return false;
            }
            // validate re-entered email address
            if (!Utils.confirmTextMatch(getContext(), emailText, emailConfirmText, true)) {
                final String text = getString(R.string.tell_us_about_yourself_email_reentry_error);
                emailConfirmText.setError(text);
                // The error is announced as well as set, so screen reader users hear why focus
                // moved.
                emailConfirmText.announceForAccessibility(text);
                emailConfirmText.requestFocus();
                emailConfirmText.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
                return false;
            }

            // validate password
            if (!Utils.validateHasText(getActivity(), passwordText, R.string.enrollment_validation_password_error, 1)) {
                passwordText.requestFocus();
                return false;
            }
            return true;
        }

        /**
         * Check if the government ID number is filled correctly.
         *
         * @return a boolean indicating if the ID number is valid.
         */
        private boolean validateGovernmentId() {
            boolean isValid;
            final boolean isRequired = requireGovernmentId();
            final String number;
            if (isRequired) {
                number = governmentIdRequiredText.getText().toString();
            } else {
                number = governmentIdOptionalText.getText().toString();
            }
            isValid = Utils.isGovernmentIdValid(getContext(), isRequired, number);
            if (!isValid) {
                setGovernmentIdError(isRequired);
            } else {
                governmentId = number;
            }
            return isValid;
        }

        /**
         * Check whether the mandatory fields are filled correctly.
         *
         * @return a boolean indicating if the validations passed.
         */
        private boolean validateNewAccountInfo() {
            // check for the new account dialog that it is completely filled in
            if (dateOfBirth == null) {
                // If the picker never set a date, the birth date is parsed from the field's text.
                dateOfBirth = Utils.getDateOfBirth(dateOfBirthText);
            }

            // validate the first name
            if (!Utils.validateFirstName(getActivity(), firstNameText, firstNameLabel, R.string.enrollment_validation_firstName)) {
                firstNameText.requestFocus();
                firstNameText.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
                scrollView.scrollTo(0, bannerHeight);
                return false;
            }

            // validate middle initial
            if (!Utils.validateMiddleInitialOrName(getActivity(), middleInitialText, middleInitialLabel,
                    R.string.enrollment_validation_middleName, R.string.enrollment_validation_middleInitial)) {
                middleInitialText.requestFocus();
                middleInitialText.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
                return false;
            }

            // validate last name
            if (!Utils.validateLastName(getActivity(), lastNameText, lastNameLabel, R.string.enrollment_validation_lastName)) {
                lastNameText.requestFocus();
                lastNameText.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
                return false;
            }

            // validate date of birth
            if (!Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthLabel, R.string.enrollment_validation_dob)) {
                dateOfBirthText.requestFocus();
                dateOfBirthText.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
                return false;
            }
            return true;
        }

        /**
         * An empty number is treated as invalid, so when the phone field is shown it must be
         * filled; for example "" skips the formatter and sets the error.
         */
        private boolean validatePhoneNumber() {
            final String number = phoneNumberText.getText().toString();
            boolean isValid = false;
            if (!TextUtils.isEmpty(number)) {
                isValid = phoneFormatter.isValidPhoneNumber(number, false);
            }
            if (!isValid) {
                setPhoneError();
            } else {
                normalizedPhoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(number);
            }
            return isValid;
        }

        @Override
        public void onCountrySelected(final boolean addressLocation) {
            // set the content description for the address
            if (addressLocation) {
                locationCountrySpinnerLabel.setContentDescription(locationCountrySpinner.getPrompt());
            } else {
                addressCountrySpinnerLabel.setContentDescription(addressCountrySpinner.getPrompt());
            }
        }

        /**
         * The retained instance keeps newAccount, the configuration and the geolocation-based
         * selections across configuration changes; the configuration must be loaded here because
         * onCreateView reads it.
         */
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            // need to retain instance due to geolocation:
            this.setRetainInstance(true);
            // create the new account for us:
            newAccount = new NewAccount();
            // get installation config
            installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
            // initialize government ID value
            governmentIdLength = installationConfig.getGovernmentIdLength();
            phoneFormatter =  PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));
            super.onCreate(savedInstanceState);
        }

        /**
         * Views are found in the activity's scroll view instead of being inflated, because the
         * fragment was added without a container.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // health plan information fragment
            final FragmentManager fm = getFragmentManager();
            // The health plan fragment may not be attached yet at this point; onStart looks it up
            // again.
            fragment = (HealthPlanFragment) fm.findFragmentById(R.id.health_plan_fragment);
            scrollView = (ScrollView) getActivity().findViewById(R.id.tell_us_about_yourself_scrollview);
            //banner height
            final ImageView banner = (ImageView) scrollView.findViewById(R.id.tell_us_about_yourself_banner);
            if (banner != null) {
                bannerHeight = banner.getDrawable().getIntrinsicHeight();
            }

            // health plan information
            healthPlanView = scrollView.findViewById(R.id.health_plan_fragment);

            // optional and email forms
            optionalForm = (LinearLayout) scrollView.findViewById(R.id.tell_us_about_yourself_optional_form);
            requiredFieldText = scrollView.findViewById(R.id.required_field_text);

            // first name text
            firstNameLabel = scrollView.findViewById(R.id.tell_us_about_yourself_first_name_label);
            firstNameText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_first_name);

            // middle initial text
            middleInitialLabel = scrollView.findViewById(R.id.tell_us_about_yourself_middle_initial_label);
            middleInitialText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_middle_initial);

            // last name text
            lastNameLabel = scrollView.findViewById(R.id.tell_us_about_yourself_last_name_label);
            lastNameText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_last_name);

            // date of birth text
            dateOfBirthLabel = scrollView.findViewById(R.id.tell_us_about_yourself_dob_label);
            dateOfBirthText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_dob);

            // email form
            emailForm = (LinearLayout) scrollView.findViewById(R.id.tell_us_about_yourself_email_form);

            // email text
            emailLabel = scrollView.findViewById(R.id.tell_us_about_yourself_email_label);
            emailText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_email);

            // email confirm text
            emailConfirmLabel = scrollView.findViewById(R.id.tell_us_about_yourself_email_reentry_label);
            emailConfirmText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_email_reentry);

            // password text and hints
            passwordText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_password);
            passwordLabel = scrollView.findViewById(R.id.tell_us_about_yourself_password_label); // Accessibility

            locationStateSpinner =  scrollView.findViewById(R.id.tell_us_about_yourself_location_state_view_filter);
            locationCountrySpinner = scrollView.findViewById(R.id.tell_us_about_yourself_location_country_view_filter);

            // done button
            doneBtn = (Button) scrollView.findViewById(R.id.tell_us_about_yourself_btnDone);

            addressForm = (LinearLayout) scrollView.findViewById(R.id.tell_us_about_yourself_address_form);

            // address1 text
            address1Label = scrollView.findViewById(R.id.tell_us_about_yourself_address1_label);
            address1Text = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_address1);

            // address2 text
            address2Label = scrollView.findViewById(R.id.tell_us_about_yourself_address2_label);
            address2Text = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_address2);

            // city text
            cityLabel = scrollView.findViewById(R.id.tell_us_about_yourself_city_label);
            cityText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_city);

            addressStateSpinner = scrollView.findViewById(R.id.tell_us_about_yourself_address_state_filter);
            addressCountrySpinner = scrollView.findViewById(R.id.tell_us_about_yourself_address_country_filter);

            // zip code text
            zipCodeLabel = scrollView.findViewById(R.id.tell_us_about_yourself_zip_code_label);
            zipCodeText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_zip_code);

            // TOU
            touCheckBox = (CheckBox) scrollView.findViewById(R.id.tell_us_about_yourself_checkbox_TOU);
            touInfoIcon = (ImageView) scrollView.findViewById(R.id.tell_us_about_yourself_image_TOU);

            dobFormat = Utils.getDateFormat(getActivity());
            groupKeysLayout = (RelativeLayout) scrollView.findViewById(R.id.tell_us_about_yourself_group_keys_layout);
            // LinearLayout that holds the group key EditTexts
            groupKeys = (LinearLayout) scrollView.findViewById(R.id.tell_us_about_yourself_group_keys);
            // group key info icon
            groupKeysIcon = (ImageView) scrollView.findViewById(R.id.tell_us_about_yourself_image_group_key);
            passwordHints = scrollView.findViewById(R.id.password_hints);

            // phone number
            phoneNumberLabel = scrollView.findViewById(R.id.tell_us_about_yourself_phoneNumber_label); // Accessibility
            phoneNumberText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_phoneNumber);

            // government ID
            governmentIdRequiredLayout = scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_required);
            governmentIdRequiredIcon = (ImageView) scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_required_img);
            governmentIdRequiredLabel = scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_required_label);
            governmentIdRequiredText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_required_text);
            governmentIdOptionalLayout = scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_optional);
            governmentIdOptionalIcon = (ImageView) scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_optional_img);
            governmentIdOptionalLabel = scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_optional_label);
            governmentIdOptionalText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_optional_text);

            // location state spinner
            locationCountrySpinnerLabel = scrollView.findViewById(R.id.tell_us_about_yourself_location_country_view_filter_label);
            locationStateSpinnerLabel = scrollView.findViewById(R.id.tell_us_about_yourself_location_state_view_filter_label);
            addressCountrySpinnerLabel = scrollView.findViewById(R.id.tell_us_about_yourself_address_country_filter_label);
            addressStateSpinnerLabel = scrollView.findViewById(R.id.tell_us_about_yourself_address_state_filter_label);

            // The group key focus index is read only when keys were saved, matching how
            // onSaveInstanceState writes the two keys together.
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey(TEMP_DOB)) {
                    tempDob = Calendar.getInstance();
                    tempDob.setTimeInMillis(savedInstanceState.getLong(TEMP_DOB));
                }
                if (savedInstanceState.containsKey(TEMP_SERVICEKEY)) {
                    userGroupKeys = savedInstanceState.getStringArray(TEMP_SERVICEKEY);
                    if (savedInstanceState.containsKey(TEMP_SERVICEKEYINDEX)) {
                        groupKeyIndex = savedInstanceState.getInt(TEMP_SERVICEKEYINDEX);
                    }
                }
            }

            // display optional fields based on installation configuration
            displayOptionalEnrollmentFields();
            init(savedInstanceState);

            // set the content descriptions, if applicable
            AccessibilityHelper.initViewContentDescription(firstNameText, firstNameLabel);
            AccessibilityHelper.initViewContentDescription(lastNameText, lastNameLabel);
            AccessibilityHelper.initViewContentDescription(dateOfBirthText, dateOfBirthLabel);
            AccessibilityHelper.initViewContentDescription(emailText, emailLabel);
            AccessibilityHelper.initViewContentDescription(emailConfirmText, emailConfirmLabel);
            AccessibilityHelper.initViewContentDescription(address1Text, address1Label);
            AccessibilityHelper.initViewContentDescription(address2Text, address2Label);
            AccessibilityHelper.initViewContentDescription(cityText, cityLabel);
            AccessibilityHelper.initViewContentDescription(zipCodeText, zipCodeLabel);

            // set the background for the done button
            AccessibilityHelper.applyButtonBackground(getContext(), doneBtn, R.drawable.btn_green_hi_contrast);

            // Only on first creation: after 2000 milliseconds focus moves to the required-field
            // notice and a focus event is sent for screen readers.
            if (savedInstanceState == null) {
                requiredFieldText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(getLogTag(), "requestFocus on required fields");
                        getRequiredFieldText().requestFocus();
                        getRequiredFieldText().sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_FOCUSED));
                    }
                }, 2000);
            }

            return getView();
        }

        @Override
        public void onSaveInstanceState(@NonNull final Bundle outState) {
            super.onSaveInstanceState(outState);
            if (tempDob != null) {
                outState.putLong(TEMP_DOB, tempDob.getTimeInMillis());
            }
            userGroupKeys = GroupKeyHelper.getGroupKeys(groupKeys);
            if (userGroupKeys != null && userGroupKeys.length > 0) {
                outState.putStringArray(TEMP_SERVICEKEY, userGroupKeys);
                for (int i = 0; i < userGroupKeys.length; i++) {
                    final View childAt = groupKeys.getChildAt(i);
                    // If no key field is focused, groupKeyIndex keeps its earlier value, which
                    // starts at -1.
                    if (childAt.isFocused()) {
                        // found the group key edittext that has focus
                        groupKeyIndex = i;
                        break;
                    }
                }
                outState.putInt(TEMP_SERVICEKEYINDEX, groupKeyIndex);
            }

            outState.putInt(SAVE_STATE_SELECTION_INDEX, locationStateSpinner.getSelectedItemPosition());
            outState.putInt(SAVE_STATEADDRESS_SELECTION_INDEX, addressStateSpinner.getSelectedItemPosition());
        }

        @Override
        public void onStart() {
            super.onStart();
            addFocusChangeListeners();
            final FragmentManager fm = getFragmentManager();
            fragment = (HealthPlanFragment) fm.findFragmentById(R.id.health_plan_fragment);
        }

        /**
         * When a state is picked, the label for that spinner gets the spinner's prompt as its
         * description for screen readers.
         */
        @Override
        public void onStateSelected(final boolean addressLocation) {
            // set the content description for the address state
            if (addressLocation) {
                locationStateSpinnerLabel.setContentDescription(locationStateSpinner.getPrompt());
            } else {
                addressStateSpinnerLabel.setContentDescription(addressStateSpinner.getPrompt());
            }
        }

        @Override
        public void onStop() {
            removeFocusChangeListeners();
            super.onStop();
        }

        /**
         * Called by the activity when the server rejects the password; it resets the hints for the
         * submitted password and scrolls to the bottom of the email form.
         */
        public void reInitializePasswordHints(String password) {
            PasswordHintHelper.reinitializePasswordHints(getContext(), password, passwordText, passwordHints, scrollView, emailForm.getBottom());
        }
    }
}
