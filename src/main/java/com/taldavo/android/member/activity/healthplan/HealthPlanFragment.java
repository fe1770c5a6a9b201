/*
 * Collects the health plan part of an enrollment into a Subscription command: the chosen plan or
 * no insurance, a subscriber ID, an optional suffix and, when the user answers that they are not
 * the primary subscriber, that subscriber's first and last name, birth date and relationship.
 * onCreate takes the command from the arguments or the saved state and builds the spinner row
 * lists from the installation configuration. onCreateView binds the views, builds both spinners
 * and then runs setupFields, which restores saved values and wires the listeners. Focus-loss,
 * radio and selection listeners write values into the command as the user goes, and
 * getSubscription copies the final field state in before handing the command out. Both spinners
 * put two non-data rows before their entries, so row n maps to list index n - 2, and for a
 * dependent the primary subscriber fields are prefilled from the member data held in
 * MemberAppData.
 */
package com.taldavo.android.member.activity.healthplan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.enrollment.Relationship;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.HealthPlanHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Fragment that contains a dropdown of all available health plans. Upon selection of a health plan from the dropdown a text field for
 * the subscriber ID will populate.
 */
public class HealthPlanFragment extends Fragment {

    private static final String LOG_TAG = HealthPlanFragment.class.getCanonicalName();

    /**
     * Bundle keys shared by newInstance's arguments and onSaveInstanceState; onCreate reads
     * SUBSCRIPTION and IS_DEPENDENT from whichever bundle applies, while MODALITY and
     * SHOW_INFO_ICON are read only from the arguments.
     */
    private static final String SUBSCRIPTION = "subscription";
    private static final String IS_DEPENDENT = "isDependent";
    private static final String MODALITY = "modality";
    private static final String SHOW_INFO_ICON = "showInfoIcon";

    /**
     * Key for a picker date the user has scrolled to but not confirmed; it is written only while
     * tempDob is non-null and holds epoch milliseconds.
     */
    private static final String TEMP_DOB = "tempDob";


    /**
     * The Subscription being edited. Listeners write into it as fields lose focus, spinners change
     * or the radio answer flips, and getSubscription returns this same object after setupCommand
     * syncs it.
     */
    private Subscription command;
    private InstallationConfiguration installationConfig;
    /**
     * When true, relationship rows with warehouse values 2, 3 and 7 are dropped, the question
     * label and button descriptions change, and the primary subscriber fields are prefilled from
     * stored member data.
     */
    private boolean isDependent;
    private boolean showInfoIcon;
    /**
     * Only a phone modality is checked by isModalitySupported; null skips the check.
     */
    private Modality modality;
    /**
     * Date shown in the open picker but not yet confirmed. It is set by onDateChanged, cleared by
     * onDateSet or when the dialog is dismissed on focus loss, saved across recreation, and
     * preferred over the committed date as the picker's initial date.
     */
    private Calendar tempDob = null;
    /**
     * Assigned in onCreateView before any picker can open; onDateSet uses it to format the chosen
     * date for the DOB field.
     */
    private DateFormat dobFormat = null;

    private LinearLayout relationshipForm;
    private View primarySubscriberFirstNameLabel, primarySubscriberLastNameLabel, primarySubscriberDobLabel, subscriberLabel, primarySubscriberYesButtonLabel, primarySubscriberNoButtonLabel, suffixLabel, relationshipSpinnerLabel, healthPlanSinnerPromptLabel;
    private EditText subscriberText, suffixText, primarySubscriberFirstNameText, primarySubscriberLastNameText, primarySubscriberDobText;
    private TextView primarySubscriberLabel;
    private View subscriberSection;
    private RadioButton primarySubscriberYesButton, primarySubscriberNoButton;
    private Spinner healthPlanSpinner, relationshipSpinner;
    private RadioGroup primarySubscriberRadioGroup;
    private SpinnerAdapter healthPlanAdapter;
    private ImageView healthPlanInfoIcon;
    private ImageView healthPlanInsuranceInfoIcon;

    /**
     * Null means no relationship row is chosen; displayHealthPlanInfoErrors and
     * isHealthPlanInfoValid both treat that as missing.
     */
    private Relationship primarySubscriberRelationship = null;
    /**
     * The committed birth date. The DOB text field only shows a formatted copy, and setupCommand
     * and every DOB validation call read this Calendar rather than the text.
     */
    private Calendar primarySubscriberDateOfBirth;
    /**
     * prefilledSubscriberFields is true while values written by prefillSubscriberFields sit in the
     * fields; editedSubscriberFields becomes true once the user changes them afterwards and is
     * never set back to false in this class, after which prefill neither overwrites nor clears the
     * fields.
     */
    private boolean prefilledSubscriberFields, editedSubscriberFields;
    /**
     * Mirrors the No button of the primary subscriber question; prefillSubscriberFields and
     * isHealthPlanInfoValid read this flag rather than the radio group.
     */
    private boolean primarySubscriberNoSelected = false;

    /**
     * healthPlansListData holds the two leading rows followed by one name per plan, so spinner row
     * n shows healthPlans.get(n - 2); the same offset pairs relationshipsListData with
     * relationships.
     */
    private List<HealthPlan> healthPlans = new ArrayList<>();
    private List<Relationship> relationships = new ArrayList<>();
    private List<String> healthPlansListData = new ArrayList<>();
    private List<String> relationshipsListData = new ArrayList<>();

