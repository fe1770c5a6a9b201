/*
 * Runs a visit's intake as a chain of on-screen fragment steps and background responder fragments,
 * then starts payment with what it collected. One of the three makeIntent variants seeds the
 * activity with an appointment, a transferred visit's provider and engagement, or an on-demand
 * specialty. Get started waits for the practice's modalities and the member's dependents, and a
 * speed pass check runs beside it. Then come device pairing and exam data, visit creation or
 * retrieval, the visit context, your visit, vitals, medications, medical history and insurance.
 * Answers live in the activity's fields until sendIntake PUTs them; then an optional coverage
 * check and two card fetches lead to PaymentInfoActivity and finish.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.setup.EDICheckActivity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.engagement.Allergies;
import com.taldavo.android.member.entities.engagement.Conditions;
import com.taldavo.android.member.entities.engagement.DocumentRecord;
import com.taldavo.android.member.entities.engagement.EngagementBuilderResource;
import com.taldavo.android.member.entities.engagement.Medication;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.entities.engagement.Topic;
import com.taldavo.android.member.entities.engagement.Vitals;
import com.taldavo.android.member.entities.healthSummary.HealthSummary;
import com.taldavo.android.member.entities.healthSummary.HealthSummaryResponse;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.member.DeviceIntegration;
import com.taldavo.android.member.entities.member.DeviceIntegrations;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.member.TytoExamData;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementCostInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.AvailableModalitiesResponderFragment;
import com.taldavo.android.member.fragment.CancelEDICheckResponderFragment;
import com.taldavo.android.member.fragment.CheckEngagementCostResponderFragment;
import com.taldavo.android.member.fragment.CheckIntegrationResponderFragment;
import com.taldavo.android.member.fragment.CheckSpeedPassResponderFragment;
import com.taldavo.android.member.fragment.CreateSpeedPassEngagementResponderFragment;
import com.taldavo.android.member.fragment.DependentHealthSummaryResponderFragment;
import com.taldavo.android.member.fragment.FetchExamDataResponderFragment;
import com.taldavo.android.member.fragment.GetCreditCardsResponderFragment;
import com.taldavo.android.member.fragment.GetEngagementCostResponderFragment;
import com.taldavo.android.member.fragment.GetMemberPaymentResponderFragment;
import com.taldavo.android.member.fragment.GetVisitResponderFragment;
import com.taldavo.android.member.fragment.MedicationsResponderFragment;
import com.taldavo.android.member.fragment.MemberDependentResponderFragment;
import com.taldavo.android.member.fragment.UploadDocumentResponderFragment;
import com.taldavo.android.member.fragment.ValidatePairingCodeResponderFragment;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.fragment.RestClientResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.consumer.ExamDataRequest;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.consumer.DeviceIntegrationRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.ExamDataRequestImpl;
import com.taldavo.sdk.internal.util.DateFormatter;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.RestLink;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the intake steps of a visit (get started, the member's exam device, your visit, vitals, medications, medical
 * history, insurance) and hands the collected visit on to payment.
 */
