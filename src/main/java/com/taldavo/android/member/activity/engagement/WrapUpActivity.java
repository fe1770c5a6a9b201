/*
 * Shows the end-of-visit summary, lets the member share it, and then sends them on to the next
 * step. The activity reads the engagement and wrap-up from its intent. On first creation it adds
 * WrapUpInfoFragment and a ratings dialog, and it receives results from responder fragments that
 * it adds by tag with no container. The fragment renders cost, pharmacy, prescriptions, notes,
 * diagnoses and follow-ups, collects e-mail and fax recipients, and on Done validates them and
 * calls back into the activity. Control then runs from the feedback answer, to the report send
 * when anything was shared, to checkForTransfer, which either fetches the transfer provider's info
 * and opens StartVisitActivity or finishes.
 */
package com.taldavo.android.member.activity.engagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.AgendaItem;
import com.taldavo.android.member.entities.engagement.Diagnose;
import com.taldavo.android.member.entities.engagement.Prescription;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.engagement.WrapUpEmail;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.AnswerConsumerFeedbackQuestionResponderFragment;
import com.taldavo.android.member.fragment.ConsumerRatingsDialogFragment;
import com.taldavo.android.member.fragment.ConsumerRatingsResponderFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.fragment.WrapUpSendReportResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.EmailAddressAccessibilityDelegate;
import com.taldavo.android.member.util.FaxNumberAccessibilityDelegate;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PharmacyUtils;
import com.taldavo.android.member.util.PhoneNumberAccessibilityDelegate;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.util.ViewUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;

/**
 * Implements four listener interfaces so that the responder fragments and the ratings dialog can
 * report back here. Each callback moves the post-visit sequence forward one step, so the order of
 * steps lives in these callbacks rather than in one method.
 */
