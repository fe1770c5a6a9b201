/*
 * Lets the user edit an existing dependent and submit the changes. onCreate adds a viewless
 * EditDependentFragment that binds to views in the activity's own layout, a HealthPlanFragment for
 * the subscription fields, and a member-updates polling responder. On save, the fragment validates
 * the form and copies it into the Dependent. It then hands the Dependent to an
 * EditDependentResponderFragment, and the activity implements that responder's listener to finish,
 * show a dialog or start an eligibility activity. Results from those activities are stored in
 * onActivityResult and acted on in onPostResume, so any fragment transaction they need is
 * committed only once the activity has resumed.
 */
package com.taldavo.android.member.activity.dependent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.activity.setup.AccessNotEnabledActivity;
import com.taldavo.android.member.activity.setup.EDICheckActivity;
import com.taldavo.android.member.activity.setup.EDIHealthPlanErrorBestEffortActivity;
import com.taldavo.android.member.activity.setup.EDIHealthPlanFeedControlledActivity;
import com.taldavo.android.member.activity.setup.HealthPlanCardImageActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.enrollment.Relationship;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.entities.member.GenderIdentity;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.fragment.EditDependentResponderFragment;
import com.taldavo.android.member.fragment.HealthPlanCardImageResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.GenderSupportHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class EditDependentActivity extends BaseApplicationFragmentActivity implements
        EditDependentResponderFragment.OnEditDependentListener,
        HealthPlanCardImageResponderFragment.OnHealthPlanCardImageRetrievedListener,
        HealthPlanFragment.OnHealthPlanListener {

    private static final String LOG_TAG = EditDependentActivity.class.getName();

    /**
     * Each responder tag is reused on every submission: the previous fragment under it is removed
     * before a new one is added, so at most one of each kind is attached.
     */
    private static final String EDIT_DEPENDENT_RESPONDER_TAG = "EditDependentResponderFragment";
    private static final String HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG = "HealthPlanCardImageResponderFragment";
    private static final String ENROLLMENT_ERROR_DIALOG_TAG = "EnrollmentErrorDialog";
    private static final String GENERAL_ERROR_DIALOG_TAG = "GeneralErrorDialog";

    private static final String ELIGIBILITY_INFO_ERROR_DIALOG_TAG = "EligibilityInfoErrorDialog";
    private static final String DEPENDENT_OVERAGE_DIALOG_TAG = "DependentOverageDialog";
    private static final String GENDER_ERROR_DIALOG_TAG = "GenderErrorDialog";
    private static final String INVALID_DOB_DIALOG_TAG = "InvalidDobDialog";

    /**
     * These keys name the Dependent and EligibilityRequest extras in intents to and from the setup
     * activities, and the Dependent in the fragment arguments.
     */
    private static final String DEPENDENT = "dependent";
    private static final String ELIGIBILITY_REQUEST = "eligibilityRequest";

    /**
     * Request codes for startActivityForResult. They are boxed so onPostResume can call equals on
     * them against the nullable activityResult.
     */
    private static final Integer CHECK_ELIGIBILITY = 1;
    private static final Integer ERROR_BEST_EFFORT = 2;

    /**
     * Holds the request code of the latest OK result until onPostResume consumes it. It is null
     * before any result and reset to 0 afterwards, and neither value matches a request code.
     */
    private Integer activityResult;
    private Intent activityResultData;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only OK results are kept, so a cancelled eligibility check leaves the screen unchanged.
        // The work is deferred to onPostResume rather than done here, because committing fragment
        // transactions before the activity has resumed can fail after a state save.
        if (resultCode == RESULT_OK) {
            LogUtil.d(LOG_TAG, "on activity result called");
            activityResult = requestCode;
            activityResultData = data;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate returned");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The layout must contain every view id the EditDependentFragment looks up, plus the
        // health_plan_fragment container.
        setContentView(R.layout.add_dependent);

        // On recreation, the fragment manager restores the fragments already added, so adding them
        // again here would duplicate them.
        if (savedInstanceState == null) {
            // The launching intent must carry a non-null Dependent under DEPENDENT, since its
            // subscription is read two lines below.
            final Dependent dependent = getIntent().getExtras().getParcelable(EditDependentActivity.DEPENDENT);

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Added with a tag and no container, so this fragment has no view of its own and works
            // on the activity's views.
            transaction.add(EditDependentFragment.newInstance(dependent), "EditDependentFragment");

            // we have a separate fragment for the HP info
            final HealthPlanFragment fragment = HealthPlanFragment.newInstance(dependent.getSubscription(), true);
            transaction.add(R.id.health_plan_fragment, fragment);

            // Add the member updates polling responder
            transaction.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");

            transaction.commit();
        }
    }

    @Override
    public void onEditDependentAdded(final Dependent dependent, final RestClientErrorReason reason) {
        LogUtil.d(LOG_TAG, "onEditDependentAdded Called");

        // On this reason, the best-effort activity is started with ERROR_BEST_EFFORT. Its OK
        // result later returns the dependent and finishes this screen in onPostResume. Every other
        // reason, including null, returns the dependent to the caller right away.
        if (RestClientErrorReason.VALIDATION_ELIG_EXCEPTION == reason) {
            final Intent intent = new Intent(this, EDIHealthPlanErrorBestEffortActivity.class);
            intent.putExtra(DEPENDENT, dependent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, ERROR_BEST_EFFORT);
        } else {
            final Intent intent = new Intent();
            intent.putExtra(DEPENDENT, dependent);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onEditDependentError(final Dependent dependent, final RestClientError error) {
        LogUtil.d(LOG_TAG, "onEditDependentError Called");

        // Dispatch depends only on the error's OLC reason. The error itself must not be null, and
        // a null reason falls through to the general dialog.
        final RestClientErrorReason olcError = error.getOlcError();
        if (olcError == RestClientErrorReason.VALIDATION_BAD_ELIG_INFO) {
            // This dialog lets the user confirm the data or skip; skipping resubmits the
            // dependent.
            showEligibilityDataErrorDialog(dependent);
        } else if (olcError == RestClientErrorReason.AUTH_DTC_NOT_ALLOWED) {
            final Intent intent = new Intent(this, AccessNotEnabledActivity.class);
            startActivity(intent);
        } else if (olcError == RestClientErrorReason.VALIDATION_HP_FEED_CONTROLLED) {
            final Intent intent = new Intent(this, EDIHealthPlanFeedControlledActivity.class);
            startActivity(intent);
        } else if (olcError == RestClientErrorReason.VALIDATION_DEPENDENT_OVERAGE) {
            // The server's message is merged into the overage string through Utils.formatMessage.
            final String message = error.getMessage();
            CustomAlertDialogFragment.showSimpleDialog(
                    this,
                    DEPENDENT_OVERAGE_DIALOG_TAG,
                    Utils.formatMessage(this, getResources().getString(R.string.add_dependent_validation_dob_overage),
                            message));
        } else if (olcError == RestClientErrorReason.VALIDATION_ENROLLMENT_ERROR) {
            // TextUtils.isEmpty covers both null and "", so the built-in enrollment text is the
            // fallback for a missing server message.
            CustomAlertDialogFragment.showSimpleDialog(
                    this,
                    ENROLLMENT_ERROR_DIALOG_TAG,
                    (TextUtils.isEmpty(error.getMessage()) ? getString(R.string.add_dependent_enrollment_error) : error
                            .getMessage()));
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this, GENERAL_ERROR_DIALOG_TAG,
                    R.string.add_dependent_enrollment_error);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHealthPlanCardImageRetrieved(final String imageUrlString) {
        LogUtil.d(LOG_TAG, "onHealthPlanCardImageRetrieved Called");
        startActivity(HealthPlanCardImageActivity.makeIntent(this, imageUrlString));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHealthPlanInfoClicked(final String email) {
        // The old responder is removed and the new one added in a single transaction, so only one
        // image lookup fragment, created for this email, stays attached.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        final Fragment prev = fragmentManager.findFragmentByTag(HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(HealthPlanCardImageResponderFragment.newInstance(email), HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        ft.commit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            // Up navigation behaves like back. The switch does not return early, so the superclass
            // still receives the item and its result is returned.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPerformEligibilityCheck(final Dependent dependent, final EligibilityRequest eligibilityRequest) {
        LogUtil.d(LOG_TAG, "onPerformEligibilityCheck Called");
        // EDICheckActivity is expected to return OK with both ELIGIBILITY_REQUEST and DEPENDENT
        // extras. onPostResume reads both, so missing data would fail there.
        final Intent intent = new Intent(this, EDICheckActivity.class);
        intent.putExtra(ELIGIBILITY_REQUEST, eligibilityRequest);
        intent.putExtra(DEPENDENT, dependent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, CHECK_ELIGIBILITY);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogUtil.d(LOG_TAG, "onPostResume called");
        // equals on the constant tolerates a null activityResult. A completed eligibility check
        // resubmits the returned dependent together with the request's id through a fresh
        // responder.
        if (CHECK_ELIGIBILITY.equals(activityResult)) {
            final EligibilityRequest request = activityResultData.getParcelableExtra(ELIGIBILITY_REQUEST);
            final Dependent dep = activityResultData.getParcelableExtra(DEPENDENT);

            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            final Fragment prev = fm.findFragmentByTag(EDIT_DEPENDENT_RESPONDER_TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(
                    EditDependentResponderFragment
                            .newInstance(dep, request.getEligibilityRequestId()),
                    EDIT_DEPENDENT_RESPONDER_TAG);
            ft.commit();

        } else if (ERROR_BEST_EFFORT.equals(activityResult)) {
            final Intent intent = new Intent();
            intent.putExtra(DEPENDENT, (Dependent) activityResultData.getParcelableExtra(DEPENDENT));
            setResult(RESULT_OK, intent);
            finish();
        }
        // Clearing both fields stops a later resume, for example after a dialog or a rotation,
        // from repeating the same action.
        activityResult = 0;
        activityResultData = null;
    }

    /**
     * The message is the eligibility error string with the CSR phone number from the installation
     * configuration filled in, passed through Utils.fromHtml and flattened to plain text. The
     * positive button, confirm info, does nothing, so the user can correct the form. The negative
     * button, skip, replaces the responder with one built from the same dependent and a second
     * argument of true.
     */
    private void showEligibilityDataErrorDialog(final Dependent dependent) {
        final InstallationConfiguration installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
        final String csrPhone = installationConfig.getCsrPhoneNumber();
        final String message = Utils.fromHtml(getString(R.string.edi_error_dependent_eligibility_info, csrPhone))
                .toString();
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(message, R.string.misc_confirm_info, R.string.misc_skip, false);
        CustomAlertDialogFragment.showDialog(this, ELIGIBILITY_INFO_ERROR_DIALOG_TAG, params,
                new CustomAlertDialogFragment.CustomAlertDialogListener() {

                    @Override
                    public void onNegativeClick(final int id) {
                        final FragmentManager fragmentManager = getSupportFragmentManager();
                        final FragmentTransaction ft = fragmentManager.beginTransaction();
                        final Fragment prev = fragmentManager.findFragmentByTag(EDIT_DEPENDENT_RESPONDER_TAG);
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.add(EditDependentResponderFragment.newInstance(dependent, true),
                                EDIT_DEPENDENT_RESPONDER_TAG);
                        ft.commit();
                    }

                    @Override
                    public void onPositiveClick(final int id) {
                        // Stay on screen
                    }
                });
    }

    /**
     * Edit Dependent Fragment
     */
    public static class EditDependentFragment extends TrackingFragment {

        /**
         * Bundle key for the pending date of birth, stored as epoch milliseconds.
         */
        private static final String TEMP_DOB = "tempDob";

        private Dependent dependent;
        private InstallationConfiguration installationConfig;

        /**
         * Committed date of birth. It is set from the dependent during setup, replaced when the
         * picker's date is set, and formatted as yyyy-MM-dd on save.
         */
        private Calendar dateOfBirth;
        private View firstNameTextLabel;
        private View middleInitialTextLabel;
        private View lastNameTextLabel;
        private View dateOfBirthTextLabel;

        /**
         * Focus target used by saveDependent to pull focus off whichever field is being edited.
         */
        private EditText hiddenFieldText;
        private EditText firstNameText;
        private EditText middleInitialText;
        private EditText lastNameText;
        private EditText dateOfBirthText;

        private RadioGroup genderRadioGroup;

        private RadioButton maleButton;
        private RadioButton femaleButton;
        private EditText governmentIdText;
        private Button saveBtn;

        /**
         * Maximum government id length from the installation configuration, used in the id hint
         * and the id error message.
         */
        private int governmentIdLength;
        private View governmentIdLayout;

        /**
         * The activity's HealthPlanFragment, looked up by container id. It validates the
         * subscription fields and supplies the subscription on save.
         */
        private HealthPlanFragment fragment;

        private ScrollView scrollView;
        private LinearLayout optionalForm;
        private LinearLayout optionalHeaderLayout;

        // date picked but not yet set, kept across instance state saves
        private Calendar tempDob = null;

        /**
         * Created in setupRequiredFields, so validation and saving depend on setup having run
         * first.
         */
        GenderSupportHelper genderSupportHelper = null;

        /**
         * The dependent travels as a parcelable argument and is read back in onCreate.
         */
        static EditDependentFragment newInstance(final Dependent dependent) {
            final EditDependentFragment f = new EditDependentFragment();
            final Bundle args = new Bundle();
            args.putParcelable(DEPENDENT, dependent);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            // A retained instance keeps the dependent, the views and dateOfBirth across
            // configuration changes. Because onCreate is then skipped, the saved tempDob below is
            // restored only when the fragment is created anew.
            setRetainInstance(true);
            dependent = (Dependent) getArguments().get(DEPENDENT);
            installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
            governmentIdLength = installationConfig.getGovernmentIdLength();

            // The pending date is rebuilt from milliseconds into a Calendar in the default time
            // zone.
            if (savedInstanceState != null && savedInstanceState.containsKey(TEMP_DOB)) {
                tempDob = Calendar.getInstance();
                tempDob.setTimeInMillis(savedInstanceState.getLong(TEMP_DOB));
            }
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            super.onSaveInstanceState(outState);
            // Only a date that was picked but not yet set is saved. The committed dateOfBirth is
            // rebuilt from the dependent during setup.
            if (tempDob != null) {
                outState.putLong(TEMP_DOB, tempDob.getTimeInMillis());
            }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
            // Every view is taken from the activity because this fragment inflates no layout.
            // getView() is still unset when it is returned here, so the fragment adds no view to
            // the hierarchy.
            scrollView = (ScrollView) getActivity().findViewById(R.id.add_dependent_scrollview);
            optionalForm = (LinearLayout) getActivity().findViewById(R.id.add_dependent_optional_form);
            optionalHeaderLayout =
                (LinearLayout) getActivity().findViewById(R.id.add_dependent_optional_header_layout);
            hiddenFieldText = (EditText) getActivity().findViewById(R.id.add_dependent_hidden_field);

            firstNameText = (EditText) getActivity().findViewById(R.id.add_dependent_first_name);
            middleInitialText = (EditText) getActivity().findViewById(R.id.add_dependent_middle_initial);
            lastNameText = (EditText) getActivity().findViewById(R.id.add_dependent_last_name);
            dateOfBirthText = (EditText) getActivity().findViewById(R.id.add_dependent_dob);
            saveBtn = (Button) getActivity().findViewById(R.id.add_dependent_btn);

            firstNameTextLabel = getActivity().findViewById(R.id.add_dependent_first_name_label);
            middleInitialTextLabel = getActivity().findViewById(R.id.add_dependent_middle_initial_label);
            lastNameTextLabel = getActivity().findViewById(R.id.add_dependent_last_name_label);
            dateOfBirthTextLabel = getActivity().findViewById(R.id.add_dependent_dob_label);

            governmentIdLayout = (View) getActivity().findViewById(R.id.add_dependent_governmentId_layout);
            governmentIdText = (EditText) getActivity().findViewById(R.id.add_dependent_governmentId_text);

            fragment = (HealthPlanFragment) getFragmentManager().findFragmentById(R.id.health_plan_fragment);

            // setupRequiredFields must run before saving, since it creates genderSupportHelper and
            // dateOfBirth.
            setupRequiredFields();
            setupEnrollmentFields();
            return getView();
        }

        /**
         * Position 0 is a placeholder: its dropdown row is an empty layout and isEnabled rejects
         * it, so only real entries can be picked from the list.
         */
        public class SpinnerAdapter extends ArrayAdapter<String> {
            private final List<String> spinnerData;

            public SpinnerAdapter(final Context context, final List<String> spinnerList) {
                super(context, R.layout.form_filter_spinner, spinnerList);
                spinnerData = spinnerList;
            }

            @Override
            public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                final View row;
                // Rows after the first are inflated fresh for each call, without reusing
                // convertView, and their text is the list entry at that position.
                if (position != 0) {
                    row = layoutInflater.inflate(R.layout.form_filter_dropdown, parent, false);
                    final TextView tv = (TextView) row.findViewById(android.R.id.text1);
                    tv.setText(spinnerData.get(position));
                } else {
                    row = layoutInflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
                }
                return row;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(final int position) {
                return position >= 1;
            }
        }

        /**
         * On any touch, this listener re-runs the label-less validators for the required fields.
         * The middle field is checked as a name or an initial, following the same setting as the
         * form. It returns false so the touch still reaches the view.
         */
        private final View.OnTouchListener requiredFieldTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                Utils.validateFirstName(getActivity(), firstNameText,
                        R.string.add_dependent_validation_firstName);
                if (Utils.isShowMiddleInitialOrNameEnabled()) {
                    if (Utils.isShowMiddleName()) {
                        Utils.validateMiddleName(
                                getActivity(), middleInitialText, R.string.add_dependent_validation_middleName);
                    } else {
                        Utils.validateMiddleInitial(
                                getActivity(), middleInitialText, R.string.add_dependent_validation_middleInitial);
                    }
                }
                Utils.validateLastName(getActivity(), lastNameText,
                        R.string.add_dependent_validation_lastName);
                Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText,
                        R.string.add_dependent_validation_dob);
                return false;
            }
        };

        private void saveDependent() {
            // Moving focus to the hidden field fires the focused field's focus-lost listener,
            // which trims and validates it before the checks below run.
            hiddenFieldText.requestFocus();
            // Checks stop at the first failure, first the local form, then each subscriber check
            // in the health plan fragment. The fragment shows its own errors only for the final
            // combined check.
            if (!validateNewAccountInfo()) {
                return;
            }
            if (!fragment.validateSubscriberId()) {
                return;
            }
            if (!fragment.validateSubscriberSuffix()) {
                return;
            }
            if (!fragment.validatePrimarySubscriberDob()) {
                return;
            }
            if (!fragment.isHealthPlanInfoValid()) {
                fragment.displayHealthPlanInfoErrors();
                return;
            }
            saveAccount();
        }

        /**
         * True when the subscription has no health plan or lacks a subscriber first name, last
         * name or date of birth. getSubscription must not be null here.
         */
        private boolean shouldPrefillPrimarySubscriberFields() {
            final Subscription sub = dependent.getSubscription();
            return sub.getHealthPlan() == null || TextUtils.isEmpty(sub.getSubscriberFirstName())
                || TextUtils.isEmpty(sub.getSubscriberLastName()) || TextUtils.isEmpty(sub.getSubscriberDateOfBirth());
        }

        private void saveAccount() {
            // The form is written into the Dependent held by this fragment, so the same object is
            // what gets passed to the responder.
            dependent.setFirstName(firstNameText.getText().toString());
            // When the middle field is shown, its single value is stored as both middle name and
            // middle initial. Otherwise both keep their previous values.
            if (Utils.isShowMiddleInitialOrNameEnabled()) {
                dependent.setMiddleName(middleInitialText.getText().toString());
                dependent.setMiddleInitial(middleInitialText.getText().toString());
            }
            dependent.setLastName(lastNameText.getText().toString());
            // For example, 5 March 2015 becomes "2015-03-05".
            dependent.setDob((String) DateFormat.format("yyyy-MM-dd", dateOfBirth));
            final GenderIdentity gender = new GenderIdentity(genderSupportHelper.getSelectedGenderIdentityKey(),
                    genderSupportHelper.getSelectedGenderIdentityText());
            dependent.setGenderIdentity(gender);
            dependent.setGender(genderSupportHelper.getFilteredBiologicalSexKey());
            dependent.setSubscription(fragment.getSubscription());
            dependent.setGovernmentId(governmentIdText.getText().toString());

            // The submission goes to a new responder under the shared tag, and the activity
            // implements the responder's listener.
            final FragmentManager fragmentManager = getFragmentManager();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            final Fragment prev = fragmentManager.findFragmentByTag(EDIT_DEPENDENT_RESPONDER_TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(EditDependentResponderFragment.newInstance(dependent), EDIT_DEPENDENT_RESPONDER_TAG);
            ft.commit();
        }

        /**
         * Only the first failing check is reported: it focuses its field or shows its dialog. For
         * example, valid names and a date of birth of tomorrow reach the future-date check, which
         * shows the invalid DOB dialog. The government id is checked only when that field is
         * shown.
         */
        private boolean validateNewAccountInfo() {
            boolean valid = true;
            if (!Utils
                    .validateFirstName(
                            getActivity(), firstNameText, firstNameTextLabel, R.string.add_dependent_validation_firstName)) {
                firstNameText.requestFocus();
                valid = false;
            } else if (!Utils.validateMiddleInitialOrName(
                    getActivity(), middleInitialText, middleInitialTextLabel,
                    R.string.add_dependent_validation_middleName, R.string.add_dependent_validation_middleInitial)) {
                middleInitialText.requestFocus();
                valid = false;
            } else if (!Utils
                    .validateLastName(getActivity(), lastNameText, lastNameTextLabel,
                            R.string.add_dependent_validation_lastName)) {
                lastNameText.requestFocus();
                valid = false;
            } else if (!Utils
                    .validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthTextLabel,
                            R.string.add_dependent_validation_dob)) {
                dateOfBirthText.requestFocus();
                valid = false;
            } else if (dateOfBirth.after(Calendar.getInstance())) {
                // Date of birth selected cannot be in future.
                CustomAlertDialogFragment.showSimpleDialog(
                        getActivity(),
                        INVALID_DOB_DIALOG_TAG,
                        R.string.add_dependent_validation_dob_invalid);
                valid = false;
            } else if (!genderSupportHelper.validateGenderSelection(getActivity())) {
                valid = false;
            } else if (showGovernmentId() && !validateGovernmentId()) {
                valid = false;
            }
            return valid;
        }

        private void setupRequiredFields() {
            // Each field is prefilled from the dependent and becomes read-only when the
            // configuration locks member enrollment fields.
            firstNameText.setText(dependent.getFirstName());
            firstNameText.setEnabled(isMemberEnrollmentFieldEnabled());
            firstNameText.setFocusable(true);
            firstNameText.setFocusableInTouchMode(true);
            AccessibilityHelper.initViewContentDescription(firstNameText, firstNameTextLabel);
            firstNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    // On focus loss, the text is trimmed and written back before validation, so
                    // surrounding spaces never reach the saved dependent.
                    if (!hasFocus) {
                        final String trimmedFirstName = firstNameText.getText().toString().trim();
                        firstNameText.setText(trimmedFirstName);
                        Utils.validateFirstName(getActivity(), (EditText) v, firstNameTextLabel,
                                R.string.add_dependent_validation_firstName);
                    }
                }
            });

            // ensure that the hint text supports both middle name and middle initial
            if (Utils.isShowMiddleInitialOrNameEnabled()) {
                // The length limit comes from Utils. The field shows the middle name or the middle
                // initial, depending on Utils.isShowMiddleName.
                middleInitialText.setVisibility(View.VISIBLE);
                middleInitialText
                        .setFilters(new InputFilter[] {new InputFilter.LengthFilter(
                                Utils.getMaxLengthForMiddleInitialOrName(getContext()))});
                middleInitialText
                        .setText(Utils.isShowMiddleName() ? dependent.getMiddleName() : dependent.getMiddleInitial());
                middleInitialText.setEnabled(isMemberEnrollmentFieldEnabled());
                middleInitialText.setFocusable(true);
                middleInitialText.setFocusableInTouchMode(true);
                middleInitialText.setHint(Utils.getHintTextForMiddleInitialOrName(getContext()));
                AccessibilityHelper.initViewContentDescription(middleInitialText, middleInitialTextLabel);
                middleInitialText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View v, final boolean hasFocus) {
                        if (!hasFocus) {
                            final String trimmedMiddleInitial = middleInitialText.getText().toString().trim();
                            middleInitialText.setText(trimmedMiddleInitial);
                            if (Utils.isShowMiddleName()) {
                                Utils.validateMiddleName(
                                        getActivity(), (EditText) v, middleInitialTextLabel,
                                        R.string.add_dependent_validation_middleName);
                            } else {
                                Utils.validateMiddleInitial(
                                        getActivity(), (EditText) v, middleInitialTextLabel,
                                        R.string.add_dependent_validation_middleInitial);
                            }
                        }
                    }
                });
            }

            lastNameText.setText(dependent.getLastName());
            lastNameText.setEnabled(isMemberEnrollmentFieldEnabled());
            lastNameText.setFocusable(true);
            lastNameText.setFocusableInTouchMode(true);
            AccessibilityHelper.initViewContentDescription(lastNameText, lastNameTextLabel);
            lastNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (!hasFocus) {
                        final String trimmedLastName = lastNameText.getText().toString().trim();
                        lastNameText.setText(trimmedLastName);
                        Utils
                                .validateLastName(
                                        getActivity(), (EditText) v, lastNameTextLabel,
                                        R.string.add_dependent_validation_lastName);
                    }
                }
            });

            // The stored date string is parsed into a Date and shown in the locale's date format.
            // dateOfBirth is initialised here, before any validation or save reads it.
            final Date dob = Utils.convertDateString(getContext(), dependent.getDob());
            final java.text.DateFormat dateFormat = Utils.getDateFormat(getActivity());
            final String formatedDate = dateFormat.format(dob);
            dateOfBirth = Calendar.getInstance();
            dateOfBirth.setTime(dob);
            dateOfBirthText.setText(formatedDate);
            dateOfBirthText.setEnabled(isMemberEnrollmentFieldEnabled());
            dateOfBirthText.setFocusable(true);
            dateOfBirthText.setFocusableInTouchMode(true);
            // Without a key listener, the field cannot be typed into, so the date can only come
            // from the picker.
            dateOfBirthText.setKeyListener(null);
            dateOfBirthText.setCursorVisible(false);
            AccessibilityHelper.initViewContentDescription(dateOfBirthText, dateOfBirthTextLabel);
            dateOfBirthText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    Utils.hideKeyboard(getActivity(), v);
                    // The picker opens only on ACTION_UP, so one tap opens it once. Returning
                    // false lets the touch also move focus, and showDatePickerDialog replaces any
                    // picker the focus listener has already shown.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        showDatePickerDialog();
                    }
                    return false;
                }
            });

            dateOfBirthText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    Utils.hideKeyboard(getActivity(), v);
                    // Gaining focus opens the picker. Losing it closes the picker, drops any
                    // pending date and validates the committed date of birth.
                    if (hasFocus) {
                        showDatePickerDialog();
                    } else {
                        dismissDatePickerDialog();
                        Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthTextLabel,
                                R.string.add_dependent_validation_dob);
                    }
                }
            });

            // setup genderSupport
            genderSupportHelper = new GenderSupportHelper(getActivity(), scrollView, genderSupportEnabled());
            genderSupportHelper.setFilteredBiologicalSexKey(getActivity(), genderSupportHelper
                    .getTextForBiologicalSex(dependent.getGender()));
            if (genderSupportEnabled()) {
                if (dependent.getGenderIdentity() != null) {
                    genderSupportHelper.setSelectedGenderIdentityKey(getActivity(), dependent.getGenderIdentity()
                            .getGenderKey());
                }
            }

            // With a configured length of, say, 9, the field accepts at most 9 characters and the
            // hint is formatted with 9.
            if (showGovernmentId()) {
                governmentIdText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(installationConfig
                        .getGovernmentIdLength())});
                governmentIdLayout.setVisibility(View.VISIBLE);
                governmentIdText.setText(dependent.getGovernmentId());
                final String governmentIdHintMessage =
                        Utils.formatMessage(getContext(), getString(R.string.governmentId_optional), governmentIdLength);
                governmentIdText.setHint(governmentIdHintMessage);
                AccessibilityHelper.setViewContentDescription(governmentIdText, governmentIdLayout);
            }
            AccessibilityHelper.applyButtonBackground(getContext(), saveBtn, R.drawable.btn_green_hi_contrast);
            // The button calls saveDependent, which validates everything before submitting.
            saveBtn.setText(getActivity().getString(R.string.misc_done));
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    saveDependent();
                }
            });
        }

        private void setupEnrollmentFields() {
            // The health plan section stays at its layout visibility unless the configuration asks
            // to show it.
            if (installationConfig.isShowHealthPlanInfo()) {
                optionalForm.setVisibility(View.VISIBLE);
                optionalHeaderLayout.setVisibility(View.VISIBLE);
            }
        }

        private boolean validateGovernmentId() {
            // The id is checked through Utils.isGovernmentIdValid with false as its second
            // argument. On failure the field gets a length-formatted error and takes focus.
            final boolean valid = Utils.isGovernmentIdValid(getContext(), false, governmentIdText.getText().toString());
            if (!valid) {
                setGovernmentIdError();
            }
            return valid;
        }

        private void setGovernmentIdError() {
            final String message = Utils.formatMessage(
                    getContext(), getString(R.string.governmentId_error),
                    governmentIdLength);
            governmentIdText.setError(message);
            governmentIdText.requestFocus();
        }

        /**
         * These helpers read the installation configuration each time they are called, so they
         * follow its current values.
         */
        private boolean genderSupportEnabled() {
            return installationConfig.isEnableExtensibleGenderSupport();
        }

        private boolean showGovernmentId() {
            return installationConfig.isShowGovernmentId();
        }

        private boolean requireGovernmentId() {
            return installationConfig.isRequireGovernmentIdOnEnrollment();
        }

        private boolean isMemberEnrollmentFieldEnabled() {
            return !installationConfig.isLockoutMemberEnrollmentFields();
        }

        /**
         * Any existing picker is removed first, so only one is shown. Its starting date is the
         * pending tempDob if set, otherwise the committed date, so a picker reopened after
         * recreation continues the selection in progress. Future dates are disallowed.
         */
        private void showDatePickerDialog() {
            final FragmentManager fragmentManager = getFragmentManager();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            final Fragment prev = fragmentManager.findFragmentByTag("datePickerDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            final DatePickerDialogFragment datePickerDialogFragment =
                DatePickerDialogFragment.newInstance(Constants.YEAR_OF_BIRTH_OFFSET_DEPENDENT);
            datePickerDialogFragment.setAllowFutureDates(false);
            Calendar initialDate = tempDob != null ? tempDob : dateOfBirth;
            initialDate = initialDate != null ? initialDate : null;
            if (initialDate != null) {
                datePickerDialogFragment.setInitialDate(initialDate);
            }
            datePickerDialogFragment.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {
                @Override
                public void onDateChanged(final Calendar date) {
                    tempDob = date;
                }

                @Override
                public void onDateSet(final DatePicker datePicker, final Calendar date) {
                    // The callback can arrive after the fragment has detached; in that case the
                    // date is dropped.
                    if (getActivity() != null) {
                        tempDob = null;
                        dateOfBirth = date;
                        final java.text.DateFormat dateFormat = Utils.getDateFormat(getActivity());
                        dateOfBirthText.setText(dateFormat.format(date.getTime()));
                    }
                }
            });
            datePickerDialogFragment.show(ft, "datePickerDialog");
            // Running the transaction at once makes the picker findable by tag right away, which
            // dismissDatePickerDialog and the next showDatePickerDialog call rely on.
            fragmentManager.executePendingTransactions();
        }

        /**
         * Dismissing discards the pending date. dismissAllowingStateLoss does not fail if the
         * state has already been saved.
         */
        private void dismissDatePickerDialog() {
            final DatePickerDialogFragment f =
                (DatePickerDialogFragment) getFragmentManager().findFragmentByTag("datePickerDialog");
            if (f != null) {
                this.tempDob = null;
                f.dismissAllowingStateLoss();
            }
        }

        public class RelationshipComparator implements Comparator<Relationship> {
            @Override
            public int compare(final Relationship left, final Relationship right) {
                // Relationships are ordered by the natural order of their warehouse values,
                // ascending.
                return left.getWarehouseValue().compareTo(right.getWarehouseValue());
            }
        }
    }
}
