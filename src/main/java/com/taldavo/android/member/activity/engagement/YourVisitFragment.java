/*
 * Builds and drives the pre-visit intake screen from the engagement parcel and flags passed to
 * newInstance: pharmacy choice and its address, visit topics, triage questions, file attachments,
 * health-summary and email options, a privacy-policy consent, an optional feedback question and an
 * optional device-pairing panel. onCreate copies arguments and saved state into fields,
 * onCreateView binds the views and runs the setup methods that read those fields, and onResume
 * rebuilds the topic list from each Topic's own selected flag. Attachments keep three structures
 * in step: attachmentUris, the rows of attachmentContainer in the same order, and the
 * uploadedAttachments map keyed by URI. Chooser, pairing, attachment and editor screens return
 * through onActivityResult by request code. The continue button runs an ordered chain of checks
 * that stops at the first failure, and only when all pass does continueAfterValidate hand the
 * collected answers to the host through YourVisitListener.
 */
package com.taldavo.android.member.activity.engagement;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.MemberLegalEntityActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.WebViewActivity;
import com.taldavo.android.member.activity.engagement.tytoLiveStream.TytoLiveStreamActivity;
import com.taldavo.android.member.activity.photo.EditPhotoActivity;
import com.taldavo.android.member.activity.photo.EditVideoActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.Disclaimer;
import com.taldavo.android.member.entities.engagement.DocumentRecord;
import com.taldavo.android.member.entities.engagement.DocumentRecordType;
import com.taldavo.android.member.entities.engagement.EngagementBuilderResource;
import com.taldavo.android.member.entities.engagement.Intake;
import com.taldavo.android.member.entities.engagement.Topic;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.provider.info.LegalEntity;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.UploadDocumentResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.EmailAddressAccessibilityDelegate;
import com.taldavo.android.member.util.FaxNumberAccessibilityDelegate;
import com.taldavo.android.member.util.HoursUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PharmacyUtils;
import com.taldavo.android.member.util.PhoneNumberAccessibilityDelegate;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.CheckableRelativeLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Screen where the user fills out some initial information about the visit.  This
 * includes choosing a Pharmacy, selecting topics, answering triage questions, attaching documents
 * and choosing to share a health summary with the provider.
 */
public class YourVisitFragment extends TrackingFragment {

    /**
     * Tag for the attachment-row and document-editing log calls; it holds the same class name as
     * TAG.
     */
    private static final String LOG_TAG = YourVisitFragment.class.getName();

    /**
     * Callback the host activity gets when every check has passed. A Boolean argument is null when
     * its section was hidden, the triage answer list is null when there were no questions, and
     * feedbackAnswer is null unless the feedback question was shown and answered.
     */
    interface YourVisitListener {
        void onYourVisitContinue(final Pharmacy pharmacy,
                                 final List<Topic> topics,
                                 final String otherTopic,
                                 final ArrayList<String> triageQuestionAnswers,
                                 final Boolean shareHealthSummary,
                                 final Boolean emailSummary,
                                 final String feedbackAnswer);
    }

    /**
     * Tag for the lifecycle log calls; it holds the same class name as LOG_TAG.
     */
    protected static final String TAG = YourVisitFragment.class.getName();

    /**
     * Argument-bundle keys. newInstance writes them and onCreate reads them back, so each key must
     * match on both sides.
     */
    private static final String ENGAGEMENT = "engagement";

    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";

    private static final String IVR_FLOW = "ivrFlow";
    private static final String IGNORE_FORMULARY = "ignoreFormulary";

    // dialogs
    private static final String PHARMACY_END_DATED_DIALOG_TAG = "pharmacyEndDatedDialog";
    /**
     * Fragment tags for dialogs; before showing a new pharmacy prompt, validateAndContinue looks
     * up and removes any dialog still registered under this tag.
     */
    private static final String SELECT_PHARMACY_DIALOG_TAG = "selectPharmacyDialog";
    private static final String SHOW_DISCLAIMERS_DIALOG_TAG = "showDisclaimersDialog";
    /**
     * Request codes that onActivityResult uses to tell results apart (pharmacy chooser, device
     * pairing, attachment chooser, attachment editor), so they must stay distinct from each other
     * and from REQUEST_PERMISSIONS.
     */
    private static final int SELECT_PHARMACY_REQUEST_CODE = 1001;
    private static final int TYTO_RETURN_CODE = 12;
    /**
     * Practice integration-mode value that turns on the device-pairing panel; it is compared with
     * equals against the practice's mode.
     */
    private static final String TYTO_LIVE_STREAM_FLAG = "TYTO_LIVESTREAM";
    /**
     * Result-extra key from the pairing activity; its value must equal "PAIRED" for the screen to
     * switch to the paired state.
     */
    private static final String IS_DEVICE_PAIRED = "isDevicePaired";

    /**
     * Saved-instance-state keys for the attachment list, the URI-to-record map, the chosen
     * pharmacy, the warning flag and the attachment helper.
     */
    private static final String PHOTO_URIS = "photoUris";
    private static final String UPLOADED_PHOTO_IDS = "uploadedImageIds";
    private static final int ATTACH_REQUEST_CODE = 1003;
    private static final int EDIT_PHOTO_REQUEST_CODE = 1004;
    private static final String SHOULD_SHOW_PROVIDER_NOPP = "shouldShowProviderNOPP";
    private static final String SELECTED_VISIT_MODALITY = "selectedVisitModality";

    /**
     * Dialog tags for the attachment error dialogs: duplicate file, failed upload and file over
     * the size limit.
     */
    private static final String DIALOG_DOCUMENT_ALREADY_ADDED = "PHOTO_ALREAD_ADDED";
    private static final String DIALOG_UPLOAD_FAILED = "UPLOAD_FAILED";
    private static final String MAX_SIZE_ERROR_DIALOG = "maxSizeError";
    private static final String ONDEMAND_SPECIALTY_ID_FOR_PROVIDER = "onDemandSpecialtyIdForProvider";
    private static final String ATTACHMENT_HELPER = "ATTACHMENT_HELPER";
    private static final String SHOULD_SHOW_PHARMACY_LOCATION_WARNING = "shouldShowPharmacyLocationWarning";

    /**
     * Triage questions from the engagement. Null, or a null or empty question list, hides the
     * triage section.
     */
    private Intake triageIntake;
    /**
     * One answer field per triage question, in question order; continueAfterValidate reads answers
     * back in this same order.
     */
    private List<EditText> triageAnswerEditTextList = new ArrayList<>();

    /**
     * Encrypted id of the on-demand specialty, set only when newInstance received one.
     * getLegalText prefers it and falls back to onDemandSpecialtyIdForProvider.
     */
    private String onDemandSpecialtyId;

    /**
     * Passed to the pharmacy chooser; true only when the provider ignores the formulary setting.
     */
    private boolean ignoreFormulary;

    /**
     * True when the visit came through an on-demand specialty. It changes the timeline image, the
     * disclaimer wording and the health-summary divider.
     */
    private boolean matchMakerFlow;

    /**
     * Visit topics. Each Topic keeps its own selected flag, which the click listener flips and
     * setupTopics reads to restore check marks.
     */
    private List<Topic> topics;

    /**
     * Free-text topic. continueAfterValidate overwrites it from the text field, or sets it to null
     * when the field is disabled.
     */
    private String otherTopic;

    /**
     * Chosen pharmacy, null until one is picked. The chooser result replaces it, and it is saved
     * across recreation so a choice made on this screen survives.
     */
    private Pharmacy pharmacy;

    // Attachments
    private static final String SHOW_SHARE_HEALTH_SUMMARY = "showShareHealthSummary";
    private static final String ONDEMAND_SPECIALTY_ID = "onDemandSpecialtyId";
    /**
     * Request code for the camera and storage permission request made before attaching a file.
     */
    private static final int REQUEST_PERMISSIONS = 10;
    /**
     * URIs of attached files. Index i matches child i of attachmentContainer, because rows are
     * appended and removed in the same order as this list.
     */
    private ArrayList<Uri> attachmentUris = new ArrayList<Uri>();
    /**
     * Record per attached URI. The record gets its type when the row is built and its identity
     * after a successful upload; during a failure dialog the entry is taken out and only put back
     * on retry.
     */
    private HashMap<Uri, DocumentRecordType> uploadedAttachments =
            new HashMap<Uri, DocumentRecordType>();

    /**
     * Holds the camera-capture URI between launching the chooser and getting its result; it is
     * parcelable so that URI survives recreation.
     */
    private AttachDocumentHelper attachDocumentHelper;