public class WrapUpActivity extends BaseApplicationFragmentActivity implements
        WrapUpSendReportResponderFragment.OnWrapUpEmailReportListener, ConsumerRatingsResponderFragment.OnConsumerRatingsListener,
        AnswerConsumerFeedbackQuestionResponderFragment.OnConsumerFeedbackUpdatedListener, ProviderInfoResponderFragment.OnProviderInfoUpdatedListener {
    private static final String LOG_TAG = WrapUpActivity.class.getName();
    private static final String WRAP_UP_SEND_EMAIL_RESPONDER_FRAGMENT = "WrapUpSendReportResponderFragment";
    private static final String ANSWER_CONSUMER_FEEDBACK_QUESTION_RESPONDER_FRAGMENT = "AnswerConsumerFeedbackQuestionResponderFragment";
    private static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder";
    private static final String WRAPUP_INFO_FRAGMENT_TAG = "wrapupInfoFragmentTag";
    /**
     * Threshold for onConsumerRatings. A happiness of 4 sets showAppStoreRatings and a happiness
     * of 3 clears it, because the comparison is greater-or-equal.
     */
    private static final int MINIMUM_HAPPINESS = 4;
    /**
     * Keys shared by makeIntent, the fragment's arguments and the fragment's saved state. The
     * fragment is a nested class, so it reads these same constants, and renaming one changes every
     * place that uses it.
     */
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String WRAP_UP = "wrapUp";
    private static final String WRAP_UP_EMAILS = "wrapUpEmails";
    /**
     * Key of a boolean in the shared preferences named after the package.
     * WrapUpInfoFragment.onResume clears it and finishes the activity whenever it finds it set.
     */
    private static final String RATE_APP = "rate_app";
    private static final String WRAP_UP_FAX_NUMBER = "faxNumber";
    private static final String ADD_PCP_VISIBILE = "addPcpVisible";
    private EngagementInfo engagementInfo;
    private boolean showAppStoreRatings = false;
    private WrapUp wrapUp;
    /**
     * Sharing choices held between updateConsumerFeedback and onConsumerFeedbackUpdated. The
     * report can only be sent after the feedback request answers, so these fields carry the
     * recipients across that gap.
     */
    private ArrayList<String> selectedEmails;
    private String faxNumber;
    private String firstName;
    private String lastName;

    /**
     * True only when the happiness flag is set and either the rate_app boolean resource or the
     * wrap-up's social media flag is on. Example: happiness 5 with the resource false and social
     * media off gives false.
     */
    private boolean shouldShowAppStoreRatings() {
        return (getResources().getBoolean(R.bool.rate_app) || wrapUp.isSocialMediaEnabled()) && showAppStoreRatings;
    }

    public void setShowAppStoreRatings(boolean showAppStoreRatings) {
        this.showAppStoreRatings = showAppStoreRatings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wrapup);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // Both extras are written by makeIntent under the same keys. They are read on every
        // creation because plain fields are not kept when the activity is recreated.
        Intent intent = getIntent();
        this.engagementInfo = intent.getParcelableExtra(ENGAGEMENT_INFO);
        this.wrapUp = intent.getParcelableExtra(WRAP_UP);

        // on first creation add the wrapup fragment and ask for the consumer rating
        if(savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Guarded by the savedInstanceState check because, after recreation, the fragment
            // manager restores the existing fragment and dialog; adding them again would stack a
            // second copy of each.
            fragmentTransaction.add(android.R.id.content, WrapUpInfoFragment.newInstance(wrapUp, engagementInfo),
                    WRAPUP_INFO_FRAGMENT_TAG);
            fragmentTransaction.commit();
            showConsumerRatingsDialog();
        } 
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key press, with repeat count 0, is intercepted. It returns false
        // without calling the superclass, so the superclass's back-key handling is not run for it.
        // Repeats and other keys fall through to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LogUtil.d(LOG_TAG, "onKeyDown Called");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showConsumerRatingsDialog() {
        // The dialog is shown under the tag that removeConsumerRatingsDialog looks up, so the two
        // string literals must stay identical.
        FragmentManager fragmentManager = getSupportFragmentManager();
        ConsumerRatingsDialogFragment.newInstance(engagementInfo).show(fragmentManager, "ConsumerRatingsDialogFragment");
    }

    private void removeConsumerRatingsDialog() {
        // Looks the dialog up by tag and removes it if present. The transaction is committed even
        // when nothing was found, in which case it does nothing.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ConsumerRatingsDialogFragment existingDialogFragment = (ConsumerRatingsDialogFragment) fragmentManager.findFragmentByTag("ConsumerRatingsDialogFragment");
        if(existingDialogFragment != null) {
            fragmentTransaction.remove(existingDialogFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void OnWrapUpReportSent(int status) {
        // once wrapup was sent, check to see if the wrapup indicates that the consumer should get transferred to a new provider
        checkForTransfer();
    }

    /**
     * When the wrap-up names a transfer provider, this fetches that provider's info through a
     * responder tagged PROVIDER_INFO_RESPONDER_TAG, and the result arrives in
     * onProviderInfoUpdated. Otherwise the activity finishes here.
     */
    private void checkForTransfer() {
        Provider transferTo = wrapUp.getTransferToProvider();
        if (transferTo != null) {
            Utils.fetchProviderInfo(transferTo, this, PROVIDER_INFO_RESPONDER_TAG);
        }
        else {
            finish();
        }
    }


    /**
     * Wraps the single fax number and the PCP names in lists for the responder. A null argument
     * becomes an empty list instead of a list holding null: a null fax with names "Ann" and "Lee"
     * gives [], ["Ann"] and ["Lee"].
     */
    public void sendWraupReport
            (ArrayList<String> emails, String normalizedFaxNumber, String providerFirstName, String providerLastName
            ) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Any earlier responder under the same tag is removed in the same transaction, so only one
        // send request is live at a time.
        Fragment prev = fragmentManager.findFragmentByTag(WRAP_UP_SEND_EMAIL_RESPONDER_FRAGMENT);
        if(prev != null) {
            fragmentTransaction.remove(prev);
        }
        ArrayList<String> faxNumbers = new ArrayList<>();
        if(normalizedFaxNumber != null) {
            faxNumbers.add(normalizedFaxNumber);
        }
        ArrayList<String> providerFirstNames = new ArrayList<>();
        if(providerFirstName != null) {
            providerFirstNames.add(providerFirstName);
        }
        ArrayList<String> providerLastNames = new ArrayList<>();
        if(providerLastName != null) {
            providerLastNames.add(providerLastName);
        }

        fragmentTransaction.add(WrapUpSendReportResponderFragment.newInstance(
                engagementInfo, emails, faxNumbers, providerFirstNames, providerLastNames),
                WRAP_UP_SEND_EMAIL_RESPONDER_FRAGMENT);
        fragmentTransaction.commit();
    }

    @Override
    public void onConsumerRatings(int requestCode, int happiness) {
        // store the flag for showing app store ratings
        LogUtil.d(LOG_TAG, "onConsumerRatings return status = " + requestCode + ". engagementRating = " + happiness);
        // The dialog is removed before the flag is stored. The flag only records the rating;
        // shouldShowAppStoreRatings combines it with configuration later.
        removeConsumerRatingsDialog();
        setShowAppStoreRatings(happiness >= MINIMUM_HAPPINESS);
    }

    /** Sends the AnswerConsumerFeedbackQuestion request and remembers the sharing details for the wrapup report.
     **/
    public void updateConsumerFeedback(String question, String answer,
                                       ArrayList<String> emails, String normalizedFaxNumber, String providerFirstName, String providerLastName) {
        // Stored before the request starts so that onConsumerFeedbackUpdated can decide, once the
        // response arrives, whether a report must be sent.
        selectedEmails = emails;
        faxNumber = normalizedFaxNumber;
        firstName = providerFirstName;
        lastName = providerLastName;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment prev = fragmentManager.findFragmentByTag(ANSWER_CONSUMER_FEEDBACK_QUESTION_RESPONDER_FRAGMENT);
        if(prev != null) {
            fragmentTransaction.remove(prev);
        }

        // The responder is keyed by the encrypted engagement id, which this line reads without a
        // null check on getEngagementId.
        fragmentTransaction.add(
                AnswerConsumerFeedbackQuestionResponderFragment.newInstance(engagementInfo.getEngagementId().getEncryptedId(), question, answer),
                ANSWER_CONSUMER_FEEDBACK_QUESTION_RESPONDER_FRAGMENT);
        fragmentTransaction.commit();
    }

    @Override
    public void onConsumerFeedbackUpdated() {
        LogUtil.d(LOG_TAG, "consumer feedback updated");

        // A report goes out when at least one e-mail was chosen or a non-empty fax number is set.
        // Example: selectedEmails null and faxNumber null skips the send and goes straight to the
        // transfer check.
        if(((selectedEmails != null) && !selectedEmails.isEmpty()) || !TextUtils.isEmpty(faxNumber)) {
            sendWraupReport(selectedEmails, faxNumber, firstName, lastName);
        } else {
            // nothing to share, just move on
            checkForTransfer();
        }
    }

    @Override
    public void onProviderInfoUpdated(ProviderInfo providerInfoResult) {
        // Opens the visit screen for the transfer provider using the fetched info and the current
        // engagement's id, dependent and modality, then finishes so the wrap-up is not left on the
        // back stack.
        Intent intent = StartVisitActivity.makeIntent(
                WrapUpActivity.this,
                wrapUp.getTransferToProvider(),
                providerInfoResult,
                engagementInfo.getEngagementId(),
                engagementInfo.getDependent(),
                engagementInfo.getModality());
        // setFlags replaces any flags on the intent. FLAG_ACTIVITY_SINGLE_TOP reuses the target
        // activity if it is already at the top of the task instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The wrapup page. Contains email addresses to send a report to, visit information, and prescriptions.
     */
    public static class WrapUpInfoFragment extends TrackingFragment {

        private static final String PCP_FIRST_NAME = "pcpFirstName";
        private static final String PCP_LAST_NAME = "pcpLastName";
        private static final String IS_SHOW_FAX_INPUT = "isShowFaxInput";
        private static final String HIPAA_DISCLAIMERS_DIALOG_TAG = "hipaa_disclaimer_dialog_tag";

        /**
         * Copies of the wrap-up's sections, filled in during onCreateView as each section is
         * rendered.
         */
        Prescription[] prescriptions = null;
        Diagnose[] diagnoses = null;
        AgendaItem[] followups = null;
        String providerNotes = null;
        WrapUp wrapUp;
        EngagementInfo engagementInfo;
        View addPcpEmail;
        CheckBox hipaaCheckBox;
        View hipaaSection;
        int animationDuration;
        Pharmacy pharmacy = null;
        CheckBox faxNumberCheckBox;
        Spinner consumerFeedbackView;
        TextView consumerFeedbackErrorView;
        private TextView healthSystemLinkTextView;
        ListView wrapupEmailList;
        View shareSection;
        ArrayList<WrapUpEmail> emailAddresses;
        WrapUpEmailAdapter emailAdapter;
        /**
         * These start empty and are filled from the wrap-up in onCreateView. The HIPAA info icon
         * reads the two terms fields when it is tapped, not when it is set up.
         */
        String engType = "";
        String sharingConvoTerms1 = "";
        String sharingConvoTerms2 = "";
        WrapUpActivity activity = null;
        /**
         * Built in onCreateView from the supported locale. Fax display, validation, normalization
         * and the error digit count all go through it.
         */
        PhoneNumberFormatter phoneFormatter;
        View faxNumberLayout;
        View wrapUpEmailLayout;
        private LinearLayout pcpFaxLayout;
        /**
         * Digits-only fax number, set by validateFaxNumber when the input is valid and cleared by
         * validateSelectedFaxDetails when fax is not selected. It is passed to the activity as is.
         */
        private String normalizedFaxNumber;
        /**
         * True once the fax input row has replaced the add-fax link. It is saved and restored so
         * that a recreated view shows the same row.
         */
        private boolean isShowFaxInput;
        private String pcpFirstName;
        private String pcpLastName;
        private EditText faxNumberEditTextView;
        private EditText faxFirstNameEditTextView;
        private EditText faxLastNameEditTextView;
        private Button btnWrapUpDone;
        private View wrapUpEmailHeaderContainer;

        /**
         * Index into wrapUp.getFeedbackResponses(), or -1 while no answer is chosen. It is derived
         * from the spinner position minus one because position 0 holds the placeholder.
         */
        private int feedbackAnsweredIndex = -1;

        /**
         * Must supply engagementInfo and wrapUp objects
         * @param wrapUp {@link com.taldavo.android.member.entities.engagement.WrapUp} containing the information to be shown on this fragment
         * @param engagementInfo {@link com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo}
         * @return WrapUpInfoFragment instance
         */
        public static WrapUpInfoFragment newInstance(WrapUp wrapUp, EngagementInfo engagementInfo) {
            final WrapUpInfoFragment fragment = new WrapUpInfoFragment();
            final Bundle args = new Bundle();
            args.putParcelable(WRAP_UP, wrapUp);
            args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The cast ties this fragment to WrapUpActivity; attaching it to any other activity
            // throws ClassCastException. Later steps call the activity's package-level methods
            // through this field.
            this.activity = (WrapUpActivity) activity; // for getting wrapUp info back to the Activity
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Read here rather than in onCreateView because the e-mail list built below needs the
            // wrap-up's video invite e-mails.
            wrapUp = getArguments().getParcelable(WRAP_UP);

            // With no member info, login is requested and the rest of setup is skipped, which
            // leaves emailAddresses and emailAdapter null.
            if (MemberAppData.getInstance().getMemberInfo() == null) {
                activity.requestLogin();
            }
            else {
                // After recreation the recipient list, the fax number, the fax-row mode and the
                // PCP names come from the saved state instead of being rebuilt. This keeps any
                // rows the member added.
                if(savedInstanceState != null) {
                    emailAddresses = savedInstanceState.getParcelableArrayList(WRAP_UP_EMAILS);
                    normalizedFaxNumber = savedInstanceState.getString(WRAP_UP_FAX_NUMBER);
                    isShowFaxInput = savedInstanceState.getBoolean(IS_SHOW_FAX_INPUT);
                    pcpFirstName = savedInstanceState.getString(PCP_FIRST_NAME);
                    pcpLastName = savedInstanceState.getString(PCP_LAST_NAME);
                } else {
                    String memberEmail = MemberAppData.getInstance().getMemberInfo().getEmail();
                    // put member's email into the list
                    emailAddresses = new ArrayList<>();
                    WrapUpEmail memberEmailAddress = new WrapUpEmail(memberEmail);
                    // The member's own address starts unselected but already marked valid, so it
                    // never needs validating unless it is selected.
                    memberEmailAddress.select(false);
                    memberEmailAddress.setValid(true);
                    emailAddresses.add(memberEmailAddress);

                    // add the video invite emails
                    if (wrapUp != null) {
                        String[] videoEmailsList = wrapUp.getVideoInviteEmails();
                        if (videoEmailsList != null && videoEmailsList.length > 0) {
                            // Each video invite address becomes a further row built with the
                            // one-argument constructor, after the member's row.
                            for(String email : videoEmailsList) {
                                WrapUpEmail wrapUpEmail = new WrapUpEmail(email);
                                emailAddresses.add(wrapUpEmail);
                            }
                        }

                    }
                }
                // The adapter wraps the same list object, so adding to emailAddresses and calling
                // notifyDataSetChanged is enough to show a new row.
                emailAdapter = new WrapUpEmailAdapter(getActivity(), emailAddresses);
                animationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Without a container there is nowhere to attach the view, so no view is created and
            // none of the fields below are set.
            if(container == null) {
                return null;
            }
            phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));
            final View rootView = inflater.inflate(R.layout.wrapup_fragment, container, false);
            engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);

            // proceed only if wrapUp has been set
            if ((wrapUp != null) && (engagementInfo != null)) {

                // Falls back to fixed English text when the engagement has no provider. The same
                // fallback is repeated for the disclaimer further down.
                String providerName = engagementInfo.getProvider() == null ? "Your provider" :
                        engagementInfo.getProvider().getFirstName() + " " + engagementInfo.getProvider().getLastName();
                String providerSpecialtyTitle = engagementInfo.getProvider() == null ? "Generalist" :
                        engagementInfo.getProvider().getSpecialty().getTitle();

                // Deferred-billing text is used only when deferred billing is enabled and its text
                // is non-empty; otherwise the placeholder gets "". The suppress-charge message
                // below replaces it when charges are suppressed, the provider did not waive, and
                // that message is non-empty.
                String deferredBillingText = (engagementInfo.getEnabledDeferredBilling() && engagementInfo.getDeferredBillingWrapUpText() != null && !engagementInfo.getDeferredBillingWrapUpText().isEmpty()) ? engagementInfo.getDeferredBillingWrapUpText() : "";
                if (isShowSuppressCharge() && !TextUtils.isEmpty(engagementInfo.getSuppressChargeWrapupMessage())) {
                    deferredBillingText = engagementInfo.getSuppressChargeWrapupMessage();
                }

                TextView tv_wrapup_description = (TextView) rootView.findViewById(R.id.heading);
                // The description format takes, in order, the provider name, the specialty title
                // and the billing text. Example: "Ann Lee", "Generalist" and "".
                String description = String.format(Utils.getSupportedLocale(getContext()), getString(R.string.wrapup_description), providerName, providerSpecialtyTitle, deferredBillingText);
                tv_wrapup_description.setText(description);

            }

            // header information
            final View pharmacy_layout = rootView.findViewById(R.id.pharmacy_layout);

            final LinearLayout cost_layout = (LinearLayout) rootView.findViewById(R.id.cost_layout);
            LinearLayout suppressChargeCostLayout = (LinearLayout) rootView.findViewById(R.id.suppressChargeCostLayout);

            final TextView txt_wrapup_pharmacy_name = (TextView) rootView.findViewById(R.id.txt_wrapup_pharmacy_name);

            final TextView txt_wrapup_pharmacy_address = (TextView) rootView.findViewById(R.id.txt_wrapup_pharmacy_address);
            final TextView txt_wrapup_pharmacy_city_state_zip = (TextView) rootView.findViewById(R.id.txt_wrapup_pharmacy_city_state_zip);
            final TextView txt_wrapup_pharmacy_phone = (TextView) rootView.findViewById(R.id.txt_wrapup_pharmacy_phone);
            final TextView txt_wrapup_pharmacy_fax = (TextView) rootView.findViewById(R.id.txt_wrapup_pharmacy_fax);
            final TextView txt_wrapup_pharmacy_type = (TextView) rootView.findViewById(R.id.txt_wrapup_pharmacy_type);
            final TextView txt_wrapup_pharmacy_email = (TextView) rootView.findViewById(R.id.txt_wrapup_pharmacy_email);
            final View shipping_address_layout = rootView.findViewById(R.id.shipping_address_layout);
            final View shipping_address_divider = rootView.findViewById(R.id.shipping_address_divider);
            final TextView tv_shipping_address = (TextView) rootView.findViewById(R.id.mailorder_pharmacy_address);
            final ImageView img_wrapup_pharmacy = (ImageView) rootView.findViewById(R.id.img_wrapup_pharmacy);
            final ImageView img_pharmacy_shipping_address_icon = (ImageView) rootView.findViewById(R.id.pharmacy_shipping_address_icon);
            final View pharmacy_pillpack_description = rootView.findViewById(R.id.pharmacy_pillpack_description);

            final RelativeLayout prescriptions_layout = (RelativeLayout) rootView.findViewById(R.id.prescriptions_layout);
            final RelativeLayout notes_layout = (RelativeLayout) rootView.findViewById(R.id.notes_layout);
            final RelativeLayout diagnoses_layout = (RelativeLayout) rootView.findViewById(R.id.diagnoses_layout);
            final RelativeLayout followup_layout = (RelativeLayout) rootView.findViewById(R.id.followup_layout);

            final TextView txt_notes = (TextView) rootView.findViewById(R.id.txt_wrapup_notes);
            final TextView txt_cost = (TextView) rootView.findViewById(R.id.txt_wrapup_cost);
            final View divider_after_prescriptions = rootView.findViewById(R.id.divider_after_prescriptions);
            final View divider_after_notes = rootView.findViewById(R.id.divider_after_notes);
            final View divider_after_diagnoses = rootView.findViewById(R.id.divider_after_diagnoses);

            final TextView disclaimer = (TextView) rootView.findViewById(R.id.wrapup_disclaimer);
            final TextView disclaimerForPharmacy = (TextView) rootView.findViewById(R.id.txt_wrapup_pharmacy_disclaimer);

            // health system layouts
            final LinearLayout healthSystemSectionOuterLayout = (LinearLayout) rootView.findViewById(R.id.sections_outer_layout);
            final View consumerFeedbackLayout = rootView.findViewById(R.id.wrapup_consumer_feedback_layout);
            final TextView consumerFeedbackTextView = (TextView) rootView.findViewById(R.id.consumer_feedback_text);
            healthSystemLinkTextView = (TextView) rootView.findViewById(R.id.txt_wrapup_health_system);

            consumerFeedbackView = (Spinner) rootView.findViewById(R.id.consumer_feedback_view_filter);
            consumerFeedbackErrorView = (TextView) rootView.findViewById(R.id.consumer_feedback_error);

            hipaaSection = rootView.findViewById(R.id.hipaa_releases_section);
            hipaaCheckBox = (CheckBox) rootView.findViewById(R.id.hipaa_releases_checkbox);

            shareSection = rootView.findViewById(R.id.wrapup_share_report_section);
            wrapUpEmailHeaderContainer = rootView.findViewById(R.id.wrapup_share_report_header_container);
            btnWrapUpDone = (Button) rootView.findViewById(R.id.btn_wrapup_done);
            btnWrapUpDone.setOnClickListener(new BtnDoneClickListener());
            wrapupEmailList = (ListView) rootView.findViewById(R.id.wrapup_email_list);
            // emailAdapter is null here when onCreate requested login, and the list is then left
            // without an adapter.
            wrapupEmailList.setAdapter(emailAdapter);
            addPcpEmail = rootView.findViewById(R.id.wrapup_email_add_pcp_layout);
            wrapUpEmailLayout = rootView.findViewById(R.id.wrapup_email_layout);

            AccessibilityHelper.applyButtonBackground(getContext(),btnWrapUpDone, R.drawable.btn_green_hi_contrast);

            // set hiPAA info section
            rootView.findViewById(R.id.hipaa_releases_image).setOnClickListener(v -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("HIPAA Conversation Sharing");
                hipaaReleasesIconListener(sharingConvoTerms1, sharingConvoTerms2);
            });

            final boolean hidePatientOption = isHideVisitSummarySharing();
            final boolean isAccessibilityEnabled = AccessibilityHelper.isAccessibilityEnabled(getContext());

            final boolean isEfaxEnabled = MemberAppData.getInstance().getInstallationConfiguration().isEfaxEnabled();

            // The add-PCP-e-mail link starts visible, and after recreation keeps the visibility
            // saved in onSaveInstanceState.
            final boolean isAddPcpVisible = savedInstanceState != null ? savedInstanceState.getBoolean(ADD_PCP_VISIBILE) : true;


            // A non-empty health system more-info text switches the screen to link mode. The visit
            // sections and the whole share section are hidden, and later steps also hide the
            // pharmacy block, the shipping address and the disclaimer.
            final boolean hasHealthSystemMoreInfo = wrapUp != null && !TextUtils.isEmpty(wrapUp.getHealthSystemMoreInfo());

            if (hasHealthSystemMoreInfo) {
                healthSystemSectionOuterLayout.setVisibility(View.GONE);

                hideShareSection();
                showHealthSystemLink();
            }
            else {
                hideHealthSystemLink();
                // When accessibility is enabled, none of the sharing controls are set up: no fax
                // row, no add-e-mail button and no PCP link.
                if(!isAccessibilityEnabled) {

                    if (isEfaxEnabled) {
                        showPcpFax(rootView, inflater, container);
                    }

                    // The configuration that hides the patient summary option removes the e-mail
                    // rows. The share title is also hidden unless fax sharing remains available.
                    if (hidePatientOption) {
                        hideEmailSection();
                        if (!isEfaxEnabled) {
                            hideShareTitle();
                        }
                    } else {

                        if (isAddPcpVisible) {
                            showPcpEmail();
                        } else {
                            hidePcpEmail();
                        }

                        addEmailLayout(rootView);

                    }
                }
            }

            // All remaining rendering uses engagementInfo as well, which was read from the
            // arguments above.
            if (wrapUp != null) {

                final String providerName = engagementInfo.getProvider() == null ? "Your provider" :
                        engagementInfo.getProvider().getFirstName() + " " + engagementInfo.getProvider().getLastName();

                disclaimer.setText(String.format(Utils.getSupportedLocale(getContext()), getString(R.string.wrapup_disclaimer_description), providerName));

                // handle transfer provider
                final Provider transferTo = wrapUp.getTransferToProvider();
                // A transfer provider adds an HTML note naming them and relabels Done as Continue.
                // A missing specialty shows as an empty title.
                if(transferTo != null) {
                    TextView text_wrapup_transfer = (TextView)rootView.findViewById(R.id.text_wrapup_transfer);

                    final String specialtyTitle = transferTo.getSpecialty() != null ? transferTo.getSpecialty().getTitle() : "";
                    text_wrapup_transfer.setText(Utils.fromHtml(getString(R.string.wrapup_transfer, transferTo.getFirstName(), transferTo.getLastName(), specialtyTitle)));
                    text_wrapup_transfer.setVisibility(View.VISIBLE);
                    btnWrapUpDone.setText(R.string.misc_continue);
                }


                sharingConvoTerms1 = wrapUp.getSharingConvoTerms1();
                sharingConvoTerms2 = wrapUp.getSharingConvoTerms2();

                engType = wrapUp.getEngType();
                double cost = wrapUp.getCost();
                double coPayCost = wrapUp.getExtensionCopay();

                // The suppress-charge block shows the maximum-cost message and the wrap-up cost
                // formatted in the installation's currency. It appears only when charges are
                // suppressed, the provider did not waive, and the message is non-empty.
                if (isShowSuppressCharge() && !TextUtils.isEmpty(engagementInfo.getSuppressChargeMaximumCostMessage())) {
                    suppressChargeCostLayout.setVisibility(View.VISIBLE);
                    TextView suppressChargeCostText = (TextView)rootView.findViewById(R.id.suppressChargeCostText);
                    suppressChargeCostText.setText(engagementInfo.getSuppressChargeMaximumCostMessage());

                    TextView coPayText = (TextView)rootView.findViewById(R.id.coPayTextField);
                    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
                    currencyFormat.setCurrency(Currency.getInstance(MemberAppData.getInstance().getInstallationConfiguration().getCurrencyCode()));
                    String cost_html = "<font color='#238907'>" + currencyFormat.format(cost) + "</font>";
                    coPayText.setText(Utils.fromHtml(getString(R.string.conversation_copay_label) + "&nbsp;" + cost_html));
                }

                // The cost row is considered only for engagements not flagged zero-cost, and then
                // only if any of these holds: a positive cost, a positive extension copay, a
                // coupon, a provider waiver, or a required residency check. Example: cost 0 with a
                // coupon still shows a 0 amount.
                if(!engagementInfo.isZeroCostEngagement() && (cost > 0 || coPayCost > 0 || wrapUp.isCouponUsed() || wrapUp.isProviderWaived() || engagementInfo.isResidencyCheckRequired())) {
                    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
                    currencyFormat.setCurrency(Currency.getInstance(MemberAppData.getInstance().getInstallationConfiguration().getCurrencyCode()));

                    String cost_html = "<font color=\"" + getString(R.string.color_green_html_text) + "\">" + currencyFormat.format(cost) + "</font>";
                    String wrapup_cost = "<html>" + getString(R.string.wrapup_cost) + "</html>";

                    txt_cost.setText(Utils.fromHtml(String.format(Utils.getSupportedLocale(getContext()), wrapup_cost, cost_html)));
                    // With deferred billing the cost text and the whole cost layout are hidden.
                    // Suppressed charges hide only the layout.
                    txt_cost.setVisibility(engagementInfo.getEnabledDeferredBilling() ? View.GONE : View.VISIBLE);
                    cost_layout.setVisibility(engagementInfo.getEnabledDeferredBilling() || engagementInfo.getChargeSuppressed() ? View.GONE : View.VISIBLE);
                }
                else {
                    cost_layout.setVisibility(View.GONE);
                }

                pharmacy = wrapUp.getPharmacy();
                // Pharmacy details are shown only for a provider who can prescribe and a pharmacy
                // with a non-empty name; otherwise the block and its disclaimer are hidden.
                if (canPrescribe() && (pharmacy != null) && (pharmacy.getName() != null) && !pharmacy.getName().equals("")) {

                    txt_wrapup_pharmacy_name.setText(pharmacy.getName());

                    String address1String = Utils.stringNullToEmpty(pharmacy.getAddress1()),
                            address2String = Utils.stringNullToEmpty(pharmacy.getAddress2());
                    // Null address parts are treated as empty. The line is hidden only when both
                    // are empty, so one empty part still fills its placeholder with "".
                    if (address1String.isEmpty() && address2String.isEmpty()) {
                        txt_wrapup_pharmacy_address.setVisibility(View.GONE);
                    }
                    else {
                        txt_wrapup_pharmacy_address.setText(getString(R.string.pharmacy_address, address1String, address2String));
                        txt_wrapup_pharmacy_address.setVisibility(View.VISIBLE);
                    }
                    String cityString = Utils.stringNullToEmpty(pharmacy.getCity()),
                            stateString = Utils.stringNullToEmpty(pharmacy.getState()),
                            zipString = Utils.stringNullToEmpty(pharmacy.getZipCode());
                    if (cityString.isEmpty() && stateString.isEmpty() && zipString.isEmpty()) {
                        txt_wrapup_pharmacy_city_state_zip.setVisibility(View.GONE);
                    }
                    else {
                        txt_wrapup_pharmacy_city_state_zip.setText(getString(R.string.pharmacy_city_state_zip, cityString, stateString, zipString));
                        txt_wrapup_pharmacy_city_state_zip.setVisibility(View.VISIBLE);
                    }


                    if (!Utils.stringNullToEmpty(pharmacy.getPhone()).isEmpty()) {
                        // Digits are shown through the locale formatter. The auto-link mask is
                        // cleared so the number is not turned into a link, and the accessibility
                        // delegate is attached instead.
                        txt_wrapup_pharmacy_phone.setText(phoneFormatter.displayStringForDigits(pharmacy.getPhone()));
                        txt_wrapup_pharmacy_phone.setVisibility(View.VISIBLE);
                        txt_wrapup_pharmacy_phone.setAutoLinkMask(0);
                        txt_wrapup_pharmacy_phone.setAccessibilityDelegate(new PhoneNumberAccessibilityDelegate(getActivity()));
                    }
                    else {
                        txt_wrapup_pharmacy_phone.setVisibility(View.GONE);
                    }
                    if (!Utils.stringNullToEmpty(pharmacy.getFax()).isEmpty()) {
                        txt_wrapup_pharmacy_fax.setText(phoneFormatter.displayStringForDigits(pharmacy.getFax()));
                        txt_wrapup_pharmacy_fax.setVisibility(View.VISIBLE);
                        txt_wrapup_pharmacy_fax.setAccessibilityDelegate(new FaxNumberAccessibilityDelegate(getActivity()));
                    }
                    else {
                        txt_wrapup_pharmacy_fax.setVisibility(View.GONE);
                    }
                    if (!Utils.stringNullToEmpty(pharmacy.getEmail()).isEmpty()) {
                        txt_wrapup_pharmacy_email.setText(pharmacy.getEmail());
                        txt_wrapup_pharmacy_email.setVisibility(View.VISIBLE);
                        txt_wrapup_pharmacy_email.setAutoLinkMask(0);
                        txt_wrapup_pharmacy_email.setAccessibilityDelegate(new EmailAddressAccessibilityDelegate(getActivity()));
                    }
                    else {
                        txt_wrapup_pharmacy_email.setVisibility(View.GONE);
                    }

                    // In link mode the pharmacy block stays hidden even though its fields were
                    // filled above.
                    if (!hasHealthSystemMoreInfo) {
                        pharmacy_layout.setVisibility(View.VISIBLE);

                        if (disclaimerForPharmacy != null) {
                            disclaimerForPharmacy.setVisibility(View.VISIBLE);
                        }
                    } else {
                        pharmacy_layout.setVisibility(View.GONE);
                        disclaimerForPharmacy.setVisibility(View.GONE);
                    }

                    // A pharmacy counts as mail-order if its type string equals "HomeDelivery" in
                    // any letter case, or if isMailOrder() is true; the shipping address check
                    // below accepts either.
                    boolean isMailOrder = "HomeDelivery".equalsIgnoreCase(pharmacy.getPharmacyType());
                    if(isMailOrder) {
                        txt_wrapup_pharmacy_type.setText(getString(R.string.choose_pharmacy_type_home_delivery).toUpperCase());
                    } else {
                        txt_wrapup_pharmacy_type.setText(pharmacy.getSpecialitiesToDisplaystr().toUpperCase());

                    }

                    // When isPillPack() is true the address lines are hidden even if they were
                    // shown above, and the description view replaces them.
                    if (pharmacy.isPillPack()) {
                        img_wrapup_pharmacy.setImageResource(R.drawable.pill_pack_logo);
                        img_pharmacy_shipping_address_icon.setVisibility(View.INVISIBLE);
                        pharmacy_pillpack_description.setVisibility(View.VISIBLE);
                        txt_wrapup_pharmacy_address.setVisibility(View.GONE);
                        txt_wrapup_pharmacy_city_state_zip.setVisibility(View.GONE);

                    }
                    else {
                        img_wrapup_pharmacy.setImageResource(R.drawable.img_pharmacy_added);
                        img_pharmacy_shipping_address_icon.setVisibility(View.VISIBLE);
                        pharmacy_pillpack_description.setVisibility(View.GONE);
                    }

                    if (!hasHealthSystemMoreInfo && (pharmacy.isMailOrder() || isMailOrder)) {
                        // The shipping address shown is the member's own address, formatted from
                        // the member info.
                        tv_shipping_address.setText(PharmacyUtils.getFormattedShippingAddress(getActivity(),
                                MemberAppData.getInstance().getMemberInfo()));
                        shipping_address_layout.setVisibility(View.VISIBLE);
                        shipping_address_divider.setVisibility(View.VISIBLE);
                    }
                    else {
                        shipping_address_layout.setVisibility(View.GONE);
                        shipping_address_divider.setVisibility(View.GONE);
                    }

                } else {
                    pharmacy_layout.setVisibility(View.GONE);
                    if (disclaimerForPharmacy != null) {
                        disclaimerForPharmacy.setVisibility(View.GONE);
                    }
                }

                prescriptions = wrapUp.getPrescriptions();
                if ((prescriptions != null) && (prescriptions.length > 0)) {
                    LinearLayout txt_prescriptions = (LinearLayout) rootView.findViewById(R.id.wrapup_prescription_txt);
                    // Each prescription becomes one inflated text line of the form "description,
                    // instructions", added in array order.
                    for (Prescription prescription : prescriptions) {
                        TextView tv = (TextView) inflater.inflate(R.layout.wrapup_email_textline, txt_prescriptions, false);
                        tv.setText(prescription.getDesc() + ", " + prescription.getInstructions());
                        txt_prescriptions.addView(tv);
                    }
                    prescriptions_layout.setVisibility(View.VISIBLE);

                } else {
                    prescriptions_layout.setVisibility(View.GONE);
                }

                providerNotes = wrapUp.getProviderNotes();
                if ((providerNotes != null) && !providerNotes.equals("")) {
                    // Provider notes are parsed as HTML, and LinkMovementMethod makes any links in
                    // them tappable.
                    txt_notes.setText(Utils.fromHtml(providerNotes));
                    txt_notes.setMovementMethod(LinkMovementMethod.getInstance());
                    notes_layout.setVisibility(View.VISIBLE);
                } else {
                    notes_layout.setVisibility(View.GONE);
                }


                diagnoses = wrapUp.getDiagnoses();
                if ((diagnoses != null) && (diagnoses.length > 0)) {
                    LinearLayout txt_conditions = (LinearLayout) rootView.findViewById(R.id.wrapup_conditions_txt);
                    for (Diagnose diagnose : diagnoses) {
                        TextView tv = (TextView) inflater.inflate(R.layout.wrapup_email_textline, txt_conditions, false);
                        tv.setText(diagnose.getDesc().trim());
                        txt_conditions.addView(tv);

                    }
                    diagnoses_layout.setVisibility(View.VISIBLE);
                } else {
                    diagnoses_layout.setVisibility(View.GONE);
                }


                followups = wrapUp.getFollowUps();
                if ((followups != null) && (followups.length > 0)) {
                    LinearLayout txt_followup = (LinearLayout) rootView.findViewById(R.id.wrapup_followup_txt);
                    // Follow-up types "conv", "enurse", "trackerreminder" and "article" pick the
                    // text, with the last three given a label prefix. A line of any other type is
                    // still added but keeps the inflated layout's own text.
                    for (AgendaItem followup : followups) {
                        String type = followup.getType();
                        TextView tv = (TextView) inflater.inflate(R.layout.wrapup_email_textline, txt_followup, false);

                        if (type.equals("conv")) {
                            tv.setText(followup.getDesc());
                        }
                        else if (type.equals("enurse")) {
                            tv.setText(getString(R.string.wrapup_type_enurse) + " " + followup.getDesc());
                        }
                        else if (type.equals("trackerreminder")) {
                            tv.setText(getString(R.string.wrapup_type_tracker_reminder) + " " + followup.getDesc());
                        }
                        else if (type.equals("article")) {
                            tv.setText(getString(R.string.wrapup_type_article) + " " + followup.getDesc());
                        }

                        txt_followup.addView(tv);
                    }

                    followup_layout.setVisibility(View.VISIBLE);
                } else {
                    followup_layout.setVisibility(View.GONE);
                }


                // Dividers depend on the final visibility of the sections above. The divider after
                // diagnoses needs both diagnoses and follow-ups, so diagnoses alone give no
                // trailing divider.
                if(isViewVisible(prescriptions_layout)) {
                    divider_after_prescriptions.setVisibility(View.VISIBLE);
                } else {
                    divider_after_prescriptions.setVisibility(View.GONE);
                }

                if(isViewVisible(notes_layout)) {
                    divider_after_notes.setVisibility(View.VISIBLE);
                } else {
                    divider_after_notes.setVisibility(View.GONE);
                }

                if(isViewVisible(diagnoses_layout) && isViewVisible(followup_layout) ) {
                    divider_after_diagnoses.setVisibility(View.VISIBLE);
                } else {
                    divider_after_diagnoses.setVisibility(View.GONE);
                }

                // With no visit sections at all, the outer sections layout and the disclaimer are
                // hidden. In link mode the disclaimer is hidden even when sections exist.
                if (!isViewVisible(prescriptions_layout) && !isViewVisible(notes_layout) &&
                        !isViewVisible(diagnoses_layout) && !isViewVisible(followup_layout)) {

                    if (healthSystemSectionOuterLayout != null) {
                        healthSystemSectionOuterLayout.setVisibility(View.GONE);
                    }
                    disclaimer.setVisibility(View.GONE);
                } else {
                    if (hasHealthSystemMoreInfo) {
                        disclaimer.setVisibility(View.GONE);
                    }
                }

                // The feedback question is shown only when the wrap-up enables it. The Done
                // handler then requires an answer before anything else proceeds.
                if(wrapUp.isFeedbackShown()) {
                    consumerFeedbackTextView.setText(wrapUp.getFeedbackQuestion());
                    buildConsumerFeedbackDropDown(consumerFeedbackView);
                    consumerFeedbackView.setContentDescription(getString(R.string.consumer_feedback_question_answer_wcag, wrapUp.getFeedbackQuestion(), consumerFeedbackView.getPrompt()));
                } else {
                    consumerFeedbackLayout.setVisibility(View.GONE);
                }

            }
            return rootView;
        }

        private void hideHealthSystemLink() {
            healthSystemLinkTextView.setVisibility(View.GONE);
        }

        /**
         * Returns true as soon as one row is selected, whatever its address or validity. Callers
         * use it to decide whether the HIPAA release applies.
         */
        private boolean anyWrapUpEmailsSelected() {
            // if this has not been set up yet, there are no selected emails!
            if ((emailAddresses == null) || emailAddresses.isEmpty()) {
                return false;
            }

            for(WrapUpEmail email : emailAddresses) {
                if(email.isSelected()) {
                    return true;
                }
            }

            return false;
        }


        private void buildConsumerFeedbackDropDown(View spinner) {

            final Spinner wFilter = (Spinner) spinner;

            String[] responses = wrapUp.getFeedbackResponses();

            final List<String> spinnerData = new ArrayList<>();
            // The placeholder sits at position 0, which SpinnerAdapter disables and draws as an
            // empty row, so every real response sits one position after its array index.
            spinnerData.add(getResources().getString(R.string.consumer_feedback_question_placeholderText));

            for(String response : responses) {
                spinnerData.add(response);
            }

            SpinnerAdapter dataAdapter = new SpinnerAdapter(getActivity(), spinnerData);
            wFilter.setAdapter(dataAdapter);
            wFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {

                    // Example: choosing spinner position 2 gives index 1, which picks responses[1]
                    // on Done. Position 0 gives -1 and counts as unanswered.
                    feedbackAnsweredIndex = i - 1;
                    consumerFeedbackErrorView.setVisibility(View.GONE);
                    consumerFeedbackView.setContentDescription(getString(R.string.consumer_feedback_question_answer_wcag, wrapUp.getFeedbackQuestion(), spinnerData.get(i)));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // DO NOTHING
                }
            });

            // Returning false lets the spinner still handle the touch after list focus is cleared
            // and the keyboard hidden.
            wFilter.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // to prevent the keyboard from un-necessarily popping up

                    wrapupEmailList.clearFocus();

                    Utils.hideKeyboard(activity,v);
                    return false;
                }
            });

            spinner.setVisibility(View.VISIBLE);
        }

        private void setPhoneError() {
            String errorMessage = getString(R.string.wrapup_fax_number_error_message);
            // The error message is filled with the number of digits the locale's phone format
            // expects.
            String errorMessageUpdated = Utils.formatMessage(getContext(), errorMessage, phoneFormatter.countDigitsInFormat());

            faxNumberEditTextView.setError(errorMessageUpdated);
        }
        
        /**
         * Shows the release section while any e-mail row or the fax is selected. It animates only
         * when the visibility would change, so repeated calls with the same state do nothing.
         */
        private void showHIPAAReleasesSection() {
            // set hipaa agreement section visibility
            final int visibility = anyWrapUpEmailsSelected() || faxSelected() ? View.VISIBLE : View.GONE;
            if (visibility != hipaaSection.getVisibility()) {
                ViewUtils.animateView(hipaaSection, visibility, animationDuration);
            }
        }

        private void hideShareTitle() {
            wrapUpEmailHeaderContainer.setVisibility(View.GONE);
        }

        /**
         * Hides the share section and its title together; used in link mode.
         */
        private void hideShareSection() {
            shareSection.setVisibility(View.GONE);
            hideShareTitle();
        }

        /**
         * Walks the rows from the last to the first and returns the input of the highest-index
         * entry that is selected and invalid. Index k is treated as child k of the list and is
         * only used when that many children exist, so null is returned otherwise.
         */
        private EditText getFirstInvalidEmailInputTextView() {

            for (int loopIndex = emailAddresses.size() - 1; loopIndex >= 0; loopIndex --) {
                WrapUpEmail wrapUpEmail = emailAddresses.get(loopIndex);
                if (wrapUpEmail.isSelected() && !wrapUpEmail.isValid() && loopIndex < wrapupEmailList.getChildCount()) {
                    return (EditText)wrapupEmailList.getChildAt(loopIndex).findViewById(R.id.wrapup_share_item_input);
                }
            }

            return null;
        }

        private void addEmailLayout(final View inflatedView) {


            final View addEmailLayout = inflatedView.findViewById(R.id.wrapup_email_add_layout);
            addEmailLayout.setVisibility(View.VISIBLE);
            final View addButton = inflatedView.findViewById(R.id.wrapup_email_add);
            addButton.setVisibility(View.VISIBLE);

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap appends a blank editable row, with no limit on the number of rows.
                    final WrapUpEmail address = new WrapUpEmail();
                    emailAddresses.add(address);
                    emailAdapter.notifyDataSetChanged();
                }
            });
        }

        private void hidePcpEmail() {
            addPcpEmail.setVisibility(View.GONE);
        }

        /**
         * The link hides itself on tap, so one PCP row is added per showing. The hidden state is
         * saved through ADD_PCP_VISIBILE and restored on recreation.
         */
        private void showPcpEmail() {
            addPcpEmail.setVisibility(View.VISIBLE);

            addPcpEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    addPcpEmail.setVisibility(View.GONE);
                    final WrapUpEmail address = new WrapUpEmail();
                    address.setIsPcp(true);
                    emailAddresses.add(address);
                    emailAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Runs the Done checks in a fixed order and stops at the first failure: fax details,
         * e-mail addresses and duplicates, the feedback answer, then the HIPAA release. Only then
         * does it choose one of three exits in the activity. It is also the listener for the HIPAA
         * error dialog.
         */
        protected class BtnDoneClickListener implements View.OnClickListener, CustomAlertDialogFragment.CustomAlertDialogListener {

            @Override
            public void onClick(View v) {

                // Asking for focus on the button takes it from a field being edited, when the
                // button can take focus, which can trigger that field's focus-lost validation.
                btnWrapUpDone.requestFocus();
                // A failed fax check has already focused the first bad fax field and shown its
                // error, so nothing more happens here.
                if (validateSelectedFaxDetails()) {
                    if (!validateWrapUpEmails()) {
                        final View view = getFirstInvalidEmailInputTextView();
                        if (view != null) {
                            view.requestFocus();
                        }
                        return;
                    }

                    if(engagementInfo != null) {
                        String engagementId = engagementInfo.getEngagementId() != null ?
                                engagementInfo.getEngagementId().getEncryptedId() : "";
                        LogUtil.d(LOG_TAG, "engagementId=" + engagementId);
                    }

                    // didn't answer question, but question was required
                    if (wrapUp.isFeedbackShown()) {
                        // The error view is shown, announced for accessibility, and the spinner
                        // gets focus after a delay.
                        if (feedbackAnsweredIndex == -1) {
                            consumerFeedbackErrorView.setVisibility(View.VISIBLE);
                            consumerFeedbackErrorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                            AccessibilityHelper.requestFocusOnView(consumerFeedbackView, 2000);
                            return;
                        }
                    }

                    // sharing selected but HIPAA release not accepted
                    final boolean anyEmails = anyWrapUpEmailsSelected();
                    final boolean fax = faxSelected();

                    // Any sharing, by e-mail or fax, needs the release checkbox ticked. Otherwise
                    // a dialog explains the error and its positive button moves focus to the
                    // checkbox.
                    if ((anyEmails || fax) && !hipaaCheckBox.isChecked()) {

                        CustomAlertDialogFragment.showSimpleDialog(getActivity(), "acceptHIPAAPolicyTag", R.string.wrapup_hipaa_error_message, this);


                        return;
                    }

                    // a follow up question was answered, we don't care if emails were selected or not
                    if (wrapUp.isFeedbackShown()) {
                        // With feedback shown, the answer is sent first and sharing is deferred to
                        // the activity. Example: index 1 sends responses[1] together with the
                        // selected e-mails and fax details.
                        String question = wrapUp.getFeedbackQuestion();
                        String[] responses = wrapUp.getFeedbackResponses();
                        String answer = responses[feedbackAnsweredIndex];

                        // all good with the wrapup info, proceed to update consumer feedback
                        activity.updateConsumerFeedback(question, answer, getSelectedWrapUpEmails(), normalizedFaxNumber, pcpFirstName, pcpLastName);
                    } else if ((anyEmails || fax)){
                        activity.sendWraupReport(getSelectedWrapUpEmails(), normalizedFaxNumber, pcpFirstName, pcpLastName);
                    } else {
                        // by-passing wrapup send report, we need to make sure we check for a new provider
                        activity.checkForTransfer();
                    }
                }
            }

            @Override
            public void onPositiveClick(int code) {
                // move focus to checkbox
                AccessibilityHelper.requestFocusOnView(hipaaCheckBox, 500);
            }

            @Override
            public void onNegativeClick(int code) {
                // do nothing
            }
        }

        private void hideEmailSection() {
            wrapUpEmailLayout.setVisibility(View.GONE);
        }

        /**
         * The link text falls back to the URL when no link text is given, and it is filled into
         * the more-info message as its argument.
         */
        private void showHealthSystemLink() {
            healthSystemLinkTextView.setVisibility(View.VISIBLE);
            final String linkText = !TextUtils.isEmpty(wrapUp.getHealthSystemLinkText()) ? wrapUp.getHealthSystemLinkText() : wrapUp.getHealthSystemLinkURL();
            String text = Utils.formatMessage(getContext(), wrapUp.getHealthSystemMoreInfo(), linkText);

            LogUtil.d(LOG_TAG, "healthSystemText=" + text);
            healthSystemLinkTextView.setText(text);
            
        }

        private void showPcpFax(View rootView, LayoutInflater inflater, ViewGroup container) {
            // The fax row reuses the e-mail list-item layout. It is inflated once here and
            // attached to pcpFaxLayout only when the input is shown.
            faxNumberLayout = inflater.inflate(R.layout.wrapup_share_report_listitem, container, false);
            pcpFaxLayout = (LinearLayout) rootView.findViewById(R.id.wrapup_fax_layout);
            final TextView wrapUpEmailPrefaceTextView = (TextView) rootView.findViewById(R.id.wrapup_share_report_preface);
            final TextView hipaaReleasesCheckBoxTextView = (TextView) rootView.findViewById(R.id.hipaa_releases_checkbox_text);
            pcpFaxLayout.setVisibility(View.VISIBLE);
            // The preface and the release text mention fax, since this runs only when e-fax is
            // enabled.
            wrapUpEmailPrefaceTextView.setText(isHideVisitSummarySharing() ? R.string.wrapup_fax_preface
                    : R.string.wrapup_email_or_fax_preface);

            hipaaReleasesCheckBoxTextView.setText(R.string.wrapup_email_hipaa_releases_with_fax);

            // After recreation the input row is shown directly if it was showing before; otherwise
            // the add-fax link is wired.
            if (isShowFaxInput) {

                showFaxInputLayout();

            } else {
                showFaxLinkLayout(rootView);

            }
        }

        /**
         * Binds the reused row's views to the fax fields and wires listeners so that editing any
         * of the three inputs unchecks the fax and checking it runs full validation. It then swaps
         * the row into pcpFaxLayout and shows the keyboard.
         */
        private void showFaxInputLayout() {

            faxNumberCheckBox = (CheckBox) faxNumberLayout.findViewById(R.id.wrapup_share_item_check);
            faxNumberEditTextView = (EditText) faxNumberLayout.findViewById(R.id.wrapup_share_item_input);

            faxFirstNameEditTextView = (EditText) faxNumberLayout.findViewById(R.id.wrapup_share_item_input_text1);
            faxLastNameEditTextView = (EditText) faxNumberLayout.findViewById(R.id.wrapup_share_item_input_text2);


            final TextView faxlabelTextView = (TextView) faxNumberLayout.findViewById(R.id.wrapup_share_item_label);

            faxNumberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        // Checking runs full validation and reverts the check if anything is
                        // invalid. The revert calls this listener again with false, and both calls
                        // update the release section.
                        if (isChecked && !validateFaxDetails()) {
                            faxNumberCheckBox.setChecked(false);
                        }

                        showHIPAAReleasesSection();
                    }
            });

            faxlabelTextView.setText(R.string.wrapup_fax_prefix);
            faxlabelTextView.setVisibility(View.VISIBLE);

            faxNumberEditTextView.setHint(R.string.wrapup_fax_add_hint_pcp);
            // Caps the number field at 14 characters. The formatting watcher added below inserts
            // separators as the member types.
            faxNumberEditTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            faxNumberEditTextView.setInputType(InputType.TYPE_CLASS_PHONE);
            faxNumberEditTextView.setVisibility(View.VISIBLE);
            faxNumberEditTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            // Editing the number unchecks the fax, so a changed number must be checked and
            // validated again before it is shared.
            faxNumberEditTextView.addTextChangedListener(new ValidationTextWatcher());


            faxNumberEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving the field validates only the number, which shows an error and
                    // updates normalizedFaxNumber if it is valid.
                    if(!hasFocus) {
                        validateFaxNumber();
                    }
                }
            });

            faxFirstNameEditTextView.setVisibility(View.VISIBLE);
            faxFirstNameEditTextView.addTextChangedListener(new ValidationTextWatcher());
            faxFirstNameEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus) {
                        // Leaving the field uses the PCP-specific error message, while
                        // validateFaxDetails validates the same field with the enrollment message.
                        Utils.validateFirstName(getActivity(), faxFirstNameEditTextView, R.string.wrapup_pcp_firstname_error_message);
                    }
                }
            });

            faxLastNameEditTextView.setVisibility(View.VISIBLE);
            faxLastNameEditTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            faxLastNameEditTextView.addTextChangedListener(new ValidationTextWatcher());
            faxLastNameEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean consumed = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // The keyboard's done action checks the fax box only when every field is
                        // valid. It returns false in that case, so the default done handling still
                        // runs, and true when something is invalid.
                        final boolean checked = validateFaxDetails();
                        faxNumberCheckBox.setChecked(checked);
                        consumed = checked;
                    }
                    return !consumed;
                }
            });
            faxLastNameEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus) {
                        Utils.validateLastName(getActivity(), faxLastNameEditTextView, R.string.wrapup_pcp_lastname_error_message);
                    }
                }
            });

            // Any views already in pcpFaxLayout are cleared before the input row is added, so the
            // row replaces them.
            pcpFaxLayout.removeAllViews();
            pcpFaxLayout.addView(faxNumberLayout);
            Utils.showKeyboard(getActivity());

        }

        private void showFaxLinkLayout(final View rootView) {
            final View faxButton = rootView.findViewById(R.id.wrapup_fax_add);

            faxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input row is built before focus is requested, because
                    // faxNumberEditTextView is assigned inside showFaxInputLayout.
                    showFaxInputLayout();
                    faxNumberEditTextView.requestFocus();
                    isShowFaxInput = true;
                }
            });

        }

        /**
         * False until the input row exists, so with the link still showing no fax is ever
         * selected.
         */
        private boolean faxSelected() {
            return faxNumberCheckBox != null && faxNumberCheckBox.isChecked();
        }

        private ArrayList<String> getSelectedWrapUpEmails() {
            // if this has not been set up yet, there are no selected emails!
            if ((emailAddresses == null) || emailAddresses.isEmpty()) {
                return null;
            }

            final ArrayList<String> selectedEmails = new ArrayList<>();
            for(WrapUpEmail email : emailAddresses) {
                if(email.isSelected() && !TextUtils.isEmpty(email.getEmail())) {
                    selectedEmails.add(email.getEmail().toLowerCase());
                }
            }
            return selectedEmails;
        }

        /**
         * validates selected fax details
         * @return true if no fax is selected or the selected fax details are valid
         */
        private boolean validateSelectedFaxDetails() {
            if (faxSelected()) {
                return validateFaxDetails();
            } else {
                // Clearing these means an unselected fax passes no number or names to the
                // activity, even if some were validated earlier.
                pcpFirstName = null;
                pcpLastName = null;
                normalizedFaxNumber = null;
                return true;
            }

        }

        /**
         * Validates all three fields rather than stopping early, so each bad field shows its error
         * at once. It focuses the first failure in the order number, first name, last name. The
         * names are kept only when everything is valid.
         */
        private boolean validateFaxDetails() {
            boolean isEverythingValid = true;
            View firstInvalidView = null;

            if(!validateFaxNumber()) {
                isEverythingValid = false;
                firstInvalidView = faxNumberEditTextView;
            }

            if (!Utils.validateFirstName(getActivity(), faxFirstNameEditTextView, R.string.enrollment_validation_firstName)) {
                isEverythingValid = false;
                if (firstInvalidView == null) {
                    firstInvalidView = faxFirstNameEditTextView;
                }
            }

            if (!Utils.validateLastName(getActivity(), faxLastNameEditTextView, R.string.enrollment_validation_lastName)) {
                isEverythingValid = false;
                if (firstInvalidView == null) {
                    firstInvalidView = faxLastNameEditTextView;
                }
            }

            if(isEverythingValid) {
                pcpFirstName = faxFirstNameEditTextView.getText().toString();
                pcpLastName = faxLastNameEditTextView.getText().toString();
            } else {
                if (firstInvalidView != null) {
                    firstInvalidView.requestFocus();
                }
            }

            return isEverythingValid;
        }

        /**
         * An invalid number sets the error but leaves any earlier normalizedFaxNumber in place.
         * Only a valid number overwrites it with the normalized digits.
         */
        private boolean validateFaxNumber() {
            final String phoneNumber = faxNumberEditTextView.getText().toString();

            final boolean isValidForLocale = phoneFormatter.isValidPhoneNumber(phoneNumber, false);
            boolean isValid = true;

            if(!isValidForLocale) {
                setPhoneError();
                isValid = false;
            } else {
                normalizedFaxNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(phoneNumber);
            }
            return isValid;
        }

        private boolean validateWrapUpEmails() {

            // Only selected entries are checked, and the first invalid one stops validation. The
            // result is stored on each entry for use by getFirstInvalidEmailInputTextView.
            for (WrapUpEmail email : emailAddresses) {
                if (!email.isSelected()) {
                    continue;
                }
                email.setValid(Utils.isEmailValid(getActivity(), email.getEmail()));
                if (!email.isValid()) {
                    return false;
                }
            }

            ArrayList<String> members = getSelectedWrapUpEmails();
            if (members != null && new HashSet<>(members).size() < members.size()) {
                //We found some dupes
                CustomAlertDialogFragment.showSimpleDialog(getActivity(),
                        "duplicateEmailsTag",
                        R.string.emails_found_dupes);
                return false;
            }

            return true;
        }

        /**
         * Joins the two terms with a blank line and turns newlines in the second into breaks.
         * Example: "A" and "B\nC" give "A<br /><br />B<br />C". An empty first term leaves the
         * result starting with the two breaks.
         */
        public void hipaaReleasesIconListener(final String sharingConvoTerms1, final String sharingConvoTerms2) {
            // combine both sharing terms into the disclaimer text
            String sharingStuff = "";
            if(!TextUtils.isEmpty(sharingConvoTerms1)) {
                sharingStuff +=  sharingConvoTerms1;
            }
            if(!TextUtils.isEmpty(sharingConvoTerms2)) {
                sharingStuff =  sharingStuff + "<br /><br />" +  sharingConvoTerms2.replaceAll("\\n", "<br />");
            }

            // The dialog is shown only when none with this tag already exists, so repeated taps do
            // not stack copies.
            final FragmentManager fragmentManager = getFragmentManager();
            Fragment showDisclaimerDialog =  fragmentManager.findFragmentByTag(HIPAA_DISCLAIMERS_DIALOG_TAG);
            if(showDisclaimerDialog == null) {
                ShowDisclaimerDialogFragment.newInstance(getString(R.string.wrapup_hipaa_releases_title), sharingStuff)
                        .show(fragmentManager, HIPAA_DISCLAIMERS_DIALOG_TAG);
            }
        }

        /**
         * Ties a row's typed text to its entry: any text selects the row and ticks its checkbox,
         * and clearing it deselects both. The stored address is trimmed. Read-only entries ignore
         * edits.
         */
        private class WrapUpEmailTextWatcher implements TextWatcher {
            private WrapUpEmail wrapUpEmail;
            private CheckBox checkBox;

            public WrapUpEmailTextWatcher(WrapUpEmail wrapUpEmail, CheckBox checkBox) {
                super();
                this.wrapUpEmail = wrapUpEmail;
                this.checkBox = checkBox;
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(!wrapUpEmail.isReadOnly()) {
                    checkBox.setChecked(s.length() > 0);
                    wrapUpEmail.select(s.length() > 0);
                    wrapUpEmail.setEmail(s.toString().trim());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };

        /**
         * Keeps the entry's selection in step with its checkbox and refreshes the release section
         * on every change.
         */
        private class WrapUpOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

            private WrapUpEmail wrapUpEmail;
            public WrapUpOnCheckedChangeListener(WrapUpEmail wrapUpEmail) {
                super();
                this.wrapUpEmail = wrapUpEmail;
            }
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wrapUpEmail.select(isChecked);
                showHIPAAReleasesSection();

            }
        }

        /**
         * When the checkbox loses focus, validates the row's input and records the result on the
         * entry.
         */
        private class WrapUpCheckOnFocusChangeListener implements View.OnFocusChangeListener {
            private WrapUpEmail wrapUpEmail;
            private EditText input;
            public WrapUpCheckOnFocusChangeListener(WrapUpEmail wrapUpEmail, EditText input) {
                super();
                this.wrapUpEmail = wrapUpEmail;
                this.input = input;
            }
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes that happen while the activity is finishing are ignored.
                if(getActivity().isFinishing()) {
                    return;
                }
                if (!hasFocus) {
                    wrapUpEmail.setValid(Utils.validateEmail(getActivity(), input, R.string.enrollment_validation_email));
                }
            }
        };

        private class WrapUpOnFocusChangeListener implements View.OnFocusChangeListener {

            private WrapUpEmail wrapUpEmail;
            public WrapUpOnFocusChangeListener(WrapUpEmail wrapUpEmail) {
                super();
                this.wrapUpEmail = wrapUpEmail;
            }
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final EditText text = (EditText)v;
                if(getActivity().isFinishing()) {
                    return;
                }
                // An empty field is not validated when it loses focus, so a blank row shows no
                // error until it is selected and Done is pressed.
                if (!hasFocus && (text.length() > 0)) {
                    wrapUpEmail.setValid(Utils.validateEmail(getActivity(), text, R.string.enrollment_validation_email));
                }
            }
        };

        /**
         * Draws each recipient entry as a checkbox with either a fixed label, for read-only
         * entries, or an editable input. Rows are recycled through a ViewHolder, and all listeners
         * are rebound to the current entry on every call.
         */
        public class WrapUpEmailAdapter extends ArrayAdapter<WrapUpEmail> {

            public WrapUpEmailAdapter(Context context, List<WrapUpEmail> items) {
                super(context, R.layout.wrapup_share_report_listitem, items);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if(convertView == null) {
                    final LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = li.inflate(R.layout.wrapup_share_report_listitem, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.check = (CheckBox) convertView.findViewById(R.id.wrapup_share_item_check);
                    viewHolder.email = (TextView) convertView.findViewById(R.id.wrapup_share_item_label);
                    viewHolder.input = (EditText) convertView.findViewById(R.id.wrapup_share_item_input);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder)convertView.getTag();
                }

                // The old watcher must come off before setText below. Otherwise a recycled row's
                // watcher would write the new entry's text into the entry it was bound to before.
                if(viewHolder.watcher != null) {
                    viewHolder.input.removeTextChangedListener(viewHolder.watcher);
                }
                final WrapUpEmail wrapUpEmail = getItem(position);

                // Read-only entries show their address as a label hidden from accessibility, and
                // the checkbox description names the address instead.
                if(wrapUpEmail.isReadOnly()) {
                    viewHolder.input.setVisibility(View.GONE);
                    viewHolder.email.setVisibility(View.VISIBLE);
                    viewHolder.email.setText(wrapUpEmail.getEmail());
                    viewHolder.email.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    viewHolder.check.setContentDescription(
                            getString(R.string.wrapup_emailme_description_wcag, wrapUpEmail.getEmail())
                    );
                } else {
                    viewHolder.email.setVisibility(View.GONE);
                    viewHolder.input.setVisibility(View.VISIBLE);
                    viewHolder.input.setText(wrapUpEmail.getEmail());
                    if (wrapUpEmail.isPcp()) {
                        viewHolder.input.setHint(R.string.wrapup_email_add_hint_pcp);
                    } else {
                        viewHolder.input.setHint(R.string.wrapup_email_add_hint);
                    }
                    viewHolder.check.setContentDescription(viewHolder.input.getHint());
                }
                // The listener is bound before setChecked, so setting the state calls the current
                // entry's listener with its own value and refreshes the release section.
                viewHolder.check.setOnCheckedChangeListener(new WrapUpOnCheckedChangeListener(wrapUpEmail));
                viewHolder.check.setOnFocusChangeListener(new WrapUpCheckOnFocusChangeListener(wrapUpEmail, viewHolder.input));
                viewHolder.check.setChecked(wrapUpEmail.isSelected());
                viewHolder.watcher = new WrapUpEmailTextWatcher(wrapUpEmail, viewHolder.check);
                viewHolder.input.addTextChangedListener(viewHolder.watcher);
                viewHolder.input.setOnFocusChangeListener(new WrapUpOnFocusChangeListener(wrapUpEmail));
                // Sets the input's left padding to 0 and keeps its other padding.
                viewHolder.input.setPadding(0,viewHolder.input.getPaddingTop(),viewHolder.input.getPaddingRight(),viewHolder.input.getPaddingBottom());
                return convertView;
            }

            /**
             * Holds a row's views and the watcher currently attached, so the watcher can be
             * detached when the row is reused.
             */
            private class ViewHolder {
                CheckBox check;
                TextView email;
                EditText input;
                TextWatcher watcher;
            }

        }

        private boolean canPrescribe() {
            // The ternary binds after the &&, so a missing engagement or provider gives false, and
            // otherwise the provider's own flag decides.
            return engagementInfo != null && engagementInfo.getProvider() != null ? engagementInfo.getProvider().isCanPrescribe() : false;
        }

        private boolean isShowSuppressCharge() {
            // True when charges are suppressed unless the provider waived them. Both callers use
            // it to swap in suppress-charge messages.
            return engagementInfo.getChargeSuppressed() && !wrapUp.isProviderWaived();
        }

        private boolean isHideVisitSummarySharing() {
            // Reads the installation setting for hiding the patient's summary e-mail option each
            // time it is called.
            return MemberAppData.getInstance().getInstallationConfiguration().isHidePatientOptionEmailSummary();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves the recipient list along with the fax and PCP state that onCreate restores.
            // The fax and name input text are not part of it.
            outState.putParcelableArrayList(WRAP_UP_EMAILS, emailAddresses);
            // isShown is true only when the link and all its ancestors are visible, so a hidden
            // share section saves false.
            outState.putBoolean(ADD_PCP_VISIBILE, addPcpEmail.isShown());
            outState.putString(WRAP_UP_FAX_NUMBER, normalizedFaxNumber);
            outState.putBoolean(IS_SHOW_FAX_INPUT, isShowFaxInput);
            outState.putString(PCP_FIRST_NAME, pcpFirstName);
            outState.putString(PCP_LAST_NAME, pcpLastName);
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();

            // finish the activity if the rate app flag was set
            final SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            if(prefs.getBoolean(RATE_APP, false)) {
                prefs.edit().putBoolean(RATE_APP, false).apply();
                activity.finish();
            }
        }


        /**
         * Feedback spinner adapter whose position 0 is the placeholder. That position is disabled
         * and drawn as an empty row in the drop-down, while the collapsed spinner can still show
         * it as the prompt.
         */
        public class SpinnerAdapter extends ArrayAdapter<String> {

            private final List<String> spinnerData;
            public SpinnerAdapter(Context context, List<String> spinnerData) {
                super(context, R.layout.multiline_consumer_feedback_spinner, spinnerData);
                this.spinnerData = spinnerData;
            }

            @Override
            public boolean areAllItemsEnabled()
            {
                return false;
            }

            @Override
            public boolean isEnabled(int position)
            {
                // Only position 0 is disabled, which keeps the placeholder from being picked from
                // the drop-down.
                return position >= 1;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater =
                        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if(position == 0) {
                    // hack to make placeholderText text hidden
                    return inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
                }

                // A new row is inflated for every call, and convertView is not reused.
                final View view = inflater.inflate(R.layout.multiline_consumer_feedback_dropdown_item, parent, false);
                final TextView tv = (TextView) view.findViewById(android.R.id.text1);

                tv.setText(spinnerData.get(position));
                return view;
            }

        }

        /**
         * Attached to all three fax inputs. Any text change unchecks the fax, so edited details
         * must be checked again, which runs validation.
         */
        private class ValidationTextWatcher implements TextWatcher {
            public ValidationTextWatcher() {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also runs while the formatting watcher rewrites the number, and the
                // checkbox listener then refreshes the release section.
                faxNumberCheckBox.setChecked(false);
            }
        }


    }

    /**
     * Builds the intent that onCreate reads, using the same keys for the engagement and the
     * wrap-up.
     */
    public static Intent makeIntent(Context context, EngagementInfo engagementInfo, WrapUp wrapUp) {
        final Intent intent = new Intent(context, WrapUpActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        intent.putExtra(WRAP_UP, wrapUp);
        return intent;
    }

    /**
     * Checks only the view's own flag, so INVISIBLE and GONE both count as not visible, and an
     * ancestor's visibility is not considered.
     */
    private static boolean isViewVisible(final View view) {
        return view.getVisibility() == View.VISIBLE;

    }
}