    /**
     * Shared by the first name, last name and DOB fields; a change in any of the three clears the
     * DOB error, and onTextChanged records user edits made after a prefill.
     */
    private TextWatcher subscriberTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Utils.clearError(primarySubscriberDobText, primarySubscriberDobLabel, (String) primarySubscriberDobText.getHint());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A change that removes exactly as many characters as it inserts, such as typing one
            // letter over a single selected letter, leaves before equal to count and is not
            // counted as an edit.
            if (isDependent && prefilledSubscriberFields && (before != count)) {
                editedSubscriberFields = true;
            }
        }
    };

    /**
     * Uses no modality and leaves the insurance info icon hidden.
     */
    public static HealthPlanFragment newInstance(Subscription command, boolean isDependent) {
        return newInstance(command, isDependent, null);
    }


    /**
     * Leaves the insurance info icon hidden.
     */
    public static HealthPlanFragment newInstance(Subscription command, boolean isDependent, Modality modality) {
        return newInstance(command, isDependent, modality, false);
    }

    /**
     * Creates a new public instance of the fragment.
     *
     * @param command       the command to associate with this fragment
     * @param isDependent   indicates that the command is for a dependent health plan - that is, a health plan for a dependent account.
     * @param modality      The modality
     * @param showInfoIcon  indicates view should have an info button
     * @return the newly configured fragment instance.
     */

    public static HealthPlanFragment newInstance(Subscription command, boolean isDependent, Modality modality, boolean showInfoIcon) {
        // The arguments are read back in onCreate; a null command there is replaced by a fresh
        // Subscription.
        HealthPlanFragment result = new HealthPlanFragment();
        Bundle args = new Bundle();
        args.putParcelable(SUBSCRIPTION, command);
        args.putBoolean(IS_DEPENDENT, isDependent);
        args.putParcelable(MODALITY, modality);
        args.putBoolean(SHOW_INFO_ICON, showInfoIcon);
        result.setArguments(args);
        return result;
    }

    /**
     * Sets up the list data that is used to configure the drop down of available health plans and the actual health plans themselves.
     * Updates the health plans listField with a "Select Health Plan" entry, a "No Insurance" entry and the names of each of the available
     * health plans.
     */
    private void buildListData() {
        // Called only from onCreate, before any view exists; it appends to the list fields, so the
        // spinner rows and index offsets depend on it running before onCreateView. Health plan
        // rows are the placeholder, then the no-insurance text, then each plan's name in
        // configuration order.
        healthPlans = installationConfig.getHealthPlans();
        healthPlansListData.add(getResources().getString(R.string.health_plan_placeholderText));
        healthPlansListData.add(getResources().getString(R.string.health_plan_no_insurance_selected));

        for (HealthPlan healthPlan : healthPlans) {
            healthPlansListData.add(healthPlan.getName());
        }

        // Sorted in place by warehouse value, so the relationship rows appear in ascending value
        // order.
        List<Relationship> tempList = installationConfig.getPrimarySubRelationships();
        String relationshipPrefix = getResources().getString(R.string.relationship_to_subscriber_prefix);
        Collections.sort(tempList, new RelationshipComparator());
        relationshipsListData.add(getResources().getString(R.string.health_plan_primary_subscriber_relationship_placeholderText));
        // The blank second row keeps the two-row offset that the relationship spinner listener and
        // setPrimarySubscriberRelationships rely on.
        relationshipsListData.add("");
        for (Relationship relationship : tempList) {

            // The lowercased name is appended to the prefix to form a string resource name that is
            // looked up at runtime; for example a display name "Other" with prefix p looks for the
            // resource named p + "other".
            String displayName = relationship.getDisplayName().toLowerCase(Utils.getSupportedLocale(getContext()));
            int warehouseValue = relationship.getWarehouseValue();

            if (isDependent && ((int) warehouseValue == 2 || (int) warehouseValue == 3 || (int) warehouseValue == 7)) {
                continue;
            }
            String relationshipString = relationshipPrefix.concat(displayName);
            int localizedIdentifier = getResources().getIdentifier(relationshipString, "string", getActivity().getPackageName());
            // A zero identifier means no such resource exists; that relationship is logged and
            // left out of both lists, which keeps the display rows and the relationships list
            // aligned.
            if (localizedIdentifier != 0) {
                String relationshipStr = getResources().getString(localizedIdentifier);
                relationshipsListData.add(relationshipStr);
                // The stored Relationship is a new object carrying the lowercased name, not the
                // configuration's own entry.
                relationships.add(new Relationship(warehouseValue, displayName));
            } else {
                LogUtil.e(LOG_TAG, "could not find string for relationship name=" + displayName);
            }
        }
    }

    /**
     * Builds the data source and adapter for the health plan drop down.
     */
    private void buildHealthPlansDropDown() {
        // Rows come from healthPlansListData, so buildListData must already have run.
        healthPlanAdapter = new SpinnerAdapter(getActivity(), healthPlansListData);
        healthPlanSpinner.setVisibility(View.VISIBLE);
        // The info icon is shown up front unless accessibility is on; onItemSelected later hides
        // it for plans without an image.
        if (!AccessibilityHelper.isAccessibilityEnabled(getContext())) {
            healthPlanInfoIcon.setVisibility(View.VISIBLE);
        }
        healthPlanSpinner.setAdapter(healthPlanAdapter);
        // Preselects the command's plan by name; when the command has no plan the lookup is for
        // null, which is not among the rows.
        healthPlanSpinner.setSelection(healthPlanAdapter.getPosition(command.getHealthPlan() != null ? command.getHealthPlan().getName() : null));
        healthPlanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int position, long id) {
                // Example: row 2 maps to healthPlans.get(0), row 1 (no insurance) gives -1 and row
                // 0 (the placeholder) gives -2.
                int location = position - 2;
                // ignore first 2 items in drop down list (displays a label)
                if (location > -1) {
                    HealthPlan hp = healthPlans.get(location);
                    command.setHealthPlan(hp);
                    subscriberSection.setVisibility(View.VISIBLE);
                    if (hp.isSubscriberQuestionDisplayed()) {
                        primarySubscriberLabel.setVisibility(View.VISIBLE);
                        primarySubscriberRadioGroup.setVisibility(View.VISIBLE);
                    } else {
                        // without the subscriber question, default the subscriber to primary
                        primarySubscriberRadioGroup.check(R.id.health_plan_primarySubscriber_yesButton);
                        primarySubscriberLabel.setVisibility(View.GONE);
                        primarySubscriberRadioGroup.setVisibility(View.GONE);
                    }
                    // Runs after setHealthPlan because prefill compares the command's plan id with
                    // the member's stored plan id.
                    if (isDependent) {
                        prefillSubscriberFields();
                    }
                    if (hp.getUsesSuffix()) {
                        suffixText.setVisibility(View.VISIBLE);
                    } else {
                        suffixText.setVisibility(View.GONE);
                        // Also empties the hidden suffix so setupCommand, which reads the text
                        // field, does not carry a suffix from a previous plan into the command.
                        suffixText.setText("");
                    }
                    if (hp.isImageAvailable() && !AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                        healthPlanInfoIcon.setVisibility(View.VISIBLE);
                    } else {
                        healthPlanInfoIcon.setVisibility(View.GONE);
                    }
                    healthPlanSinnerPromptLabel.setContentDescription(healthPlanSpinner.getPrompt());
                } else if (location == -1) {
                    //select placeholder text
                    healthPlanSpinner.setSelection(0);
                    // Choosing no insurance wipes the subscriber ID, the suffix and their errors
                    // in both the fields and the command, hides the plan-dependent views and then
                    // moves the selection back to the placeholder row.
                    Utils.clearError(subscriberText, subscriberLabel);
                    Utils.clearError(suffixText, suffixLabel);
                    subscriberText.setText("", TextView.BufferType.EDITABLE);
                    suffixText.setText("");
                    command.setSuffix("");
                    command.setSubscriberId("");
                    command.setHealthPlan(null);
                    healthPlanInfoIcon.setVisibility(View.GONE);
                    subscriberSection.setVisibility(View.GONE);
                    suffixText.setVisibility(View.GONE);
                    primarySubscriberLabel.setVisibility(View.GONE);
                    primarySubscriberRadioGroup.setVisibility(View.GONE);
                    hidePrimarySubscriberFields();
                    healthPlanSinnerPromptLabel.setContentDescription(null);
                } else {
                    // Row 0, the placeholder, clears the plan and hides the plan-dependent views
                    // but keeps any typed subscriber ID and suffix text.
                    command.setHealthPlan(null);
                    healthPlanInfoIcon.setVisibility(View.GONE);
                    subscriberSection.setVisibility(View.GONE);
                    suffixText.setVisibility(View.GONE);
                    primarySubscriberLabel.setVisibility(View.GONE);
                    primarySubscriberRadioGroup.setVisibility(View.GONE);
                    hidePrimarySubscriberFields();
                    healthPlanSinnerPromptLabel.setContentDescription(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                command.setHealthPlan(null);
            }
        });
        // hide keyboard when drop down is tapped
        healthPlanSpinner.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the spinner, so it still opens normally
                // after the keyboard is hidden.
                Utils.hideKeyboard(getActivity(), v);
                return false;
            }
        });

        healthPlanInfoIcon.setOnClickListener(v -> {
            // The click is tracked on every tap, but the listener is called only when a plan is
            // selected. getListener casts the host activity, so a host that does not implement
            // OnHealthPlanListener fails here.
            MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Insurance Example");
            if (command != null && command.getHealthPlan() != null) {
                String healthPlanEncryptedId = command.getHealthPlan().getId().getEncryptedId();
                getListener().onHealthPlanInfoClicked(healthPlanEncryptedId);
            }
        });

    }


    private void buildRelationshipsDropDown() {
        // No saved row is selected here; setupFields restores the saved relationship through
        // setPrimarySubscriberRelationships after this adapter is set.
        SpinnerAdapter relationshipsAdapter = new SpinnerAdapter(getActivity(), relationshipsListData);
        relationshipSpinner.setVisibility(View.VISIBLE);
        relationshipSpinner.setAdapter(relationshipsAdapter);
        relationshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Same two-row offset as the plan spinner: row 2 maps to relationships.get(0), and
                // the command gets that entry's warehouse value.
                int location = position - 2;
                // ignore first 2 items in drop down list (displays a label)
                if (location > -1) {
                    primarySubscriberRelationship = relationships.get(location);
                    command.setSubscriberRelationship(relationships.get(location).getWarehouseValue());
                    relationshipSpinnerLabel.setContentDescription(relationshipSpinner.getPrompt());
                } else if (location == -1) {
                    //select placeholder text
                    relationshipSpinner.setSelection(0);
                    // Row 1 is the blank row; choosing it clears the relationship and both name
                    // errors, then returns the spinner to the placeholder row.
                    Utils.clearError(primarySubscriberFirstNameText, primarySubscriberFirstNameLabel);
                    Utils.clearError(primarySubscriberLastNameText, primarySubscriberLastNameLabel);
                    primarySubscriberRelationship = null;
                    command.setSubscriberRelationship(null);
                    relationshipSpinnerLabel.setContentDescription(null);
                } else {
                    primarySubscriberRelationship = null;
                    command.setSubscriberRelationship(null);
                    relationshipSpinnerLabel.setContentDescription(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                /* This method intentionally left blank */
            }
        });
    }


    private void dismissDatePickerDialog() {
        // Called when the DOB field loses focus. The unconfirmed tempDob is discarded only if the
        // tagged dialog is still present, and dismissAllowingStateLoss lets this run even after
        // the fragment state has been saved.
        DatePickerDialogFragment datePicker = (DatePickerDialogFragment) getFragmentManager().findFragmentByTag("datePickerDialog");
        if (datePicker != null) {
            tempDob = null;
            datePicker.dismissAllowingStateLoss();
        }
    }


    private void hidePrimarySubscriberFields() {
        // Resets the answer to Yes and hides the relationship form; the Yes check also fires the
        // radio group listener, which marks the command as primary.
        primarySubscriberNoSelected = false;
        primarySubscriberRadioGroup.check(R.id.health_plan_primarySubscriber_yesButton);
        relationshipForm.setVisibility(View.GONE);
    }

    private void prefillSubscriberFields() {
        // Nothing is prefilled or cleared when there is no stored member info.
        Member member = MemberAppData.getInstance().getMemberInfo();
        if (member == null) {
            return;
        }
        Subscription subscription = member.getSubscription();
        String memberHealthPlanId = null;
        String memberSubscriberId = null;

        // The member's stored plan id and subscriber ID stay null unless a stored subscription has
        // a plan with an id.
        if (subscription != null && subscription.getHealthPlan() != null && subscription.getHealthPlan().getId() != null) {
            memberHealthPlanId = subscription.getHealthPlan().getId().getPersistentId();
            memberSubscriberId = subscription.getSubscriberId();
        }

        String subscriberId = subscriberText.getText().toString().trim();
        String healthPlanId = null;

        if (command.getHealthPlan() != null && command.getHealthPlan().getId() != null) {
            healthPlanId = command.getHealthPlan().getId().getPersistentId();
        }
        // Prefill needs the selected plan's persistent id and the trimmed subscriber ID to equal
        // the stored ones, No to be selected and no user edits so far. A non-null healthPlanId
        // equal to memberHealthPlanId means subscription was non-null above, so the next line can
        // read it.
        if (healthPlanId != null && healthPlanId.equals(memberHealthPlanId) && subscriberId.equals(memberSubscriberId) && primarySubscriberNoSelected && !editedSubscriberFields) {

            // A stored answer of not primary copies the stored primary subscriber's name and birth
            // date; a null or true answer falls to the else branch and copies the member's own
            // name and birth date.
            if (subscription.isPrimarySubscriber() != null && !subscription.isPrimarySubscriber()) {
                primarySubscriberFirstNameText.setText(subscription.getSubscriberFirstName());
                primarySubscriberLastNameText.setText(subscription.getSubscriberLastName());
                // Set DOB field and primarySubscriberDateOfBirth
                if (subscription.getSubscriberDateOfBirth() != null) {
                    // The stored birth date string is parsed, shown in the display format and kept
                    // as a Calendar, so the text and primarySubscriberDateOfBirth agree.
                    Date newDate = Utils.convertDateString(getContext(), subscription.getSubscriberDateOfBirth());
                    String dobDisplayDate = Utils.getDateFormat(getActivity()).format(newDate);
                    primarySubscriberDobText.setText(dobDisplayDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(newDate);
                    primarySubscriberDateOfBirth = calendar;
                }
            } else {
                primarySubscriberFirstNameText.setText(member.getFirstName());
                primarySubscriberLastNameText.setText(member.getLastName());
                // Set DOB field and primarySubscriberDateOfBirth
                Date newDate = Utils.convertDateString(getContext(), member.getDob());
                String dobDisplayDate = Utils.getDateFormat(getActivity()).format(newDate);
                primarySubscriberDobText.setText(dobDisplayDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(newDate);
                primarySubscriberDateOfBirth = calendar;
            }
            // Set only after the setText calls, so the watcher does not count those writes as user
            // edits on the first prefill.
            prefilledSubscriberFields = true;
        } else if (prefilledSubscriberFields && !editedSubscriberFields) {
            // When the match no longer holds, prefilled text the user never touched is cleared
            // from the three fields.
            prefilledSubscriberFields = false;
            primarySubscriberFirstNameText.setText(null);
            primarySubscriberLastNameText.setText(null);
            primarySubscriberDobText.setText(null);
        }
    }

    private void setPrimarySubscriberRelationships(Integer warehouseValue) {
        // A null value leaves the spinner on whatever row it already shows.
        if (warehouseValue != null) {
            int position = 2; // accounts for two "empty" entries at the top of the spinner, one is prompt text and one is blank
            for (Relationship relationship : relationships) {
                // Example: if the saved value matches the third relationship, the loop stops at
                // position 4, since counting starts at 2. Comparing intValue avoids comparing
                // Integer references.
                if (relationship.getWarehouseValue().intValue() == warehouseValue.intValue()) {
                    relationshipSpinner.setSelection(position);
                    break;
                }
                position++;
            }
        }
    }

    private void setupCommand() {
        // Without a selected plan the command is left as the listeners last set it.
        if (command.getHealthPlan() != null) {
            boolean isPrimarySubscriber = true;

            int radioGroupSelectedId = primarySubscriberRadioGroup.getCheckedRadioButtonId();

            // Only a plan that asks the question can make the user non-primary; then anything
            // other than Yes being checked, including no check at all, counts as No.
            if (command.getHealthPlan().isSubscriberQuestionDisplayed() && !(radioGroupSelectedId == R.id.health_plan_primarySubscriber_yesButton)) {
                isPrimarySubscriber = false;
            }

            // Copies the raw field text here; only the focus listeners trim it.
            command.setSubscriberId(subscriberText.getText().toString());
            command.setSuffix(suffixText.getText().toString());

            command.setPrimarySubscriber(isPrimarySubscriber);
            if (!isPrimarySubscriber) {
                command.setSubscriberFirstName(primarySubscriberFirstNameText.getText().toString());
                command.setSubscriberLastName(primarySubscriberLastNameText.getText().toString());
                if (primarySubscriberDateOfBirth != null) {
                    // The birth date is sent as yyyy-MM-dd, so 5 March 1980 becomes "1980-03-05";
                    // with no date chosen the command keeps any earlier value.
                    String dateOfBirth = (String) android.text.format.DateFormat.format("yyyy-MM-dd", primarySubscriberDateOfBirth);
                    command.setSubscriberDateOfBirth(dateOfBirth);
                }
            } else {
                // A primary subscriber sends empty subscriber details and no relationship.
                command.setSubscriberFirstName("");
                command.setSubscriberLastName("");
                command.setSubscriberDateOfBirth("");
                command.setSubscriberRelationship(null);
            }
        }
    }


    private void setupFields() {
        // Restores the saved plan by persistent id; counting starts at 2, so a match on the first
        // plan selects row 2.
        if (command.getHealthPlan() != null && command.getHealthPlan().getId() != null) {
            String healthPlanId = command.getHealthPlan().getId().getPersistentId();
            int position = 2; // accounts for two "empty" entries at the top of the spinner, one is prompt text and one is blank
            for (HealthPlan healthPlan : healthPlans) {
                if (healthPlanId.equals(healthPlan.getId().getPersistentId())) {
                    healthPlanSpinner.setSelection(position);
                }
                position++;
            }
        }
        healthPlanSpinner.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);


        subscriberText.setText(command.getSubscriberId() != null ? command.getSubscriberId() : null, TextView.BufferType.EDITABLE);
        subscriberText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Skips the work when focus is lost while the activity is closing or detached.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (!hasFocus) {
                        String subscriberIdField = subscriberText.getText().toString().trim();
                        subscriberText.setText(subscriberIdField, TextView.BufferType.EDITABLE);
                        // A dependent's ID is not written to the command here; the trimmed value
                        // feeds the prefill match, and setupCommand copies the field into the
                        // command later.
                        if (isDependent) {
                            prefillSubscriberFields();
                        } else {
                            command.setSubscriberId(subscriberIdField);
                        }
                        getActivity().getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                }
            }
        });

        suffixText.setText(command.getSuffix() != null ? command.getSuffix() : null);
        suffixText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the suffix is trimmed in the field and stored in the command.
                if (!hasFocus) {
                    String fieldText = suffixText.getText().toString().trim();
                    suffixText.setText(fieldText);
                    command.setSuffix(fieldText);
                }
            }
        });

        if (isDependent) {
            // Add more to the question label if isDependent is true
            primarySubscriberLabel.setText(R.string.health_plan_dependent_primary_subscriberText);

            // The dependent question text doubles as the content description of both answer
            // buttons.
            primarySubscriberYesButtonLabel.setContentDescription(getString(R.string.health_plan_dependent_primary_subscriberText));
            primarySubscriberNoButtonLabel.setContentDescription(getString(R.string.health_plan_dependent_primary_subscriberText));
        }
        primarySubscriberRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // No shows the relationship form and, for dependents, tries prefill, which needs
                // primarySubscriberNoSelected set first.
                if (checkedId == R.id.health_plan_primarySubscriber_noButton) {
                    primarySubscriberNoSelected = true;
                    command.setPrimarySubscriber(false);
                    relationshipForm.setVisibility(View.VISIBLE);
                    if (isDependent) {
                        prefillSubscriberFields();
                    }
                } else {
                    primarySubscriberNoSelected = false;
                    command.setPrimarySubscriber(true);
                    hidePrimarySubscriberFields();
                }
            }
        });

        // The listener is attached above before this restore, so checking the saved answer also
        // updates the command and shows or hides the relationship form. A null answer leaves the
        // group unchecked.
        if (command.isPrimarySubscriber() != null) {
            if (!command.isPrimarySubscriber()) {
                primarySubscriberNoSelected = true;
                primarySubscriberRadioGroup.check(R.id.health_plan_primarySubscriber_noButton);
            } else {
                primarySubscriberNoSelected = false;
                primarySubscriberRadioGroup.check(R.id.health_plan_primarySubscriber_yesButton);
            }
        }


        // The saved name is restored before the watcher is attached, so the restore is not seen as
        // an edit.
        primarySubscriberFirstNameText.setText(command.getSubscriberFirstName() != null ? command.getSubscriberFirstName() : null);
        primarySubscriberFirstNameText.setFocusable(true);
        primarySubscriberFirstNameText.setFocusableInTouchMode(true);
        Utils.clearError(primarySubscriberFirstNameText, primarySubscriberFirstNameLabel);
        primarySubscriberFirstNameText.setVisibility(View.VISIBLE);
        primarySubscriberFirstNameText.addTextChangedListener(subscriberTextWatcher);

        primarySubscriberFirstNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Only a valid name is trimmed and stored; an invalid one leaves the command's
                    // earlier value unchanged.
                    if (Utils.validateFirstName(getActivity(), (EditText) view, primarySubscriberFirstNameLabel, R.string.enrollment_validation_primary_subscriber_firstName)) {
                        String firstNameText = primarySubscriberFirstNameText.getText().toString().trim();
                        command.setSubscriberFirstName(firstNameText);
                    }
                }
            }
        });
        primarySubscriberLastNameText.setText(command.getSubscriberLastName() != null ? command.getSubscriberLastName() : null);
        primarySubscriberLastNameText.setFocusable(true);
        primarySubscriberLastNameText.setFocusableInTouchMode(true);
        Utils.clearError(primarySubscriberLastNameText, primarySubscriberLastNameLabel);
        primarySubscriberLastNameText.addTextChangedListener(subscriberTextWatcher);

        primarySubscriberLastNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Same rule as the first name: the command is updated only when validation
                    // passes.
                    if (Utils.validateLastName(getActivity(), (EditText) view, primarySubscriberLastNameLabel, R.string.enrollment_validation_primary_subscriber_lastName)) {
                        String lastNameText = primarySubscriberLastNameText.getText().toString().trim();
                        command.setSubscriberLastName(lastNameText);
                    }
                }
            }
        });
        String dateString = "";

        // Parses the saved birth date back into primarySubscriberDateOfBirth; the text is filled
        // only when a plan is already selected, though the Calendar is kept either way.
        if (!TextUtils.isEmpty(command.getSubscriberDateOfBirth())) {
            Date newDate = Utils.convertDateString(getContext(), command.getSubscriberDateOfBirth());
            dateString = Utils.getDateFormat(getActivity()).format(newDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(newDate);
            primarySubscriberDateOfBirth = calendar;
            primarySubscriberDobText.setText(command.getHealthPlan() == null ? null : dateString);
        }
        primarySubscriberDobText.setFocusable(true);
        primarySubscriberDobText.setFocusableInTouchMode(true);
        primarySubscriberDobText.addTextChangedListener(subscriberTextWatcher);
        // With no key listener and no cursor the field cannot be typed into; its value comes only
        // from the picker opened by a tap.
        primarySubscriberDobText.setKeyListener(null);
        primarySubscriberDobText.setCursorVisible(false);
        primarySubscriberDobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getActivity(), v);
                showDatePickerDialog();
            }
        });
        primarySubscriberDobText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus only hides the keyboard; losing it closes an open picker and, if
                // the committed date passes validation, stores it in yyyy-MM-dd form.
                if (hasFocus) {
                    Utils.hideKeyboard(getActivity(), v);
                } else {
                    dismissDatePickerDialog();
                    if (Utils.validateDOB(getActivity(), primarySubscriberDateOfBirth, primarySubscriberDobText, primarySubscriberDobLabel, R.string.enrollment_validation_primary_subscriber_dob)) {
                        String dateOfBirth = (String) android.text.format.DateFormat.format("yyyy-MM-dd", primarySubscriberDateOfBirth);
                        command.setSubscriberDateOfBirth(dateOfBirth);
                    }
                }
            }
        });

        // Relies on buildRelationshipsDropDown having set the adapter, which onCreateView does
        // before calling setupFields.
        setPrimarySubscriberRelationships(command.getSubscriberRelationship());

        if (showInfoIcon) {
            // The insurance info icon appears only when showInfoIcon was requested through
            // newInstance.
            healthPlanInsuranceInfoIcon.setVisibility(View.VISIBLE);
            healthPlanInsuranceInfoIcon.setOnClickListener(v -> HealthPlanHelper.openInsuranceDescriptionActivity(getActivity(), R.string.insurance_description_content_enrollment));
        }
    }

    private void showDatePickerDialog() {
        // Remove a currently showing date picker dialog if it exists
        FragmentManager fragMgr = getFragmentManager();
        // Removing an existing dialog and showing the new one share one transaction, so a repeated
        // tap replaces the old picker instead of adding a second one under the same tag.
        FragmentTransaction ft = fragMgr.beginTransaction();
        Fragment fragment = fragMgr.findFragmentByTag("datePickerDialog");

        if (fragment != null) {
            ft.remove(fragment);
        }
        // Create a new date picker dialog and show it
        DatePickerDialogFragment frag = DatePickerDialogFragment.newInstance(isDependent ? Constants.YEAR_OF_BIRTH_OFFSET_DEPENDENT : Constants.YEAR_OF_BIRTH_OFFSET_MEMBER);
        // Dependents and members get different year-of-birth offsets, and future dates are
        // refused.
        frag.setAllowFutureDates(false);
        // set the initial date to the last selected date, if there is one
        Calendar initialDate = (tempDob != null) ? tempDob : primarySubscriberDateOfBirth;
        // An unconfirmed date restored after recreation wins over the committed one.
        if (initialDate != null) {
            frag.setInitialDate(initialDate);
        }
        frag.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {
            @Override
            public void onDateSet(DatePicker view, Calendar date) {
                tempDob = null;
                // Confirming commits the date, shows it in dobFormat and drops the pending
                // tempDob; the command is updated later when the field loses focus.
                primarySubscriberDateOfBirth = date;
                String dobDisplayDate = dobFormat.format(date.getTime());
                primarySubscriberDobText.setText(dobDisplayDate);
            }


            @Override
            public void onDateChanged(Calendar date) {
                // Scrolling only updates tempDob; the field and the committed date change on
                // confirm.
                tempDob = date;
            }

        });
        // show the dialog
        frag.show(ft, "datePickerDialog");
        // Runs the transaction at once so the dialog can be found by its tag right away, as
        // dismissDatePickerDialog does.
        fragMgr.executePendingTransactions();
    }

    public void displayHealthPlanInfoErrors() {
        // Checks run in order and stop at the first failure, which gets an alert or focus: plan,
        // subscriber ID, relationship, first name, last name, birth date.
        if (command.getHealthPlan() == null) {
            // no health plan selected -- show an alert
            String mssg = getString(R.string.health_plan_alertdialog);
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), "no_health_plan_alert", mssg);
        } else if (!Utils.validateHasText(getActivity(),
                subscriberText,
                R.string.enrollment_validation_subscriber_id, 1)) {
            subscriberText.requestFocus();
        } else if (primarySubscriberRelationship == null) {
            // no primary subscriber selected -- show alert
            String mssg = getString(R.string.health_plan_primary_subscriber_relationship_alertdialog);
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), "health_plan_primary_subscriber", mssg);
        } else if (!Utils.validateFirstName(getActivity(), primarySubscriberFirstNameText, primarySubscriberFirstNameLabel, R.string.enrollment_validation_primary_subscriber_firstName)) {
            primarySubscriberFirstNameText.requestFocus();
        } else if (!Utils.validateLastName(getActivity(), primarySubscriberLastNameText, primarySubscriberLastNameLabel, R.string.enrollment_validation_primary_subscriber_lastName)) {
            primarySubscriberLastNameText.requestFocus();
        } else if (!Utils.validateDOB(getActivity(), primarySubscriberDateOfBirth, primarySubscriberDobText, primarySubscriberDobLabel, R.string.enrollment_validation_primary_subscriber_dob)) {
            primarySubscriberDobText.requestFocus();
        }
    }


    /**
     * Get the listener.
     *
     * @return the listener or null if not available
     */
    public OnHealthPlanListener getListener() {
        // Casts the host activity; the result is null when detached, and the cast throws
        // ClassCastException if the host does not implement the interface.
        return (OnHealthPlanListener) getActivity();
    }

    /**
     * Returns the subscription command for this health plan.
     *
     * @return the subscription command for this health plan.
     */
    public Subscription getSubscription() {
        // Syncs the field values into the command first, so callers get the same object with
        // current values.
        setupCommand();
        return command;
    }

    /**
     * Returns true if all health plan info entered is valid.
     *
     * @return boolean true if info is valid
     */
    public boolean isHealthPlanInfoValid() {
        return isHealthPlanInfoValid(true);
    }

    /**
     * Returns true if the providers' modalities match the health plans' available modalities.
     *
     * @return boolean true if the modalities match
     */
    public boolean isModalitySupported() {
        // Only a phone modality can fail: with a plan selected and a phone modality, the result is
        // true only if the plan lists a phone modality among its available ones. No plan, no
        // modality or a non-phone modality gives true.
        boolean isValid = true;
        HealthPlan selectedHealthPlan = command.getHealthPlan();
        if ((selectedHealthPlan != null) && modality != null && modality.isPhone()) {
            isValid = false;
            for (Modality healthPlanModality : selectedHealthPlan.getAvailableModalities()) {
                if (healthPlanModality.isPhone()) {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The configuration is read before buildListData, which takes its plan and relationship
        // lists from it.
        installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
        // restore from saved instance state or from the bundle arguments
        if (bundle == null) {
            if (getArguments() != null) {
                command = getArguments().getParcelable(SUBSCRIPTION);
                isDependent = getArguments().getBoolean(IS_DEPENDENT);
                modality = getArguments().getParcelable(MODALITY);
                showInfoIcon = getArguments().getBoolean(SHOW_INFO_ICON, false);
            }
            // A missing command becomes an empty Subscription so later code can call into it
            // without null checks.
            if (command == null) {
                command = new Subscription();
            }

        } else {
            // The command, the dependent flag and an uncommitted picker date come from the saved
            // state. modality and showInfoIcon are read again from the arguments.
            command = bundle.getParcelable(SUBSCRIPTION);
            isDependent = bundle.getBoolean(IS_DEPENDENT);
            if (getArguments() != null) {
                modality = getArguments().getParcelable(MODALITY);
                showInfoIcon = getArguments().getBoolean(SHOW_INFO_ICON, false);
            }
            // Restores the pending picker date from its millisecond value; it is present only if
            // the picker had an unconfirmed date when state was saved.
            if (bundle.containsKey(TEMP_DOB)) {
                tempDob = Calendar.getInstance();
                tempDob.setTimeInMillis(bundle.getLong(TEMP_DOB));
            }

        }

        // build the health plan and relationship list data
        buildListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are bound first, then the plan and relationship spinners are built, and
        // setupFields runs last because it selects rows in both spinners and fires the radio
        // listener, which touches the relationship form.
        View view = inflater.inflate(R.layout.health_plan_fragment, container, false);

        relationshipForm = view.findViewById(R.id.health_plan_relationship_form);
        subscriberSection = view.findViewById(R.id.health_plan_subscriber_id_section);
        subscriberText = view.findViewById(R.id.health_plan_subscriber_id);
        suffixText = view.findViewById(R.id.health_plan_suffix);
        primarySubscriberLabel = view.findViewById(R.id.health_plan_primary_subscriber_label);
        primarySubscriberRadioGroup = view.findViewById(R.id.health_plan_primarySubscriberRadioGroup);
        primarySubscriberYesButton = view.findViewById(R.id.health_plan_primarySubscriber_yesButton);
        primarySubscriberNoButton = view.findViewById(R.id.health_plan_primarySubscriber_noButton);
        primarySubscriberFirstNameText = view.findViewById(R.id.health_plan_primary_subscriber_first_name);
        primarySubscriberLastNameText = view.findViewById(R.id.health_plan_primary_subscriber_last_name);
        primarySubscriberDobText = view.findViewById(R.id.health_plan_primary_subscriber_dob);
        relationshipSpinner = view.findViewById(R.id.health_plan_primary_subscriber_relationship_view_filter);
        healthPlanInfoIcon = view.findViewById(R.id.health_plan_view_info_icon);
        healthPlanSpinner = view.findViewById(R.id.health_plan_view_filter);
        healthPlanInsuranceInfoIcon = view.findViewById(R.id.health_plan_insurance_info_img);
        //construct the dobFormat used in the date picker
        dobFormat = Utils.getDateFormat(getActivity());
        // setup labels
        primarySubscriberFirstNameLabel = view.findViewById(R.id.health_plan_primary_subscriber_first_name_label);
        primarySubscriberLastNameLabel = view.findViewById(R.id.health_plan_primary_subscriber_last_name_label);
        primarySubscriberDobLabel = view.findViewById(R.id.health_plan_primary_subscriber_dob_label);
        subscriberLabel = view.findViewById(R.id.health_plan_subscriber_id_label);
        suffixLabel = view.findViewById(R.id.health_plan_suffix_label);
        primarySubscriberYesButtonLabel = view.findViewById(R.id.health_plan_primarySubscriber_yesButton_label);
        primarySubscriberNoButtonLabel = view.findViewById(R.id.health_plan_primarySubscriber_noButton_label);
        healthPlanSinnerPromptLabel = view.findViewById(R.id.health_plan_view_filter_label);
        relationshipSpinnerLabel = view.findViewById(R.id.health_plan_primary_subscriber_relationship_view_filter_label);

        // Pairs each text field with its label view for accessibility.
        AccessibilityHelper.initViewContentDescription(subscriberText, subscriberLabel);
        AccessibilityHelper.initViewContentDescription(suffixText, suffixLabel);
        AccessibilityHelper.initViewContentDescription(primarySubscriberFirstNameText, primarySubscriberFirstNameLabel);
        AccessibilityHelper.initViewContentDescription(primarySubscriberLastNameText, primarySubscriberLastNameLabel);
        AccessibilityHelper.initViewContentDescription(primarySubscriberDobText, primarySubscriberDobLabel);
        buildHealthPlansDropDown();
        buildRelationshipsDropDown();
        setupFields();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SUBSCRIPTION, command);
        outState.putBoolean(IS_DEPENDENT, isDependent);
        // tempDob is saved as epoch milliseconds and only while non-null, so onCreate checks
        // containsKey before restoring it.
        if (tempDob != null) {
            outState.putLong(TEMP_DOB, tempDob.getTimeInMillis());
        }
    }

    public boolean validatePrimarySubscriberDob() {
        // The birth date is checked only when a plan is selected and the command records the user
        // as not primary; otherwise any DOB error is cleared and the result is true.
        if (command.getHealthPlan() != null && command.isPrimarySubscriber() != null && !command.isPrimarySubscriber()) {
            boolean valid = Utils.validateDOB(getActivity(), primarySubscriberDateOfBirth, primarySubscriberDobText, primarySubscriberDobLabel, R.string.enrollment_validation_primary_subscriber_dob);
            if (!valid) {
                primarySubscriberDobText.requestFocus();
            }
            return valid;
        } else {
            Utils.clearError(primarySubscriberDobText, primarySubscriberDobLabel);
            return true;
        }
    }

    public boolean validateSubscriberId() {
        // An empty trimmed ID is an error only with a plan selected; with no plan it passes and
        // any error is cleared.
        if (TextUtils.isEmpty(subscriberText.getText().toString().trim()) && command.getHealthPlan() != null) {
            Utils.setError(subscriberText, subscriberLabel, getString(R.string.enrollment_validation_subscriber_id), true);
            return false;
        } else {
            Utils.clearError(subscriberText, subscriberLabel);
            return true;
        }
    }

    public boolean validateSubscriberSuffix() {
        // The suffix is required only when the selected plan uses one.
        if (TextUtils.isEmpty((suffixText.getText().toString().trim())) && command.getHealthPlan() != null && command.getHealthPlan().getUsesSuffix()) {
            Utils.setError(suffixText, suffixLabel, getString(R.string.enrollment_validation_subscriber_suffix), true);
            return false;
        } else {
            Utils.clearError(suffixText, suffixLabel);
            return true;
        }
    }

    /**
     * Returns true if all health plan info entered is valid.
     *
     * @param performClientValidation Only perform client side validation related to health plan and return false if no health plan is
     *                                selected.
     * @return boolean true if info is valid
     */
    public boolean isHealthPlanInfoValid(boolean performClientValidation) {
        // Worked cases: a plan with ID "A1" and Yes gives true; no plan and an empty ID gives true
        // unless No is selected; a plan with an empty ID, or no plan with ID "A1", gives false.
        // With No selected, a birth date, a relationship and non-empty trimmed first and last
        // names are also required.
        String subscriberId = subscriberText.getText().toString().trim();
        String firstName = primarySubscriberFirstNameText.getText().toString().trim();
        String lastName = primarySubscriberLastNameText.getText().toString().trim();

        // Without client validation, having no plan is rejected at once; with it, the no-plan case
        // goes on to the checks below.
        if (!performClientValidation && command.getHealthPlan() == null) {
            return false;
        }

        //If they filled out NO INSURANCE or a subscriber ID skip the next block
        boolean validId = !(command.getHealthPlan() == null && subscriberId.equals(""));

        //If they did NOT use the NO INSURANCE AND did not fill out a subscriber ID return false. NOT VALID
        if (validId && (command.getHealthPlan() == null || subscriberId.equals(""))) {
            return false;
        }

        //If the user has said no they are not the primary subscriber AND they have not entered a subscriber id they are NOT VALID
        if (primarySubscriberNoSelected && !validId) {
            return false;
        }

        //If the user has said no they are not the primary subscriber, a DOB, relationship, first and last name are required
        return !primarySubscriberNoSelected || !(primarySubscriberDateOfBirth == null || primarySubscriberRelationship == null || firstName.equals("") || lastName.equals(""));
    }

    /**
     * Fragment must maintain an associated activity that implements this interface.
     */
    public interface OnHealthPlanListener {
        /**
         * Receives the selected plan's encrypted id when the plan info icon is tapped.
         */
        void onHealthPlanInfoClicked(String healthPlanId);
    }

    public class RelationshipComparator implements Comparator<Relationship> {
        @Override
        public int compare(Relationship left, Relationship right) {
            // Orders by ascending warehouse value.
            return left.getWarehouseValue().compareTo(right.getWarehouseValue());
        }
    }

    /**
     * Creates and sets the cell layout for the drop down rows, using an empty row for the placeholder entry.
     *
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {
        /**
         * Keeps the caller's list itself, not a copy, and reads drop-down rows from it by
         * position.
         */
        private final List<String> spinnerData;

        public SpinnerAdapter(Context context, List<String> healthPlans) {
            super(context, R.layout.form_filter_spinner, healthPlans);
            spinnerData = healthPlans;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Row 0 gets an empty row layout so the placeholder is not shown in the open list; the
            // closed spinner still renders it through ArrayAdapter's form_filter_spinner layout.
            // Each call inflates a fresh view.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            if (position == 0) {
                // First element in drop down list - hide this
                return inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
            } else {
                view = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(spinnerData.get(position));

            return view;
        }

        // Disable the placeholder entry in drop down list
        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list consult isEnabled for each row.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only row 0 is disabled; row 1, the no-insurance row or the blank relationship row,
            // can still be picked.
            return (position > 0);
        }

    }
}