    // views
    private RelativeLayout tytoDevicePairingStatus;
    private RelativeLayout pairDifferentDevice;
    private View emailSummaryDivider;
    private View healthSummaryDivider;
    private LinearLayout attachDocumentButtonContainer;
    /**
     * Pairing and online state for the device panel. onCreate reads them from the engagement, and
     * they change only when the pairing activity returns a paired result.
     */
    private boolean isTytoDevicePaired;
    private boolean isTytoDeviceOnline;
    private TextView tytoDescriptionText;
    private TextView tytoHeadlineText;
    private ImageView tytoLogoImage;
    private LinearLayout attachmentContainer;
    private View pharmacyLayout;
    private View pharmacyView;
    private View pharmacyInfoView;
    private TextView pharmacyNameText;
    private TextView pharmacyAddress1Text;
    private TextView pharmacyCityStateZipText;
    private TextView pharmacyPhoneText;
    private TextView pharmacyFaxText;
    private TextView pharmacyEmailText;
    private ImageView pharmacyIcon;
    private TextView pillpackDescription;
    private TextView pharmacyInstructionsText;
    private TextView topicsLabel;
    private View otherTopicTextLabel;
    private LinearLayout topicsLayout;
    private LinearLayout topicsList;
    private LinearLayout triageQuestionList;
    private CheckableRelativeLayout otherTopicLayout;
    private EditText otherTopicText;
    private View shareHealthSummaryView;
    private CheckBox shareHealthSummaryCheckBox;
    private TextView shareHealthSummaryText;
    private ImageView shareHealthSummaryImage;
    private View emailSummaryView;
    private CheckBox emailSummaryCheckBox;
    private CheckBox disclaimerCheckBox;
    private ImageView disclaimerImage;
    private TextView disclaimerText;
    private View consumerFeedbackLayout;
    private TextView consumerFeedbackText;
    private View consumerFeedbackView;
    private View consumerFeedbackErrorView;
    private Button continueButton;
    private ImageView shippingAddressIcon;
    private TextView pharmacyHoursSummary;
    private View disclaimerSection;

    /**
     * Set in onAttach when the host implements the interface; continueAfterValidate delivers the
     * final result through it.
     */
    YourVisitListener yourVisitListener;

    // Mail Order
    private View mailOrderDivider;
    private View mailOrderSection;
    private TextView mailOrderAddress;
    private TextView mailOrderHeader;
    private TextView pharmacyTypeText;
    /**
     * Privacy disclaimer from the engagement. getLegalText reads its type when the single-policy
     * notice is shown.
     */
    private Disclaimer disclaimer;
    /**
     * When true and no pharmacy is chosen, setupPharmacy shows a dialog saying the earlier
     * pharmacy is no longer valid.
     */
    private boolean hasEndDatedPharmacy;

    private Dependent dependent;
    private boolean showShareHealthSummary;
    /**
     * Set in onAttach when the host implements HealthSummaryListener; the health-summary info icon
     * and the unchecking of the box call it.
     */
    HealthSummaryListener healthSummaryListener;
    private boolean ivrFlow;
    private static final String PHARMACY = "pharmacy";
    /**
     * Gates the pharmacy section and the prompt to choose a pharmacy before continuing.
     */
    private boolean providerCanPrescribe;
    private boolean isHomeDeliveryEnabled;
    private boolean shouldShowProviderNOPP;
    private String onDemandSpecialtyIdForProvider;
    private LegalEntity legalEntity;
    private String practiceId;
    /**
     * Visit modality from the arguments. Phone visits enable the feedback question and can skip
     * the missing-pharmacy prompt.
     */
    private Modality selectedVisitModality;
    /**
     * True only when the engagement enables feedback and the visit is by phone.
     */
    private boolean isFeedbackShown;
    private String feedbackQuestion;
    private String[] feedbackResponses;
    /**
     * Chosen feedback response, null until a real response (not the placeholder) is selected.
     */
    private String feedbackAnswer;
    /**
     * Starts true and is set false after the state-mismatch warning has been shown once, so the
     * next continue tap goes past that check. It is saved in instance state.
     */
    private boolean shouldShowPharmacyLocationWarning;
    private boolean tytoIntegrationEnabled;
    /**
     * When true, a retail pharmacy also shows the member's primary address section.
     */
    private boolean isPatientAddressRequired = false;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given parameters.
     *
     * @param engagement            resource data for this fragment.
     * @return A new instance of fragment {@link YourVisitFragment}.
     */
    public static YourVisitFragment newInstance(final EngagementBuilderResource engagement,
                                                final Provider provider,
                                                final OnDemandSpecialty onDemandSpecialty,
                                                final boolean showShareHealthSummary,
                                                final boolean shouldShowProviderNOPP,
                                                final String onDemandSpecialtyId,
                                                final Modality selectedVisitModality) {
        // Derives flags from the inputs: a null provider gives false for both ignoreFormulary and
        // the phone flow, and matchMakerFlow is true exactly when onDemandSpecialty is non-null.
        // For example, a provider whose mobile availability is PHONE_AVAILABLE with no specialty
        // gives an IVR flow outside match-maker.
        final YourVisitFragment fragment = new YourVisitFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT, engagement);
        args.putBoolean(IGNORE_FORMULARY, provider != null && provider.isIgnoresFormularySetting());
        args.putBoolean(MATCH_MAKER_FLOW, onDemandSpecialty != null);
        // Stores the specialty's encrypted id, or null when no specialty was given. This is
        // separate from the caller-supplied onDemandSpecialtyIdForProvider stored below.
        args.putString(ONDEMAND_SPECIALTY_ID, onDemandSpecialty != null ? onDemandSpecialty.getId().getEncryptedId() : null);
        args.putBoolean(SHOW_SHARE_HEALTH_SUMMARY, showShareHealthSummary);
        args.putBoolean(IVR_FLOW, provider != null
                && MobileAvailability.PHONE_AVAILABLE.equals(provider.getMobileAvailability()));
        args.putBoolean(SHOULD_SHOW_PROVIDER_NOPP, shouldShowProviderNOPP);
        args.putString(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER, onDemandSpecialtyId);
        args.putParcelable(SELECTED_VISIT_MODALITY, selectedVisitModality);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tries each listener cast on its own, so a host that implements only one interface still gets
     * that one assigned. A failed cast leaves that field null.
     */
    @Override
    public void onAttach(final Context context) {
        LogUtil.d(TAG, "onAttach");
        super.onAttach(context);

        try {
            yourVisitListener = (YourVisitListener) context;
        } catch (final ClassCastException e) {
        }

        try {
            healthSummaryListener = (HealthSummaryListener) context;
        } catch (final ClassCastException e) {
        }
    }

