/*
 * Runs an insurance review step that hosts a HealthPlanFragment in the R.id.health_plan_fragment
 * container and hands the user's result to the host activity through ReviewInsuranceListener.
 * newInstance stores the subscription, dependent flag, flow flag and modality as arguments, and
 * onCreateView reads them back. When the subscription lacks a plan or a subscriber id,
 * onCreateView also shows three checkable options (have, no, skip). checkText keeps the chosen
 * mode, the check marks, the plan form's visibility and the plan fragment's user-visible hint in
 * step. That hint is the flag the continue button reads to decide whether plan data is validated
 * and sent, and the chosen mode survives recreation through onSaveInstanceState.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.HealthPlanHelper;
import com.taldavo.android.member.util.Utils;

public class ReviewInsuranceFragment extends TrackingFragment {

    /**
     * Bundle keys; the first four are arguments set by newInstance, while CHECKED_TEXT_MODE is
     * used only in the saved instance state.
     */
    private static final String SUBSCRIPTION = "subscription";
    private static final String IS_DEPENDENT = "isDependent";
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    private static final String MODALITY = "modality";
    private static final String CHECKED_TEXT_MODE = "checkedTextMode";
    private Button continueBtn;
    private HealthPlanFragment fragment;
    /**
     * Set in onAttach and left null when the activity does not implement ReviewInsuranceListener,
     * because the cast failure is swallowed there.
     */
    ReviewInsuranceListener reviewInsuranceListener;
    private View healthPlanFragmentView;
    /**
     * These three option views, and the plan form view, are assigned only in the all-options
     * branch of onCreateView, so they stay null when the subscription is already complete.
     */
    private CheckedTextView haveInsuranceCheckedTextView;
    private CheckedTextView noInsuranceCheckedTextView;
    private CheckedTextView skipInsuranceCheckedTextView;

    private EditText hiddenFieldText;

    private TextView indicatesRequired;
    private TextView noInsuranceExplanation;

    /**
     * Null until the user picks an option or one is restored; while null, no tracking event is
     * sent and nothing is saved in onSaveInstanceState.
     */
    private CheckedTextMode checkedTextMode = null;

    private enum CheckedTextMode {
        HAVE,
        NO,
        SKIP,
    }

    /**
     * Builds the fragment with its arguments; modality is passed on to HealthPlanFragment and
     * subscription may be null, which onCreateView treats as incomplete.
     */
    public static ReviewInsuranceFragment newInstance(Subscription subscription,
                                                      boolean isDependent,
                                                      boolean isMatchMakerFlow,
                                                      Modality modality) {
        ReviewInsuranceFragment fragment = new ReviewInsuranceFragment();
        Bundle args = new Bundle();
        args.putParcelable(SUBSCRIPTION, subscription);
        args.putBoolean(IS_DEPENDENT, isDependent);
        args.putBoolean(MATCH_MAKER_FLOW, isMatchMakerFlow);
        args.putParcelable(MODALITY, modality);
        fragment.setArguments(args);
        return fragment;
    }

    //checkedMode also affects visibility of views
    private void checkText(final CheckedTextMode checkedMode) {
        // Only called from inside the all-options branch of onCreateView, where indicatesRequired
        // and noInsuranceExplanation are assigned, so those two are used without null checks.
        // After this assignment checkedMode and checkedTextMode hold the same value.
        this.checkedTextMode = checkedMode;

        indicatesRequired.setVisibility(checkedMode == CheckedTextMode.HAVE ? View.VISIBLE : View.GONE);
        noInsuranceExplanation.setVisibility(checkedTextMode == CheckedTextMode.SKIP ? View.VISIBLE : View.GONE);

        if (haveInsuranceCheckedTextView != null) {
            haveInsuranceCheckedTextView.setChecked(checkedTextMode == CheckedTextMode.HAVE);
        }

        if (noInsuranceCheckedTextView != null) {
            final boolean checked = (checkedTextMode == CheckedTextMode.NO);
            noInsuranceCheckedTextView.setChecked(checked);
            // hide keyboard
            if (checked) {
                Utils.hideKeyboard(getActivity(), noInsuranceCheckedTextView);
            }
        }

        if (skipInsuranceCheckedTextView != null) {
            final boolean checked = (checkedTextMode == CheckedTextMode.SKIP);
            skipInsuranceCheckedTextView.setChecked(checked);
            // hide keyboard
            if (checked) {
                Utils.hideKeyboard(getActivity(), skipInsuranceCheckedTextView);
            }
        }

        if (healthPlanFragmentView != null) {
            healthPlanFragmentView.setVisibility(
                    checkedMode == CheckedTextMode.HAVE ? View.VISIBLE : View.GONE);
        }

        // The child fragment's visible hint doubles as the "have insurance" flag: the continue
        // handler validates and sends plan data only while it is true.
        if (fragment != null) {
            fragment.setUserVisibleHint(checkedMode == CheckedTextMode.HAVE);
        }
    }

    /**
     * Offers a choice when the plan does not support the current modality. For example, choosing
     * video continues with the plan data unchanged and VIDEO_MODALITY, while choosing phone clears
     * the health plan and continues with PHONE_MODALITY.
     */
    private void showModalityCheckMessage() {
        CustomAlertDialogBuilderParams ap = new CustomAlertDialogBuilderParams();

        ap.buildTwoButtonDialog(
                getString(R.string.invalid_modality_for_healthplan_message),
                R.string.invalid_modality_for_healthplan_choose_video,
                R.string.invalid_modality_for_healthplan_choose_phone,
                true);

        ap.setMessageTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        CustomAlertDialogFragment.CustomAlertDialogListener listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(int dialogId) {
                Subscription subscription = fragment.getSubscription();
                reviewInsuranceListener.onReviewInsuranceContinue(subscription, Modality.VIDEO_MODALITY);
            }

            @Override
            public void onNegativeClick(int dialogId) {
                Subscription subscription = fragment.getSubscription();
                subscription.setHealthPlan(null);
                reviewInsuranceListener.onReviewInsuranceContinue(subscription, Modality.PHONE_MODALITY);
            }
        };

        CustomAlertDialogFragment.showDialog(getActivity(), "error dialog", ap, listener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is ignored, leaving reviewInsuranceListener null.
            reviewInsuranceListener = (ReviewInsuranceListener) activity;
        } catch (ClassCastException e) {
            // Thrown if activity doesn't implement our Listener, do nothing, as not a big deal
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.review_insurance_title);
        final View contentView = inflater.inflate(R.layout.review_insurance, container, false);
        final FragmentManager fm = getFragmentManager();
        // Reads back the arguments written by newInstance; the subscription and modality are
        // passed on to the plan fragment.
        final Subscription subscription = getArguments().getParcelable(SUBSCRIPTION);
        final boolean isDependent = getArguments().getBoolean(IS_DEPENDENT);
        final boolean isMatchMakerFlow = getArguments().getBoolean(MATCH_MAKER_FLOW);
        final Modality modality = getArguments().getParcelable(MODALITY);
        final MemberAppData memberAppData = MemberAppData.getInstance();
        //we should display all controls if subscription is not sufficient for verification
        boolean hasSubscription = (subscription != null &&
                (subscription.getHealthPlanId() != null || subscription.getHealthPlan() != null) &&
                subscription.getSubscriberId() != null);

        // On first creation a new plan fragment is added. On recreation the fragment manager has
        // already restored it, so it is looked up instead of being added a second time.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = fm.beginTransaction();
            fragment = HealthPlanFragment.newInstance(subscription, isDependent, modality);
            ft.add(R.id.health_plan_fragment, fragment);
            ft.commit();
        } else {
            fragment = ((HealthPlanFragment)fm.findFragmentById(R.id.health_plan_fragment));
        }
        // Defaults to true, so with a complete subscription the plan data is always validated and
        // sent. The all-options branch may reset it to false below.
        fragment.setUserVisibleHint(true);
        if (isMatchMakerFlow) {
            ImageView image = (ImageView) contentView.findViewById(R.id.engagement_timeline_image);
            image.setImageResource(R.drawable.img_intaketimeline_oncall_step_3);
        }

        hiddenFieldText = (EditText) contentView.findViewById(R.id.review_insurance_hidden_field);

        TextView selectInsuranceHeader = (TextView) contentView.findViewById(R.id.review_insurance_select_insurance_header);
        TextView label = (TextView) contentView.findViewById(R.id.review_insurance_label);
        if (isDependent) {
            label.setText(R.string.review_insurance_dependent_label);
        }

        continueBtn = (Button) contentView.findViewById(R.id.review_insurance_btnContinue);

        // Shows the correction text with the CSR phone number from the installation configuration,
        // but only when member info exists and isHP() is true.
        if (memberAppData.getMemberInfo() != null && memberAppData.getMemberInfo().isHP()) {
            final TextView correctionText = (TextView) contentView.findViewById(R.id.review_insurance_correction_text);
            correctionText.setText(getString(R.string.review_insurance_correction, MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber()));
            correctionText.setVisibility(View.VISIBLE);
        }

        AccessibilityHelper.applyButtonBackground(getContext(), continueBtn, R.drawable.btn_green_hi_contrast);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // track which insurance option was selected
                EventTrackerCollection tracker = memberAppData.getEventTrackerCollection();

                if (tracker != null) {
                    if (checkedTextMode == CheckedTextMode.HAVE) {
                        tracker.trackStartVisitInsuranceSelect("have");
                    } else if (checkedTextMode == CheckedTextMode.NO) {
                        tracker.trackStartVisitInsuranceSelect("dont_have");
                    } else if (checkedTextMode == CheckedTextMode.SKIP) {
                        tracker.trackStartVisitInsuranceSelect("skip");
                    }
                }

                // Moves focus to the hidden field before validation runs.
                hiddenFieldText.requestFocus();

                // The hint is false only in the all-options branch, and short-circuiting means the
                // option views are read only then, when they are non-null. With the hint false and
                // neither "no" nor "skip" checked, nothing was chosen and an error dialog is
                // shown.
                if (!fragment.getUserVisibleHint() &&
                        !noInsuranceCheckedTextView.isChecked() &&
                        !skipInsuranceCheckedTextView.isChecked()) {

                    CustomAlertDialogFragment.showSimpleDialog(getActivity(), "nothingCheckedError",
                            R.string.review_insurance_choose_option_error);

                } else if (fragment.getUserVisibleHint() && !fragment.isModalitySupported()) {
                    // Plan data is in use but the plan does not support the modality, so the user
                    // must choose video or phone instead of continuing directly.
                    showModalityCheckMessage();
                } else {

                    // Each check runs only while plan data is in use, in the order subscriber id,
                    // suffix, then primary subscriber date of birth; the first failure stops the
                    // click.
                    if (fragment.getUserVisibleHint() && !fragment.validateSubscriberId()) {
                        return;
                    }
                    if (fragment.getUserVisibleHint() && !fragment.validateSubscriberSuffix()) {
                        return;
                    }
                    if (fragment.getUserVisibleHint() && !fragment.validatePrimarySubscriberDob()) {
                        return;
                    }

                    // Without plan data, an empty new Subscription is sent; otherwise the plan
                    // fragment's subscription is sent only when isHealthPlanInfoValid(true)
                    // passes. In both cases modality is null.
                    if (!fragment.getUserVisibleHint() || fragment.isHealthPlanInfoValid(true)) {

                        Subscription retypedSubscription = fragment.getUserVisibleHint() ?
                                fragment.getSubscription() : new Subscription();

                        reviewInsuranceListener.onReviewInsuranceContinue(retypedSubscription, null);

                    } else {
                        // When the plan info is invalid, the plan fragment is asked to display the
                        // errors and the listener is not called.
                        fragment.displayHealthPlanInfoErrors();
                    }
                }
            }
        });

        final Button learnMoreButton = (Button) contentView.findViewById(R.id.review_insurance_learn_more_button);
        // opens the insurance description screen
        learnMoreButton.setOnClickListener(v -> HealthPlanHelper.openInsuranceDescriptionActivity(getActivity(),
                R.string.insurance_description_content_intake));

        // With an incomplete subscription, the option views are bound and shown, the plain label
        // is hidden, and the plan form starts hidden until "have" is chosen.
        if (!hasSubscription) {
            // show all insurance options
            healthPlanFragmentView = contentView.findViewById(R.id.health_plan_fragment);
            final View noInsuranceForm = contentView.findViewById(R.id.review_insurance_no_insurance_form);
            final View skipInsuranceForm = contentView.findViewById(R.id.review_insurance_skip_insurance_form);
            haveInsuranceCheckedTextView = (CheckedTextView) contentView.findViewById(R.id.review_insurance_have_insurance_check);
            noInsuranceCheckedTextView = (CheckedTextView) contentView.findViewById(R.id.review_insurance_no_insurance_check);
            skipInsuranceCheckedTextView = (CheckedTextView) contentView.findViewById(R.id.review_insurance_skip_insurance_check);
            indicatesRequired = (TextView) contentView.findViewById(R.id.required_field_text);
            noInsuranceExplanation = (TextView) contentView.findViewById(R.id.no_insurance_explanation);

            selectInsuranceHeader.setVisibility(View.VISIBLE);
            label.setVisibility(View.GONE);
            noInsuranceForm.setVisibility(View.VISIBLE);
            skipInsuranceForm.setVisibility(View.VISIBLE);
            haveInsuranceCheckedTextView.setVisibility(View.VISIBLE);

            // Dependents get their own wording for all three options.
            if (isDependent) {
                haveInsuranceCheckedTextView.setText(R.string.review_insurance_dependent_have_insurance);
                noInsuranceCheckedTextView.setText(R.string.review_insurance_dependent_no_insurance);
                skipInsuranceCheckedTextView.setText(R.string.review_insurance_dependent_skip_insurance);
            }

            CheckedTextMode savedCheckedTextMode = null;

            if (savedInstanceState != null) {
               savedCheckedTextMode =
                       (CheckedTextMode) savedInstanceState.getSerializable(CHECKED_TEXT_MODE);
            }

            // With no saved choice, the plan form is hidden and the hint is cleared, so continuing
            // requires picking an option. A restored choice goes through checkText to rebuild the
            // checks and visibility.
            if (savedCheckedTextMode == null) {
                healthPlanFragmentView.setVisibility(View.GONE);
                fragment.setUserVisibleHint(false);
            }
            else {
                checkText(savedCheckedTextMode);
            }

            // Each option applies its mode through checkText, which unchecks the other two, so
            // exactly one stays checked.
            haveInsuranceCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   checkText(CheckedTextMode.HAVE);
                }
            });

            noInsuranceCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   checkText(CheckedTextMode.NO);
                }
            });

            skipInsuranceCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkText(CheckedTextMode.SKIP);
                }
            });
        }

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the mode only after a choice; onCreateView then reads null and starts with nothing
        // selected.
        if (checkedTextMode != null) {
            outState.putSerializable(CHECKED_TEXT_MODE, checkedTextMode);
        }
    }

    /**
     * Implemented by the host activity; the modality is null unless the user picked video or phone
     * in the modality dialog.
     */
    public interface ReviewInsuranceListener {
        void onReviewInsuranceContinue(Subscription subscription, Modality modality);
    }
}