public class StartVisitActivity extends BaseApplicationFragmentActivity implements
        GetStartedFragment.GetStartedListener,
        YourVisitFragment.YourVisitListener,
        VitalsFragment.VitalsListener,
        MedicationsFragment.MedicationsListener,
        MedicalHistoryFragment.MedicalHistoryListener,
        ReviewInsuranceFragment.ReviewInsuranceListener,
        HealthSummaryListener,
        DependentHealthSummaryResponderFragment.OnDependentHealthSummaryUpdatedListener,
        GetMemberPaymentResponderFragment.OnMemberPaymentRetrievedListener,
        GetCreditCardsResponderFragment.OnCreditCardsRetrievedListener,
        GetVisitResponderFragment.OnVisitRetrievedListener,
        GetEngagementCostResponderFragment.OnGetEngagementCostListener,
        MedicationsResponderFragment.OnMedicationsRetrievedListener,
        AvailableModalitiesResponderFragment.OnAvailableModalitiesListener,
        MemberDependentResponderFragment.OnExistingDependentListener,
        CheckSpeedPassResponderFragment.OnCheckSpeedPassListener,
        SpeedPassFragment.SpeedPassListener,
        CreateSpeedPassEngagementResponderFragment.OnCreateSpeedPassEngagementListener,
        UploadDocumentResponderFragment.UploadAttachmentListener,
        CheckEngagementCostResponderFragment.OnEngagementCostStatusCheckListener,
        CancelEDICheckResponderFragment.OnCancelEDICheckListener,
        CheckIntegrationResponderFragment.OnCheckIntegrationListener,
        TytoIntegrationPairingFragment.PairingListener,
        ValidatePairingCodeResponderFragment.OnValidatePairingCodeListener,
        FetchExamDataResponderFragment.OnFetchExamDataListener,
        TytoIntegrationExamDataFragment.ExamDataListener {

    private static final String LOG_TAG = StartVisitActivity.class.getName();
    private static final String PROVIDER = "provider";
    private static final String PROVIDER_INFO = "providerInfo";
    /** The practice the provider was chosen at, when the providers screen hands it on. */
    public static final String PRACTICE = "practice";
    private static final String APPOINTMENT = "appointment";
    private static final String ENGAGEMENT_ID = "engagementId";
    private static final String GET_VISIT_TAG = "StartVisitGetVisitTag";
    private static final String GET_COST_TAG = "StartVisitGetEngagementCostTag";
    private static final String DEPENDENT = "dependent";
    private static final String MODALITY = "modality";
    private static final String ONDEMAND_SPECIALTY = "onDemandSpecialty";
    private static final String HEALTH_SUMMARY_TAG = "DependentHealthSummaryResponderTag";
    private static final String MEDICAL_HISTORY_TAG = "MedicalHistoryHealthSummaryResponderTag";
    // These tags let the activity find or remove its responders. CREATE_VISIT_TAG stops a second
    // create, and the update and pairing tags are removed once their answer arrives.
    private static final String CREATE_VISIT_TAG = "CreateVisitResponderTag";
    private static final String UPDATE_VISIT_TAG = "UpdateVisitResponderTag";
    private static final String COVERAGE_TAG = "VisitCoverageCheckResponderTag";
    // This is the request code of the coverage check that onIntakeSent starts and onActivityResult
    // matches.
    private static final int CHECK_COVERAGE = 22;
    private static final String SPEED_PASS_TAG = "CreateSpeedPassEngagementResponderTag";
    private static final String VISIT_CONTEXT_TAG = "VisitContextResponderTag";
    private static final String VALIDATE_PAIRING_CODE_TAG = "ValidatePairingCodeResponderTag";
    // Only an integration of this type leads to pairing or to an exam fetch in
    // onDeviceIntegrationsFound.
    private static final String TYTO = "TYTO";

    // These fields are seeded from the intent extras by readExtras. Of them, only engagementId is
    // also restored from saved state.
    private Provider provider;
    private ProviderInfo providerInfo;
    private Appointment appointment;
    // This is null until a visit exists. continueIntake creates a visit while it is null and
    // fetches the visit otherwise, and it is the only field saved across recreation.
    private Identity engagementId;
    private Dependent dependent;
    private String modalityName;
    private Practice practice;
    /** The modalities the practice offers the member; null when the practice isn't known. */
    private ArrayList<Modality> availableModalities;
    /** The specialty of a visit with its first available provider (the matchmaker's); null for a chosen provider. */
    private OnDemandSpecialty onDemandSpecialty;
    /** The provider the server assigned to the matchmaker's visit when it created it. */
    private Provider assignedProvider;

    // These are the answers collected step by step. Each step's continue callback stores its own
    // answers, and vitals, medications, medical history and insurance reopen with the stored
    // values when the member steps back into them.
    private Modality selectedModality;
    private String phoneNumber;
    private ArrayList<String> guests;
    private Pharmacy pharmacy;
    private List<Topic> topics;
    private String otherTopic;
    private ArrayList<String> triageQuestionAnswers;
    private String feedbackAnswer;
    private boolean emailSummary;
    private boolean shareHealthSummary;
    private Vitals vitals;
    private ArrayList<Medication> medications;
    private Conditions conditions;
    private Allergies allergies;
    private Subscription subscription;
    // The cache lets requestHealthSummary skip fetching a dependent's summary while one is already
    // held.
    private HealthSummaryResponse dependentHealthSummary;
    /** The health summary asked for is the one medical history opens with. */
    private boolean medicalHistoryPending;
    /** What the member pays for the visit created here, as the server calculated it; null until then. */
    private Double visitCostValue;
    // This is set together with visitCostValue. showPayment passes it on only when a cost is
    // known.
    private boolean zeroCostVisit;
    /** Whether the server bills the visit to the member's health plan and takes a coupon for it (its cost or speed-pass answer says). */
    private boolean acceptInsuranceEnabled;
    private boolean allowCouponCode;
    // This is the card on file from onAvailablePaymentMethod. It is null when fetching it failed.
    private PaymentMethod paymentMethod;
    /** The speed pass the member took: the visit continues their last one; null otherwise. */
    private SpeedPass speedPass;
    /** What your visit will show, waiting for the visit's context (topics and triage questions). */
    private JsonObject pendingEngagement;
    /** The member's device integrations for this visit, whose links pair a device. */
    private DeviceIntegrations deviceIntegrations;
    /** The exams of the member's device they chose to share; null when none were offered. */
    private ArrayList<TytoExamData> examData;

    /** Starts the visit of a scheduled appointment. */
    public static Intent makeIntent(Context context, Appointment appointment, ProviderInfo providerInfo) {
        final Intent intent = new Intent(context, StartVisitActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        // With a null appointment, only the appointment and provider info extras are set, so
        // readExtras leaves provider, engagement, dependent and modality null.
        if (appointment != null) {
            intent.putExtra(PROVIDER, appointment.getProvider());
            intent.putExtra(ENGAGEMENT_ID, appointment.getEngagementId());
            intent.putExtra(DEPENDENT, appointment.getDependent());
            intent.putExtra(MODALITY, appointment.getModality());
        }
        return intent;
    }

    /** Starts a visit with the provider a previous visit was transferred to. */
    public static Intent makeIntent(Context context, Provider provider, ProviderInfo providerInfo,
                                    Identity engagementId, Dependent dependent, String modality) {
        final Intent intent = new Intent(context, StartVisitActivity.class);
        intent.putExtra(PROVIDER, provider);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        intent.putExtra(ENGAGEMENT_ID, engagementId);
        intent.putExtra(DEPENDENT, dependent);
        intent.putExtra(MODALITY, modality);
        return intent;
    }

    /** Starts a visit with the first available provider of an on-demand specialty. */
    public static Intent makeIntent(Context context, OnDemandSpecialty onDemandSpecialty) {
        final Intent intent = new Intent(context, StartVisitActivity.class);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read on every creation, so the seeded fields come back after recreation. The
        // collected answers are not restored.
        readExtras(getIntent());
        // Only a fresh start runs get started. After recreation the fragment manager restores the
        // step on screen, and of the activity's own state only engagementId is brought back.
        if (savedInstanceState == null) {
            showGetStarted();
        } else if (savedInstanceState.containsKey(ENGAGEMENT_ID)) {
            engagementId = savedInstanceState.getParcelable(ENGAGEMENT_ID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (engagementId != null) {
            outState.putParcelable(ENGAGEMENT_ID, engagementId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in line with the new visit, so a later recreation reads the
        // right extras.
        setIntent(intent);
        readExtras(intent);
        // These answers would otherwise prefill the new intake's steps. The other answers are
        // overwritten as the new intake goes on.
        vitals = null;
        medications = null;
        conditions = null;
        allergies = null;
        examData = null;
        speedPass = null;
        // Popping the whole back stack removes the old intake's steps before get started replaces
        // the content.
        getSupportFragmentManager().popBackStackImmediate(null,
                androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showGetStarted();
    }

    private void readExtras(Intent intent) {
        // A missing extra becomes null, so a specialty-only intent clears the provider and
        // engagement of an earlier intent.
        provider = intent.getParcelableExtra(PROVIDER);
        providerInfo = intent.getParcelableExtra(PROVIDER_INFO);
        appointment = intent.getParcelableExtra(APPOINTMENT);
        engagementId = intent.getParcelableExtra(ENGAGEMENT_ID);
        dependent = intent.getParcelableExtra(DEPENDENT);
        modalityName = intent.getStringExtra(MODALITY);
        onDemandSpecialty = intent.getParcelableExtra(ONDEMAND_SPECIALTY);
        // PRACTICE is public and no makeIntent variant sets it, so it arrives only when a caller
        // adds it to the intent itself.
        practice = intent.getParcelableExtra(PRACTICE);
    }

    /** Get started offers the practice's modalities and the member with their dependents: both are fetched first. */
    private void showGetStarted() {
        // Clearing stops an earlier intake's modalities from reaching a new get started. Without a
        // practice id the fetch is skipped, and get started falls back to the intent's modality.
        availableModalities = null;
        if (practice != null && practice.getId() != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(AvailableModalitiesResponderFragment.newInstance(practice),
                            AvailableModalitiesResponderFragment.AVAILABLE_MODALITIES_RESPONDER_TAG)
                    .commit();
        } else {
            loadDependents();
        }
    }

    @Override
    public void onAvailableModalities(final List<Modality> modalities) {
        // The modalities are copied into an ArrayList. An empty list also makes get started fall
        // back to the single modality from the intent.
        availableModalities = new ArrayList<>(modalities);
        loadDependents();
    }

    /** As the appointment request does: with the dependents section hidden, the member alone is offered. */
    private void loadDependents() {
        final Member member = MemberAppData.getInstance().getMemberInfo();
        // A null member also takes the else branch, which gives get started a Dependents with no
        // member set.
        if (member != null && member.isShowDependentsSection()) {
            getSupportFragmentManager().beginTransaction()
                    .add(MemberDependentResponderFragment.newInstance(),
                            MemberDependentResponderFragment.EXISITING_DEPENDENT_RESPONDER_TAG)
                    .commit();
        } else {
            final Dependents dependents = new Dependents();
            // Adding dependents is switched off because their section is hidden.
            dependents.setCanAddDependents(false);
            if (member != null) {
                dependents.setMember(new Dependent(member));
            }
            showGetStarted(dependents);
        }
    }

    @Override
    public void onExistingDependentsRetrieved(final Dependents dependents) {
        showGetStarted(dependents);
    }

    private void showGetStarted(final Dependents dependents) {
        final ArrayList<Modality> modalities = new ArrayList<>();
        Modality modality = null;
        // The intent's modality name picks the preselected modality. A phone or chat name maps to
        // its constant, a null or video name maps to video, and any other name leaves it null.
        if (Modality.isPhoneModality(modalityName)) {
            modality = Modality.PHONE_MODALITY;
        } else if (Modality.isChatModality(modalityName)) {
            modality = Modality.CHAT_MODALITY;
        } else if (modalityName == null || Modality.isVideoModality(modalityName)) {
            modality = Modality.VIDEO_MODALITY;
        }
        // The practice's modalities win. Otherwise the list holds just the preselected modality,
        // or it stays empty when the name matched none.
        if (availableModalities != null && !availableModalities.isEmpty()) {
            modalities.addAll(availableModalities);
        } else if (modality != null) {
            modalities.add(modality);
        }
        final Fragment fragment = GetStartedFragment.newInstance(provider, onDemandSpecialty, dependents,
                onDemandSpecialty != null, modalities, modality);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
        // The speed pass check runs while get started is on screen. A positive answer pushes the
        // speed pass screen over it.
        checkSpeedPass();
    }

    /** A new visit may continue the member's last one (a speed pass): the server tells, as the intake starts. */
    private void checkSpeedPass() {
        // There is no check for a visit that already exists, or when neither a provider nor a
        // specialty is known.
        if (engagementId != null || (provider == null && onDemandSpecialty == null)) {
            return;
        }
        // withProvider picks the id that is sent: the provider's when it has one, otherwise the
        // specialty's.
        final boolean withProvider = provider != null && provider.getId() != null;
        getSupportFragmentManager().beginTransaction()
                .add(CheckSpeedPassResponderFragment.newInstance(withProvider, withProvider
                                ? provider.getId().getEncryptedId() : onDemandSpecialty.getId().getEncryptedId()),
                        CheckSpeedPassResponderFragment.CHECK_SPEED_PASS_RESPONDER_TAG)
                .commit();
    }

    @Override
    public void onSpeedPassEligibilityResponse(final SpeedPass speedPass) {
        // The pass needs both eligibility and a previous engagement, because the continue path
        // copies that engagement. Otherwise the member just stays on get started.
        if (speedPass.getSpeedPassEligible() && speedPass.getPreviousEngagementId() != null) {
            showStep(SpeedPassFragment.newInstance(speedPass));
        }
    }

    /** The short path: the server copies the last visit into a new one, which goes on to payment. */
    @Override
    public void onSpeedPassContinue(final SpeedPass speedPass) {
        // The pass is kept for PaymentInfoActivity and cleared again if creating the visit fails.
        this.speedPass = speedPass;
        getSupportFragmentManager().beginTransaction()
                .add(onDemandSpecialty != null && provider == null
                        ? CreateSpeedPassEngagementResponderFragment.newInstance(onDemandSpecialty,
                                speedPass.getPreviousEngagementId(), dependent)
                        : CreateSpeedPassEngagementResponderFragment.newInstance(provider,
                                speedPass.getPreviousEngagementId(), dependent), SPEED_PASS_TAG)
                .commit();
    }

    @Override
    public void onSpeedPassDismissed() {
        // Popping removes the speed pass screen and uncovers get started, which was shown without
        // a back stack entry.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onSpeedPassEngagementCreated(final EngagementInfo engagementInfo) {
        // The created visit's id and cost stand in for what the intake would have produced.
        // Payment starts directly, skipping every intake step.
        engagementId = engagementInfo.getEngagementId();
        visitCostValue = engagementInfo.getEngagementCost();
        zeroCostVisit = engagementInfo.isZeroCostEngagement();
        acceptInsuranceEnabled = engagementInfo.isAcceptInsuranceEnabled();
        allowCouponCode = engagementInfo.isAllowCouponCode();
        // A null modality keeps the one from the intent or from get started.
        if (engagementInfo.getModality() != null) {
            modalityName = engagementInfo.getModality();
        }
        startPayment();
    }

    @Override
    public void onSpeedPassEngagementCreatedError(final EngagementInfo engagementInfo, final RestClientErrorReason error) {
        LogUtil.e(LOG_TAG, "the speed pass visit could not be created: " + error);
        // Clearing the pass stops it from reaching payment. Popping returns to get started, so the
        // full intake can go on.
        speedPass = null;
        getSupportFragmentManager().popBackStack();
    }

    // Each step replaces the content and goes on the back stack, so back returns to the previous
    // step. Only get started is shown without a back stack entry.
    private void showStep(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    private boolean isForDependent() {
        // A null dependent means the intake is for the signed-in member.
        return dependent != null;
    }

    @Override
    public void onGetStartedContinue(Dependent dependent, String phoneNumber, ArrayList<String> guests,
                                     Modality selectedModality) {
        this.dependent = dependent;
        this.phoneNumber = phoneNumber;
        this.guests = guests;
        this.selectedModality = selectedModality;
        // A null selection keeps the modality name from the intent.
        if (selectedModality != null) {
            modalityName = selectedModality.getName();
        }
        // a device integration of the member comes first: the exams of their paired device are shared
        getSupportFragmentManager().beginTransaction()
                .add(CheckIntegrationResponderFragment.newInstance(dependent, phoneNumber, guests),
                        CheckIntegrationResponderFragment.CHECK_INTEGRATION_RESPONDER_TAG)
                .commit();
    }

    /** The member's exam device: one still to pair is paired first, a paired one's exams are fetched. */
    @Override
    public void onDeviceIntegrationsFound(final DeviceIntegrations deviceIntegrations) {
        this.deviceIntegrations = deviceIntegrations;
        // Only the first integration of type TYTO counts. Without an id it isn't paired yet and
        // the pairing step opens; with an id its exams are fetched. When no integration has that
        // type, the intake goes on.
        for (final DeviceIntegration integration : deviceIntegrations.getDeviceIntegrations()) {
            if (TYTO.equals(integration.getType())) {
                if (integration.getId() == null) {
                    showStep(new TytoIntegrationPairingFragment());
                } else {
                    fetchExamData(integration.getId());
                }
                return;
            }
        }
        continueIntake();
    }

    @Override
    public void onDeviceIntegrationsNotFound() {
        continueIntake();
    }

    @Override
    public void onPairingCodeEntered(final String pairingCode) {
        // The integrations' create link tells the validation responder where to pair.
        // deviceIntegrations is set here because the pairing step opens only from
        // onDeviceIntegrationsFound, which stores it first.
        final ArrayList<com.taldavo.android.member.entities.RestLink> links = new ArrayList<>();
        links.add(deviceIntegrations.getLink("create"));
        getSupportFragmentManager().beginTransaction()
                .add(ValidatePairingCodeResponderFragment.newInstance(dependent, pairingCode, links), VALIDATE_PAIRING_CODE_TAG)
                .commit();
    }

    @Override
    public void onContinueWithoutPairing() {
        continueIntake();
    }

    /** The device paired: its exams follow; a refused code is told on the pairing step. */
    @Override
    public void onValidatePairingCode(final DeviceIntegration deviceIntegration, final boolean isTyto) {
        // Removing the answered responder means a retried code adds a fresh responder under the
        // same tag, instead of finding the old one still attached.
        final Fragment responder = getSupportFragmentManager().findFragmentByTag(VALIDATE_PAIRING_CODE_TAG);
        if (responder != null) {
            getSupportFragmentManager().beginTransaction().remove(responder).commit();
        }
        final Fragment step = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A valid code whose integration isn't of the TYTO type is handled like a refused one. The
        // error shows only while the pairing step is still on screen.
        if (deviceIntegration != null && isTyto) {
            fetchExamData(deviceIntegration.getId());
        } else if (step instanceof TytoIntegrationPairingFragment) {
            ((TytoIntegrationPairingFragment) step).showPairingCodeError();
        }
    }

    private void fetchExamData(final String deviceIntegrationId) {
        getSupportFragmentManager().beginTransaction()
                .add(FetchExamDataResponderFragment.newInstance(deviceIntegrationId),
                        FetchExamDataResponderFragment.FETCH_EXAM_DATA_RESPONDER_TAG)
                .commit();
    }

    @Override
    public void onFetchExamData(final String deviceIntegrationId, final TytoExamData[] examData) {
        // The offered exams are shown for the member to pick from, and the step answers through
        // onShareExamData.
        showStep(TytoIntegrationExamDataFragment.newInstance(examData));
    }

    /** The chosen exams go to the visit with the intake (examDataRequest): the intake goes on. */
    @Override
    public void onShareExamData(final ArrayList<TytoExamData> examData) {
        this.examData = examData;
        continueIntake();
    }

    /** The chosen exams as a visit's exams are sent (the SDK's device integration request for the visit); null when none. */
    private JsonElement examDataRequest() {
        if (examData == null) {
            return null;
        }
        // The engagement's Identity is turned into the SDK's Id by a round trip through JSON,
        // which carries over only the fields whose names match in both types.
        final Gson gson = new Gson();
        final VisitImpl visit = new VisitImpl();
        visit.setId(gson.fromJson(gson.toJsonTree(engagementId), Id.class));
        final DeviceIntegrationRequestImpl request = new DeviceIntegrationRequestImpl(visit);
        final List<ExamDataRequest> exams = new ArrayList<>();
        for (final TytoExamData exam : examData) {
            // Each exam's date-time string is parsed with the SDK's date formatter, and its id and
            // type are passed on as they are.
            exams.add(new ExamDataRequestImpl(exam.getId(), DateFormatter.parse(exam.getDateTime()), exam.getType()));
        }
        request.setExamData(exams);
        return gson.toJsonTree(request);
    }

    private void continueIntake() {
        if (engagementId == null) {
            // An on-demand visit has no engagement yet: the visit is created first (the SDK's
            // visit creation), and the intake goes on once the server has it.
            createVisit();
        } else {
            // the visit exists (an appointment's, or one transferred to this provider): the
            // intake goes on once it is fetched (onVisitRetrieved)
            getSupportFragmentManager().beginTransaction()
                    .add(GetVisitResponderFragment.newInstance(engagementId.getEncryptedId()), GET_VISIT_TAG)
                    .commit();
        }
    }

    /**
     * The existing visit, read as a created one is: its practice goes on to the intake, and its
     * cost, which the SDK's visit doesn't carry, is calculated by the server (onGetEngagementCost).
     */
    @Override
    public void onVisitRetrieved(final Visit visit) {
        final VisitImpl fetched = (VisitImpl) visit;
        // A finished visit can't take an intake. Its id is dropped, and a new visit is created
        // with the same provider, dependent and modality.
        if (fetched.getFinished()) {
            // the wrap-up's follow-up hands on the ended visit: the visit with the colleague is a new one
            engagementId = null;
            createVisit();
            return;
        }
        // The assigned provider is turned into JSON so its practice can be read the same way as
        // from a newly created visit.
        final JsonObject assigned = fetched.getAssignedProvider() == null ? null
                : new Gson().toJsonTree(fetched.getAssignedProvider()).getAsJsonObject();
        // A null cost leaves the cost fields untouched in onVisitCreated; the cost fetch below
        // fills them in.
        onVisitCreated(engagementId, assigned == null ? null : assigned.getAsJsonObject("practice"), null, assigned);
        final EngagementInfo engagement = new EngagementInfo();
        engagement.setEngagementId(engagementId);
        getSupportFragmentManager().beginTransaction()
                .add(GetEngagementCostResponderFragment.newInstance(engagement), GET_COST_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onVisitRetrievedError() {
        // The error is only logged: no visit is fetched, so the intake doesn't move past the
        // current step.
        LogUtil.e(LOG_TAG, "the visit could not be fetched");
    }

    @Override
    public void onGetEngagementCost(final EngagementCostInfo engagementCostInfo) {
        // These values overwrite the cost state that showPayment hands to payment. The method is
        // also called after the coverage check, with the checked cost.
        visitCostValue = engagementCostInfo.getCost();
        zeroCostVisit = engagementCostInfo.isZeroCostEngagement();
        acceptInsuranceEnabled = engagementCostInfo.isAcceptInsuranceEnabled();
        allowCouponCode = engagementCostInfo.isAllowCouponCode();
    }

    @Override
    public void onGetEngagementCostError(final RestClientErrorReason error) {
        // visitCostValue keeps its earlier value, so payment can start without a known cost.
        LogUtil.e(LOG_TAG, "the visit's cost could not be calculated: " + error);
    }

    /** An attachment of your visit reached the server (or not): your visit shows it as uploaded, or offers a retry. */
    @Override
    public void onDocumentUploadSuccess(final Uri documentUri, final DocumentRecord documentRecord) {
        // Results that arrive after the member has left your visit are dropped, since only the
        // your visit step on screen can show them.
        final Fragment step = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (step instanceof YourVisitFragment) {
            ((YourVisitFragment) step).onDocumentUploadSuccess(documentUri, documentRecord);
        }
    }

    @Override
    public void onDocumentUploadFailure(final Uri documentUri,
                                        final UploadDocumentResponderFragment.UploadDocumentFailureReason reason) {
        final Fragment step = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (step instanceof YourVisitFragment) {
            ((YourVisitFragment) step).onDocumentUploadFailure(documentUri, reason);
        }
    }

    private void showYourVisit(EngagementBuilderResource engagement) {
        // The engagement already holds the server's practice, topics and triage questions,
        // assembled in onVisitContext.
        showStep(YourVisitFragment.newInstance(engagement, provider, onDemandSpecialty, true,
                false, null, selectedModality));
    }

    @Override
    public void onYourVisitContinue(Pharmacy pharmacy, List<Topic> topics, String otherTopic,
                                    ArrayList<String> triageQuestionAnswers, Boolean shareHealthSummary,
                                    Boolean emailSummary, String feedbackAnswer) {
        this.pharmacy = pharmacy;
        this.topics = topics;
        this.otherTopic = otherTopic;
        this.triageQuestionAnswers = triageQuestionAnswers;
        this.feedbackAnswer = feedbackAnswer;
        // A null emailSummary counts as false, while a null shareHealthSummary leaves the current
        // choice as it was.
        this.emailSummary = Boolean.TRUE.equals(emailSummary);
        updateShareHealthSummary(shareHealthSummary);
        // The first time through, a fresh Vitals is passed; coming back reopens the step with the
        // stored ones.
        showStep(VitalsFragment.newInstance(vitals != null ? vitals : new Vitals(), onDemandSpecialty, true,
                isForDependent(), false));
    }

    @Override
    public void onVitalsContinue(Vitals vitals, Boolean shareHealthSummary) {
        this.vitals = vitals;
        updateShareHealthSummary(shareHealthSummary);
        showStep(MedicationsFragment.newInstance(
                medications != null ? medications : new ArrayList<Medication>(), onDemandSpecialty, true, isForDependent()));
    }

    /** The matches of the medication search: the member picks one, which the medication list adds. */
    @Override
    public void onMedicationsRetrieved(final List<Medication> matches) {
        final Fragment step = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A search answer that arrives after the member has left medications is dropped.
        if (!(step instanceof MedicationsFragment)) {
            return;
        }
        final String[] names = new String[matches.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = matches.get(i).getName();
        }
        final AlertDialog.Builder picker = new AlertDialog.Builder(this).setTitle(R.string.medications_title)
                .setNegativeButton(R.string.misc_cancel, null);
        if (names.length == 0) {
            picker.setMessage(R.string.medications_no_matches);
        } else {
            // which indexes names and matches alike, because names was filled in the same order.
            picker.setItems(names, (dialog, which) -> ((MedicationsFragment) step).addMedication(matches.get(which)));
        }
        picker.show();
    }

    @Override
    public void onMedicationsContinue(ArrayList<Medication> medications, Boolean shareHealthSummary) {
        this.medications = medications;
        updateShareHealthSummary(shareHealthSummary);
        // The history is fetched only the first time. Once conditions or allergies are held, the
        // stored ticks reopen instead of the server's.
        if (conditions == null && allergies == null) {
            loadMedicalHistory();
            return;
        }
        showMedicalHistory();
    }

    /** The conditions and allergies the patient can tick are the server's, as their health summary holds them. */
    private void loadMedicalHistory() {
        // The patient is the dependent when there is one, otherwise the signed-in member.
        final String patientId = isForDependent() ? dependent.getId().getEncryptedId()
                : MemberAppData.getInstance().getMemberInfo().getId().getEncryptedId();
        // The flag marks the next health summary answer as this fetch, so
        // onDependentHealthSummaryUpdated opens medical history instead of caching the answer as a
        // dependent's summary.
        medicalHistoryPending = true;
        getSupportFragmentManager().beginTransaction()
                .add(DependentHealthSummaryResponderFragment.newInstance(
                        MemberAppData.getInstance().getAccountKey(), patientId), MEDICAL_HISTORY_TAG)
                .commit();
    }

    private void showMedicalHistory() {
        showStep(MedicalHistoryFragment.newInstance(
                conditions != null ? conditions : new Conditions(),
                allergies != null ? allergies : new Allergies(),
                onDemandSpecialty, true, isForDependent(), false, null));
    }

    @Override
    public void onMedicalHistoryContinue(Conditions conditions, Allergies allergies, Boolean healthSummarySelected) {
        this.conditions = conditions;
        this.allergies = allergies;
        updateShareHealthSummary(healthSummarySelected);
        // The step reopens with the subscription chosen last time, which is null the first time.
        showStep(ReviewInsuranceFragment.newInstance(subscription, isForDependent(), onDemandSpecialty != null,
                selectedModality));
    }

    @Override
    public void onReviewInsuranceContinue(Subscription subscription, Modality modality) {
        this.subscription = subscription;
        // A null modality keeps the earlier choice.
        if (modality != null) {
            selectedModality = modality;
            modalityName = modality.getName();
        }
        sendIntake();
    }

    /**
     * Every answer of the intake reaches the server with the visit (the SDK's visit update) before
     * payment: pharmacy, topics, triage answers, vitals, medications, medical history, health plan
     * and the shared exams.
     */
    private void sendIntake() {
        final Gson gson = new Gson();
        final JsonObject request = new JsonObject();
        // engagementId is set by now, because your visit opens only after the visit was created or
        // fetched.
        request.addProperty("engagementId", engagementId.getEncryptedId());
        request.addProperty("modality", modalityName);
        request.addProperty("shareHealthSummary", shareHealthSummary);
        if (pharmacy != null) {
            request.addProperty("pharmacyId", pharmacy.getPharmacyId());
        }
        final JsonArray chosenTopics = new JsonArray();
        // Only ticked topics are sent, by title. Null topics send an empty array.
        for (final Topic topic : topics != null ? topics : new ArrayList<Topic>()) {
            if (topic.isSelected()) {
                chosenTopics.add(topic.getTitle());
            }
        }
        request.add("topics", chosenTopics);
        request.addProperty("otherTopic", otherTopic);
        // Gson's toJsonTree turns a null value into JsonNull, so each unanswered part is added as
        // a JSON null instead of being left out.
        request.add("triageIntakeAnswerList", gson.toJsonTree(triageQuestionAnswers));
        request.add("vitals", gson.toJsonTree(vitals));
        request.add("medications", gson.toJsonTree(medications));
        // Conditions and allergies send their inner lists, not the wrapper objects.
        request.add("conditions", conditions == null ? null : gson.toJsonTree(conditions.getConditions()));
        request.add("allergies", allergies == null ? null : gson.toJsonTree(allergies.getAllergies()));
        request.add("subscription", gson.toJsonTree(subscription));
        // This is null when no exams were shared.
        request.add("deviceIntegrationRequest", examDataRequest());
        getSupportFragmentManager().beginTransaction()
                .add(UpdateVisitResponderFragment.newInstance(request.toString()), UPDATE_VISIT_TAG)
                .commit();
    }

    /** The server has the intake: the health plan chosen for the visit is checked first (the member may cancel the check), then the payment follows. */
    void onIntakeSent() {
        final Fragment responder = getSupportFragmentManager().findFragmentByTag(UPDATE_VISIT_TAG);
        // Removing the update responder frees its tag. commitAllowingStateLoss lets the removal go
        // through even if the answer arrives after state was saved.
        if (responder != null) {
            getSupportFragmentManager().beginTransaction().remove(responder).commitAllowingStateLoss();
        }
        // The coverage check runs only when the subscription names a health plan, as an object or
        // by id. Otherwise payment starts at once.
        if (subscription != null && (subscription.getHealthPlan() != null || subscription.getHealthPlanId() != null)) {
            startActivityForResult(new Intent(this, EDICheckActivity.class), CHECK_COVERAGE);
            return;
        }
        startPayment();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK asks the server for the cost after the check. Any other result, including
        // backing out, cancels the check. Both responders answer under COVERAGE_TAG and end in
        // startPayment.
        if (requestCode == CHECK_COVERAGE) {
            final EngagementInfo engagement = new EngagementInfo();
            engagement.setEngagementId(engagementId);
            getSupportFragmentManager().beginTransaction()
                    .add(resultCode == RESULT_OK ? CheckEngagementCostResponderFragment.newInstance(engagement)
                            : CancelEDICheckResponderFragment.newInstance(engagement), COVERAGE_TAG)
                    .commitAllowingStateLoss();
        }
    }

    /** The cost of the visit follows the check of its health plan. */
    @Override
    public void onEngagementCostStatusCheck(final EngagementCostInfo costInfo) {
        // Reusing onGetEngagementCost means the checked cost, insurance flag and coupon flag
        // replace the earlier ones before payment starts.
        onGetEngagementCost(costInfo);
        startPayment();
    }

    /** Without the check the visit keeps its full cost. */
    @Override
    public void onCancelEDICheck(final boolean success) {
        // Payment starts whether or not the cancel succeeded.
        startPayment();
    }

    private void createVisit() {
        // A create already under way isn't sent twice. onVisitCreated removes the responder, which
        // frees the tag.
        if (getSupportFragmentManager().findFragmentByTag(CREATE_VISIT_TAG) != null) {
            return;
        }
        final JsonObject request = new JsonObject();
        // Only known ids are sent: providerId for a visit with a provider, onDemandSpecialtyId for
        // a specialty visit, and dependentId for a dependent's visit.
        if (provider != null && provider.getId() != null) {
            request.addProperty("providerId", provider.getId().getEncryptedId());
        }
        if (dependent != null && dependent.getId() != null) {
            request.addProperty("dependentId", dependent.getId().getEncryptedId());
        }
        if (onDemandSpecialty != null && onDemandSpecialty.getId() != null) {
            request.addProperty("onDemandSpecialtyId", onDemandSpecialty.getId().getEncryptedId());
        }
        request.addProperty("modality", modalityName);
        // The phone number from get started goes as the callback number, or as null when none was
        // given.
        request.addProperty("callback", phoneNumber);
        getSupportFragmentManager().beginTransaction()
                .add(CreateVisitResponderFragment.newInstance(request.toString()), CREATE_VISIT_TAG)
                .commit();
    }

    /**
     * The visit now exists on the server: its id is the engagement the payment starts, and the
     * practice of its provider is the practice of the intake.
     */
    void onVisitCreated(Identity visitId, JsonObject practice, JsonObject visitCost, JsonObject assigned) {
        // This method is also reached from onVisitRetrieved, where there is no create responder,
        // so the removal is skipped.
        final Fragment responder = getSupportFragmentManager().findFragmentByTag(CREATE_VISIT_TAG);
        if (responder != null) {
            getSupportFragmentManager().beginTransaction().remove(responder).commitAllowingStateLoss();
        }
        engagementId = visitId;
        // Only a specialty visit takes the server's provider. Its id, first name and last name are
        // copied into a Provider through JSON.
        if (onDemandSpecialty != null && assigned != null) {
            // the visit's provider as the app reads one: the waiting room greets the member with the name
            final JsonObject matched = new JsonObject();
            matched.add("id", assigned.get("id"));
            matched.add("firstName", assigned.get("firstName"));
            matched.add("lastName", assigned.get("lastName"));
            assignedProvider = new Gson().fromJson(matched, Provider.class);
        }
        // The cost fields change only when the answer carries expectedConsumerCopayCost, and a
        // missing free or canApplyCouponCode reads as false. For example,
        // {"expectedConsumerCopayCost":0,"free":true} gives a cost of 0.0, zero cost true and
        // coupon false. acceptInsuranceEnabled is not touched here.
        if (visitCost != null && visitCost.has("expectedConsumerCopayCost")) {
            visitCostValue = visitCost.get("expectedConsumerCopayCost").getAsDouble();
            zeroCostVisit = visitCost.has("free") && visitCost.get("free").getAsBoolean();
            allowCouponCode = visitCost.has("canApplyCouponCode") && visitCost.get("canApplyCouponCode").getAsBoolean();
        }
        final JsonObject engagement = new JsonObject();
        if (practice != null) {
            engagement.add("practice", practice);
        }
        // the pharmacy is asked for only when the visit's provider can prescribe
        engagement.addProperty("providerCanPrescribe", provider != null && provider.isCanPrescribe());
        final Gson gson = new Gson();
        if (dependent != null) {
            engagement.add("dependent", gson.toJsonTree(dependent));
        }
        // The engagement is held until the context answers, so the visit's own data and its
        // context reach your visit together.
        pendingEngagement = engagement;
        // When there is no provider id, null is passed, and the context request then leaves
        // providerId out.
        getSupportFragmentManager().beginTransaction()
                .add(VisitContextResponderFragment.newInstance(provider != null && provider.getId() != null
                        ? provider.getId().getEncryptedId() : null, visitId.getEncryptedId()), VISIT_CONTEXT_TAG)
                .commitAllowingStateLoss();
    }

    /** The topics and triage questions the server offers for the visit complete what your visit shows. */
    void onVisitContext(final JsonObject context) {
        final JsonObject engagement = pendingEngagement;
        // A second answer, or one that arrives after recreation, finds nothing pending and is
        // ignored, so your visit opens once per created or fetched visit.
        if (engagement == null) {
            return;
        }
        pendingEngagement = null;
        // Topics are copied as they are; a value that isn't an array is skipped.
        if (context != null && context.has("topics") && context.get("topics").isJsonArray()) {
            engagement.add("topics", context.getAsJsonArray("topics"));
        }
        if (context != null && context.has("triageQuestions") && context.get("triageQuestions").isJsonArray()) {
            final JsonArray questions = new JsonArray();
            for (final JsonElement question : context.getAsJsonArray("triageQuestions")) {
                // Each triage question object is reduced to its question field. For example,
                // [{"question":"Fever?"}] becomes {"questions":["Fever?"]} under triageIntake.
                questions.add(question.getAsJsonObject().get("question"));
            }
            final JsonObject triage = new JsonObject();
            triage.add("questions", questions);
            engagement.add("triageIntake", triage);
        }
        // Gson maps the assembled JSON onto EngagementBuilderResource by field name.
        showYourVisit(new Gson().fromJson(engagement, EngagementBuilderResource.class));
    }

    /** The payment screen shows the member's card on file and takes the cards the service accepts: both are fetched first. */
    private void startPayment() {
        // Payment is prepared with two fetches in a row, the card on file and then the accepted
        // cards. A failure in either one still leads to showPayment.
        getSupportFragmentManager().beginTransaction()
                .add(GetMemberPaymentResponderFragment.newInstance(), GetMemberPaymentResponderFragment.TAG).commit();
    }

    @Override
    public void onAvailablePaymentMethod(final PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
        getSupportFragmentManager().beginTransaction()
                .add(GetCreditCardsResponderFragment.newInstance(), GetCreditCardsResponderFragment.TAG).commit();
    }

    /** Without the card on file the member can still add one on the payment screen. */
    @Override
    public void onAvailablePaymentMethodError() {
        onAvailablePaymentMethod(null);
    }

    @Override
    public void onCreditCardsRetrieved(final ArrayList<CreditCard> creditCards) {
        showPayment(creditCards);
    }

    @Override
    public void onCreditCardsRetrievedError() {
        showPayment(new ArrayList<CreditCard>());
    }

    private void showPayment(final ArrayList<CreditCard> creditCards) {
        final EngagementInfo engagementInfo = new EngagementInfo();
        engagementInfo.setPaymentMethod(visitPaymentMethod(paymentMethod, creditCards));
        engagementInfo.getCreditCards().addAll(creditCards);
        engagementInfo.setEngagementId(engagementId);
        // Without a known cost, the cost and zero-cost fields keep EngagementInfo's defaults.
        if (visitCostValue != null) {
            engagementInfo.setEngagementCost(visitCostValue);
            engagementInfo.setZeroCostEngagement(zeroCostVisit);
        }
        engagementInfo.setAcceptInsuranceEnabled(acceptInsuranceEnabled);
        engagementInfo.setAllowCouponCode(allowCouponCode);
        if (guests != null) {
            engagementInfo.getInviteEmails().addAll(guests);
        }
        // A chosen provider wins. A specialty visit passes the provider the server assigned, which
        // is null if the server named none.
        engagementInfo.setProvider(provider != null ? provider : assignedProvider);
        engagementInfo.setMatchmakerConversation(onDemandSpecialty != null);
        engagementInfo.setDependent(dependent);
        engagementInfo.setModality(modalityName);
        engagementInfo.setInitiatorPhoneNumber(phoneNumber);
        LogUtil.d(LOG_TAG, "intake done, share health summary: " + shareHealthSummary);
        startActivity(PaymentInfoActivity.makeIntent(this, engagementInfo, providerInfo, appointment,
                onDemandSpecialty != null, speedPass, onDemandSpecialty));
        // finish takes the intake off the activity stack, so going back from payment doesn't
        // return to it.
        finish();
    }

    /** The card on file as the visit is billed to it: its kind is the accepted card of the same name. */
    private static com.taldavo.android.member.entities.billing.PaymentMethod visitPaymentMethod(
            final PaymentMethod card, final List<CreditCard> creditCards) {
        if (card == null) {
            return null;
        }
        final JsonObject visitCard = new JsonObject();
        // Names are matched ignoring case, so a card of type "visa" takes the resource of an
        // accepted "Visa". With several matches the last one wins, and with none
        // creditCardResource is left out.
        for (final CreditCard kind : creditCards) {
            if (kind.getName().equalsIgnoreCase(card.getType())) {
                visitCard.addProperty("creditCardResource", kind.getResourceName());
            }
        }
        visitCard.addProperty("lastDigits", card.getLastDigits());
        visitCard.addProperty("cardExpired", card.getExpired());
        // Gson builds the billing PaymentMethod from the assembled fields by name.
        return new Gson().fromJson(visitCard, com.taldavo.android.member.entities.billing.PaymentMethod.class);
    }

    /** A null value means the box was not shown, which leaves the choice as it was. */
    private void updateShareHealthSummary(Boolean value) {
        if (value != null) {
            shareHealthSummary = value;
        }
    }

    @Override
    public void requestHealthSummary() {
        // Asking for the summary also ticks the choice to share it.
        shareHealthSummary = true;
        // Only a dependent's summary is fetched, and only while none is cached.
        if (dependent != null && dependent.getId() != null && dependentHealthSummary == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(DependentHealthSummaryResponderFragment.newInstance(
                            MemberAppData.getInstance().getAccountKey(), dependent.getId().getEncryptedId()),
                            HEALTH_SUMMARY_TAG)
                    .commit();
        }
    }

    @Override
    public void onHealthSummaryUnChecked(CompoundButton buttonView) {
        shareHealthSummary = false;
    }

    @Override
    public void onDependentHealthSummaryUpdated(HealthSummaryResponse healthSummaryResponse) {
        // One responder type serves both purposes, and the pending flag tells a medical history
        // answer apart from a shared summary.
        if (medicalHistoryPending) {
            medicalHistoryPending = false;
            final HealthSummary summary = healthSummaryResponse.getHealthSummary();
            // A missing summary gives empty lists, so medical history opens with nothing ticked.
            conditions = new Conditions(summary == null ? new ArrayList<>() : summary.getConditions());
            allergies = new Allergies(summary == null ? new ArrayList<>() : summary.getAllergies());
            showMedicalHistory();
            return;
        }
        dependentHealthSummary = healthSummaryResponse;
    }

    /**
     * Creates the visit (POST to the SDK's visit creation link) for the member signed in with the
     * app's account key; the answer carries the new visit and its id.
     */
    public static class CreateVisitResponderFragment extends RestClientResponderFragment {
        private static final String REQUEST = "request";

        public static CreateVisitResponderFragment newInstance(String request) {
            return withRequest(new CreateVisitResponderFragment(), request);
        }

        /**
         * The method is generic so the update subclass gets the same argument bundle and its own
         * type back.
         */
        static <F extends CreateVisitResponderFragment> F withRequest(F fragment, String request) {
            final Bundle args = new Bundle();
            args.putString(REQUEST, request);
            fragment.setArguments(args);
            return fragment;
        }

        /** The visit is made by a POST to the link. */
        int method() {
            return RestClientService.POST_JSON;
        }

        @Override
        public void sendRequest() {
            final AWSDK sdk = ((MyApplication) requireActivity().getApplication()).getAWSDK();
            // Only the SDK's own implementation exposes base links; with any other AWSDK the URL
            // passed is null.
            final RestLink link = sdk instanceof AWSDKImpl ? ((AWSDKImpl) sdk).getBaseLink("buildVisit") : null;
            final MemberAppData data = MemberAppData.getInstance();
            // The JSON body from the arguments is sent together with the account key and the
            // device token.
            requestData(link != null ? link.getUrl() : null, "", method(),
                    data.getAccountKey(), data.getDeviceToken(), getArguments().getString(REQUEST));
        }

        @Override
        public void handleRestClientResult(int statusCode, String result) {
            Identity visitId = null;
            JsonObject practice = null;
            JsonObject visitCost = null;
            JsonObject assigned = null;
            // Only a 200 with a body is read. A parse failure leaves the fields null and ends in
            // the error path.
            if (statusCode == 200 && result != null) {
                try {
                    final JsonObject visit = JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("visit");
                    visitId = visit == null ? null : new Gson().fromJson(visit.get("id"), Identity.class);
                    // A missing assignedProvider, or one that isn't an object, gives neither a
                    // provider nor a practice.
                    assigned = visit == null || !visit.has("assignedProvider") || !visit.get("assignedProvider").isJsonObject()
                            ? null : visit.getAsJsonObject("assignedProvider");
                    practice = assigned == null ? null : assigned.getAsJsonObject("practice");
                    visitCost = visit == null ? null : visit.getAsJsonObject("visitCost");
                } catch (RuntimeException e) {
                    LogUtil.e(LOG_TAG, "unreadable visit", e);
                }
            }
            // Without a usable id, or when the fragment isn't attached to this activity, the
            // answer goes to the error handling instead.
            if (visitId != null && visitId.getEncryptedId() != null && getActivity() instanceof StartVisitActivity) {
                ((StartVisitActivity) getActivity()).onVisitCreated(visitId, practice, visitCost, assigned);
            } else {
                handleRestClientError(statusCode, result);
            }
        }
    }

    /**
     * Sends the intake to the visit (PUT to the SDK's visit creation link, as the SDK's visit update
     * does) for the member signed in with the app's account key.
     */
    public static class UpdateVisitResponderFragment extends CreateVisitResponderFragment {

        public static UpdateVisitResponderFragment newInstance(String request) {
            return withRequest(new UpdateVisitResponderFragment(), request);
        }

        @Override
        int method() {
            // This uses the same link, account key and body shape as the create, through the
            // inherited sendRequest.
            return RestClientService.PUT_JSON;
        }

        @Override
        public void handleRestClientResult(int statusCode, String result) {
            // The body of the answer isn't read: a 200 alone means the server took the intake.
            if (statusCode == 200 && getActivity() instanceof StartVisitActivity) {
                ((StartVisitActivity) getActivity()).onIntakeSent();
            } else {
                handleRestClientError(statusCode, result);
            }
        }
    }

    /**
     * Reads the context the server builds the visit from (the SDK's visit configuration link) for
     * the member signed in with the app's account key: its topics and triage questions.
     */
    public static class VisitContextResponderFragment extends RestClientResponderFragment {
        private static final String PROVIDER_ID = "providerId";
        /**
         * This key has the same value as the activity's ENGAGEMENT_ID, which this nested constant
         * hides.
         */
        private static final String ENGAGEMENT_ID = "engagementId";

        public static VisitContextResponderFragment newInstance(String providerId, String engagementId) {
            final VisitContextResponderFragment fragment = new VisitContextResponderFragment();
            final Bundle args = new Bundle();
            args.putString(PROVIDER_ID, providerId);
            args.putString(ENGAGEMENT_ID, engagementId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void sendRequest() {
            final AWSDK sdk = ((MyApplication) requireActivity().getApplication()).getAWSDK();
            final RestLink link = sdk instanceof AWSDKImpl ? ((AWSDKImpl) sdk).getBaseLink("visitConfiguration") : null;
            final MemberAppData data = MemberAppData.getInstance();
            final Bundle params = new Bundle();
            // The GET's parameters are the signed-in member, the provider when one is known, and
            // the visit.
            params.putString("memberId", data.getMemberInfo().getId().getEncryptedId());
            if (getArguments().getString(PROVIDER_ID) != null) {
                params.putString(PROVIDER_ID, getArguments().getString(PROVIDER_ID));
            }
            params.putString(ENGAGEMENT_ID, getArguments().getString(ENGAGEMENT_ID));
            requestData(link != null ? link.getUrl() : null, "", RestClientService.GET, data.getAccountKey(), data.getDeviceToken(), params);
        }

        @Override
        public void handleRestClientResult(int statusCode, String result) {
            JsonObject context = null;
            if (statusCode == 200 && result != null) {
                try {
                    // Any parse failure leaves the context null.
                    context = JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("visitConfigurations");
                } catch (RuntimeException e) {
                    LogUtil.e(LOG_TAG, "unreadable visit context", e);
                }
            }
            // Unlike the create responder, no status code leads to the error handling here.
            if (getActivity() instanceof StartVisitActivity) {
                // without the context the intake goes on with what it has
                ((StartVisitActivity) getActivity()).onVisitContext(context);
            }
        }
    }
}