    /**
     * The unchecked annotation covers casting the serialized map back to HashMap<Uri,
     * DocumentRecordType> when state is restored.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();

        // Device-pairing flags start false and turn true only when the practice uses live-stream
        // integration and the pairing details say so.
        isTytoDevicePaired = false;
        isTytoDeviceOnline = false;
        tytoIntegrationEnabled = false;

        EngagementBuilderResource fromBundle = args.getParcelable(ENGAGEMENT);
        matchMakerFlow = args.getBoolean(MATCH_MAKER_FLOW);
        ivrFlow = args.getBoolean(IVR_FLOW);
        ignoreFormulary = args.getBoolean(IGNORE_FORMULARY);
        showShareHealthSummary = args.getBoolean(SHOW_SHARE_HEALTH_SUMMARY);
        onDemandSpecialtyId = args.getString(ONDEMAND_SPECIALTY_ID);
        shouldShowProviderNOPP = args.getBoolean(SHOULD_SHOW_PROVIDER_NOPP);
        onDemandSpecialtyIdForProvider = args.getString(ONDEMAND_SPECIALTY_ID_FOR_PROVIDER);
        selectedVisitModality = args.getParcelable(SELECTED_VISIT_MODALITY);
        // The state-mismatch warning is armed by default; saved state below can override this once
        // it has been shown.
        shouldShowPharmacyLocationWarning = true;

        if (fromBundle != null) {
            isPatientAddressRequired = fromBundle.isPatientAddressRequired();
            pharmacy = fromBundle.getPharmacy();
            topics = fromBundle.getTopics();
            otherTopic = fromBundle.getOtherTopic();
            disclaimer = fromBundle.getPrivacyDisclaimer();
            dependent = fromBundle.getDependent();
            providerCanPrescribe = fromBundle.isProviderCanPrescribe();
            // When the engagement is present, selectedVisitModality must be non-null, because
            // isPhone() is called on it here.
            isFeedbackShown = fromBundle.isFeedbackShown() && selectedVisitModality.isPhone();
            feedbackQuestion = fromBundle.getFeedbackQuestion();
            feedbackResponses = fromBundle.getFeedbackResponses();
            triageIntake = fromBundle.getTriageIntake();
            hasEndDatedPharmacy = fromBundle.hasEndDatedPharmacy();
            legalEntity = fromBundle.getLegalEntity();
            // Practice id is encrypted when a practice exists, otherwise null; getLegalText passes
            // it on in the multi-policy branch.
            practiceId = fromBundle.getPractice() != null
                    ? fromBundle.getPractice().getId().getEncryptedId() : null;
            isHomeDeliveryEnabled = fromBundle.isHomeDeliveryEnabled();

            // The pairing panel is enabled only for the live-stream mode. Paired requires the
            // pairing status string "PAIRED"; online comes from isOnline. Both need non-null
            // pairing details.
            if (fromBundle.getPractice() != null &&
                    TYTO_LIVE_STREAM_FLAG.equals(fromBundle.getPractice().getTytoIntegrationMode())) {

                tytoIntegrationEnabled = true;

                if (fromBundle.getTytoLSPairingDetails() != null &&
                        fromBundle.getTytoLSPairingDetails().getPaired().equals("PAIRED")) {
                    isTytoDevicePaired = true;
                }

                if (fromBundle.getTytoLSPairingDetails() != null &&
                        fromBundle.getTytoLSPairingDetails().isOnline()) {
                    isTytoDeviceOnline = true;
                }
            }
        }

        // Saved state takes precedence over the engagement for the pharmacy, so a pharmacy picked
        // on this screen is kept after recreation. The attachment list, record map and helper are
        // restored together so they stay in step.
        if (savedInstanceState != null) {
            attachmentUris = savedInstanceState.getParcelableArrayList(PHOTO_URIS);
            uploadedAttachments =
                    (HashMap<Uri, DocumentRecordType>) savedInstanceState
                            .getSerializable(UPLOADED_PHOTO_IDS);
            pharmacy = savedInstanceState.getParcelable(PHARMACY);
            shouldShowPharmacyLocationWarning = savedInstanceState.getBoolean(SHOULD_SHOW_PHARMACY_LOCATION_WARNING);
            attachDocumentHelper = savedInstanceState.getParcelable(ATTACHMENT_HELPER);
        } else {
            // A fresh helper is needed only on first creation; otherwise the restored one keeps
            // any pending camera URI.
            attachDocumentHelper = new AttachDocumentHelper();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        // Sets the activity title each time the view is created, because the host may show other
        // screens in between.
        getActivity().setTitle(R.string.your_visit_title);

        final View view = inflater.inflate(R.layout.your_visit_fragment,
                container,
                false);

        // adjust timeline for match maker flow
        if (matchMakerFlow) {
            // Match-maker visits show a different step image in the progress timeline.
            final ImageView clockwiseTimelineImage = view.findViewById(R.id.engagement_timeline_image);
            clockwiseTimelineImage.setImageResource(R.drawable.img_intaketimeline_oncall_step_2);
        }

        // Pharmacy widgets
        pharmacyLayout = view.findViewById(R.id.your_visit_pharmacy_section);
        pharmacyView = view.findViewById(R.id.your_visit_choose_pharmacy);
        pharmacyInfoView = view.findViewById(R.id.your_visit_pharmacy_info);
        pharmacyNameText = view.findViewById(R.id.your_visit_pharmacy_name);
        pharmacyAddress1Text = view.findViewById(R.id.your_visit_pharmacy_address1);
        pharmacyCityStateZipText = view.findViewById(R.id.your_visit_pharmacy_cityStateZip);
        pharmacyPhoneText = view.findViewById(R.id.your_visit_pharmacy_phone);
        pharmacyFaxText = view.findViewById(R.id.your_visit_pharmacy_fax);
        pharmacyEmailText = view.findViewById(R.id.your_visit_pharmacy_email);
        pharmacyInstructionsText =
                view.findViewById(R.id.your_visit_choose_pharmacy_instructions_text);

        // topics
        topicsLabel = view.findViewById(R.id.your_visit_topics_label);
        topicsLayout = view.findViewById(R.id.your_visit_topics_layout);
        topicsList = view.findViewById(R.id.your_visit_topics_list);

        // triage questions
        triageQuestionList = view.findViewById(R.id.your_visit_triage_question_list);

        // other topic
        otherTopicLayout = view.findViewById(R.id.your_visit_other_topic);
        otherTopicText = view.findViewById(R.id.your_visit_other_topic_text);

        // share health summary
        shareHealthSummaryView = view.findViewById(R.id.share_health_summary_section);
        shareHealthSummaryCheckBox = view.findViewById(R.id.share_health_summary_checkbox);
        shareHealthSummaryText = view.findViewById(R.id.share_health_summary_checkbox_text);
        shareHealthSummaryImage = view.findViewById(R.id.share_health_summary_image);

        // email summary
        emailSummaryView = view.findViewById(R.id.your_visit_email_summary_section);
        emailSummaryCheckBox = view.findViewById(R.id.your_visit_email_summary_checkbox);
        // disclaimer
        disclaimerCheckBox = view.findViewById(R.id.your_visit_disclaimer_checkbox);
        disclaimerImage = view.findViewById(R.id.your_visit_disclaimer_image);
        disclaimerText = view.findViewById(R.id.your_visit_disclaimer_checkbox_text);

        //feedback
        consumerFeedbackLayout = view.findViewById(R.id.your_visit_consumer_feedback_layout);
        consumerFeedbackText = view.findViewById(R.id.consumer_feedback_text);
        consumerFeedbackView = view.findViewById(R.id.consumer_feedback_view_filter);
        consumerFeedbackErrorView = view.findViewById(R.id.consumer_feedback_error);

        // Button
        continueButton = view.findViewById(R.id.your_visit_continue_btn);
        disclaimerSection = view.findViewById(R.id.your_visit_disclaimer_section);

        // Mail order
        mailOrderDivider = view.findViewById(R.id.your_visit_pharmacy_mail_order_divider);
        mailOrderSection = view.findViewById(R.id.your_visit_pharmacy_mail_order_section);
        mailOrderHeader = view.findViewById(R.id.your_visit_pharmacy_mailorder_header);
        mailOrderAddress = view.findViewById(R.id.your_visit_pharmacy_mailorder_address);
        pharmacyTypeText = view.findViewById(R.id.your_visit_pharmacy_type);
        healthSummaryDivider = view.findViewById(R.id.your_visit_health_summary_divider);
        emailSummaryDivider = view.findViewById(R.id.your_visit_email_summary_divider);
        pharmacyIcon = view.findViewById(R.id.your_visit_pharmacy_image);
        shippingAddressIcon = view.findViewById(R.id.your_visit_pharmacy_mail_order_image);
        pillpackDescription = view.findViewById(R.id.your_visit_pharmacy_pillpack_description);
        pharmacyHoursSummary = view.findViewById(R.id.your_visit_pharmacy_hours_summary);
        otherTopicTextLabel = view.findViewById(R.id.your_visit_other_topic_text_label);

        // All views must be bound before these calls run, because each setup method writes to the
        // fields found above. setupAttachmentViews also rebuilds rows for URIs restored from saved
        // state. Topics are not built here; onResume builds them.
        setupTriageQuestions();
        setupPharmacy();
        setupShareHealthSummary();
        setupEmailSummary();
        setupDisclaimer();
        setupFeedback();
        setupContinueButton();
        setupAttachmentViews(view);
        setupTyto(view);

        return view;
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();

        // Topics are rebuilt on every resume, so checks restored from each Topic's selected flag
        // show up again after returning from another screen.
        setupTopics();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        LogUtil.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);

        // Saves everything onCreate restores, so attachments, pharmacy, warning flag and camera
        // URI stay consistent after recreation.
        if (outState != null) {
            outState.putParcelableArrayList(PHOTO_URIS, attachmentUris);
            outState.putSerializable(UPLOADED_PHOTO_IDS, uploadedAttachments);
            outState.putParcelable(PHARMACY, pharmacy);
            outState.putBoolean(SHOULD_SHOW_PHARMACY_LOCATION_WARNING, shouldShowPharmacyLocationWarning);
            outState.putParcelable(ATTACHMENT_HELPER, attachDocumentHelper);
        }
    }

    /**
     * Binding must come before the listener and visibility steps, because both use the views bound
     * here.
     */
    private void setupTyto(View view) {
        setupTytoLayout(view);
        setupTytoTouchListener();
        setTytoVisibility();
    }

    private Boolean checkTytoPairedStatus() {
        return isTytoDevicePaired;
    }

    private Boolean checkTytoOnlineStatus() {
        return isTytoDeviceOnline;
    }

    /**
     * The panel and the "pair a different device" row start hidden; setTytoVisibility shows them
     * only when integration is enabled.
     */
    private void setupTytoLayout(View view) {
        tytoLayout = view.findViewById(R.id.tyto_care_setup_layout);
        tytoDevicePairingStatus = view.findViewById(R.id.tyto_constrain_layout);
        pairDifferentDevice = view.findViewById(R.id.pair_different_device_layout);
        tytoHeadlineText = view.findViewById(R.id.tyto_device_headline);
        tytoDescriptionText = view.findViewById(R.id.tyto_description_text);
        tytoLogoImage = view.findViewById(R.id.tyto_logo_image);
        pairDifferentDevice.setVisibility(View.GONE);
        tytoLayout.setVisibility(View.GONE);
    }

