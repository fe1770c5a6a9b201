/*
 * A fragment collects optional vitals (blood pressure, temperature, weight and height) and hands
 * them to the host activity as a new Vitals object. newInstance packs its inputs into the argument
 * bundle, onCreate unpacks them into fields, and onCreateView finds the views, prefills earlier
 * height and weight, then calls setup to wire accessibility text, the share-health-summary section
 * and the continue button. On continue, validateWeightAndHeight and the per-field range checks run
 * together so every error shows at once, then blood-pressure pairing and ordering are checked, and
 * only a fully valid form reaches VitalsListener.onVitalsContinue.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.Vitals;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

public class VitalsFragment extends TrackingFragment {

    // arguments
    private static final String VITALS = "vitals";
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    private static final String SHOW_SHARE_HEALTH_SUMMARY = "showShareHealthSummary";
    private static final String FOR_DEPENDENT = "forDependent";
    private static final String EXTRA_WEIGHT_HEIGHT_REQUIRED = "extraWeightHeightRequired";

    // limits
    @VisibleForTesting
    static final int MINIMUM_INT = 0;
    /**
     * Inclusive upper bounds for blood pressure, checked by isValidInteger against MINIMUM_INT, so
     * 250 passes and 251 fails.
     */
    private static final int MAXIMUM_SYSTOLIC = 250;
    private static final int MAXIMUM_DIASTOLIC = 250;
    /**
     * Inclusive temperature range for isValidDouble, so 0.0 and 120.0 both pass and 120.1 fails.
     */
    private static final double MINIMUM_DOUBLE = 0.0;
    private static final double MAXIMUM_TEMPERATURE = 120.0;

    private TextView headerText;
    @VisibleForTesting EditText etHeightMajor, etHeightMinor;
    private EditText temperatureText, systolicText, diastolicText;
    @VisibleForTesting EditText etWeightMajor, etWeightMinor;
    private TextView vitalsHeightTextViewLabel;
    private View shareHealthSummaryView;
    private CheckBox shareHealthSummaryCheckBox;
    private TextView shareHealthSummaryText;
    private ImageView shareHealthSummaryImage;
    private Button continueButton;
    private TextView vitalsWeightLabel;
    private TextView vitalsWeightUnits;
    private View temperatureTextLabel;
    private TextView vitalsTemperatureLabel;
    private TextView vitalsTemperatureUnits;
    private View systolicTextLabel;
    private TextView vitalsSystolicUnits;
    private View diastolicTextLabel;
    private TextView vitalsDiastolicUnits;

    /**
     * Earlier vitals from the arguments; only their height and weight parts are used, to prefill
     * the form.
     */
    Vitals vitals;
    /**
     * Both listeners are cast from the host activity in onAttach and stay null if it implements
     * neither interface; onDetach clears them again.
     */
    VitalsListener listener;
    HealthSummaryListener healthSummaryListener;
    /**
     * True when newInstance received a non-null specialty; it only swaps the timeline image.
     */
    boolean matchMakerFlow;
    boolean showShareHealthSummary;
    boolean forDependent;
    private boolean isWeightHeightRequired;

    /**
     * Implemented by the host activity to receive the validated vitals and the checkbox choice,
     * which is null when the share section is hidden.
     */
    public interface VitalsListener {
        void onVitalsContinue(Vitals vitals, Boolean shareHealthSummary);
    }

    /**
     * The specialty itself is not stored; only whether it was non-null becomes the match-maker
     * flag.
     */
    public static VitalsFragment newInstance(
            Vitals vitals,
            OnDemandSpecialty selectedSpecialty,
            boolean showShareHealthSummary,
            boolean forDependent,
            boolean weightHeightRequired) {

        VitalsFragment fragment = new VitalsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(VITALS, vitals);
        arguments.putBoolean(MATCH_MAKER_FLOW, selectedSpecialty != null);
        arguments.putBoolean(SHOW_SHARE_HEALTH_SUMMARY, showShareHealthSummary);
        arguments.putBoolean(FOR_DEPENDENT, forDependent);
        arguments.putBoolean(EXTRA_WEIGHT_HEIGHT_REQUIRED, weightHeightRequired);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Each cast has its own try block, so an activity implementing only one listener interface
     * still gets that one assigned.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (VitalsListener)activity;
        } catch (ClassCastException ignored) {
        }
        try {
            healthSummaryListener = (HealthSummaryListener)activity;
        } catch (ClassCastException ignored) {
        }
    }

    /**
     * Depends on arguments set by newInstance; a fragment built another way has no bundle to read
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        vitals = arguments.getParcelable(VITALS);
        matchMakerFlow = arguments.getBoolean(MATCH_MAKER_FLOW);
        showShareHealthSummary = arguments.getBoolean(SHOW_SHARE_HEALTH_SUMMARY);
        forDependent = arguments.getBoolean(FOR_DEPENDENT);
        isWeightHeightRequired = arguments.getBoolean(EXTRA_WEIGHT_HEIGHT_REQUIRED);
    }

    /**
     * Views must be looked up before populateHeightWeight and setup, because both read these
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vitals_fragment, container, false);

        // set the title to our own
        getActivity().setTitle(R.string.vitals_title);

        if (matchMakerFlow) {
            // for matchmaker flow, change the timeline image
            ((ImageView)view.findViewById(R.id.engagement_timeline_image)).setImageResource(R.drawable.img_intaketimeline_oncall_step_2);
        }

        // get controls
        headerText = view.findViewById(R.id.vitals_header_text);
        systolicText = view.findViewById(R.id.vitals_systolic_text);
        diastolicText = view.findViewById(R.id.vitals_diastolic_text);
        temperatureText = view.findViewById(R.id.vitals_temperature_text);
        etWeightMajor = view.findViewById(R.id.vitals_weight_major_text);
        etWeightMinor = view.findViewById(R.id.vitals_weight_minor_text);
        etHeightMajor = view.findViewById(R.id.vitals_height_major_text);
        etHeightMinor = view.findViewById(R.id.vitals_height_minor_text);
        vitalsHeightTextViewLabel = view.findViewById(R.id.vitals_height_label);
        shareHealthSummaryView = view.findViewById(R.id.share_health_summary_section);
        shareHealthSummaryCheckBox = view.findViewById(R.id.share_health_summary_checkbox);
        shareHealthSummaryText = view.findViewById(R.id.share_health_summary_checkbox_text);
        shareHealthSummaryImage = view.findViewById(R.id.share_health_summary_image);
        continueButton = view.findViewById(R.id.vitals_continue_btn);
        vitalsWeightLabel = view.findViewById(R.id.vitals_weight_label);
        vitalsWeightUnits = view.findViewById(R.id.vitals_weight_major_units);
        temperatureTextLabel = view.findViewById(R.id.vitals_temperature_text_label);
        vitalsTemperatureLabel = view.findViewById(R.id.vitals_temperature_label);
        vitalsTemperatureUnits = view.findViewById(R.id.vitals_temperature_units);
        systolicTextLabel = view.findViewById(R.id.vitals_systolic_text_label);
        vitalsSystolicUnits = view.findViewById(R.id.vitals_systolic_units);
        diastolicTextLabel = view.findViewById(R.id.vitals_diastolic_text_label);
        vitalsDiastolicUnits = view.findViewById(R.id.vitals_diastolic_units);

        // The asterisk is passed into the height and weight label strings to mark them required
        // when the caller asked for it.
        final String asterisk = isWeightHeightRequired ? "*" : "";
        vitalsHeightTextViewLabel.setText(getString(R.string.vitals_height, asterisk));
        vitalsWeightLabel.setText(getString(R.string.vitals_weight, asterisk));
        populateHeightWeight();

        setup();

        return view;
    }

    /**
     * Dropping the activity references lets the detached activity be released; any click arriving
     * after this would find null listeners.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        this.healthSummaryListener = null;
    }

    /**
     * Runs once per created view and wires all listeners, so the current field values and flags
     * are read at click time, not at setup time.
     */
    private void setup() {

        // Blood-pressure descriptions combine each field's hint with its unit text; weight has no
        // separate label view, so null is passed and only the field is described.
        initContentDescription(systolicText, systolicTextLabel, getResources().getString(R.string.vitals_bp_title_text_wcag, systolicText.getHint(), vitalsSystolicUnits.getText()));
        initContentDescription(diastolicText, diastolicTextLabel, getResources().getString(R.string.vitals_bp_title_text_wcag, diastolicText.getHint(), vitalsDiastolicUnits.getText()));
        initContentDescription(etWeightMajor, null, getResources().getString(R.string.vitals_title_text_wcag, vitalsWeightLabel.getText(), vitalsWeightUnits.getText()));
        initContentDescription(temperatureText, temperatureTextLabel, getResources().getString(R.string.vitals_title_text_wcag, vitalsTemperatureLabel.getText(), vitalsTemperatureUnits.getText()));

        // When hidden, the continue handler sends null rather than a checkbox state, so the
        // listener can tell "not offered" apart from "declined".
        if (showShareHealthSummary) {

            shareHealthSummaryView.setVisibility(View.VISIBLE);

            String summaryText, summaryImageDescription;
            // if medication history feature is enabled, use one variant of the text, otherwise the other
            boolean isRxEnabled = MemberAppData.getInstance().getInstallationConfiguration().isElectronicRxEnabled();
            if (forDependent) {
                if (isRxEnabled) {
                    summaryText = getString(R.string.share_health_summary_medication_history_dependent_text);
                    summaryImageDescription = getString(R.string.share_health_summary_medication_history_dependent_icon_wcag);
                } else {
                    summaryText = getString(R.string.share_health_summary_dependent_text);
                    summaryImageDescription = getString(R.string.share_health_summary_dependent_icon_wcag);
                }
            } else {
                if (isRxEnabled) {
                    summaryText = getString(R.string.share_health_summary_medication_history_text);
                    summaryImageDescription = getString(R.string.share_health_summary_medication_history_me_icon_wcag);
                } else {
                    summaryText = getString(R.string.share_health_summary_text);
                    summaryImageDescription = getString(R.string.share_health_summary_me_icon_wcag);
                }
            }
            shareHealthSummaryText.setText(summaryText);
            shareHealthSummaryImage.setContentDescription(summaryImageDescription);
            // The info icon logs the tap before asking the activity to show the health summary.
            shareHealthSummaryImage.setOnClickListener(view -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Health Summary");
                healthSummaryListener.requestHealthSummary();
            });
            shareHealthSummaryCheckBox.setContentDescription(summaryText);
            // Only unchecking is reported; checking the box sends nothing until continue reads its
            // state.
            shareHealthSummaryCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) { // notify the listener when share health summary is unchecked
                        healthSummaryListener.onHealthSummaryUnChecked(buttonView);
                    }
                }
            });

        } else {
            shareHealthSummaryView.setVisibility(View.GONE);
        }

        if (forDependent) {
            headerText.setText(R.string.vitals_header_dependent_text);
        }

        AccessibilityHelper.applyButtonBackground(getContext(), continueButton, R.drawable.btn_green_hi_contrast);

        // Validation is ordered so that every range error is shown together, and the pairing and
        // ordering checks run only after the inputs are known to parse.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Boxed Boolean: null when the share section is hidden, otherwise the checkbox
                // state.
                Boolean accessToShareHealthSummaryRxHistory = showShareHealthSummary ? shareHealthSummaryCheckBox.isChecked() : null;

                // check inputs
                String systolicInput = systolicText.getText().toString().trim();
                String diastolicInput = diastolicText.getText().toString().trim();
                String temperatureInput = temperatureText.getText().toString().trim();

                String weightMajorInput = etWeightMajor.getText().toString().trim();
                String weightMinorInput = etWeightMinor.getText().toString().trim();
                String inputHeightMajor = etHeightMajor.getText().toString().trim();
                String inputHeightMinor = etHeightMinor.getText().toString().trim();
                // Weight and height are checked first and the result seeds allOk; the later checks
                // still run even if it is false, so all field errors appear in one pass.
                boolean allOk = validateWeightAndHeight(isWeightHeightRequired);

                // Empty temperature passes; "98.6" parses and lies in 0.0 to 120.0, while "abc" or
                // "130" sets the error.
                if (!isValidDouble(temperatureInput, MINIMUM_DOUBLE, MAXIMUM_TEMPERATURE)) {
                    Utils.setError(temperatureText, temperatureTextLabel, getString(R.string.vitals_validation_invalid_number, getString(R.string.vitals_validation_temperature), MINIMUM_DOUBLE, MAXIMUM_TEMPERATURE), true);
                    allOk = false;
                } else {
                    Utils.clearError(temperatureText, temperatureTextLabel, getResources().getString(R.string.vitals_title_text_wcag, vitalsTemperatureLabel.getText(), vitalsTemperatureUnits.getText()));
                }

                if (!isValidInteger(diastolicInput, MINIMUM_INT, MAXIMUM_DIASTOLIC)) {
                    Utils.setError(diastolicText, diastolicTextLabel, getString(R.string.vitals_validation_invalid_integer, getString(R.string.vitals_validation_diastolic), MINIMUM_INT, MAXIMUM_DIASTOLIC), true);
                    allOk = false;
                } else {
                    Utils.clearError(diastolicText, diastolicTextLabel, getResources().getString(R.string.vitals_bp_title_text_wcag, diastolicText.getHint(), vitalsDiastolicUnits.getText()));
                }

                if (!isValidInteger(systolicInput, MINIMUM_INT, MAXIMUM_SYSTOLIC)) {
                    Utils.setError(systolicText, systolicTextLabel, getString(R.string.vitals_validation_invalid_integer, getString(R.string.vitals_validation_systolic), MINIMUM_INT, MAXIMUM_SYSTOLIC), true);
                    allOk = false;
                } else {
                    Utils.clearError(systolicText, systolicTextLabel, getResources().getString(R.string.vitals_bp_title_text_wcag, systolicText.getHint(), vitalsSystolicUnits.getText()));
                }

                // Stop here if any range check failed; the parses below rely on every non-empty
                // field having passed isValidInteger or isValidDouble.
                if (!allOk) {
                    return;
                }

                // make sure systolic and diastolic are either both empty or both filled in
                if (!TextUtils.isEmpty(systolicInput) && TextUtils.isEmpty(diastolicInput)) {
                    // A systolic value without a diastolic one is rejected; for example "120" and
                    // "" marks the diastolic field.
                    Utils.setError(diastolicText, diastolicTextLabel, getString(R.string.vitals_diastolic_error), true);
                    return;
                }

                // The diastolic error is cleared only after the pairing check passes, so a
                // leftover pairing error does not persist once fixed.
                Utils.clearError(diastolicText, diastolicTextLabel, getResources().getString(R.string.vitals_bp_title_text_wcag, diastolicText.getHint(), vitalsDiastolicUnits.getText()));

                // The mirror case, such as "" and "80", marks the systolic field instead.
                if (!TextUtils.isEmpty(diastolicInput) && TextUtils.isEmpty(systolicInput)) {
                    Utils.setError(systolicText, systolicTextLabel, getString(R.string.vitals_systolic_error), true);
                    return;
                }

                Utils.clearError(systolicText, systolicTextLabel, getResources().getString(R.string.vitals_bp_title_text_wcag, systolicText.getHint(), vitalsSystolicUnits.getText()));

                // diastolic has to be less than systolic
                Integer systolicInt = !TextUtils.isEmpty(systolicInput) ? Integer.parseInt(systolicInput) : null;
                // These parses cannot throw, since non-empty input already passed isValidInteger;
                // empty input becomes null and is sent as null.
                Integer diastolicInt = !TextUtils.isEmpty(diastolicInput) ? Integer.parseInt(diastolicInput) : null;
                // compareTo greater than -1 means diastolic is at least systolic, so 120/120 and
                // 130/120 are rejected while 80/120 passes.
                if (systolicInt != null && diastolicInt != null && diastolicInt.compareTo(systolicInt) > -1) {
                    Utils.setError(diastolicText, diastolicTextLabel, getString(R.string.vitals_diastolic_not_less_error), true);
                    return;
                }

                Utils.clearError(diastolicText, diastolicTextLabel, getResources().getString(R.string.vitals_bp_title_text_wcag, diastolicText.getHint(), vitalsDiastolicUnits.getText()));

                // everything looks good, create the Vitals object
                Vitals vit = new Vitals();
                // A fresh Vitals is built from the form alone; the earlier vitals argument is not
                // updated.
                vit.setSystolic(systolicInt);
                vit.setDiastolic(diastolicInt);
                vit.setTemperature(!TextUtils.isEmpty(temperatureInput) ? Double.parseDouble(temperatureInput) : null);
                // The combined weight comes from the same helper validateWeightAndHeight used for
                // its range check, so the stored total matches what passed.
                vit.setWeight(Utils.opAddOzToLbs(weightMajorInput, weightMinorInput));

                // The raw major and minor parts are kept as well, which is what
                // populateHeightWeight reads to prefill the form next time.
                vit.setWeightMajor(Utils.convertStringToInteger(weightMajorInput));
                vit.setWeightMinor(Utils.convertStringToInteger(weightMinorInput));
                vit.setHeightMajor(Utils.convertStringToInteger(inputHeightMajor));
                vit.setHeightMinor(Utils.convertStringToInteger(inputHeightMinor));

                // Reached only when every check above passed.
                listener.onVitalsContinue(vit, accessToShareHealthSummaryRxHistory);
            }
        });
    }

    /**
     * Sets the label's initial description and, on any edit, clears the field's error and restores
     * that same description, so a corrected field stops showing an old message.
     */
    private void initContentDescription(final EditText editText, final View editTextLabel, final String defaultTextForView) {
        // Initialize content description
        AccessibilityHelper.setViewContentDescription(editTextLabel, defaultTextForView);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires for every change, including programmatic setText, so prefilled values also
                // clear errors.
                Utils.clearError(editText, editTextLabel, defaultTextForView);
            }
        });
    }

    /**
     * Check if the string is null or is inside the min and max
     *
     * @param number number as string
     * @param min minimum value
     * @param max maximum value
     * @return valid or not
     */
    private boolean isValidDouble(String number, double min, double max) {
        // Empty or null input counts as valid because every vitals field is optional here.
        if (TextUtils.isEmpty(number)) {
            return true;
        }
        try {
            double parsedNumber = Double.parseDouble(number);
            // Bounds are inclusive; parse failures fall through to the false below.
            return !(parsedNumber < min || parsedNumber > max);
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    /**
     * Check if the integer is null or is inside the min and max
     *
     * @param number integer as string
     * @param min minimum value
     * @param max maximum value
     * @return valid or not
     */
    private boolean isValidInteger(String number, int min, int max) {
        // Same rule as isValidDouble: empty passes, so blank ounce or inch fields never fail the
        // minor-range check.
        if (TextUtils.isEmpty(number)) {
            return true;
        }
        try {
            // Non-integers such as "12.5" or "abc" throw NumberFormatException and end as false,
            // as do values past the int range.
            int parsedNumber = Integer.parseInt(number);
            return !(parsedNumber < min || parsedNumber > max);
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    /**
     * Populates Height Minor/Major and Weight Minor/Major if data was entered before, else do nothing
     */
    @VisibleForTesting
    void populateHeightWeight() {
        // Only positive stored values are written back; null or zero leaves the field blank so the
        // hint stays visible.
        if (vitals != null) {
            if (vitals.getWeightMajor() != null && vitals.getWeightMajor() > 0) {
                etWeightMajor.setText(Utils.convertIntegerToString(vitals.getWeightMajor()));
            }
            if (vitals.getWeightMinor() != null && vitals.getWeightMinor() > 0) {
                etWeightMinor.setText(Utils.convertIntegerToString(vitals.getWeightMinor()));
            }
            if (vitals.getHeightMajor() != null && vitals.getHeightMajor() > 0) {
                etHeightMajor.setText(Utils.convertIntegerToString(vitals.getHeightMajor()));
            }
            if (vitals.getHeightMinor() != null && vitals.getHeightMinor() > 0) {
                etHeightMinor.setText(Utils.convertIntegerToString(vitals.getHeightMinor()));
            }
        }
    }

    /**
     * Validate that mandatory height and weight fields are provided, that present
     * weight and height totals are inside their installation-configured ranges and that
     * present minor values are inside their installation-configured ranges.
     * <p>
     * Typically results in setting an error on the invalid field, but may also show an alert.
     * @return true if everything is correct, false to prevent further use
     */
    @VisibleForTesting
    boolean validateWeightAndHeight(boolean isMandatory) {
        // Reads the fields directly, so it reflects whatever the user has typed at the moment it
        // is called.
        final String inputWeightMajor = etWeightMajor.getText().toString().trim();
        final String inputWeightMinor = etWeightMinor.getText().toString().trim();
        final String inputHeightMajor = etHeightMajor.getText().toString().trim();
        final String inputHeightMinor = etHeightMinor.getText().toString().trim();

        // A measurement counts as empty only when both its major and minor parts are blank; one
        // filled part makes it present.
        final boolean isHeightEmpty = TextUtils.isEmpty(inputHeightMajor) && TextUtils.isEmpty(inputHeightMinor);
        final boolean isWeightEmpty = TextUtils.isEmpty(inputWeightMajor) && TextUtils.isEmpty(inputWeightMinor);

        boolean allOk = true;

        // All limits come from the installation configuration, so acceptable ranges can differ
        // between installations.
        final InstallationConfiguration installationConfiguration =
                MemberAppData.getInstance().getInstallationConfiguration();
        final int minHeight = installationConfiguration.getMinHeightMinorMeasurement();
        final int maxHeight = installationConfiguration.getMaxHeightMinorMeasurement();
        final int maxHeightTotal = installationConfiguration.getMaxTotalHeightMeasurement();
        // The "must be greater than" value is an exclusive lower bound on the total, while the max
        // total is inclusive.
        final int maxHeightTotalExclusive = installationConfiguration.getHeightMeasurementTotalMustBeGreaterThan();
        final int minWeight = installationConfiguration.getMinWeightMinorMeasurement();
        final int maxWeight = installationConfiguration.getMaxWeightMinorMeasurement();
        final int maxWeightTotal = installationConfiguration.getMaxTotalWeightMeasurement();
        final int maxWeightTotalExclusive = installationConfiguration.getWeightMeasurementTotalMustBeGreaterThan();

        // validate weight total
        final double weightCombinedTotalInLbs = Utils.opAddOzToLbs(inputWeightMajor, inputWeightMinor);
        // A required but empty weight marks the major field; an optional empty weight skips the
        // total check entirely.
        if (isMandatory && isWeightEmpty) {
            allOk = false;
            Utils.setError(etWeightMajor, getString(R.string.vitals_validation_required_field), true);
        } else if (!isWeightEmpty && (weightCombinedTotalInLbs <= maxWeightTotalExclusive || weightCombinedTotalInLbs > maxWeightTotal)) {
            allOk = false;
            // Out-of-range totals raise an alert rather than a field error. For example, with a
            // lower bound of 10 and a max of 1000, a total of 10 fails, 10.5 passes, 1000 passes
            // and 1000.1 fails.
            final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildOneButtonDialog(getString(R.string.vitals_validation_total,
                    getString(R.string.vitals_validation_weight),
                    maxWeightTotalExclusive, maxWeightTotal), R.string.misc_ok, false);
            CustomAlertDialogFragment.showDialog(VitalsFragment.this, "total_weight_error_dialog", params, null);

        }

        // validate weight minor individually
        if (!isValidInteger(inputWeightMinor, minWeight, maxWeight)) {
            // The minor part is range-checked on its own even when the total passed, so a valid
            // total with too many ounces still fails.
            allOk = false;
            Utils.setError(etWeightMinor, getString(R.string.vitals_validation_minor, getString(R.string.vitals_validation_ounces), minWeight, maxWeight), true);
        } else {
            // The error is cleared directly, with no description restored.
            etWeightMinor.setError(null);
        }

        // validate height total
        final double heightCombinedTotalInFt = Utils.opAddInToFt(inputHeightMajor, inputHeightMinor);
        // Height follows the same rules as weight: required-empty marks the major field, and a
        // present total must lie above the exclusive bound and at or below the max.
        if (isMandatory && isHeightEmpty) {
            allOk = false;
            Utils.setError(etHeightMajor, getString(R.string.vitals_validation_required_field), true);
        } else if (!isHeightEmpty && (heightCombinedTotalInFt <= maxHeightTotalExclusive || heightCombinedTotalInFt > maxHeightTotal)) {
            // Here the total is the value Utils.opAddInToFt derives from both height fields.
            allOk = false;
            final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildOneButtonDialog(getString(R.string.vitals_validation_total,
                    getString(R.string.vitals_validation_height),
                    maxHeightTotalExclusive, maxHeightTotal), R.string.misc_ok, false);
            CustomAlertDialogFragment.showDialog(VitalsFragment.this, "total_weight_error_dialog", params, null);
        }

        // validate height minor individually
        if (!isValidInteger(inputHeightMinor, minHeight, maxHeight)) {
            // An empty inch field passes, since isValidInteger accepts empty input.
            allOk = false;
            Utils.setError(etHeightMinor, getString(R.string.vitals_validation_minor, getString(R.string.vitals_validation_inches), minHeight, maxHeight), true);
        } else {
            etHeightMinor.setError(null);
        }

        // False when any check failed; errors and alerts have already been shown, so the caller
        // only needs to stop.
        return allOk;
    }
}
