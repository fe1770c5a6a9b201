/*
 * Shows the details of one appointment and lets the member start, cancel or change the phone
 * number for it. The activity reads the appointment and two flags from its launch intent, then
 * hosts an AppointmentFragment (which draws the screen) and a headless polling fragment. Refreshes
 * work by adding an AppointmentResponderFragment; its result comes back through
 * onAppointmentUpdated, which hands the new appointment to the fragment's updateAppointment so the
 * same view is redrawn. Starting a visit goes from the fragment's listener to
 * onStartAppointmentClicked, then to a provider-info fetch, and then to StartVisitActivity. The
 * refreshOnResume flag reloads the appointment when the member comes back.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.AppointmentResponderFragment;
import com.taldavo.android.member.fragment.CancelAppointmentResponderFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Date;

/**
 * This class contains the functionality to allow a User to view Appointment details.
 *
 */
public class ShowAppointmentDetailActivity extends BaseApplicationFragmentActivity implements
        AppointmentResponderFragment.OnAppointmentUpdatedListener,
        MemberUpdatesPollingResponderFragment.OnMemberUpdatesPollingListener,
        ProviderInfoResponderFragment.OnProviderInfoUpdatedListener,
        OnStartAppointmentClickListener, CancelAppointmentResponderFragment.onCancelAppointmentListener,
        GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {

    private static final String LOG_TAG = ShowAppointmentDetailActivity.class.getName(); //$NON-NLS-1$

    /**
     * Tags for responder fragments that are added without a container, so the fragment manager can
     * only identify them by these strings.
     */
    private static final String APPOINTMENT_RESPONDER_TAG = "AppointmentResponder"; //$NON-NLS-1$
    private static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder"; //$NON-NLS-1$
    private static final String CANCEL_APPOINTMENT_RESPONDER_TAG = "CancelAppointmentResponder";

    /**
     * Bundle key under which refreshOnResume survives activity recreation.
     */
    private static final String REFRESH_ON_RESUME = "refreshOnResume"; //$NON-NLS-1$

    /**
     * These keys serve both as intent extras and as fragment arguments. onCreate passes the intent
     * extras straight through as the fragment's arguments, so makeIntent, newInstance and
     * onCreateView must all use the same constants.
     */
    private static final String INDEX = "index"; //$NON-NLS-1$
    private static final String APPOINTMENT = "appointment"; //$NON-NLS-1$
    private static final String FROM_EMAIL_LINK = "fromEmailLink"; //$NON-NLS-1$
    private static final String SHOW_UPCOMING_APPOINTMENT = "showUpcomingAppointment";

    /**
     * The request code to use when launching the phone number editing activity.
     */
    private static final Integer EDIT_PHONE_NUMBER = 1001;

    /**
     * This functionality lays out the details of an Appointment using data contained in an Appointment
     * entity object.
     */
    public static class AppointmentFragment extends TrackingFragment {

        /**
         * Read from the arguments in onCreateView and replaced by updateAppointment; updateView
         * assumes it is non-null.
         */
        Appointment appointment;

        /**
         * Taken from the appointment. When null, updateView shows the appointment's specialty
         * title in place of a provider name.
         */
        Provider provider;

        /**
         * Taken from the appointment. When non-null, a "for <name>" line is shown.
         */
        Dependent dependent;

        /**
         * Set in onAttach only if the host implements the interface, and cleared in onDetach.
         * While it is null, startBuildEngagement does nothing at all.
         */
        OnStartAppointmentClickListener onStartAppoinmentClickListener;

        /**
         * When true, updateView hides the coloured header block entirely.
         */
        boolean showUpcomingAppointment;

        /**
         * When true, updateView adds a greeting that uses the member's first name.
         */
        boolean fromEmailLink;

        /**
         * Reset and then set in updateView from the appointment's cancel-link flag.
         * showCancelAppointment checks it before the text flag.
         */
        boolean showAppointmentCancelLink;

        /**
         * Set only when there is no cancel link and the installation configuration supplies
         * non-empty optional cancel text; that text is kept in the cancelText field below.
         * updateView's local variable of the same name shadows this field, so this.cancelText
         * keeps the configured text.
         */
        boolean showAppointmentCancelText;
        String cancelText;

        /**
         * {@link View.OnClickListener} to start a visit.
         */
        private final View.OnClickListener startVisitClickListener = new View.OnClickListener() {
            // Chooses how a visit starts from the WiFi state. On WiFi the engagement starts at
            // once. Off WiFi with limited-bandwidth video allowed, a two-button dialog is shown.
            // Off WiFi without it, a single-button notice is shown and no visit starts.
            @Override
            public void onClick(View view) {
                // After detachment there is no activity to check connectivity or show dialogs
                // with, so the click is ignored.
                if (getActivity() != null) {
                    final boolean allowLimitedBandwidthVideo =
                            MemberAppData.getInstance().getInstallationConfiguration().isAllowLimitedBandwidthVideo();
                    if (!Utils.isWifiConnected(getActivity())) {
                        if (allowLimitedBandwidthVideo) {
                            // Show a dialog asking if the user wants to connect to WiFi.
                            final CustomAlertDialogBuilderParams dialogBuilderParams = new CustomAlertDialogBuilderParams();
                            // The positive button of this dialog goes on to start the engagement;
                            // the negative button leaves everything unchanged.
                            dialogBuilderParams.buildTwoButtonDialog(
                                    getString(R.string.provider_details_forceWifiVidyoConnectivity_description),
                                    R.string.provider_details_wifi_connect, R.string.provider_details_wifi_try_later, true);
                            dialogBuilderParams.setPositiveButtonTextStyleId(R.style.TextAppearance_TaldaVo_Nano);
                            dialogBuilderParams.setNegativeButtonTextStyleId(R.style.TextAppearance_TaldaVo_Nano);

                            // Create listener
                            CustomAlertDialogFragment.CustomAlertDialogListener listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
                                @Override
                                public void onPositiveClick(final int requestCode) {
                                    // Start the engagement
                                    startVisitEngagement(AppointmentFragment.this);
                                }

                                @Override
                                public void onNegativeClick(final int requestCode) {
                                    // Do not start the engagement
                                }
                            };
                            // The tag names this dialog inside the fragment manager.
                            CustomAlertDialogFragment.showDialog(getActivity(), "wants_wifi", dialogBuilderParams, listener); //$NON-NLS-1$
                        } else {
                            // Show a dialog saying Wifi is required.
                            final CustomAlertDialogBuilderParams dialogBuilderParams = new CustomAlertDialogBuilderParams();
                            dialogBuilderParams.buildOneButtonDialog(R.string.provider_details_wifi_required, R.string.misc_ok, true);
                            // No listener is passed, so closing this notice triggers nothing here.
                            CustomAlertDialogFragment.showDialog(getActivity(), "needs_wifi", dialogBuilderParams, null);   //$NON-NLS-1$
                        }
                    } else {
                        // Start the engagement
                        startVisitEngagement(AppointmentFragment.this);
                    }
                }
            }
        };

        /**
         * {@link android.view.View.OnClickListener} to cancel an appointment.
         */
        private final View.OnClickListener cancelAppointmentClickListener = new View.OnClickListener() {
            // Asks for confirmation first. Only the positive button sends the cancel request.
            @Override
            public void onClick(final View view) {
                final CustomAlertDialogBuilderParams dialogBuilderParams = new CustomAlertDialogBuilderParams();
                dialogBuilderParams.buildTwoButtonDialog(
                        getString(R.string.appointment_details_cancelAppointment_text),
                        R.string.appointment_detail_cancel_appointment,
                        R.string.appointment_detail_do_not_cancel_appointment,
                        true);
                final CustomAlertDialogFragment.CustomAlertDialogListener listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(final int requestId) {
                        // Start the cancel request process
                        cancelAppointment();
                    }

                    @Override
                    public void onNegativeClick(final int requestId) {

                    }
                };
                CustomAlertDialogFragment.showDialog(getActivity(), "cancel_appointment", dialogBuilderParams, listener); //$NON-NLS-1$
            }
        };

        /**
         * Lets the anonymous dialog listener reach the fragment's private startBuildEngagement
         * through an explicit instance.
         */
        static void startVisitEngagement(final AppointmentFragment appointmentFragment) {
            appointmentFragment.startBuildEngagement();
        }

        /**
         * Public method to return new instance of AppointmentFragment.
         *
         * @param index
         *            The index of this fragment
         * @param refreshedAppointment
         *            The appointment
         * @param showUpcomingAppointment if we should eventually go to consumer home
         * @return New instance
         */
        public static AppointmentFragment newInstance(int index, Appointment refreshedAppointment, boolean fromEmailLink, boolean showUpcomingAppointment) {
            // Stores the arguments under the same keys that onCreateView and getShownIndex read
            // back.
            AppointmentFragment f = new AppointmentFragment();

            Bundle args = new Bundle();
            args.putInt(INDEX, index);
            args.putParcelable(APPOINTMENT, refreshedAppointment);
            args.putBoolean(FROM_EMAIL_LINK, fromEmailLink);
            args.putBoolean(SHOW_UPCOMING_APPOINTMENT, showUpcomingAppointment);
            f.setArguments(args);

            return f;
        }

        /**
         * Records the start-visit press with the practice name when an event tracker collection
         * exists, then notifies the host. In the activity, that call fetches provider info before
         * StartVisitActivity opens.
         */
        private void startBuildEngagement() {
            if (onStartAppoinmentClickListener != null) {
                EventTrackerCollection collection = MemberAppData.getInstance().getEventTrackerCollection();
                if (collection != null) {
                    collection.trackStartVisitButtonPress("start", appointment.getPracticeName()); //$NON-NLS-1$
                }
                onStartAppoinmentClickListener.onStartAppointmentClicked();
            }
        }

        /**
         * Redraws the whole fragment from the current appointment. It resets the visibilities,
         * picks the cancel option, fills in the provider, date, time and dependent, then picks the
         * header from the disposition and check-in status. The branches are tested in a fixed
         * order and the first match wins. For example, SCHEDULED with LATE hits the late branch
         * before the mobile and camera checks. SCHEDULED with ON_TIME reaches the start-visit
         * branch only when the provider is null or supports mobile and the device has a front
         * camera.
         */
        private void updateView(View view) {
            // Pull out the values for display
            View headerView = view.findViewById(R.id.appointment_details_header);
            TextView headerGreetingTextView = (TextView) view.findViewById(R.id.appointment_details_header_greeting);
            TextView headerTextTextView = (TextView) view.findViewById(R.id.appointment_details_header_text);
            ImageView providerImageView = (ImageView) view.findViewById(R.id.appointment_details_provider_image);
            TextView providerNameTextView = (TextView) view.findViewById(R.id.appointment_details_with);
            TextView specialtyTextView = (TextView) view.findViewById(R.id.appointment_details_with_specialty);
            TextView startDateTextView = (TextView) view.findViewById(R.id.appointment_details_startDate);
            TextView startTimeTextView = (TextView) view.findViewById(R.id.appointment_details_startTime);
            TextView forDependentTextView = (TextView) view.findViewById(R.id.appointment_details_forDependent);
            Button startVisitButton = (Button) view.findViewById(R.id.appointment_details_btnStartVisit);
            TextView earlyTextTextView = (TextView) view.findViewById(R.id.appointment_details_early_text);
            TextView questionsTextView = (TextView) view.findViewById(R.id.appointment_details_questions);
            TextView csrTextTextView = (TextView) view.findViewById(R.id.appointment_details_csr);
            View phoneNumberLayout = view.findViewById(R.id.appointment_details_phone_number_layout);

            // Runs first because it may show the phone-number block for phone visits; the
            // cancelled and late branches below hide it again.
            setVisitModality(view);

            if(showUpcomingAppointment) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
            }

            // add the greeting also, if greeting if from email link
            if (fromEmailLink) {
                // The member's first name is filled into the greeting format string.
                headerGreetingTextView.setText(getString(R.string.appointment_details_header_greeting,
                        MemberAppData.getInstance().getMemberInfo().getFirstName()));
                headerGreetingTextView.setVisibility(View.VISIBLE);
            } else {
                headerGreetingTextView.setVisibility(View.GONE);
            }

            //Reset state before we deal with a change
            startVisitButton.setVisibility(View.GONE);
            hideCancelAppointment(view);
            showAppointmentCancelLink = false;
            showAppointmentCancelText = false;
            headerTextTextView.setVisibility(View.VISIBLE);
            startDateTextView.setVisibility(View.VISIBLE);
            startTimeTextView.setVisibility(View.VISIBLE);
            questionsTextView.setVisibility(View.VISIBLE);

            // Look at the configuration
            if (appointment.isShowAppointmentCancelLink()) {
                showAppointmentCancelLink = true;
            } else {
                // The assignment inside the condition stores the configured text in the field. A
                // null or empty value leaves the text flag false.
                final boolean hasCancelAppointmentText = (cancelText = MemberAppData.getInstance()
                        .getInstallationConfiguration().getCancelAppointmentOptionalText())
                        != null && !cancelText.isEmpty();
                if (hasCancelAppointmentText) {
                    showAppointmentCancelText = true;
                }
            }

            // With a provider, the photo (or a placeholder), the name and the specialty are shown.
            // Without one, the name view carries the appointment's specialty title and the
            // specialty line is hidden.
            if (provider != null) {
                ImageUtils.loadImageIntoImageView(provider.getProviderImageURL(), providerImageView,
                        R.drawable.img_provider_photo_placeholder);
                providerNameTextView
                        .setText(getString(R.string.appointment_details_with_provider, provider.getFirstName(), provider.getLastName())); //$NON-NLS-1$ //$NON-NLS-2$
                specialtyTextView.setText(provider.getSpecialty().getTitle());
                specialtyTextView.setVisibility(View.VISIBLE);
            } else {
                providerNameTextView
                        .setText(appointment.getSpecialty().getTitle());
                specialtyTextView.setVisibility(View.GONE);
            }

            String startDateTimeTextFormat;
            // The timestamp is taken as milliseconds since the epoch, as the Date constructor
            // expects.
            Date scheduledStartDateTime = new Date(appointment.getScheduledStartTimestamp());
            // A boolean resource selects a tablet-specific date format.
            if (getResources().getBoolean(R.bool.isTablet)) {
                startDateTimeTextFormat = getString(R.string.appointment_details_startDate_tablet);
            } else {
                startDateTimeTextFormat = getString(R.string.appointment_details_startDate);
            }
            // The date is formatted in the member's time zone rather than the device default.
            String startDateText = Utils.formatMessageTimeZone(getContext(), Utils.getMemberTimeZone(getContext()), startDateTimeTextFormat, scheduledStartDateTime);

            startDateTextView.setText(startDateText);

            String startTimeTextFormat = getString(R.string.appointment_details_startTime);
            // The time is formatted in the member's time zone, like the date above.
            String startTimeText = Utils.formatMessageTimeZone(getContext(), Utils.getMemberTimeZone(getContext()), startTimeTextFormat, scheduledStartDateTime);
            startTimeTextView.setText(startTimeText);

            // Depending on Utils.isShowMiddleName, the dependent's full name uses either the
            // middle name or the middle initial.
            if (dependent != null) {
                String dependentName = Utils.getFullName(getActivity(), dependent.getFirstName(),
                        (Utils.isShowMiddleName() ? dependent.getMiddleName() : dependent.getMiddleInitial()),
                        dependent.getLastName());
                String forDependentTextFormat = getString(R.string.appointment_details_for);
                String forDependentText = Utils.formatMessage(getContext(),forDependentTextFormat,dependentName);
                forDependentTextView.setText(forDependentText);
                forDependentTextView.setVisibility(View.VISIBLE);
            } else {
                forDependentTextView.setVisibility(View.GONE);
            }

            // The early-text line is hidden by default; only the mobile-unsupported,
            // device-unsupported and early branches show it again.
            earlyTextTextView.setVisibility(View.GONE);

            // All three practice messages stay null unless both the practice name and the phone
            // number are non-blank. In that case a branch that picks one of them leaves
            // textToDisplay null, and the questions line is hidden at the end.
            String practiceName = null;
            String practicePhoneNumber = null;
            String questionsText = null;
            String textToDisplay = null;
            // This local shadows the field of the same name. It holds the reschedule message,
            // while the field keeps the configured cancel text.
            String cancelText = null;
            if (!Utils.isBlank(appointment.getPracticeName())
                    && !Utils.isBlank(appointment.getPracticePhoneNumber())) {
                practiceName = appointment.getPracticeName();
                practicePhoneNumber = appointment.getPracticePhoneNumber();
                questionsText = getString(R.string.appointment_details_questions, practiceName, practicePhoneNumber);
                cancelText = getString(R.string.appointment_details_reschedule, practiceName, practicePhoneNumber);
                textToDisplay = getString(R.string.appointment_details_call, practiceName, practicePhoneNumber);
            }

            // The customer-service line is filled in every time, whatever the disposition.
            String csrPhoneNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
            String csrText = getString(R.string.appointment_details_csr, csrPhoneNumber);
            csrTextTextView.setText(csrText);

            // Change the header if it's high contrast
            if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                if (Modality.isPhoneModality(appointment.getModality())) {
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_ontime);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_early);
                }
            } else {
                if (Modality.isPhoneModality(appointment.getModality())) {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_ontime);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_early);
                }
            }

            // Set the header based on the appointment's disposition and check-in status
            if (appointment.getMobileDisposition() == Appointment.MobileDisposition.CANCELLED) {
                if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_cancelled);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_cancelled);
                }
                headerTextTextView.setText(R.string.appointment_details_header_cancelled);
                phoneNumberLayout.setVisibility(View.GONE);
                textToDisplay = cancelText;
            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.COMPLETE) {
                if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_ontime);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_ontime);
                }
                headerTextTextView.setText(R.string.appointment_details_header_complete_text);
                textToDisplay = questionsText;
            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.IN_PROGRESS) {
                headerTextTextView.setText(R.string.appointment_details_header_in_progress_text);
                textToDisplay = questionsText;
            } else if ((appointment.getMobileDisposition() == Appointment.MobileDisposition.EXPIRED)
                    || (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED && appointment
                            .getCheckInStatus() == Appointment.CheckInStatus.LATE)) {
                if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_early);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_early);
                }
                headerTextTextView.setText(R.string.appointment_details_header_late_text);

                phoneNumberLayout.setVisibility(View.GONE);
                textToDisplay = cancelText;
            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED && appointment.getProvider() != null && !appointment.getProvider().isSupportsMobile()) {
                headerTextTextView.setText(R.string.appointment_details_header_mobile_not_supported);
                startDateTextView.setVisibility(View.GONE);
                startTimeTextView.setVisibility(View.GONE);
                forDependentTextView.setVisibility(View.GONE);
                earlyTextTextView.setText(getString(R.string.appointment_details_mobile_not_supported));
                earlyTextTextView.setVisibility(View.VISIBLE);
                textToDisplay = questionsText;
            }
            else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED && !Utils.checkForFrontCamera(getActivity().getPackageManager())) {
                headerTextTextView.setText(R.string.appointment_details_header_device_not_supported);
                startDateTextView.setVisibility(View.GONE);
                startTimeTextView.setVisibility(View.GONE);
                forDependentTextView.setVisibility(View.GONE);
                earlyTextTextView.setText(getString(R.string.appointment_details_device_not_supported));
                earlyTextTextView.setVisibility(View.VISIBLE);
                textToDisplay = questionsText;
            }
            else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED && appointment.getCheckInStatus() == Appointment.CheckInStatus.NO_PROVIDER) {
                headerTextTextView.setText(R.string.appointment_details_header_no_providers);
                earlyTextTextView.setVisibility(View.GONE);
            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED && appointment.getCheckInStatus() == Appointment.CheckInStatus.EARLY) {
                if (Modality.isPhoneModality(appointment.getModality())) {
                    headerTextTextView.setText(R.string.appointment_details_phone_visit_header_early_text);
                    earlyTextTextView.setVisibility(View.GONE);
                } else {
                    headerTextTextView.setText(R.string.appointment_details_header_early_text);

                    earlyTextTextView.setText(getString(R.string.appointment_details_early_text, appointment.getStartMargin()));
                    earlyTextTextView.setVisibility(View.VISIBLE);
                }
                showCancelAppointment(view);
                textToDisplay = questionsText;
            } else if (appointment.getMobileDisposition() == Appointment.MobileDisposition.SCHEDULED
                    && appointment.getCheckInStatus() == Appointment.CheckInStatus.ON_TIME) {
                if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                    headerView.setBackgroundResource(R.drawable.bg_hi_contrast_appt_ontime);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_appt_ontime);
                }
                showCancelAppointment(view);
                if (!Modality.isPhoneModality(appointment.getModality())) {
                    startVisitButton.setVisibility(View.VISIBLE);
                }
                AccessibilityHelper.applyButtonBackground(getContext(), startVisitButton,
                        R.drawable.btn_green_hi_contrast);
                startVisitButton.setOnClickListener(startVisitClickListener);
                headerTextTextView.setText(R.string.appointment_details_header_begin_text);
                textToDisplay = questionsText;
            } else {
                // don't show the button
                startVisitButton.setVisibility(View.GONE);
                headerTextTextView.setVisibility(View.GONE);
                earlyTextTextView.setVisibility(View.GONE);
                questionsTextView.setVisibility(View.GONE);
                textToDisplay = questionsText;
            }

            // A null message hides the questions line instead of showing empty text.
            if (textToDisplay != null) {
                questionsTextView.setText(textToDisplay);
            } else {
                questionsTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Adds a headless CancelAppointmentResponderFragment keyed by the encrypted engagement id.
         * The activity implements that responder's listener, which handles success and error.
         */
        public void cancelAppointment() {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            String cancelAppointmentRequestString = appointment.getEngagementId().getEncryptedId();
            CancelAppointmentResponderFragment fragment = CancelAppointmentResponderFragment.newInstance(cancelAppointmentRequestString);

            transaction.add(fragment, CANCEL_APPOINTMENT_RESPONDER_TAG);
            transaction.commit();
        }

        /**
         * Falls back to 0 when no index argument exists, which is the case when the activity
         * builds the arguments from its intent extras.
         */
        public int getShownIndex() {
            return getArguments().getInt(INDEX, 0);
        }

        /**
         * Hide the button and text for cancelling an appointment. Helpful for setting a predictable state before making
         * UI updates that could potentially show the button and text incorrectly (put this in a single place rather than
         * accidentally forgetting about it in the updating code).
         *
         * @param view
         *            The inflated view of the appointment fragment
         */
        public void hideCancelAppointment(View view) {
            // The null checks let this run on layouts that lack these views.
            View button = view.findViewById(R.id.appointment_details_btnCancelAppointment);
            View text = view.findViewById(R.id.appointment_details_cancelAppointment_text);

            if (button != null) {
                button.setVisibility(View.GONE);
            }
            if (text != null) {
                text.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            try {
                onStartAppoinmentClickListener = (OnStartAppointmentClickListener) context;
            } catch (ClassCastException e) {
                // Do not do anything
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // With no container the fragment shows no UI, so the arguments are not read and
            // updateView does not run.
            if (container == null) {
                return null;
            }

            View view = inflater.inflate(R.layout.appointment_details_fragment, container, false);

            // Arguments are read on every view creation. Because updateAppointment writes back
            // into them, a recreated view shows the latest appointment.
            appointment = getArguments().getParcelable(APPOINTMENT);
            fromEmailLink = getArguments().getBoolean(FROM_EMAIL_LINK);
            provider = appointment.getProvider();
            dependent = appointment.getDependent();
            showUpcomingAppointment = getArguments().getBoolean(SHOW_UPCOMING_APPOINTMENT, false);

            updateView(view);

            return view;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            onStartAppoinmentClickListener = null;
        }

        /**
         * Sets the modality icon and label. Phone is tested first, then chat, and anything else is
         * shown as video. Only phone visits show the number (rendered as HTML) and an edit button.
         */
        public void setVisitModality(View view){
            ImageView modalityImageView = (ImageView) view.findViewById(R.id.appointment_detail_visit_modality_image);
            TextView modalityTextView = (TextView) view.findViewById(R.id.appointment_detail_visit_modality_text);
            View phoneNumberLayout = view.findViewById(R.id.appointment_details_phone_number_layout);
            TextView phoneNumberTextView = (TextView) view.findViewById(R.id.appointment_details_phone_number_text);
            Button editPhoneNumberButton = (Button) view.findViewById(R.id.appointment_details_edit_phone_number);

            if (Modality.isPhoneModality(appointment.getModality())) {
                modalityImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_phone_visit));
                modalityTextView.setText(getResources().getString(R.string.appt_detail_phone_visit_modality_text));
                phoneNumberLayout.setVisibility(View.VISIBLE);
                final String formattedPhone = Utils.getFormattedPhoneNumber(getContext(), appointment.getInitiatorPhoneNumber());
                final String phoneNumberText = getString(R.string.appt_detail_phone_number_text, formattedPhone);
                phoneNumberTextView.setText(Utils.fromHtml(phoneNumberText));
                editPhoneNumberButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        final Intent editPhoneNumberIntent = EditPhoneNumberActivity.makeIntent(
                                getContext(),
                                appointment.getEngagementId().getEncryptedId(),
                                appointment.getInitiatorPhoneNumber());
                        // The request starts from the activity, so the result arrives in the
                        // activity's onActivityResult with the EDIT_PHONE_NUMBER code.
                        getActivity().startActivityForResult(editPhoneNumberIntent, EDIT_PHONE_NUMBER);
                    }
                });
            }
            else if (Modality.isChatModality(appointment.getModality())) {
                modalityImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_visit));
                modalityTextView.setText(getResources().getString(R.string.appt_detail_chat_visit_modality_text));
                phoneNumberLayout.setVisibility(View.GONE);
            }
            else {
                modalityImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_visit));
                modalityTextView.setText(getResources().getString(R.string.appt_detail_video_visit_modality_text));
                phoneNumberLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Depends on the flags updateView sets before any branch calls this, so it must not run
         * earlier. The link wins over the text. With neither flag set, nothing becomes visible.
         */
        public void showCancelAppointment(View view) {
            Button cancelButton = (Button) view.findViewById(R.id.appointment_details_btnCancelAppointment);
            TextView cancelText = (TextView) view.findViewById(R.id.appointment_details_cancelAppointment_text);

            if (showAppointmentCancelLink) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(cancelAppointmentClickListener);
            } else if (showAppointmentCancelText) {
                cancelText.setVisibility(View.VISIBLE);
                cancelText.setText(this.cancelText);
            }
        }

        /**
         * Writes the new appointment into the arguments as well as the field, so a later
         * onCreateView shows it too. It then redraws through getView, which expects the view to
         * exist.
         */
        public void updateAppointment(Appointment appointment) {
            this.appointment = appointment;
            getArguments().putParcelable(APPOINTMENT, appointment);
            provider = this.appointment.getProvider();
            dependent = this.appointment.getDependent();

            updateView(getView());
        }
    }

    /**
     * Extra key of the updated appointment returned by the edit phone number activity.
     */
    private static final String UPDATED_APPOINTMENT = "updatedAppointment";

    /**
     * The appointment being shown.
     */
    Appointment appointment;

    /**
     * Flag set if the appointment was opened from an email link.
     */
    boolean fromEmailLink;

    /**
     * Build an appropriate intent for launching this activity.
     *
     * @param packageContext
     *            The context from which the activity will be launched.
     * @param appointment
     *            The appointment to show.
     * @return A newly built intent for launching this activity.
     */
    public static Intent makeIntent(final Context packageContext, final Appointment appointment, final boolean fromEmailLink) {
        final Intent intent = new Intent(packageContext, ShowAppointmentDetailActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        return intent;
    }

    /**
     * Build an appropriate intent for launching this activity.
     *
     * @param packageContext
     *            The context from which the activity will be launched.
     * @param appointment
     *            The appointment to show.
     * @param showUpcomingAppointment directs this to eventually go to consumer home if true
     * @return A newly built intent for launching this activity.
     */
    public static Intent makeIntent(final Context packageContext, final Appointment appointment, final boolean fromEmailLink, final boolean showUpcomingAppointment) {
        final Intent intent = new Intent(packageContext, ShowAppointmentDetailActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(SHOW_UPCOMING_APPOINTMENT, showUpcomingAppointment);
        return intent;
    }

    /**
     * Flag set if we need to refresh the appointment after an 'onResume' event occurs.
     */
    boolean refreshOnResume = false;

    /**
     * Flag set if we need to go back to consumer home
     */
    boolean showUpcomingAppointment;

    /**
     * Flag set once the appointment has been cancelled.
     */
    private boolean appointmentCanceled = false;

    public String phoneNumber;

    /**
     * This will eventually be set to the contents of the edit phone number activity's result intent.
     */
    private Intent activityResultData;

    /**
     * Returns false only when the reminder is for this same appointment (compared by persistent
     * id) and it is not checked in early. For example, the same id with ON_TIME gives false, while
     * any other appointment gives true.
     */
    @Override
    public boolean canShowAppointmentReminder(AppointmentReminder reminder) {
        LogUtil.d(LOG_TAG, "canShowAppointmentReminder called"); //$NON-NLS-1$
        String engagementId = reminder.getEngagementId().getPersistentId();
        return (appointment == null)
                || (!appointment.getEngagementId().getPersistentId().equals(engagementId))
                || (appointment.getCheckInStatus() == Appointment.CheckInStatus.EARLY);
    }

    /**
     * Reached through the account-info listener. It opens consumer home with CLEAR_TOP and
     * finishes this screen.
     */
    @Override
    public void onAccountInfoRetrieved(Member member) {
        LogUtil.d(LOG_TAG, "account info retrieved");
        Intent intent = ConsumerHomeHelper.buildIntentForConsumerHome(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Reacts only to a successful phone-number edit. The updated appointment from the result extra
     * replaces the current one and is redrawn through onAppointmentUpdated.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == EDIT_PHONE_NUMBER && resultCode == RESULT_OK) {
            activityResultData = data;
            final Appointment updatedAppointment = data.getParcelableExtra(UPDATED_APPOINTMENT);
            appointment = updatedAppointment;
            onAppointmentUpdated(appointment);
        }
    }

    /**
     * Logs the encrypted id of the appointment currently held; the screen keeps showing the old
     * data.
     */
    @Override
    public void onAppointmentError() {
        String engagemetId = appointment.getEngagementId().getEncryptedId();
        LogUtil.e(LOG_TAG, "error trying to get appointment for engagemetId=" + engagemetId); //$NON-NLS-1$
    }

    /**
     * A dismissed reminder triggers a fresh fetch of this appointment.
     */
    @Override
    public void onAppointmentReminderDismissed() {
        LogUtil.d(LOG_TAG, "onAppointmentReminderDismissed called"); //$NON-NLS-1$
        refreshAppointment();
    }

    /**
     * Called by the appointment responder and by onActivityResult. It stores the appointment and
     * finds the fragment by its container id. If the fragment is missing, only a log entry is
     * written.
     */
    @Override
    public void onAppointmentUpdated(final Appointment appointment) {
        final String engagemetId = appointment.getEngagementId().getEncryptedId();
        LogUtil.d(LOG_TAG, "retrieved appointment for engagemetId=" + engagemetId); //$NON-NLS-1$
        this.appointment = appointment;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        AppointmentFragment appointmentFragment = (AppointmentFragment) fragmentManager
                .findFragmentById(R.id.appointment_detail_content);
        if (appointmentFragment != null) {
            appointmentFragment.updateAppointment(appointment);
        } else {
            LogUtil.d(LOG_TAG, "Fragment not found"); //$NON-NLS-1$
        }
    }

    /**
     * A zero timestamp leaves the stored appointments timestamp unchanged; the appointment is
     * refreshed in every case.
     */
    @Override
    public void onAppointmentsModified(long appointmentTimeStamp) {
        LogUtil.d(LOG_TAG, "onAppointmentsModified called"); //$NON-NLS-1$
        if (appointmentTimeStamp != 0) {
            MemberAppData.getInstance().setAppointmentsTimestamp(appointmentTimeStamp);
        }
        refreshAppointment();
    }

    /**
     * Three exits. With accessibility enabled it goes to consumer home. When opened to show an
     * upcoming appointment it uses the default back behaviour. Otherwise it opens the appointments
     * list with the cancelled flag and finishes. The home menu item and a successful cancel also
     * come through here.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d(LOG_TAG, "onBackPressed Called"); //$NON-NLS-1$
        // If TalkBack is enabled, always go back to Home because Home is at the bottom of every stack
        if (AccessibilityHelper.isAccessibilityEnabled(this)) {
            Intent intent = ConsumerHomeHelper.buildIntentForConsumerHome(this);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (showUpcomingAppointment) {
            super.onBackPressed();
        } else {
            Intent intent = ShowAppointmentsActivity.makeIntent(this, null, false, appointmentCanceled);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCancelAppointmentErrorResponse() {
        LogUtil.i(LOG_TAG, "Error cancelling appointment");
        final CustomAlertDialogBuilderParams dialogBuilderParams = new CustomAlertDialogBuilderParams();
        dialogBuilderParams.buildOneButtonDialog(R.string.appointment_details_cancelAppointment_error_text, R.string.misc_ok, true);
        CustomAlertDialogFragment.showDialog(this, "cancel_appointment_error", dialogBuilderParams, null);
    }

    @Override
    public void onCancelAppointmentResponse() {

        // Set before navigating so that onBackPressed passes true to the appointments list.
        appointmentCanceled = true;

        // Without the upcoming-appointment flag, this goes back to the list. With it, updated
        // member data is fetched first, and onAccountInfoRetrieved then opens consumer home.
        if(!showUpcomingAppointment) {
            onBackPressed();
        } else {
            ConsumerHomeHelper.fetchUpdatedMemberForConsumerHome(this);
        }

    }

    /**
     * Without a device token or account key, it requests login and returns before any layout or
     * field is set, so appointment stays null.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MemberAppData appData = MemberAppData.getInstance();
        if ((appData.getDeviceToken() == null) || (appData.getAccountKey() == null)) {
            requestLogin(false);
            return;
        }

        setContentView(R.layout.appointment_details);

        Intent intent = getIntent();
        appointment = (Appointment) intent.getParcelableExtra(APPOINTMENT);
        fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
        showUpcomingAppointment = intent.getBooleanExtra(SHOW_UPCOMING_APPOINTMENT, false);

        // Fragments are added only on first creation. On recreation the fragment manager restores
        // them, and only the refresh flag is read back.
        if (savedInstanceState == null) {
            Fragment appointmentDetailFragment = new AppointmentFragment();
            // The intent extras become the fragment arguments unchanged, which is why the keys are
            // shared.
            appointmentDetailFragment.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.appointment_detail_content, appointmentDetailFragment);
            // The headless polling fragment drives the member-update callbacks, such as
            // onAppointmentsModified, that this activity implements.
            transaction.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");
            transaction.commit();
        } else {
            refreshOnResume = savedInstanceState.getBoolean(REFRESH_ON_RESUME);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int i = item.getItemId();
        // The toolbar home button behaves like Back, and the event is still passed on to the
        // superclass.
        if (i == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProviderInfoUpdated(ProviderInfo providerInfo) {
        // SINGLE_TOP keeps a repeat provider-info result from stacking a second StartVisitActivity
        // on top of an existing one.
        final Intent intent = StartVisitActivity.makeIntent(ShowAppointmentDetailActivity.this, appointment, providerInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The flag is set when a visit starts. Returning here then reloads the appointment once and
     * clears the flag.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // if the user navigated back to this activity after starting a visit, refresh the appointment
        if (refreshOnResume) {
            LogUtil.d(LOG_TAG, "onResume - refreshing appointment"); //$NON-NLS-1$
            refreshAppointment();
            refreshOnResume = false;
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a visit started before recreation still triggers the refresh.
        outState.putBoolean(REFRESH_ON_RESUME, refreshOnResume);
    }

    @Override
    public void onStartAppointmentClicked() {
        // The flag is set before the fetch so that coming back from the visit screen reloads the
        // appointment.
        refreshOnResume = true;

        // get the ProviderInfo of the appointment's provider
        Utils.fetchProviderInfo(appointment.getProvider(), this, PROVIDER_INFO_RESPONDER_TAG);
    }

    /**
     * Each call adds a new responder fragment for the encrypted engagement id, whose result
     * arrives in onAppointmentUpdated or onAppointmentError. commitAllowingStateLoss lets this run
     * from callbacks after the state has been saved without throwing IllegalStateException.
     */
    public void refreshAppointment() {
        final String updateAppointmentId = appointment.getEngagementId().getEncryptedId();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(AppointmentResponderFragment.newInstance(updateAppointmentId), APPOINTMENT_RESPONDER_TAG);
        transaction.commitAllowingStateLoss();

    }

}