    /**
     * One listener handles both rows by view id. Tapping the status row opens pairing only while
     * unpaired, and the "different device" row always opens it. Both wait for a TYTO_RETURN_CODE
     * result.
     */
    private void setupTytoTouchListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tyto_constrain_layout:
                        if (!checkTytoPairedStatus()) {
                            Intent intent = new Intent(getContext(), TytoLiveStreamActivity.class);
                            startActivityForResult(intent, TYTO_RETURN_CODE);
                        }
                        break;
                    case R.id.pair_different_device_layout:
                        Intent intent = new Intent(getContext(), TytoLiveStreamActivity.class);
                        startActivityForResult(intent, TYTO_RETURN_CODE);
                        break;
                    default:
                        LogUtil.d(TAG, "clicked on other id");
                }
            }
        };

        // Listeners are attached only when integration is on; otherwise the rows stay hidden and
        // inert.
        if (tytoIntegrationEnabled) {
            tytoDevicePairingStatus.setOnClickListener(clickListener);
            pairDifferentDevice.setOnClickListener(clickListener);
        }
    }

    /**
     * Only moves toward the paired presentation: it sets paired texts and icon and reveals the
     * "different device" row. It never restores the unpaired texts, which come from the layout.
     */
    private void setTytoVisibility() {
        if (tytoIntegrationEnabled) {
            tytoLayout.setVisibility(View.VISIBLE);
            if (checkTytoPairedStatus()) {
                tytoHeadlineText.setText(getString(R.string.tyto_live_stream_paired_headline));
                tytoDescriptionText.setText(getString(R.string.tyto_live_stream_paired_description));
                tytoLogoImage.setImageDrawable(
                        getActivity().getDrawable(R.drawable.tyto_live_stream_complete_icon));
                pairDifferentDevice.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        LogUtil.d(TAG, "onRequestPermissionsResult");
        // Only the attachment permission request is handled here; other request codes go to the
        // superclass.
        if (requestCode == REQUEST_PERMISSIONS) {
            String deniedPermission = null;
            // Finds the first result that is not granted. For example, results [GRANTED, DENIED]
            // for [CAMERA, READ_EXTERNAL_STORAGE] give READ_EXTERNAL_STORAGE. The index check
            // guards against a results array longer than the permission array.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (i < permissions.length) {
                            deniedPermission = permissions[i];
                            break;
                        }
                    }
                }
            } else {
                // An empty result array, as when the request is interrupted, is treated as a
                // denial of the first requested permission.
                if (permissions.length > 0) {
                    deniedPermission = permissions[0];
                }
            }
            // The chooser opens only when nothing was denied; a denial simply leaves the screen as
            // it was.
            if (deniedPermission == null) {
                LogUtil.d(TAG, "onRequestPermissionsResult - all granted");
                addAttachment();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Device-pairing panel container; it is shown only when integration is enabled.
     */
    private LinearLayout tytoLayout;

    /**
     * Continue runs validateAndContinue rather than continuing directly, so every check happens
     * first.
     */
    private void setupContinueButton() {
        AccessibilityHelper.applyButtonBackground(getContext(), continueButton,
                R.drawable.btn_green_hi_contrast);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                validateAndContinue();
            }
        });
    }

    private void setupDisclaimer() {
        final String disclaimerString;
        // Outside match-maker, with the provider's own notice enabled, the text names one policy;
        // otherwise it names several and the info icon gets the plural description.
        if (!matchMakerFlow && shouldShowProviderNOPP) {
            disclaimerString = getString(R.string.your_visit_privacy_policy,
                    getString(R.string.legal_entity_nopp_title));
        } else {
            disclaimerString = getString(R.string.your_visit_privacy_policies,
                    getString(R.string.legal_entity_nopps_title));
            disclaimerImage.setContentDescription(getString(R.string.your_visit_img_desc_nopps_icon_info_wcag));
        }

        // The section is always made visible, and the checkbox shares the same text as its
        // description so screen readers read the full consent sentence.
        disclaimerSection.setVisibility(View.VISIBLE);
        disclaimerText.setText(disclaimerString);
        // image & link
        disclaimerImage.setOnClickListener(v -> {
            trackInfoButtonClick("Privacy Policy");

            getLegalText();
        });

        // Uses the disclaimer sentence as the checkbox description so the box itself is announced
        // with the consent text.
        disclaimerCheckBox.setContentDescription(disclaimerString);
    }

    private void getLegalText() {
        final Intent intent;
        // Single-policy branch: opens the legal-entity screen with the entity id (null if no
        // entity) and the disclaimer's type, so disclaimer must be non-null here. Multi-policy
        // branch: passes dependent, specialty id and practice id.
        if (!matchMakerFlow && shouldShowProviderNOPP) {
            final String legalEntityId = legalEntity != null ? legalEntity.getId().getEncryptedId() : null;
            intent = MemberLegalEntityActivity.makeIntent(getContext(), legalEntityId, disclaimer.getType(), false);
        } else {
            // Prefers the specialty id from the match-maker arguments and falls back to the
            // provider's specialty id when it is null.
            final String nonMigratedProviderODSpecialtyId = onDemandSpecialtyId == null ? onDemandSpecialtyIdForProvider : onDemandSpecialtyId;
            intent = MemberLegalEntityActivity.makeIntent(getContext(), dependent, nonMigratedProviderODSpecialtyId, practiceId);
        }

        startActivity(intent);
    }

    private void trackInfoButtonClick(@NonNull String buttonName) {
        MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick(buttonName);
    }

    /**
     * One-button information dialog explaining attachments, opened by the attachment info icon.
     */
    public void showAttachmentDisclaimer() {
        final CustomAlertDialogBuilderParams alertParams = new CustomAlertDialogBuilderParams();
        alertParams.buildOneButtonDialog(R.string.attachment_disclaimer_intake, R.string.misc_ok, true);
        CustomAlertDialogFragment.showDialog(getActivity(), "attachment_disclaimer", alertParams, null);
    }

    private void setupAttachmentViews(final View view) {
        // A resource flag can hide the whole attachment section. In that case none of the
        // attachment fields are bound and no restored rows are rebuilt.
        boolean hideDocUpload = getContext().getResources().getBoolean(R.bool.hide_intake_document_upload);
        if (hideDocUpload) {
            View attachSection = view.findViewById(R.id.your_visit_photo_attachment_section);
            if (attachSection != null) {
                attachSection.setVisibility(View.GONE);
            }
        } else {
            attachmentContainer = view.findViewById(R.id.attachment_container);
            attachDocumentText = view.findViewById(R.id.attach_text);
            attachDocumentButtonContainer = view.findViewById(R.id.attach_document_container);

            ImageView infoButton = view.findViewById(R.id.btn_attachment);
            infoButton.setOnClickListener(v -> {
                trackInfoButtonClick("Attach a Photo or Video");

                showAttachmentDisclaimer();
            });

            attachmentUploadingContainer = view.findViewById(R.id.attachment_uploading_container);

            // Tapping "attach" first checks permissions; the chooser opens immediately or after
            // they are granted.
            attachDocumentText.setOnClickListener(v -> checkPermissions());

            // Rebuilds rows for attachments restored from saved state, in list order, so row i
            // still matches attachmentUris index i.
            for (final Uri photoUri : attachmentUris) {
                addAttachmentRow(photoUri);
            }
        }
    }

    /**
     * Inflates one attachment row, appends it to the container, picks a thumbnail, records the
     * file type in the map and returns the row so callers can dim it during upload.
     */
    private View addAttachmentRow(final Uri documentUri) {
        LogUtil.i(TAG, "document uri " + documentUri.toString());
        final Context context = getActivity();
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.attachment_row, attachmentContainer, false);
        attachmentContainer.addView(view);

        // Tapping a row opens the editor chosen by the record's type.
        view.setOnClickListener(v -> editDocument(documentUri));

        // Reuses the existing record when the URI is already mapped, such as restored rows that
        // may carry an uploaded identity; otherwise it starts a new record.
        DocumentRecordType documentRecord = uploadedAttachments.get(documentUri);
        if (documentRecord == null) {
            documentRecord = new DocumentRecordType();
        }

        final ImageView thumbnailView = view.findViewById(R.id.attachment_thumbnail);
        // Chooses the thumbnail by the helper's camera path, compared by reference with Uri.EMPTY.
        // onActivityResult sets that path to Uri.EMPTY for any file picked from the chooser, so
        // only camera captures take the image branch, typed IMAGE. Other files get the helper's
        // thumbnail, which receives the record.
        if (attachDocumentHelper.cameraPhotoPath != Uri.EMPTY) {
            LogUtil.d(LOG_TAG, "Creating thumbnail for image");
            Picasso.get()
                    .load(documentUri)
                    .fit()
                    .centerCrop()
                    .into(thumbnailView);

            documentRecord.setType(DocumentRecordType.DocumentType.IMAGE);
        } else {
            LogUtil.d(LOG_TAG, "Creating thumbnail for video");
            thumbnailView.setImageBitmap(
                    attachDocumentHelper.getThumbnail(getContext(), documentUri, documentRecord));
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Writes the record back so the map holds an entry for every row shown.
        uploadedAttachments.put(documentUri, documentRecord);

        final TextView attachmentNameView = view.findViewById(R.id.attachment_name);
        String attachmentName = Utils.getNameFromUri(documentUri, context.getContentResolver());
        attachmentNameView.setText(attachmentName);

        // Once at least one row exists the prompt reads "attach another"; removeAttachmentRow
        // switches it back when the list empties.
        attachDocumentText.setText(R.string.attach_another_document);

        return view;
    }

    /**
     * Does nothing when the fragment is detached; otherwise it opens the helper's chooser and
     * waits for ATTACH_REQUEST_CODE.
     */
    public void addAttachment() {
        if (getActivity() != null) {
            Intent intent = attachDocumentHelper.createChooser(getActivity().getApplicationContext());
            startActivityForResult(intent, ATTACH_REQUEST_CODE);
        }
    }

    /**
     * Collects only the permissions not yet granted. Camera is always checked; storage read is
     * checked only up to API 32 (S_V2). With none missing, it goes straight to the chooser.
     */
    public void checkPermissions() {
        List<String> permissionsNeeded = new ArrayList<>(2);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // Only needed for OS levels 32 and below.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        if (!permissionsNeeded.isEmpty()) {
            requestPermissions(permissionsNeeded);
        } else {
            addAttachment();
        }
    }

    /**
     * Ignores a null or empty list; otherwise it asks the system under REQUEST_PERMISSIONS, and
     * onRequestPermissionsResult opens the chooser once all are granted.
     */
    private void requestPermissions(List<String> permissions) {
        if (permissions != null && !permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS);
        }
    }

    /**
     * Looks up the URI's record and stops if there is none; otherwise it opens the photo or video
     * editor according to the record's type, with EDIT_PHOTO_REQUEST_CODE.
     */
    public void editDocument(final Uri documentUri) {
        DocumentRecordType record = uploadedAttachments.get(documentUri);

        if (record == null) {
            LogUtil.e(LOG_TAG, "Found record. Can't launch viewer");
            return;
        }

        Intent intent = null;
        switch (record.getType()) {
            case IMAGE:
                intent = EditPhotoActivity.makeIntent(getActivity(), documentUri, record);
                break;
            case VIDEO:
                intent = EditVideoActivity.makeIntent(getActivity(), documentUri, record);
                break;
            default:
                LogUtil.e(LOG_TAG, "Found unknown file type. Can't launch viewer");
        }

        startActivityForResult(intent, EDIT_PHOTO_REQUEST_CODE);
    }

    /**
     * Upload-progress area, shown while an upload runs and hidden again on success or after a
     * failure is settled.
     */
    private LinearLayout attachmentUploadingContainer;

    /**
     * Attach prompt. Its text switches between the first-attachment and "attach another" wording
     * as rows come and go.
     */
    private TextView attachDocumentText;

    /**
     * Handles four result kinds by request code. The pharmacy and pairing branches also require
     * RESULT_OK and read data without a null check, so those screens must return an intent.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new pharmacy replaces the current one, its type is reported to the tracker when one
        // exists, and the section is redrawn.
        if (SELECT_PHARMACY_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            pharmacy = data.getParcelableExtra("pharmacy");
            String type = pharmacy.getPharmacyType();
            EventTrackerCollection trackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            if (trackerCollection != null) {
                trackerCollection.trackPharmacySelection(type);
            }
            setupPharmacy();
        }

        if (TYTO_RETURN_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Only the exact string "PAIRED" counts; a paired result marks the device online
                // too, then redraws the panel.
                if ("PAIRED".equals(extras.get(IS_DEVICE_PAIRED))) {
                    isTytoDevicePaired = true;
                    isTytoDeviceOnline = true;
                    setTytoVisibility();
                }
            }
        }

        if (requestCode == ATTACH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // No returned URI means the camera was used, so the helper's stored camera URI is
                // the file.
                if (data == null || data.getData() == null) {
                    // Image capture
                    onAttachmentAdded(attachDocumentHelper.cameraPhotoPath);

                } else {
                    // A picked file clears the camera URI first, which also makes addAttachmentRow
                    // treat the file as non-camera when building its thumbnail.
                    attachDocumentHelper.cameraPhotoPath = Uri.EMPTY;
                    onAttachmentAdded(data.getData());
                }
            }
        } else if (requestCode == EDIT_PHOTO_REQUEST_CODE) {
            // An OK result from the editor means the returned URI should be removed from the
            // attachments.
            if (resultCode == Activity.RESULT_OK) {
                onAttachmentDeleted(data.getData());
            }
        }
    }

    /**
     * Helper to remove items from the view and list of uploaded attachments
     */
    private void onAttachmentDeleted(Uri photoUri) {
        // The map entry goes first; removeAttachmentRow then drops the row and the list entry by
        // their shared index.
        uploadedAttachments.remove(photoUri);
        removeAttachmentRow(photoUri);
    }

    /**
     * Helper to add items to the view and list of uploaded photos
     */
    private void onAttachmentAdded(Uri photoUri) {

        // A URI already in the map is rejected with a dialog, so the same file cannot be attached
        // twice.
        if (uploadedAttachments.containsKey(photoUri)) {
            CustomAlertDialogFragment
                    .showSimpleDialog(getActivity(),
                            DIALOG_DOCUMENT_ALREADY_ADDED,
                            R.string.attachment_already_added);
            return;
        }
        if (attachDocumentHelper.isFileTooLarge(getContext(), photoUri)) {
            // Converts the helper's byte limit to whole megabytes for the message, truncating. For
            // example, 20,971,520 bytes gives 20, and 15,728,639 bytes gives 14.
            final long maxSize = attachDocumentHelper.getAttachmentMaxSizeInBytes() / (1024 * 1024);
            String message = getString(R.string.attachment_max_size_exceeded, maxSize);
            CustomAlertDialogFragment
                    .showSimpleDialog(getActivity(), MAX_SIZE_ERROR_DIALOG, message);
            return;
        }

        // The URI is added to the list before the row is built, so list index and row index stay
        // aligned.
        attachmentUris.add(photoUri);

        // Hides the attach button and shows progress, so only one upload is started at a time from
        // this screen.
        attachmentUploadingContainer.setVisibility(View.VISIBLE);
        attachDocumentButtonContainer.setVisibility(View.GONE);

        View view = addAttachmentRow(photoUri);
        // The row is dimmed while uploading; onDocumentUploadSuccess restores full opacity.
        view.setAlpha(0.4f);

        uploadDocument(photoUri);
    }

    /**
     * Remove photo from the layout
     */
    private void removeAttachmentRow(Uri photoUri) {
        // The list index is also the container child index. A URI not in the list leaves both
        // untouched, but focus still moves back to the attach button.
        int deletionIndex = attachmentUris.indexOf(photoUri);
        if (deletionIndex >= 0) {
            attachmentContainer.removeViewAt(deletionIndex);
            attachmentUris.remove(deletionIndex);
            if (attachmentUris.isEmpty()) {
                attachDocumentText.setText(R.string.add_image_or_video);
            } else {
                attachDocumentText.setText(R.string.attach_another_document);
            }
        }
        AccessibilityHelper.requestFocusOnView(attachDocumentButtonContainer, 1000);
    }

    private void uploadDocument(Uri photoUri) {
        String attachmentName = Utils.getNameFromUri(photoUri, getActivity().getContentResolver());
        View progressBar = getView().findViewById(R.id.attachment_uploading_progressbar);
        // The progress bar's description is the "uploading" string followed directly by the file
        // name, so screen readers announce which file is uploading.
        progressBar.setContentDescription(getString(R.string.attachment_uploading) + attachmentName);
        AccessibilityHelper.requestFocusOnView(progressBar, 500);

        // Uploads under the dependent's encrypted id when the visit is for a dependent, otherwise
        // with null.
        String encryptedId = dependent == null ? null : dependent.getId().getEncryptedId();
        // The upload runs in a separate fragment added to the parent fragment manager under its
        // own tag.
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction
                .add(UploadDocumentResponderFragment.newInstance(photoUri, encryptedId),
                        UploadDocumentResponderFragment.TAG)
                .commit();
        // prevent the user from accidentally navigating away
        disableNavigationButtons();
    }

    /**
     * Disables continue and every pharmacy entry point; they stay disabled until
     * onDocumentUploadSuccess or handleUploadFailure calls enableNavigationButtons.
     */
    private void disableNavigationButtons() {
        continueButton.setEnabled(false);
        pharmacyView.setEnabled(false);
        pharmacyInfoView.setEnabled(false);
        mailOrderSection.setEnabled(false);
    }

    /**
     * Re-enable navigation buttons once the upload has finished.
     */
    private void enableNavigationButtons() {
        continueButton.setEnabled(true);
        pharmacyView.setEnabled(true);
        pharmacyInfoView.setEnabled(true);
        mailOrderSection.setEnabled(true);
        // Moves screen-reader focus back to the attach button once the screen is usable again.
        AccessibilityHelper.requestFocusOnView(attachDocumentButtonContainer, 0);
    }

    /**
     * Shows a failure dialog matched to the reason. Only network and unknown failures offer Retry
     * and Cancel; every other reason shows a single OK that removes the attachment.
     */
    public void onDocumentUploadFailure(Uri documentUri, UploadDocumentResponderFragment
            .UploadDocumentFailureReason reason) {
        // The record is taken out of the map but kept in failedRecord, so a retry can put back the
        // same record, including its type.
        final DocumentRecordType failedRecord = uploadedAttachments.remove(documentUri);

        boolean showCancelButton = true;
        int failureTextId;
        switch (reason) {
            case DEPENDENT_NOT_FOUND:
                failureTextId = R.string.attachment_upload_failed_message_generic;
                showCancelButton = false;
                break;
            case CONFLICT:
                failureTextId = R.string.attachment_upload_failed_message_generic;
                showCancelButton = false;
                break;
            case FILE_TYPE_INVALID:
                failureTextId = R.string.attachment_upload_failed_message_file_invalid;
                showCancelButton = false;
                break;
            case FILE_VIRUS_SCAN_FAILED:
                failureTextId = R.string.attachment_upload_failed_message_virus;
                showCancelButton = false;
                break;
            case NETWORK:
                failureTextId = R.string.attachment_upload_failed_message_connectivity;
                break;
            case UNKNOWN:
                failureTextId = R.string.attachment_upload_failed_message_generic;
                break;
            default:
                failureTextId = R.string.attachment_upload_failed_message_generic;
                showCancelButton = false;
                break;
        }

        final String failureMessage = getString(failureTextId);
        final CustomAlertDialogBuilderParams alertParams = new CustomAlertDialogBuilderParams();
        alertParams.setTitleResId(R.string.attachment_upload_failed_title);

        final CustomAlertDialogFragment.CustomAlertDialogListener listener;
        // Retry restores the map entry and uploads the same URI again. The dimmed row and disabled
        // buttons stay as they are until the upload settles.
        if (showCancelButton) {
            alertParams.buildTwoButtonDialog(failureMessage,
                    R.string.attachment_upload_failed_retry, R.string.misc_cancel, false);
            listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
                public void onPositiveClick(int position) {
                    uploadedAttachments.put(documentUri, failedRecord);
                    uploadDocument(documentUri);
                }

                public void onNegativeClick(int position) {
                    // Cancel, like OK in the one-button case, removes the row and list entry and
                    // re-enables the screen.
                    handleUploadFailure(documentUri);
                }
            };
        } else {
            alertParams.buildOneButtonDialog(failureMessage, R.string.misc_ok, false);
            listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
                public void onPositiveClick(int position) {
                    handleUploadFailure(documentUri);
                }

                // A one-button dialog has no negative action, so this is left empty.
                public void onNegativeClick(int position) {
                }
            };
        }

        CustomAlertDialogFragment
                .showDialog(getActivity(), DIALOG_UPLOAD_FAILED, alertParams, listener);
    }

    /**
     * Restores the attach button, stores the server identity on the URI's record, brightens the
     * row and re-enables navigation, then reports the attachment to the tracker.
     */
    void onDocumentUploadSuccess(Uri documentUri, DocumentRecord uploadedRecord) {
        attachmentUploadingContainer.setVisibility(View.GONE);
        attachDocumentButtonContainer.setVisibility(View.VISIBLE);

        // The identity is copied only when a record still exists; the put below then stores
        // whatever the lookup returned, which may be null.
        DocumentRecordType documentRecord = uploadedAttachments.get(documentUri);
        if (documentRecord != null) {
            documentRecord.setIdentity(uploadedRecord.getIdentity());
        }
        uploadedAttachments.put(documentUri, documentRecord);

        // Uses the list index as the row index. A URI no longer in the list leaves the rows
        // untouched.
        int rowIndex = attachmentUris.indexOf(documentUri);
        if (rowIndex >= 0) {
            View row = attachmentContainer.getChildAt(rowIndex);
            row.setAlpha(1.0f);
            row.setOnClickListener(v -> editDocument(documentUri));
        }
        // Navigation is re-enabled here even if the row was not found, so the screen never stays
        // locked after a successful upload.
        enableNavigationButtons();
        MemberAppData.getInstance().getEventTrackerCollection().trackDocumentAttached();
    }

    /**
     * Ends a failed upload: the row and list entry go (the map entry is already gone), and the
     * attach button and navigation come back.
     */
    private void handleUploadFailure(Uri photoUri) {
        removeAttachmentRow(photoUri);

        // re-enable the add button
        attachmentUploadingContainer.setVisibility(View.GONE);
        attachDocumentButtonContainer.setVisibility(View.VISIBLE);
        enableNavigationButtons();
    }

    /**
     * Draws one of three states: hidden when the provider cannot prescribe; a "choose a pharmacy"
     * prompt when none is chosen; otherwise the pharmacy's details with the address section for
     * its type. Runs on creation and after each chooser result.
     */
    private void setupPharmacy() { // THIS GETS CALLED AFTER USER PICKS A PHARMACY
        if (!providerCanPrescribe) {
            pharmacyLayout.setVisibility(View.GONE);
        } else if (pharmacy == null) {
            // no pharmacy chosen, so show the "Choose a pharmacy" view
            pharmacyLayout.setVisibility(View.VISIBLE);
            pharmacyView.setVisibility(View.VISIBLE);
            mailOrderSection.setVisibility(View.GONE);
            mailOrderDivider.setVisibility(View.GONE);
            pharmacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showChoosePharmacy();
                }
            });
            pharmacyInfoView.setVisibility(View.GONE);

            // The end-dated notice appears each time this branch runs, that is on each view
            // creation while no pharmacy is chosen.
            if (hasEndDatedPharmacy) {
                CustomAlertDialogFragment.showSimpleDialog(getActivity(),
                        PHARMACY_END_DATED_DIALOG_TAG,
                        R.string.your_visit_end_dated_pharmacy);
            }
        } else {
            // user has already chosen a pharmacy, so show the pharmacy info
            if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                // With accessibility on, automatic links are turned off for phone and email, and
                // delegates give each field its own accessibility behavior instead.
                pharmacyPhoneText.setAutoLinkMask(0);
                pharmacyEmailText.setAutoLinkMask(0);
                pharmacyPhoneText.setAccessibilityDelegate(new PhoneNumberAccessibilityDelegate(getActivity()));
                pharmacyFaxText.setAccessibilityDelegate(new FaxNumberAccessibilityDelegate(getActivity()));
                pharmacyEmailText.setAccessibilityDelegate(new EmailAddressAccessibilityDelegate(getActivity()));
            }
            pharmacyLayout.setVisibility(View.VISIBLE);
            pharmacyView.setVisibility(View.GONE);
            pharmacyInfoView.setVisibility(View.VISIBLE);
            pharmacyNameText.setText(pharmacy.getName());

            // Joins the two address lines with ", " when both exist, uses whichever exists alone,
            // else an empty string that hides the line. For example, "12 Main St" and "Suite 4"
            // give "12 Main St, Suite 4".
            final String streetAddress;
            if (pharmacy.getAddress1() != null) {
                if (pharmacy.getAddress2() != null) {
                    streetAddress = pharmacy.getAddress1() + ", " + pharmacy.getAddress2();
                } else {
                    streetAddress = pharmacy.getAddress1();

                }
            } else if (pharmacy.getAddress2() != null) {
                streetAddress = pharmacy.getAddress2();
            } else {
                streetAddress = "";
            }
            if (!streetAddress.isEmpty()) {
                pharmacyAddress1Text.setText(streetAddress);
                pharmacyAddress1Text.setVisibility(View.VISIBLE);
            } else {
                pharmacyAddress1Text.setVisibility(View.GONE);
            }

            final String city = Utils.stringNullToEmpty(pharmacy.getCity());
            final String state = Utils.stringNullToEmpty(pharmacy.getState());
            final String zip = Utils.stringNullToEmpty(pharmacy.getZipCode());
            // The city line shows when any part is non-empty; missing parts are passed to the
            // format string as empty strings.
            if (!city.isEmpty() || !state.isEmpty() || !zip.isEmpty()) {
                final String cityStateZipString =
                        getString(R.string.pharmacy_city_state_zip, city, state, zip);
                pharmacyCityStateZipText.setText(cityStateZipString);
                pharmacyCityStateZipText.setVisibility(View.VISIBLE);
            } else {
                pharmacyCityStateZipText.setVisibility(View.GONE);
            }

            // The hours line is hidden when the hours helper returns null.
            Spannable hoursSummary = HoursUtils.getHoursSummary(getContext(), pharmacy.getOpeningHours(), true);
            if (hoursSummary != null) {
                pharmacyHoursSummary.setText(hoursSummary);
                pharmacyHoursSummary.setVisibility(View.VISIBLE);
            } else {
                pharmacyHoursSummary.setVisibility(View.GONE);
            }

            AccessibilityHelper.setActionDescription(pharmacyInfoView, R.string.choose_pharmacy_wcag);

            pharmacyInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showChoosePharmacy();
                }
            });

            // Home delivery is matched case-insensitively on the pharmacy type; the type label
            // below uses it.
            final boolean isHomeDelivery = "HomeDelivery".equalsIgnoreCase(pharmacy.getPharmacyType());
            // Pill-pack pharmacies get their own logo and description, and both address lines are
            // hidden even though they were just filled above.
            if (pharmacy.isPillPack()) {
                pharmacyIcon.setImageResource(R.drawable.pill_pack_logo);
                shippingAddressIcon.setVisibility(View.INVISIBLE);
                pillpackDescription.setVisibility(View.VISIBLE);
                pharmacyCityStateZipText.setVisibility(View.GONE);
                pharmacyAddress1Text.setVisibility(View.GONE);
            } else {
                pharmacyIcon.setImageResource(R.drawable.img_pharmacy_added);
                shippingAddressIcon.setVisibility(View.VISIBLE);
                pillpackDescription.setVisibility(View.GONE);
            }

            Member member = MemberAppData.getInstance().getMemberInfo();
            final String mailOrderAddressStr;
            // Retail pharmacies show the member's primary address, and only when the patient
            // address is required. Every other type shows the shipping address, always visible.
            // The header is set only for retail; other types keep the header text the view already
            // has.
            if (pharmacy != null && "Retail".equalsIgnoreCase(pharmacy.getPharmacyType())) {
                mailOrderAddressStr = PharmacyUtils.getFormattedPrimaryAddress(member);
                mailOrderHeader.setText(R.string.primary_address_header);
                if (!isPatientAddressRequired) {
                    mailOrderSection.setVisibility(View.GONE);
                    mailOrderDivider.setVisibility(View.GONE);
                } else {
                    mailOrderSection.setVisibility(View.VISIBLE);
                    mailOrderDivider.setVisibility(View.VISIBLE);
                }
            } else {
                mailOrderAddressStr = PharmacyUtils.getFormattedShippingAddress(getActivity(), member);
                mailOrderSection.setVisibility(View.VISIBLE);
                mailOrderDivider.setVisibility(View.VISIBLE);
            }

            // An empty formatted address shows the "no address saved" text instead of a blank
            // line.
            if (TextUtils.isEmpty(mailOrderAddressStr)) {
                mailOrderAddress.setText(R.string.no_address_saved);
            } else {
                mailOrderAddress.setText(mailOrderAddressStr);
            }

            AccessibilityHelper.setActionDescription(mailOrderSection, R.string.choose_shipping_address_wcag);
            // Tapping the address section opens the chooser seeded with the current pharmacy, so
            // the shipping address can be changed for it.
            mailOrderSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showChoosePharmacy(pharmacy);
                }
            });

            // The home-delivery label needs both the pharmacy type and the feature flag; otherwise
            // the pharmacy's specialties text is shown. Both are upper-cased.
            if (isHomeDelivery && isHomeDeliveryEnabled) {
                pharmacyTypeText.setText(getString(R.string.choose_pharmacy_type_home_delivery).toUpperCase());
            } else {
                pharmacyTypeText.setText(pharmacy.getSpecialitiesToDisplaystr().toUpperCase());
            }

            // Phone and fax digits are formatted for the supported locale, and each line is hidden
            // when its value is empty.
            final PhoneNumberFormatter phoneFormatter =
                    PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));
            if (!TextUtils.isEmpty(pharmacy.getPhone())) {
                final String displayPhoneText = phoneFormatter.displayStringForDigits(pharmacy.getPhone());
                pharmacyPhoneText.setText(displayPhoneText);
                pharmacyPhoneText.setVisibility(View.VISIBLE);
            } else {
                pharmacyPhoneText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(pharmacy.getFax())) {
                final String displayFaxText = phoneFormatter.displayStringForDigits(pharmacy.getFax());
                pharmacyFaxText.setText(displayFaxText);
                pharmacyFaxText.setVisibility(View.VISIBLE);
            } else {
                pharmacyFaxText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(pharmacy.getEmail())) {
                pharmacyEmailText.setText(pharmacy.getEmail());
                pharmacyEmailText.setVisibility(View.VISIBLE);
            } else {
                pharmacyEmailText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the chooser with no current pharmacy; the result comes back under
     * SELECT_PHARMACY_REQUEST_CODE.
     */
    private void showChoosePharmacy() {
        startActivityForResult(ChoosePharmacyActivity.makeIntent(getActivity(), ignoreFormulary, isHomeDeliveryEnabled),
                SELECT_PHARMACY_REQUEST_CODE);
    }

    /**
     * Opens the chooser seeded with a given pharmacy, used from the address section; the result
     * comes back the same way as the plain chooser.
     */
    private void showChoosePharmacy(Pharmacy pharmacy) {
        startActivityForResult(ChoosePharmacyActivity.makeIntent(getActivity(), ignoreFormulary, pharmacy, isHomeDeliveryEnabled),
                SELECT_PHARMACY_REQUEST_CODE);
    }

    /**
     * Adapter whose item 0 is a placeholder prompt. The placeholder cannot be chosen from the
     * drop-down and shows an empty row there, while the closed spinner still shows its text
     * through the base layout.
     */
    private class SpinnerAdapter extends ArrayAdapter<String> {

        private final List<String> spinnerData;

        SpinnerAdapter(@NonNull Context context, @NonNull List<String> spinnerData) {
            super(context, R.layout.multiline_consumer_feedback_spinner, spinnerData);

            this.spinnerData = spinnerData;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only position 0, the placeholder, is disabled; the real responses start at 1.
            return position >= 1;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            final LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // the placeholder item gets an empty row
            if (position == 0) {
                // An empty row stands in for the placeholder so the drop-down list shows only real
                // responses.
                return inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
            }

            View spinnerView = inflater.inflate(R.layout.multiline_consumer_feedback_dropdown_item, parent, false);
            TextView choiceTextView = spinnerView.findViewById(android.R.id.text1);
            choiceTextView.setText(spinnerData.get(position));

            return spinnerView;
        }
    }

    /**
     * Rebuilds the triage list from scratch, clearing both the rows and the answer fields so the
     * two stay in step.
     */
    private synchronized void setupTriageQuestions() {
        LogUtil.d(TAG, "setupTriageQuestions");
        triageQuestionList.removeAllViews();
        triageAnswerEditTextList.clear();
        LayoutInflater layoutInflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // populate triage questions
        if (triageIntake != null && triageIntake.getQuestions() != null && !triageIntake.getQuestions().isEmpty()) {
            int questionPositionCount = 0;
            for (String question : triageIntake.getQuestions()) {
                View listItem =
                        layoutInflater.inflate(R.layout.triage_question_list_item, triageQuestionList, false);
                TextView questionTextView = (TextView) listItem.findViewById(R.id.triage_question_text);
                EditText answerEditText = (EditText) listItem.findViewById(R.id.triage_question_answer_text);
                // Each answer field's id is its question index (0, 1, 2…), which setLabelFor below
                // uses to link the row to its field.
                answerEditText.setId(questionPositionCount);

                // Questions are parsed as HTML, with links turned into in-app web-view links.
                setTextViewHTML(questionTextView, question);
                triageAnswerEditTextList.add(answerEditText);
                triageQuestionList.addView(listItem, questionPositionCount);
                LogUtil.d(TAG, "adding view at position " + questionPositionCount + " question " + question);
                questionPositionCount++;

                // WCAG labels
                listItem.setContentDescription(question);
                // The row is labelled with the question text and named as the label for its answer
                // field, so screen readers pair the two.
                listItem.setLabelFor(answerEditText.getId());
            }
        } else {
            // no questions to ask
            triageQuestionList.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the topic rows on each resume. With no topics, the free-text field stays as the
     * only input (with a "no topics" hint) if the configuration allows other topics, otherwise the
     * whole section is hidden.
     */
    private synchronized void setupTopics() {
        LogUtil.d(TAG, "setupTopics");
        // Removing old rows first keeps repeated resumes from adding duplicate topics.
        topicsList.removeAllViews(); // need to clear out because this can be called multiple times
        boolean displayOtherTopics = MemberAppData.getInstance().getInstallationConfiguration().getEnableOtherVisitTopic();
        LayoutInflater layoutInflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (topics == null || topics.isEmpty()) {
            if (displayOtherTopics) {
                topicsLabel.setVisibility(View.GONE);
                otherTopicText.setHint(R.string.your_visit_no_topics);
            } else {
                topicsLayout.setVisibility(View.GONE);
            }
        } else {
            int count = 0;
            for (Topic topic : topics) {
                String topicTitle = topic.getTitle();
                CheckableRelativeLayout topicLayout = (CheckableRelativeLayout) layoutInflater
                        .inflate(R.layout.topics_list_item, topicsList, false);
                TextView topicTextView = (TextView) topicLayout.findViewById(R.id.topic_name);
                topicTextView.setText(topicTitle);
                topicLayout.setOnClickListener(getTopicOnClickListener(topic));
                // restore the topic selection state
                if (topic.isSelected()) {
                    // The check mark is restored from the Topic itself, which the click listener
                    // keeps up to date.
                    topicLayout.setChecked(true);
                }
                topicLayout.setAccessibilityLabel(topicsLabel);
                topicLayout.setAccessibilityEventText(topicTitle);

                topicsList.addView(topicLayout, count);
                count++;
            }
            // When other topics are allowed, the free-text field gets its description and a
            // watcher that checks or unchecks the "other" row; when they are not, the field is
            // hidden.
            if (displayOtherTopics) {
                AccessibilityHelper.initViewContentDescription(otherTopicText, otherTopicTextLabel);
                otherTopicText.addTextChangedListener(otherTopicTextWatcher);
            } else {
                otherTopicText.setVisibility(View.GONE);
            }
        }

        // Hides the soft keyboard when the free-text field loses focus.
        otherTopicText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Keeps the "other topic" row checked exactly while the text field is non-empty.
     */
    private TextWatcher otherTopicTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                otherTopicLayout.setChecked(false);
            } else {
                otherTopicLayout.setChecked(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Toggles both the row's check state and the Topic's selected flag, so the view and the data
     * move together, then announces the change.
     */
    View.OnClickListener getTopicOnClickListener(final Topic topic) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((Checkable) v).toggle();

                topic.setSelected(!topic.isSelected());

                v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            }
        };
    }

    /**
     * When shown, the text depends on two choices: dependent or self, and whether electronic
     * prescriptions are enabled, which adds medication history. For example, a dependent visit
     * with prescriptions enabled uses the dependent medication-history text.
     */
    private void setupShareHealthSummary() {
        if (showShareHealthSummary) {
            shareHealthSummaryView.setVisibility(View.VISIBLE);

            boolean showEProfiles =
                    MemberAppData.getInstance().getInstallationConfiguration().isElectronicRxEnabled();
            final String checkBoxText;
            final String contentDescription;
            if (dependent != null) {
                if (showEProfiles) {
                    checkBoxText = getString(R.string.share_health_summary_medication_history_dependent_text);
                    contentDescription = getString(R.string.share_health_summary_medication_history_icon_wcag);
                } else {
                    checkBoxText = getString(R.string.share_health_summary_dependent_text);
                    contentDescription = getString(R.string.share_health_summary_icon_wcag);
                }
            } else {
                if (showEProfiles) {
                    checkBoxText = getString(R.string.share_health_summary_medication_history_text);
                    contentDescription = getString(R.string.share_health_summary_medication_history_icon_wcag);
                } else {
                    checkBoxText = getString(R.string.share_health_summary_text);
                    contentDescription = getString(R.string.share_health_summary_icon_wcag);
                }
            }
            shareHealthSummaryText.setText(checkBoxText);
            shareHealthSummaryImage.setContentDescription(contentDescription);
            shareHealthSummaryImage.setOnClickListener(v -> {
                trackInfoButtonClick("Health Summary");

                // The info icon asks the host for the health summary through the listener set in
                // onAttach.
                healthSummaryListener.requestHealthSummary();
            });

            shareHealthSummaryCheckBox.setContentDescription(checkBoxText);
            shareHealthSummaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    // Only unchecking is reported to the host; checking is read later by
                    // continueAfterValidate.
                    if (!isChecked) {
                        healthSummaryListener.onHealthSummaryUnChecked(buttonView);
                    }
                }
            });

            // hide the divider when there is no pharmacy selector in the match maker flow
            if (matchMakerFlow && !providerCanPrescribe) {
                // In match-maker visits with no pharmacy section, the divider above the health
                // summary is hidden.
                healthSummaryDivider.setVisibility(View.GONE);
            } else {
                healthSummaryDivider.setVisibility(View.VISIBLE);
            }

        } else {
            shareHealthSummaryView.setVisibility(View.GONE);
            healthSummaryDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The email-summary option and its divider appear only in the phone (IVR) flow, and
     * continueAfterValidate reads the box only then.
     */
    private void setupEmailSummary() {
        if (ivrFlow) {
            emailSummaryView.setVisibility(View.VISIBLE);
            emailSummaryDivider.setVisibility(View.VISIBLE);
        } else {
            emailSummaryView.setVisibility(View.GONE);
            emailSummaryDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the question and its drop-down only when feedback is enabled for a phone visit;
     * otherwise the whole block is hidden.
     */
    private void setupFeedback() {
        if (isFeedbackShown) {
            consumerFeedbackText.setText(feedbackQuestion);
            buildConsumerFeedbackDropDown(consumerFeedbackView);
        } else {
            consumerFeedbackLayout.setVisibility(View.GONE);
        }
    }


    private void buildConsumerFeedbackDropDown(final View spinnerView) {
        final Spinner spinner = (Spinner) spinnerView;

        // Puts the placeholder first and then the responses, so spinner position p maps to
        // response p-1.
        List<String> spinnerData = new ArrayList<>();
        spinnerData.add(getResources().getString(R.string.consumer_feedback_question_placeholderText));
        Collections.addAll(spinnerData, feedbackResponses);
        spinner.setAdapter(new SpinnerAdapter(getActivity(), spinnerData));
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                        // Maps the position back to a response. For example, responses ["Yes",
                        // "No"] give 1 → "Yes" and 2 → "No", while 0 clears the answer. Any
                        // selection hides the error and updates the description.
                        if (position >= 1 && position <= feedbackResponses.length) {
                            // place holder item is 0 position, so actual data starts at 1
                            feedbackAnswer = feedbackResponses[position - 1];
                        } else {
                            feedbackAnswer = null;
                        }
                        consumerFeedbackErrorView.setVisibility(View.GONE);
                        consumerFeedbackView.setContentDescription(getString(R.string.consumer_feedback_question_answer_wcag, feedbackQuestion, spinnerData.get(position)));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        spinnerView.setVisibility(View.VISIBLE);
    }

    /**
     * True only while the warning is armed, the pharmacy's type is Retail (case-insensitive), and
     * both state codes are non-empty and differ. For example, a member in "CA" with a retail
     * pharmacy in "NV" gives true.
     */
    private boolean showPharmacyLocationMismatchWarning(String userState, String pharmState) {
        if (shouldShowPharmacyLocationWarning &&
                pharmacy != null &&
                !TextUtils.isEmpty(pharmacy.getPharmacyType()) &&
                pharmacy.getPharmacyType().equalsIgnoreCase("Retail") &&
                !userState.isEmpty() &&
                !pharmState.isEmpty() &&
                !userState.equals(pharmState)) {
            return true;
        }
        return false;
    }

    private void validateAndContinue() {
        Member member = MemberAppData.getInstance().getMemberInfo();
        final String mailOrderShippingInfo = PharmacyUtils.getFormattedShippingAddress(getActivity(), member);
        // State codes fall back to empty strings, which disables the mismatch check below.
        String userState = member.getState() != null ? Utils.stringNullToEmpty(member.getState().getCode()) : "";
        String pharmState = pharmacy != null ? Utils.stringNullToEmpty(pharmacy.getState()) : "";

        // Feedback is checked first: an unanswered required question shows the error, announces it
        // and moves focus to the drop-down.
        if (isFeedbackShown && feedbackAnswer == null) {
            consumerFeedbackErrorView.setVisibility(View.VISIBLE);
            consumerFeedbackErrorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    AccessibilityHelper.requestFocusOnView(consumerFeedbackView, 2000);
        } else if (showPharmacyLocationMismatchWarning(userState, pharmState)) {
            // Codes are turned into state names only for the message text.
            userState = Utils.getStateNameFromCode(userState);
            pharmState = Utils.getStateNameFromCode(pharmState);
            String message = getString(R.string.your_visit_pharmacy_location_warning, userState, pharmState);

            CustomAlertDialogFragment.showSimpleDialog(getActivity(), "privacyDialog", message);

            // Disarms the warning so the next continue tap passes this check.
            shouldShowPharmacyLocationWarning = false;
        } else if (mailOrderShippingInfo.isEmpty() && (pharmacy != null && pharmacy.isMailOrder())) {
            // mail order pharmacy selected without a shipping address
            String message = getString(R.string.your_visit_shipping_address_unavailable);
            // A mail-order pharmacy with no shipping address on file blocks continuing.
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), "privacyDialog", message);
        } else if (!disclaimerCheckBox.isChecked()) {
            // The consent reminder names the same single or plural policy title that
            // setupDisclaimer used.
            final String disclaimerTitle;
            if (!matchMakerFlow && shouldShowProviderNOPP) {
                disclaimerTitle = getString(R.string.legal_entity_nopp_title);
            } else {
                disclaimerTitle = getString(R.string.legal_entity_nopps_title);
            }
            String message = getString(R.string.your_visit_privacy_policy_unchecked,
                    disclaimerTitle);
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), "privacyDialog", message);
        } else if (providerCanPrescribe && pharmacy == null &&
                (!selectedVisitModality.isPhone() ||
                        !MemberAppData.getInstance().getMemberInfo().getState().isUnsupportedRxForPhoneVisits())) {
            // pharmacy == null, prompt to select one
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // Any earlier pharmacy prompt is removed before the new one is shown, so only one
            // prompt is on screen.
            Fragment prevDialog = getFragmentManager().findFragmentByTag(SELECT_PHARMACY_DIALOG_TAG);
            if (prevDialog != null) {
                ft.remove(prevDialog);
            }
            // The dialog transaction goes on the back stack, so Back closes the prompt.
            ft.addToBackStack(null);

            final CustomAlertDialogBuilderParams alertParams = new CustomAlertDialogBuilderParams();
            alertParams.buildTwoButtonDialog(
                    getString(R.string.your_visit_choose_pharmacy_text), R.string.misc_yes, R.string.misc_no, false);

            final CustomAlertDialogFragment dialogFragment = CustomAlertDialogFragment.newInstance(alertParams);
            dialogFragment.setListener(new CustomAlertDialogFragment.CustomAlertDialogListener() {
                @Override
                public void onPositiveClick(int position) {
                    dialogFragment.dismiss();
                    showChoosePharmacy();
                }

                @Override
                public void onNegativeClick(int position) {
                    dialogFragment.dismiss();
                    // Choosing "No" continues without a pharmacy; "Yes" opens the chooser and
                    // leaves this screen waiting for its result.
                    continueAfterValidate();
                }
            });

            dialogFragment.show(ft, SELECT_PHARMACY_DIALOG_TAG);
        } else {
            continueAfterValidate();
        }
    }

    private void continueAfterValidate() {
        // Null means the section was hidden, so the host can tell "not offered" apart from
        // "offered and unchecked".
        final Boolean wantsHealthSummary =
                showShareHealthSummary ? shareHealthSummaryCheckBox.isChecked() : null;

        final Boolean emailSummary =
                ivrFlow ? emailSummaryCheckBox.isChecked() : null;

        // Reads the free text only while the field is enabled; otherwise the other topic is sent
        // as null.
        if (otherTopicText.isEnabled()) {
            otherTopic = otherTopicText.getText().toString();
        } else {
            otherTopic = null;
        }

        ArrayList<String> answers = null;
        // Answers are collected in question order, with empty strings for blank fields; the list
        // stays null when there are no triage questions.
        if (!triageAnswerEditTextList.isEmpty()) {
            answers = new ArrayList<>();

            for (EditText answerEditText : triageAnswerEditTextList) {
                answers.add(answerEditText.getText().toString());
            }
        }

        // The host must implement YourVisitListener; this is the only place the collected answers
        // leave the fragment.
        yourVisitListener.onYourVisitContinue(pharmacy, topics,
                otherTopic, answers, wantsHealthSummary, emailSummary, feedbackAnswer);
    }

    /**
     * Parses the HTML, replaces each link span with a clickable span that opens the in-app web
     * view, and enables link movement so taps reach those spans.
     */
    protected void setTextViewHTML(final TextView textView, final String html) {
        final CharSequence sequence = fromHtml(html);
        final SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        final URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }

        textView.setText(strBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * From API 24 (N) the flag-taking parser is used in legacy mode; older devices use the
     * single-argument form.
     */
    @TargetApi(24)
    @SuppressWarnings("deprecation")
    private Spanned fromHtml(final String html) {
        final Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result =  Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Copies the link's start, end and flags onto a new clickable span and then removes the
     * original span, so only the new span handles taps. A tap does nothing when the activity is
     * gone or finishing.
     */
    protected void makeLinkClickable(final SpannableStringBuilder strBuilder, final URLSpan span) {
        final int start = strBuilder.getSpanStart(span);
        final int end = strBuilder.getSpanEnd(span);
        final int flags = strBuilder.getSpanFlags(span);
        final ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    final Intent i = WebViewActivity.makeIntent(getActivity(), span.getURL(), false);
                    startActivity(i);
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }
}
