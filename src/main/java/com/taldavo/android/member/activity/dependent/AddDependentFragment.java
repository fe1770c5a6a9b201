/*
 * Shows a form for adding a dependent to the member's account: name fields, date of birth, gender,
 * an optional government ID and a child HealthPlanFragment for subscription details. onCreate adds
 * the child health plan fragment, prefilled from the member's own subscription. onCreateView binds
 * the views, then setupRequiredFields and setupEnrollmentFields configure them. The add button
 * runs finishAddingDependent, which validates the required fields and then the health plan fields,
 * and then createAccount. createAccount fills the Dependent and hands it to an
 * AddDependentResponderFragment added by tag. The date of birth comes only from a
 * DatePickerDialogFragment; tempDob holds a date the user has scrolled to but not confirmed, and
 * it is kept across saved state.
 */
package com.taldavo.android.member.activity.dependent;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.GenderIdentity;
import com.taldavo.android.member.fragment.AddDependentResponderFragment;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.GenderSupportHelper;
import com.taldavo.android.member.util.Utils;

import java.util.Calendar;
import java.util.List;

public class AddDependentFragment extends TrackingFragment {

    /**
     * Child health plan fragment; null until finishAddingDependent looks it up, and
     * validateOptionalFields skips every check while it is null.
     */
    private HealthPlanFragment fragment;
    /**
     * Built in setupRequiredFields, so each view creation gets a fresh helper; it supplies gender
     * validation and the gender values put on the dependent.
     */
    GenderSupportHelper genderSupportHelper = null;
    private LinearLayout optionalForm;
    private LinearLayout optionalHeaderLayout;
    private InstallationConfiguration installationConfig;
    private View firstNameTextLabel;
    private View middleInitialTextLabel;
    private View lastNameTextLabel;
    private View dateOfBirthTextLabel;
    private EditText hiddenFieldText;
    private EditText firstNameText;
    private EditText middleInitialText;
    private EditText lastNameText;
    private EditText dateOfBirthText;
    private Button addBtn;
    private EditText governmentIdText;

    private View governmentIdLayout;

    /**
     * Read from the installation configuration in onCreate and inserted into the government ID
     * hint, error and info messages.
     */
    private int governmentIdLength;
    private ImageView governmentIdIcon;

    /**
     * Confirmed date of birth; setupRequiredFields resets it to null, and it is set again only by
     * the picker's onDateSet or by parsing the text in validateNewAccountInfo.
     */
    private Calendar dateOfBirth;

    private ScrollView scrollView;

    private RadioGroup genderRadioGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;

    /**
     * Set only when validateGovernmentId passes, so it stays null when the field is hidden;
     * createAccount copies it onto the dependent.
     */
    private String governmentId;

    /**
     * Taken from the fragment arguments in onCreate and passed unchanged to the responder
     * fragment.
     */
    private boolean ignoreEligibility;

    /**
     * Date the picker shows but the user has not confirmed; it takes precedence over dateOfBirth
     * when the picker reopens and is cleared on confirm or dismiss.
     */
    private Calendar tempDob = null;

    /**
     * Kept in a field so onStart can reattach it after onSaveInstanceState detaches it.
     */
    private View.OnFocusChangeListener dobFocusChangeListener;

    /**
     * Created once in onCreate and filled in by createAccount right before it is handed to the
     * responder.
     */
    private Dependent dependent;

    private static final String IGNORE_ELIGIBILITY = "ignoreEligibility";

    // the tag used to identify the government ID info dialog
    private static final String GOVERNMENT_ID_DIALOG_TAG = "GovernmentIdDialog";
    // the tag used to identify the add dependent responder fragment
    private static final String ADD_DEPENDENT_RESPONDER_TAG = "AddDependentResponderFragment";
    // the saved state key for the temporarily selected date of birth
    private static final String TEMP_DOB = "tempDob";
    // the tag used to identify the dialog for an invalid DOB
    private static final String INVALID_DOB_DIALOG_TAG = "InvalidDobDialog";
    // the tag used to identify the dialog for gender errors
    private static final String GENDER_ERROR_DIALOG_TAG = "GenderErrorDialog";


    /**
     * Validates all required fields when touched; never consumes the event.
     */
    private View.OnTouchListener requiredFieldTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Runs the same checks in the same order as the add button, first name through date of
            // birth, but without labels or focus changes; the middle field is checked only when
            // the configuration shows it.
            Utils.validateFirstName(AddDependentFragment.this.getActivity(), firstNameText, R.string.add_dependent_validation_firstName);
            if (Utils.isShowMiddleInitialOrNameEnabled()) {
                if (Utils.isShowMiddleName()) {
                    Utils.validateMiddleName(AddDependentFragment.this.getActivity(), middleInitialText, R.string.add_dependent_validation_middleName);
                } else {
                    Utils.validateMiddleInitial(AddDependentFragment.this.getActivity(), middleInitialText, R.string.add_dependent_validation_middleInitial);
                }
            }
            Utils.validateLastName(AddDependentFragment.this.getActivity(), lastNameText, R.string.add_dependent_validation_lastName);
            Utils.validateDOB(AddDependentFragment.this.getActivity(), dateOfBirth, dateOfBirthText, R.string.add_dependent_validation_dob);
            return false;
        }
    };

    /**
     * Checks the typed ID with Utils.isGovernmentIdValid, passing whether the configuration
     * requires it. On failure it shows an inline error and moves focus to the field; on success it
     * stores the text in governmentId.
     */
    private boolean validateGovernmentId() {
        boolean govIdValid;
        boolean govIdRequired = requireGovernmentId();
        String govId = governmentIdText.getText().toString();
        govIdValid = Utils.isGovernmentIdValid(getContext(), govIdRequired, govId);
        if (!govIdValid) {
            setGovernmentIdError();
        } else {
            governmentId = govId;
        }
        return govIdValid;
    }

    /**
     * Whether the government ID must be filled in, read from the installation configuration on
     * each call.
     */
    private boolean requireGovernmentId() {
        return installationConfig.isRequireGovernmentIdOnEnrollment();
    }

    /**
     * Whether the government ID field is shown at all; validateNewAccountInfo skips the ID check
     * when this is false.
     */
    private boolean showGovernmentId() {
        return installationConfig.isShowGovernmentId();
    }

    /**
     * Validate some optional fields if they are present on this fragment.
     *
     * @return true if all present optional fields are valid
     */
    private boolean validateOptionalFields() {

        // next validate subscriber ID (if present), subscriber suffix (if present), and DOB of primary subscriber (if present)
        if (this.fragment != null && !this.fragment.validateSubscriberId()) {
            return false;
        }

        // Each check returns at once on failure, so only the first failing health plan field is
        // reported per tap.
        if (this.fragment != null && !this.fragment.validateSubscriberSuffix()) {
            return false;
        }

        if (this.fragment != null && !this.fragment.validatePrimarySubscriberDob()) {
            return false;
        }

        // This is the only failure here that calls displayHealthPlanInfoErrors on the child
        // fragment before returning false.
        if (this.fragment != null && !this.fragment.isHealthPlanInfoValid()) {
            fragment.displayHealthPlanInfoErrors();
            return false;
        }
        return true;
    }

    /**
     * Validates new account info that the user has entered for required fields.
     */
    private boolean validateNewAccountInfo() {
        // fall back to the DOB read from the text field
        if (dateOfBirth == null) {
            // A date already chosen in the picker wins over the text; the text is parsed only when
            // dateOfBirth is still null.
            dateOfBirth = Utils.getDateOfBirth(dateOfBirthText);
        }

        // validation
        if (!Utils.validateFirstName(getActivity(), firstNameText, firstNameTextLabel, R.string.add_dependent_validation_firstName)) {
            // Fields are checked top to bottom and the first failure takes focus and ends the
            // method, so later fields are not validated on that tap.
            firstNameText.requestFocus();
            return false;
        } else if (!Utils.validateMiddleInitialOrName(getActivity(), middleInitialText, middleInitialTextLabel, R.string.add_dependent_validation_middleName,
                R.string.add_dependent_validation_middleInitial)) {
            middleInitialText.requestFocus();
            return false;
        } else if (!Utils.validateLastName(getActivity(), lastNameText, lastNameTextLabel, R.string.add_dependent_validation_lastName)) {
            lastNameText.requestFocus();
            return false;
        } else if (!Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthTextLabel, R.string.add_dependent_validation_dob)) {
            dateOfBirthText.requestFocus();
            return false;
        } else if (dateOfBirth.after(Calendar.getInstance())) {
            // Unlike the inline errors above, a date of birth later than now is reported in a
            // dialog.
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), INVALID_DOB_DIALOG_TAG, R.string.add_dependent_validation_dob_invalid);
            return false;
        } else if (!genderSupportHelper.validateGenderSelection(getActivity())) {
            return false;
        } else {
            // A hidden government ID passes at once and leaves governmentId unset; a shown one
            // must pass validateGovernmentId.
            return (!showGovernmentId() || validateGovernmentId());
        }

    }

    /**
     * Passed to GenderSupportHelper to switch it between its modes.
     */
    private boolean genderSupportEnabled() {
        return installationConfig.isEnableExtensibleGenderSupport();
    }

    private void setGovernmentIdError() {
        // The error text has the configured ID length put into it, and focus moves to the field so
        // the error is visible.
        String errorMsg = Utils.formatMessage(getContext(), getString(R.string.governmentId_error), governmentIdLength);
        governmentIdText.setError(errorMsg);
        governmentIdText.requestFocus();
    }

    /**
     * Only ever makes the health plan section visible; when the option is off the layout's own
     * visibility is left as it is.
     */
    private void setupEnrollmentFields() {
        // Show the optional health plan section if configured
        if (installationConfig.isShowHealthPlanInfo()) {
            optionalForm.setVisibility(View.VISIBLE);
            optionalHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears and enables each required field, installs listeners that trim and validate a field
     * when it loses focus, and wires the date picker, the add button, the gender helper and the
     * government ID. It runs on every onCreateView, so recreating the view clears typed text and
     * resets dateOfBirth to null.
     */
    private void setupRequiredFields() {
        // empty first name field
        firstNameText.setText(null);
        // allow the user to edit the first name
        firstNameText.setEnabled(true);
        firstNameText.setFocusable(true);
        firstNameText.setFocusableInTouchMode(true);
        AccessibilityHelper.initViewContentDescription(firstNameText, firstNameTextLabel);

        // validation of the first name field
        firstNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // trim leading/trailing spaces
                    final EditText firstNameField = (EditText) v;
                    final String firstName = firstNameText.getText().toString();
                    final String trimmedFirstName = firstName.trim();
                    // Writing the trimmed text back means the value read later in createAccount
                    // has no leading or trailing spaces.
                    firstNameText.setText(trimmedFirstName);

                    // validate
                    Utils.validateFirstName(getActivity(), firstNameField, firstNameTextLabel, R.string.add_dependent_validation_firstName);
                }
            }
        });

        // The middle field is set up only when the configuration enables it; it then serves as a
        // middle name or a middle initial, depending on Utils.isShowMiddleName.
        if (Utils.isShowMiddleInitialOrNameEnabled()) {
            // middle initial/name
            middleInitialText.setVisibility(View.VISIBLE);
            // set max length
            middleInitialText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Utils.getMaxLengthForMiddleInitialOrName(getContext()))});
            // empty middle initial/name field
            middleInitialText.setText(null);
            // allow the user to edit the middle initial
            middleInitialText.setEnabled(true);
            middleInitialText.setFocusable(true);
            middleInitialText.setFocusableInTouchMode(true);
            middleInitialText.setHint(Utils.getHintTextForMiddleInitialOrName(getContext()));
            AccessibilityHelper.initViewContentDescription(middleInitialText, middleInitialTextLabel);

            // validation of the middle initial
            middleInitialText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // trim leading/trailing spaces
                        final EditText middleInitialField = (EditText) v;
                        final String middleInitial = middleInitialText.getText().toString();
                        final String trimmedMiddleInitial = middleInitial.trim();
                        middleInitialText.setText(trimmedMiddleInitial);

                        // validate
                        if (Utils.isShowMiddleName()) {
                            Utils.validateMiddleName(getActivity(), middleInitialField, middleInitialTextLabel, R.string.add_dependent_validation_middleName);
                        } else {
                            Utils.validateMiddleInitial(getActivity(), middleInitialField, middleInitialTextLabel, R.string.add_dependent_validation_middleInitial);
                        }
                    }
                }
            });
        }
        // empty last name field
        lastNameText.setText(null);
        // allow the user to edit the last name
        lastNameText.setEnabled(true);
        lastNameText.setFocusable(true);
        lastNameText.setFocusableInTouchMode(true);
        AccessibilityHelper.initViewContentDescription(lastNameText, lastNameTextLabel);

        // validation of the last name field
        lastNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // trim leading/trailing spaces
                    final EditText lastNameField = (EditText) v;
                    final String lastName = lastNameText.getText().toString();
                    final String trimmedLastName = lastName.trim();
                    lastNameText.setText(trimmedLastName);

                    // validate
                    Utils.validateLastName(getActivity(), lastNameField, lastNameTextLabel, R.string.add_dependent_validation_lastName);
                }
            }
        });

        // empty date of birth field
        dateOfBirth = null;
        // Clears both the stored date and its display so neither can be left over from an earlier
        // view.
        dateOfBirthText.setText(null);
        // allow the user to edit the date of birth
        dateOfBirthText.setEnabled(true);
        dateOfBirthText.setFocusable(true);
        dateOfBirthText.setFocusableInTouchMode(true);
        // prevent the user from typing in the text field
        dateOfBirthText.setKeyListener(null);
        // prevent text field from showing cursor
        dateOfBirthText.setCursorVisible(false);
        AccessibilityHelper.initViewContentDescription(dateOfBirthText, dateOfBirthTextLabel);

        // popup up date picker dialog
        dateOfBirthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide soft keyboard
                Utils.hideKeyboard(getActivity(), v);
                showDatePickerDialog();
            }
        });

        // Gaining focus only hides the keyboard. Losing focus closes any open picker, which also
        // discards tempDob, and then validates the current date of birth.
        dobFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideKeyboard(getActivity(), v);
                } else {
                    dismissDatePickerDialog();
                    // validate
                    Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthTextLabel, R.string.add_dependent_validation_dob);
                }
            }
        };
        // Attached here for the first view, and attached again in onStart after
        // onSaveInstanceState removed it.
        dateOfBirthText.setOnFocusChangeListener(dobFocusChangeListener);

        // apply the button background
        AccessibilityHelper.applyButtonBackground(getContext(), addBtn, R.drawable.btn_green_hi_contrast);

        // add button listener
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAddingDependent();
            }
        });

        // Created after the views are bound; the scroll view lets the helper work within the form.
        genderSupportHelper = new GenderSupportHelper(getActivity(), scrollView, genderSupportEnabled());

        // The hint text depends on whether the configuration requires the ID; the length filter
        // stops input at the configured length.
        if (showGovernmentId()) {
            String hint;
            if (requireGovernmentId()) {
                hint = Utils.formatMessage(getContext(), getString(R.string.governmentId_required), governmentIdLength);
            } else {
                hint = Utils.formatMessage(getContext(), getString(R.string.governmentId_optional), governmentIdLength);
            }
            governmentIdText.setHint(hint);
            governmentIdText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(installationConfig.getGovernmentIdLength())});
            governmentIdLayout.setVisibility(View.VISIBLE);
            governmentIdIcon.setVisibility(View.VISIBLE);
            AccessibilityHelper.setViewContentDescription(governmentIdText, governmentIdLayout);
            // The info icon records a tracking event and then shows a dialog that explains the ID,
            // with the configured length put into the text.
            governmentIdIcon.setOnClickListener(v -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Social Security Number");
                String msg = Utils.formatMessage(getContext(), getString(R.string.governmentId_more_info_text), governmentIdLength);
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), GOVERNMENT_ID_DIALOG_TAG, msg);
            });
        }

    }

    /**
     * Shows the date picker under the tag "datePickerDialog", first removing any existing instance
     * in the same transaction. The initial date is tempDob if set, else dateOfBirth if set, else
     * the picker's default. executePendingTransactions makes the dialog findable by tag right
     * away, which dismissDatePickerDialog relies on.
     */
    private void showDatePickerDialog() {
        final FragmentManager fm = getFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        // Remove any other instances
        final Fragment prev = fm.findFragmentByTag("datePickerDialog");
        if (prev != null) {
            ft.remove(prev);
        }

        // Show the dialog
        final DatePickerDialogFragment newFragment = DatePickerDialogFragment.newInstance(Constants.YEAR_OF_BIRTH_OFFSET_DEPENDENT);
        // Future dates are blocked in the picker; validateNewAccountInfo still rejects a future
        // date that comes from parsed text.
        newFragment.setAllowFutureDates(false);
        if (tempDob != null) {
            // If we are recreating, make sure to reset the temporary selected date.
            newFragment.setInitialDate(tempDob);
        } else if (dateOfBirth != null) {
            // If we have a selected date, make sure we initialize to it.
            newFragment.setInitialDate(dateOfBirth);
        }
        // onDateChanged records each date the user scrolls to, so it can be saved on rotation;
        // onDateSet commits the date and shows it in the field.
        newFragment.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {
            @Override
            public void onDateChanged(Calendar newDate) {
                // Keep track of the last temporary selected date.
                tempDob = newDate;
            }

            @Override
            public void onDateSet(DatePicker view, Calendar newDate) {
                // The callback can arrive after the fragment has left its activity; without an
                // activity there is no date format to use, so it stops here.
                if (getActivity() == null) {
                    return;
                }

                // Discard past temporary selected dates, since we will wait for the final one.
                tempDob = null;

                // Set the chosen date as our new DOB.
                dateOfBirth = newDate;
                // Formats the date with the activity's locale date format for display; the value
                // sent to the server is formatted separately in createAccount.
                final java.text.DateFormat dateFormat = Utils.getDateFormat(getActivity());
                final String dob = dateFormat.format(newDate.getTime());
                dateOfBirthText.setText(dob);
            }
        });
        newFragment.show(ft, "datePickerDialog");
        fm.executePendingTransactions();
    }

    // dismiss date picker dialog if it is present
    private void dismissDatePickerDialog() {
        // Looks the dialog up by the same tag showDatePickerDialog uses; when none is open,
        // nothing changes and tempDob is kept.
        final FragmentManager fm = getFragmentManager();

        // Find the open date picker, if any
        final DatePickerDialogFragment prev = (DatePickerDialogFragment) fm.findFragmentByTag("datePickerDialog");
        if (prev != null) {
            // set temp DOB back to null
            if (tempDob != null) {
                tempDob = null;
            }
            // Dismissing while allowing state loss lets this run from a focus change even after
            // state may already have been saved.
            prev.dismissAllowingStateLoss();
        }
    }

    /**
     * Looks up the child health plan fragment, runs the required-field checks and then the health
     * plan checks, and calls createAccount only when both pass.
     */
    private void finishAddingDependent() {
        // Find the health plan fragment
        fragment = (HealthPlanFragment) getChildFragmentManager().findFragmentById(R.id.health_plan_fragment);
        // move focus away from the currently focused field
        hiddenFieldText.requestFocus();
        // validate account info to make sure all fields are definitely valid & filled out properly
        if (!validateNewAccountInfo())
            return;

        if (!validateOptionalFields()) {
            return;
        }
        // trigger the actual adding of a dependent.
        createAccount();
    }

    /**
     * Just add dependent.
     */
    private void createAccount() {
        // Looks the child fragment up again because createAccount reads its subscription directly.
        fragment = (HealthPlanFragment) getChildFragmentManager().findFragmentById(R.id.health_plan_fragment);

        // Name values are read as shown; the focus-loss listeners have already trimmed them.
        dependent.setFirstName(firstNameText.getText().toString());
        if (Utils.isShowMiddleInitialOrNameEnabled()) {
            if (Utils.isShowMiddleName()) {
                dependent.setMiddleName(middleInitialText.getText().toString());
            } else {
                dependent.setMiddleInitial(middleInitialText.getText().toString());
            }
        }
        dependent.setLastName(lastNameText.getText().toString());

        // Turns the Calendar into a four-digit year, two-digit month and two-digit day joined by
        // hyphens, whatever the display format.
        final String dob = (String) DateFormat.format("yyyy-MM-dd", dateOfBirth);
        dependent.setDob(dob);

        // The gender identity's key and text and the biological sex key all come from whatever the
        // helper currently has selected.
        GenderIdentity genderIdentity = new GenderIdentity(genderSupportHelper.getSelectedGenderIdentityKey(), genderSupportHelper.getSelectedGenderIdentityText());

        dependent.setGenderIdentity(genderIdentity);
        dependent.setGender(genderSupportHelper.getFilteredBiologicalSexKey());

        // Set subscription from the health plan fragment
        dependent.setSubscription(fragment.getSubscription());
        dependent.setGovernmentId(this.governmentId);

        // Any earlier responder under the same tag is removed in the same transaction, so only one
        // add request is attached at a time. The responder is added without a container, and
        // commit runs it asynchronously.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Remove any other instances
        Fragment prev = fm.findFragmentByTag(ADD_DEPENDENT_RESPONDER_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(AddDependentResponderFragment.newInstance(dependent, ignoreEligibility, true), ADD_DEPENDENT_RESPONDER_TAG);
        ft.commit();
    }

    /**
     * Spinner adapter whose first entry acts as a placeholder: in the dropdown it is drawn with an
     * empty row layout and cannot be selected. The closed spinner uses the form_filter_spinner
     * layout passed to the superclass.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {

        private final List<String> spinnerData;

        public SpinnerAdapter(final Context context, final List<String> spinnerData) {
            super(context, R.layout.form_filter_spinner, spinnerData);

            this.spinnerData = spinnerData;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View row;
            // Position 0 gets the empty row and no text; every other row shows its string in the
            // standard text1 view.
            if (position == 0) {
                row = inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
            } else {
                row = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
                final TextView textView = (TextView) row.findViewById(android.R.id.text1);
                textView.setText(spinnerData.get(position));
            }

            return row;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only position 0 is disabled, so the placeholder cannot be picked.
            return position >= 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false tells the list that some rows may be disabled, so it asks isEnabled
            // for each row.
            return false;
        }

    }

    // **********************************************************//
    // ********************* LIFECYCLE **************************//
    // **********************************************************//

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // A retained instance keeps the dependent, the dates and the field references when the
        // activity is recreated; onCreate then does not run again, so the child fragment is not
        // added twice.
        setRetainInstance(true);
        dependent = new Dependent();
        installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
        governmentIdLength = installationConfig.getGovernmentIdLength();
        // Expects the arguments bundle set by newInstance.
        ignoreEligibility = getArguments().getBoolean(IGNORE_ELIGIBILITY);

        if (savedInstanceState != null) {
            // Restore temporary selected DOB.
            if (savedInstanceState.containsKey(TEMP_DOB)) {
                // tempDob is restored from epoch milliseconds into a Calendar in the default time
                // zone.
                tempDob = Calendar.getInstance();
                tempDob.setTimeInMillis(savedInstanceState.getLong(TEMP_DOB));
            }
        }

        // create the health plan fragment, prefilled with the member's health plan if there is one
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Only the health plan and subscriber ID are copied, with primary subscriber set to false;
        // without a plan the child fragment gets an empty Subscription.
        Subscription subscription = MemberAppData.getInstance().getMemberInfo().getSubscription();

        Subscription finalSubscription = new Subscription();
        if (subscription != null && subscription.getHealthPlan() != null) {
            finalSubscription.setHealthPlan(subscription.getHealthPlan());
            finalSubscription.setSubscriberId(subscription.getSubscriberId());
            finalSubscription.setPrimarySubscriber(false);
        }

        // remove any other instances
        Fragment prev = fm.findFragmentById(R.id.health_plan_fragment);
        if (prev != null)
            ft.remove(prev);

        HealthPlanFragment healthPlanFragment = HealthPlanFragment.newInstance(finalSubscription, true);

        ft.add(R.id.health_plan_fragment, healthPlanFragment);
        ft.commit();

        // The superclass is called last, after the child fragment transaction has been committed.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Binds all views first, because setupRequiredFields and setupEnrollmentFields use them at
        // once.
        final View v = inflater.inflate(R.layout.add_dependent, container, false);

        scrollView = (ScrollView) v.findViewById(R.id.add_dependent_scrollview);
        optionalForm = (LinearLayout) v.findViewById(R.id.add_dependent_optional_form);
        optionalHeaderLayout = (LinearLayout) v.findViewById(R.id.add_dependent_optional_header_layout);
        hiddenFieldText = (EditText) v.findViewById(R.id.add_dependent_hidden_field);
        firstNameText = (EditText) v.findViewById(R.id.add_dependent_first_name);
        middleInitialText = (EditText) v.findViewById(R.id.add_dependent_middle_initial);
        lastNameText = (EditText) v.findViewById(R.id.add_dependent_last_name);
        dateOfBirthText = (EditText) v.findViewById(R.id.add_dependent_dob);
        addBtn = (Button) v.findViewById(R.id.add_dependent_btn);
        governmentIdLayout = v.findViewById(R.id.add_dependent_governmentId_layout);
        governmentIdText = (EditText) v.findViewById(R.id.add_dependent_governmentId_text);
        governmentIdIcon = (ImageView) v.findViewById(R.id.add_dependent_governmentId_img);

        // For a11y
        firstNameTextLabel = v.findViewById(R.id.add_dependent_first_name_label);
        middleInitialTextLabel = v.findViewById(R.id.add_dependent_middle_initial_label);
        lastNameTextLabel = v.findViewById(R.id.add_dependent_last_name_label);
        dateOfBirthTextLabel = v.findViewById(R.id.add_dependent_dob_label);

        // Required fields are set up before the enrollment section; both run on every view
        // creation.
        setupRequiredFields();
        setupEnrollmentFields();

        // The first name field gets focus only on a first creation; a saved state leaves focus as
        // the system restores it.
        if (savedInstanceState == null) {
            // Give focus to the first field, when first created (not configuration changes)
            AccessibilityHelper.requestFocusOnView(firstNameText, 800);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaches the date-of-birth focus listener that onSaveInstanceState removed, so
        // validation and picker dismissal work again once the fragment is visible.
        dateOfBirthText.setOnFocusChangeListener(dobFocusChangeListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // tempDob is saved before the listener is removed, so a picker restored with the state can
        // reopen on the unconfirmed date.
        if (tempDob != null) {
            outState.putLong(TEMP_DOB, tempDob.getTimeInMillis());
        }
        // With the listener removed, a focus loss during teardown cannot dismiss the picker or
        // clear tempDob.
        dateOfBirthText.setOnFocusChangeListener(null);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the private confirmed date from outside the class; the static helpers below are visible
     * only within the package.
     */
    static void setDateOfBirth(AddDependentFragment adf, Calendar dateOfBirth) {
        adf.dateOfBirth = dateOfBirth;
    }

    /**
     * Sets the private tempDob, which showDatePickerDialog then uses as the picker's initial date.
     */
    static void setTempDob(AddDependentFragment adf, Calendar tempDob) {
        adf.tempDob = tempDob;
    }

    /**
     * Runs the private picker dismissal, which also clears tempDob.
     */
    static void invokeDismissDatePickerDialog(AddDependentFragment adf) {
        adf.dismissDatePickerDialog();
    }

    /**
     * Runs the private picker display with the fragment's current dates.
     */
    static void invokeShowDatePickerDialog(AddDependentFragment adf) { adf.showDatePickerDialog(); }

    /**
     * Runs the full validate-and-submit path that the add button triggers.
     */
    static void invokeFinishAddingDependent(AddDependentFragment adf) {
        adf.finishAddingDependent();
    }

    /**
     * Creates the fragment with the ignoreEligibility argument that onCreate reads back; creating
     * it without this factory leaves no arguments for onCreate to read.
     */
    static AddDependentFragment newInstance(boolean ignoreEligibility) {
        AddDependentFragment adf = new AddDependentFragment();
        Bundle args = new Bundle();
        args.putBoolean(IGNORE_ELIGIBILITY, ignoreEligibility);
        adf.setArguments(args);

        return adf;
    }

}
