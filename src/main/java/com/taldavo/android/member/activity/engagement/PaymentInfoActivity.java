/*
 * Runs the payment step that comes just before a visit starts. The activity reads the visit,
 * provider, speed pass and specialty from its launch extras and places a PaymentInfoFragment in
 * the content area. The fragment shows the cost, eligibility problems, the card on file and a
 * coupon form. On submit it either hands off to the matchmaker screen, shows a tech check, or has
 * the activity add a headless start responder. That responder calls back into the activity, which
 * then opens the waiting room, shows an error dialog or moves to the visit-ended screen. Coupon,
 * card and cancel results come back through the activity in the same way. The visit info is held
 * both by the activity and by the fragment, and the fragment copies a changed card back to the
 * activity.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.appointments.ShowAppointmentsActivity;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.billing.Coupon;
import com.taldavo.android.member.entities.billing.EligibilityExceptionType;
import com.taldavo.android.member.entities.billing.X12EligibilityStatus;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CancelEngagementResponderFragment;
import com.taldavo.android.member.fragment.CheckAIChatStatusResponderFragment;
import com.taldavo.android.member.fragment.CouponResponderFragment;
import com.taldavo.android.member.fragment.StartVidyoEngagementResponderFragment;
import com.taldavo.android.member.mvvm.techcheck.view.IntakeTechCheckFragment;
import com.taldavo.android.member.mvvm.techcheck.view.IntakeTechCheckPermissionsActivity;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.EngagementUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Acts as the listener for every headless responder fragment it adds (coupon, start, cancel, AI
 * chat status) and for the tech-check screen, so each request's result is handled by one of the
 * callback methods below.
 */
public class PaymentInfoActivity extends IntakeTechCheckPermissionsActivity implements
        CouponResponderFragment.OnCouponAppliedListener, StartVidyoEngagementResponderFragment.OnStartVidyoEngagementListener,
        CancelEngagementResponderFragment.OnCancelEngagementListener, CheckAIChatStatusResponderFragment.CheckAIChatStatusListener,
        IntakeTechCheckFragment.IntakeTechCheckListener {

    /**
     * Engagement Info.
     */
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    /**
     * Provider Info.
     */
    private static final String PROVIDER_INFO = "providerInfo";
    /**
     * speedpass.
     */
    private static final String SPEED_PASS = "speedPass";
    /**
     * appointment.
     */
    private static final String APPOINTMENT = "appointment";
    /**
     * onDemandSpecialty.
     */
    private static final String ONDEMAND_SPECIALTY = "onDemandSpecialty";
    /**
     * Cancel engagement responder tag.
     */
    private static final String CANCEL_ENGAGEMENT_RESPONDER_TAG = "CancelEngagementResponderTag";
    /**
     * Match Maker Flow.
     */
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    /**
     * Verification of Cancel.
     */
    private static final String VERIFY_CANCEL_TAG = "verifyCancelTag";
    /**
     * Taken from the class name. The fragment's logging reaches it through getLogTag.
     */
    private static final String LOG_TAG = PaymentInfoActivity.class.getName();
    /**
     * Add Credit Card Request Code.
     */
    private static final Integer ADD_CREDIT_CARD = 1;
    /**
     * Static, so every instance of this activity shares one value and it outlives any single
     * instance. When it is true, onBackPressed rebuilds the payment fragment and resets the flag
     * instead of offering to cancel the visit.
     */
    private static boolean currentlyShowingStackedCCView = false;
    /**
     * Read from the launch extras in onCreate and replaced by the fragment after a card is added.
     * This object is what the cancel and start responders and the visit-ended screen receive.
     */
    private EngagementInfo engagementInfo;
    private ProviderInfo providerInfo;
    /**
     * Null when the activity was started through the makeIntent overload that takes no speed pass.
     * startWaitingRoom treats null as a waived speed pass for non-chat visits.
     */
    private SpeedPass speedPass;
    private OnDemandSpecialty onDemandSpecialty;
    /**
     * Defaults to false when the launch intent carries no matchmaker flag.
     */
    private boolean matchmakerFlow;

    /**
     * Asks before cancelling. Only the positive button acts: it sends the cancel request first and
     * then records the tracking event, if a tracker is present. The negative button leaves the
     * user on this screen.
     */
    private void confirmAndCancel() {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(getString(R.string.matchmaker_search_cancel_verify), R.string.payment_info_visit_cancel_button,
                R.string.matchmaker_search_goback_button, true);

        CustomAlertDialogFragment.showDialog(this, VERIFY_CANCEL_TAG, params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(final int which) {
                onCancelConfirmed(PaymentInfoActivity.this);
                EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                if (eventTrackerCollection != null) {
                    eventTrackerCollection.trackStartVisitCancelModalSelected();
                }
            }

            @Override
            public void onNegativeClick(final int which) {
            }
        });

    }

    /**
     * Adds a headless status-check fragment with no container. Both status callbacks below,
     * onStatusSuccess and onStatusFailure, end in startWaitingRoom, so the waiting room opens
     * whether the check works or not.
     */
    private void fetchAIChatStatus(EngagementStartedData engagementStartedData) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        CheckAIChatStatusResponderFragment checkAIChatStatusResponderFragment = CheckAIChatStatusResponderFragment.newInstance(engagementStartedData);
        fragmentTransaction.add(checkAIChatStatusResponderFragment, "CheckAIChatStatusResponderFragmentTag");
        fragmentTransaction.commit();
    }

    /**
     * Clearing the top of the task and finishing here means this payment screen can't be returned
     * to from the visit-ended screen.
     */
    private void gotoProviderGone(final RestClientErrorReason reason) {
        Intent intent = VisitEndedActivity.makeIntent(this, engagementInfo, reason);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    /**
     * The cancel runs in a headless fragment stored under a fixed tag. Its answer arrives in
     * onCancelEngagement, which closes this screen.
     */
    private void sendCancelEngagement() {
        LogUtil.d(LOG_TAG, "User canceled Engagement.");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        CancelEngagementResponderFragment cancel = CancelEngagementResponderFragment.newInstance(engagementInfo);
        fragmentTransaction.add(cancel, CANCEL_ENGAGEMENT_RESPONDER_TAG);
        fragmentTransaction.commit();

    }

    /**
     * Reached either directly from the fragment or after the tech check continues.
     * commitAllowingStateLoss lets the transaction go through even after the activity has saved
     * its state; if that state is later restored, the transaction is lost.
     */
    private void startVideoEngagementResponder() {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

        StartVidyoEngagementResponderFragment startFragment = StartVidyoEngagementResponderFragment.newInstance(engagementInfo, true);
        fragmentTransaction.add(startFragment, "StartVidyoEngagementResponderFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Works out whether the speed pass was waived before opening the waiting room. A chat visit
     * always passes false. Any other visit passes true when there is no speed pass or the pass is
     * not eligible, and false when it is eligible. For example, a video visit with a null speed
     * pass gives true. engagementStartedData may be null after a failed status check.
     */
    private void startWaitingRoom(EngagementStartedData engagementStartedData) {
        final boolean speedpassWaived;
        if (Modality.isChatModality(engagementInfo.getModality())) {
            speedpassWaived = false;
        } else {
            speedpassWaived = (speedPass != null) ? !speedPass.getSpeedPassEligible() : true;
        }
        Intent intent = Utils.getWaitingRoomIntent(this, engagementInfo, providerInfo, speedpassWaived, engagementStartedData);
        // Finishes after starting the waiting room, so Back from there skips this payment screen.
        startActivity(intent);
        this.finish();
    }

    /**
     * Back rebuilds a fresh payment fragment only while the stacked card view flag is set.
     * Otherwise it never leaves directly and always asks the user to confirm cancelling the visit.
     */
    @Override
    public void onBackPressed() {
        if (currentlyShowingStackedCCView) {
            currentlyShowingStackedCCView = false;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            PaymentInfoFragment paymentInfoFragment = new PaymentInfoFragment();
            // The rebuilt fragment gets its arguments from the launch extras, the same way
            // onCreate builds the first fragment.
            paymentInfoFragment.setArguments(getIntent().getExtras());
            fragmentTransaction.replace(android.R.id.content, paymentInfoFragment);
            fragmentTransaction.commit();
        } else {
            // Ask the user to confirm cancelling the visit
            confirmAndCancel();
        }
    }

    /**
     * Closes this screen when the cancel responder reports back, whatever value success has.
     */
    @Override
    public void onCancelEngagement(final boolean success) {
        LogUtil.i(LOG_TAG, "Engagement canceled successfully.");
        this.finish();
    }

    /**
     * The engagement info extra is needed here: it is dereferenced as soon as it has been read.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        Intent intent = getIntent();
        engagementInfo = intent.getParcelableExtra(ENGAGEMENT_INFO);
        providerInfo = intent.getParcelableExtra(PROVIDER_INFO);
        speedPass = intent.getParcelableExtra(SPEED_PASS);
        onDemandSpecialty = intent.getParcelableExtra(ONDEMAND_SPECIALTY);
        matchmakerFlow = intent.getBooleanExtra(MATCH_MAKER_FLOW, false);
        // When charges are suppressed, any coupon code is dropped from the activity's visit info.
        if (engagementInfo.getChargeSuppressed()) {
            engagementInfo.setCouponCode(null);
        }
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the retained fragment already in the content area, and adding another would
        // stack a second copy.
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            PaymentInfoFragment paymentInfoFragment = new PaymentInfoFragment();
            paymentInfoFragment.setArguments(intent.getExtras());
            transaction.add(android.R.id.content, paymentInfoFragment);
            transaction.commit();
        }

    }

    /**
     * The coupon responder reports success here. The result goes to the fragment currently in the
     * content area, which updates the cost and locks the coupon form.
     */
    @Override
    public void onCouponApplied(EngagementInfo engInfo, Coupon coupon) {
        final FragmentManager fm = getSupportFragmentManager();
        PaymentInfoFragment frag = (PaymentInfoFragment) fm.findFragmentById(android.R.id.content);
        frag.afterCouponApplied(coupon);
    }

    /**
     * On an invalid coupon, shows a one-button alert. Nothing happens until OK is pressed.
     */
    @Override
    public void onCouponAppliedError(EngagementInfo engInfo) {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(getString(R.string.valid_coupon_alert), R.string.misc_ok, true);

        CustomAlertDialogFragment.showDialog(this, "invalid_coupon", params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(int which) {
                final FragmentManager fm = getSupportFragmentManager();
                PaymentInfoFragment frag = (PaymentInfoFragment) fm.findFragmentById(android.R.id.content);
                // The reset clears the coupon code and the input field and makes the fragment's
                // view visible again. That view was hidden in onCreateView while a preset coupon
                // was being applied.
                if (null != frag) {
                    PaymentInfoFragment.resetAfterCouponError(frag);
                }

                FragmentTransaction transaction = fm.beginTransaction();
                // Removes the finished responder by the same tag applyCoupon used, so a later
                // attempt starts from a fresh responder under that tag.
                Fragment responder = fm.findFragmentByTag("CouponResponderFragment");
                if (responder != null) {
                    transaction.remove(responder);
                }
                transaction.addToBackStack(null);
                transaction.commit();
            }

            @Override
            public void onNegativeClick(int which) {
                // Do nothing
            }
        });

    }

    /**
     * Success path of the start responder. Tracking runs only when both a tracker and the info are
     * present. engagementStartedData itself is dereferenced without a check, so it must not be
     * null. A non-empty AI chat status URL means a status check runs before the waiting room
     * opens; otherwise the waiting room opens at once.
     */
    @Override
    public void onStartVidyoEngagement(EngagementInfo info, EngagementStartedData engagementStartedData) {
        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null && info != null) {
            eventTrackerCollection.trackVisit(info, engagementStartedData);
        }
        if (!TextUtils.isEmpty(engagementStartedData.getChatAIStatusUrl())) {
            fetchAIChatStatus(engagementStartedData);
        } else {
            startWaitingRoom(engagementStartedData);
        }
    }

    /**
     * Each error reason is sent to a branch. Card errors and the residency error show a dialog and
     * leave the user on this screen to try again. Visit-state errors close the screen or move to
     * appointments. Provider-availability errors go to the visit-ended screen. Any reason not
     * named in a branch leaves the screen as it is.
     */
    @Override
    public void onStartVidyoEngagementError(EngagementInfo info, @NonNull RestClientErrorReason errorReason) {
        // These are all reasons to notify the user to try a different credit card
        if (RestClientErrorReason.CREDIT_CARD_DECLINED_ERROR.equals(errorReason)
            || RestClientErrorReason.CREDIT_CARD_VALIDATION_ERROR.equals(errorReason)
            || RestClientErrorReason.CREDIT_CARD_VALIDATION_SUSPENDED.equals(errorReason)) {
            CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            // A suspended card gets a message that includes the customer service phone number from
            // the installation settings. Declined and invalid cards share one fixed message.
            if (RestClientErrorReason.CREDIT_CARD_VALIDATION_SUSPENDED.equals(errorReason)) {
                String message = Utils.formatString(getBaseContext(), getBaseContext().getString(R.string.credit_card_suspended_error),
                        MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber());
                params.buildOneButtonDialog(message, R.string.misc_ok, true);
            } else {
                params.buildOneButtonDialog(R.string.credit_card_declined_error, R.string.misc_ok, true);
            }

            CustomAlertDialogFragment.showDialog(this, "creditcard_declined_error", params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                @Override
                public void onPositiveClick(int which) {

                }

                @Override
                public void onNegativeClick(int which) {

                }
            });
        } else if (RestClientErrorReason.CREDIT_CARD_RESIDENCY_CHECK_FAILED.equals(errorReason)) {
            MemberAppData appData = MemberAppData.getInstance();
            // The residency message names the member's current state, so a current residence must
            // be set when this error arrives.
            State state = appData.getCurrentResidence();
            CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildOneButtonDialog(getString(R.string.credit_card_residency_check_error, state.getName()), R.string.misc_ok, true);
            CustomAlertDialogFragment.showDialog(this, "creditcard_residency_check_error", params, new CustomAlertDialogFragment.CustomAlertDialogListener() {

                @Override
                public void onPositiveClick(int which) {
                }

                @Override
                public void onNegativeClick(int which) {
                }
            });
        } else if (RestClientErrorReason.ENG_USER_ALREADY_ACTIVE.equals(errorReason)) {
            // Either button of the already-in-visit dialog finishes this screen.
            EngagementUtils.showAlreadyInVisitDialog(this, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                @Override
                public void onNegativeClick(final int which) {
                    finish();
                }

                @Override
                public void onPositiveClick(final int which) {
                    finish();
                }
            });
        } else if (RestClientErrorReason.ENG_EXPIRED.equals(errorReason)) {
            // The appointment extra exists only when makeIntent was given a non-null appointment.
            // Without one, or when its practice phone is blank, the message omits any phone
            // number.
            final Appointment appt = getIntent().getParcelableExtra(APPOINTMENT);
            String message;
            if (appt != null && !Utils.isBlank(appt.getPracticePhoneNumber())) {
                message = getString(R.string.appointment_error_expired_call, appt.getPracticePhoneNumber());
            } else {
                message = getString(R.string.appointment_error_expired);
            }

            final CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
            // The message string holds markup. It is parsed as HTML and then turned back into
            // plain text for the dialog. The false flag is also passed in the invalid-disposition
            // branch.
            builderParams
                    .buildOneButtonDialog(Utils.fromHtml(message).toString(), R.string.misc_ok, false);
            CustomAlertDialogFragment.showDialog(this, "eng_expired", builderParams,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(final int i) {
                            // Going to appointments with clear-top brings back an existing
                            // appointments screen from the task if there is one, and this screen
                            // finishes.
                            Intent intent = new Intent(PaymentInfoActivity.this, ShowAppointmentsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onNegativeClick(final int which) {
                        }
                    });
        } else if (RestClientErrorReason.ENG_INVALID_DISPOSITION.equals(errorReason)) {
            final Appointment appt = getIntent().getParcelableExtra(APPOINTMENT);
            // Prefers the practice's phone from the appointment. When there is no appointment or
            // its phone is blank, uses the customer service number, so the message always carries
            // some number.
            String phoneNumber = null;
            if (appt != null && !Utils.isBlank(appt.getPracticePhoneNumber())) {
                phoneNumber = appt.getPracticePhoneNumber();
            } else {
                phoneNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
            }
            String message = getString(R.string.appointment_error_invalid, phoneNumber);

            final CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
            builderParams.buildOneButtonDialog(Utils.fromHtml(message).toString(), R.string.misc_ok,
                    false);
            CustomAlertDialogFragment.showDialog(this, "invalid_disposition", builderParams,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(final int i) {
                            Intent intent = new Intent(PaymentInfoActivity.this, ShowAppointmentsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onNegativeClick(final int which) {
                        }
                    });
        }
        // These are the main reasons to notify the user the provider is not available
        else if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE.equals(errorReason)
                 || RestClientErrorReason.PROVIDER_BUSY.equals(errorReason)
                 || RestClientErrorReason.PROVIDER_NOT_AVAILABLE.equals(errorReason)
                 || RestClientErrorReason.PROVIDER_OFFLINE.equals(errorReason)
                 || RestClientErrorReason.PROVIDER_NOT_LICENSED_FOR_MEMBER_STATE.equals(errorReason)
                 || RestClientErrorReason.WAITING_ROOM_ACCESS_DENIED.equals(errorReason)) {
            // Clears the end reason on the info given to this callback, then passes the error
            // reason on to the visit-ended screen.
            info.setEndReason(null);
            gotoProviderGone(errorReason);
        }
    }

    /**
     * A failed AI chat status check still opens the waiting room, just with no started data.
     */
    @Override
    public void onStatusFailure() {
        startWaitingRoom(null);
    }

    @Override
    public void onStatusSuccess(EngagementStartedData engagementStartedData) {
        startWaitingRoom(engagementStartedData);
    }

    /**
     * Reached once the tech check lets the user go on; the fragment's startVidyoEngagement showed
     * that check.
     */
    @Override
    public void onTechCheckContinue() {
        startVideoEngagementResponder();
    }

    /**
     * This class is the payment fragment shown in this activity.
     *
     */
    public static class PaymentInfoFragment extends TrackingFragment {

        /**
         * Dialog tag for the yes/no prompt about applying a typed coupon before submitting.
         */
        private static final String COUPON_DIALOG = "couponDialog";
        /**
         * The fragment's own copy of the visit info, read from its arguments. A coupon changes its
         * costs, and a new card replaces it. After a new card, onActivityResult also pushes it to
         * the activity.
         */
        private EngagementInfo engagementInfo;
        private SpeedPass speedPass;
        private boolean matchMakerFlow;
        private OnDemandSpecialty onDemandSpecialty;
        /**
         * Set in onCreateView. The listeners and helpers below look up views through it, so they
         * depend on the view having been created.
         */
        View rootView;
        /**
         * Listener for the coupon prompt. Yes applies the trimmed text from the coupon field. No
         * skips the coupon and goes straight to the card check and start.
         */
        private CustomAlertDialogFragment.CustomAlertDialogListener couponListener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onPositiveClick(final int which) {
                final EditText couponInputField = (EditText) rootView.findViewById(R.id.couponTextField);
                applyEnteredCoupon(PaymentInfoFragment.this, couponInputField.getText().toString().trim());
            }

            @Override
            public void onNegativeClick(final int which) {
                beginEngagement(PaymentInfoFragment.this);
            }
        };

        /**
         * Shows the "questions" line with the customer service number. On tablets the number is
         * plain and can't be tapped. On other devices it is underlined and tapping it opens the
         * dialer with the number filled in, without placing a call.
         */
        private void addQuestionsText() {
            // Shows the questions text with the CSR phone number
            final TextView errorText = (TextView) rootView.findViewById(R.id.ediErrorQuestions);
            InstallationConfiguration installationConfiguration = MemberAppData.getInstance().getInstallationConfiguration();
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            final String csrPhoneNumber = installationConfiguration.getCsrPhoneNumber();
            String csrPhoneString = csrPhoneNumber;
            if (!isTablet) {
                csrPhoneString = getString(R.string.misc_underline, csrPhoneNumber);
            }
            errorText.setText(Utils.fromHtml(getString(R.string.edicost_error_message_questions, csrPhoneString)));
            errorText.setVisibility(View.VISIBLE);

            if (!isTablet) {
                errorText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Intent phoneDialerIntent = new Intent(Intent.ACTION_DIAL);
                        phoneDialerIntent.setData(Uri.parse("tel:" + csrPhoneNumber));
                        startActivity(phoneDialerIntent);
                    }
                });
            }
        }

        /**
         * Called once a coupon succeeds. It empties the field and shows the applied code as its
         * hint, then disables the field and its button so no second coupon can be entered. It
         * copies the new cost, extension copay and zero-cost flag into the visit info and redraws
         * the copay line.
         */
        public void afterCouponApplied(final Coupon coupon) {
            TextView couponTextEdit = (TextView) getView().findViewById(R.id.couponTextField);
            Button applyCoupon = (Button) getView().findViewById(R.id.btnApplyCoupon);
            couponTextEdit.setText("");
            couponTextEdit.setHint(coupon.getCouponCode());
            couponTextEdit.setEnabled(false);
            applyCoupon.setEnabled(false);

            engagementInfo.setEngagementCost(coupon.getNewCost());
            engagementInfo.setEngagementExtensionCost(coupon.getNewExtensionCopay());
            engagementInfo.setZeroCostEngagement(coupon.isNewZeroCostEngagement());

            // Hides the card section only when the new cost and the new extension copay are both
            // zero or below and no residency check is needed or the coupon overrides it. For
            // example, cost 0, extension 0, residency required and no override keeps the card
            // section on screen.
            if (((coupon.getNewCost() <= 0.0) && (coupon.getNewExtensionCopay() <= 0.0) && (engagementInfo.isResidencyCheckRequired() == false))
                || ((coupon.getNewCost() <= 0.0) && (coupon.getNewExtensionCopay() <= 0.0) && (engagementInfo.isResidencyCheckRequired() == true)
                    && (coupon.isResidencyOverride() == true))) {
                LinearLayout creditCardLayout = (LinearLayout) rootView.findViewById(R.id.ccInfoLayout);
                creditCardLayout.setVisibility(View.GONE);
            }

            TextView coPay = (TextView) getView().findViewById(R.id.coPayTextField);
            // Formats with the default locale's currency style but the installation's currency
            // code. For example, cost 25.0 with code USD in a US locale shows $25.00.
            NumberFormat nf = NumberFormat.getCurrencyInstance();
            Currency currency = java.util.Currency.getInstance(MemberAppData.getInstance().getInstallationConfiguration().getCurrencyCode());
            nf.setCurrency(currency);
            String formattedCost = nf.format(coupon.getNewCost());
            coPay.setText(Utils.fromHtml(
                getString(R.string.conversation_copay_label) + "&nbsp;<font color='#1f952f'>" + formattedCost));

            getView().findViewById(R.id.couponAppliedLabel).setVisibility(View.VISIBLE);
            // Undoes the hiding done in onCreateView while a preset coupon was being applied.
            rootView.setVisibility(View.VISIBLE);
        }

        /**
         * Dropping the coupon code here keeps a rejected code out of the visit info used when the
         * visit starts.
         */
        private void afterCouponError() {
            engagementInfo.setCouponCode(null);
            final TextView couponInputField = (TextView) rootView.findViewById(R.id.couponTextField);
            couponInputField.setText("");
            rootView.setVisibility(View.VISIBLE);
        }

        /**
         * Adds a headless coupon responder, with the visit info and code, under the tag
         * onCouponAppliedError looks for. Its result comes back through the activity's coupon
         * listener. Because it is called from onCreate, getActivity must already be attached.
         */
        private void applyCoupon(final String couponCode) {
            FragmentActivity activity = getActivity();
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(CouponResponderFragment.newInstance(engagementInfo, couponCode, true),
                "CouponResponderFragment");
            fragmentTransaction.commit();
        }

        /**
         * Does nothing without a payment method. An expired card shows only an expiry notice with
         * its last digits. A valid card shows the card section and, if its type is found among the
         * visit's cards, a label such as "name - last digits" with a matching icon. The add-card
         * link then switches to offer a different card.
         */
        private void displayCreditCardOnFile() {
            if ((null != engagementInfo) && (null != engagementInfo.getPaymentMethod())) {

                final TextView creditCardExpired = (TextView) rootView.findViewById(R.id.creditCardExpired);

                if (engagementInfo.getPaymentMethod().getCardExpired()) {
                    Log.d(getLogTag(), "credit card expired");
                    creditCardExpired.setText(
                        Utils.formatString(getContext(), getString(R.string.credit_card_expired_text),
                            engagementInfo.getPaymentMethod().getLastDigits()));
                    creditCardExpired.setVisibility(View.VISIBLE);
                } else {
                    final LinearLayout creditCardLayout = (LinearLayout) rootView.findViewById(R.id.credit_card_layout);
                    creditCardLayout.setVisibility(View.VISIBLE);
                    final TextView cc = (TextView) rootView.findViewById(R.id.ccText);
                    CreditCard creditCard = EngagementUtils
                        .getCreditCardByResourceName(engagementInfo.getCreditCards(),
                            engagementInfo.getPaymentMethod().getCreditCardResource());
                    if (null != creditCard) {
                        cc.setText(creditCard.getName() + " - " + engagementInfo.getPaymentMethod().getLastDigits());
                        final ImageView ccImage = (ImageView) rootView.findViewById(R.id.ccImage);
                        ccImage
                            .setImageResource(EngagementUtils.getCreditCardImageByName(creditCard.getName()));
                        // The label text also becomes the layout's content description, so screen
                        // readers announce the card on file.
                        creditCardLayout.setContentDescription(cc.getText());
                    }

                    creditCardExpired.setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.addCreditCard)).setText(R.string.use_different_credit_card_text);
                }
            }
        }

        /**
         * Only used when deferred billing is off and charges are not suppressed. A free visit
         * whose extension costs money gets an in-visit copay notice; its wording depends on
         * whether a card is on file. The residency case needs both costs to be exactly 0 and no
         * card on file, so it never overlaps the first case, which needs an extension cost above
         * 0.
         */
        private void showAdditionalTextBasedOnEngagementCost() {
            if (engagementInfo != null) {
                // Display additional information instructing the user to add a credit card is based on
                // engagement cost.
                // engagement cost is free but the extension has a cost, prompt the user to accept /
                // decline an in-visit copay.
                final TextView creditCardAlert = (TextView) rootView.findViewById(R.id.creditCardAdditionalText);

                if (engagementInfo.getEngagementCost() <= 0.0) {
                    if (engagementInfo.getEngagementExtensionCost() > 0.0) {
                        final TextView inVisitCopayAlert = (TextView) rootView
                            .findViewById(R.id.acceptDeclineExtensionText);
                        if (engagementInfo.getPaymentMethod() != null) { // user does have a valid credit card
                            creditCardAlert.setText(R.string.credit_card_alert_for_extension);
                        } else {
                            creditCardAlert.setText(R.string.valid_credit_card_alert_for_extension);
                        }
                        creditCardAlert.setVisibility(View.VISIBLE);
                        inVisitCopayAlert.setVisibility(View.VISIBLE);
                    }
                }

                if (engagementInfo.isResidencyCheckRequired()
                    && (engagementInfo.getEngagementCost() == 0.0)
                    && (engagementInfo.getEngagementExtensionCost() == 0.0)
                    && (engagementInfo.getPaymentMethod() == null)) {
                    creditCardAlert.setText(R.string.credit_card_verify_address);
                    creditCardAlert.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Lets the visit start when a non-expired card is on file, or when deferred billing is off
         * and the visit costs nothing. For example, no card with deferred billing on always gets
         * the add-card alert instead.
         */
        private void startEngagement() {
            final EditText couponTextView = (EditText) rootView.findViewById(R.id.couponTextField);
            couponTextView.requestFocus();
            // Check if the Credit Card is valid
            if (((engagementInfo.getPaymentMethod() != null)
                 && (engagementInfo.getPaymentMethod().getCardExpired() == false))
                || ((engagementInfo.getEnabledDeferredBilling() == false) && (engagementInfo.isZeroCostEngagement() == true))) {
                startVidyoEngagement();
            } else {
                CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
                params.buildOneButtonDialog(getString(R.string.add_credit_card), R.string.misc_ok, false);
                CustomAlertDialogFragment.showDialog(this, "add a credit card", params,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {

                        @Override
                        public void onPositiveClick(final int which) {
                        }

                        @Override
                        public void onNegativeClick(final int which) {
                        }
                    });
            }
        }

        /**
         * Packs the arguments under the same keys onCreate reads back.
         */
        public static PaymentInfoFragment newInstance(EngagementInfo engagementInfo, boolean matchmakerFlow, SpeedPass speedPass,
                                                      OnDemandSpecialty onDemandSpecialty) {
            PaymentInfoFragment fragment = new PaymentInfoFragment();
            Bundle args = new Bundle();
            args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
            args.putBoolean(MATCH_MAKER_FLOW, matchmakerFlow);
            args.putParcelable(PaymentInfoActivity.SPEED_PASS, speedPass);
            args.putParcelable(ONDEMAND_SPECIALTY, onDemandSpecialty);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Without an on-demand specialty the visit must already have a provider; otherwise the
         * method logs and stops. Matchmaker flows move to the matchmaker screen and finish the
         * activity. Other flows either show the tech check, which later continues through
         * onTechCheckContinue, or start the responder at once.
         */
        private void startVidyoEngagement() {
            if (onDemandSpecialty == null) {
                // Without an on-demand specialty an assigned provider is required
                if (engagementInfo == null || engagementInfo.getProvider() == null) {
                    LogUtil.e(getLogTag(), "This is an error case, both the onDemandSpecialty and Provider on engagement are null");
                    return;
                }
            }
            if (matchMakerFlow) {
                Intent intent = MatchmakerActivity.makeIntent(getContext(), engagementInfo, onDemandSpecialty, speedPass);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            } else {
                if (Utils.isTechCheckEnabled(getActivity(), engagementInfo.getModality())) {
                    ((IntakeTechCheckPermissionsActivity)getActivity()).showTechCheck();
                } else {
                    PaymentInfoActivity.launchVideoEngagementResponder((PaymentInfoActivity) getActivity());
                }
            }
        }

        /**
         * Puts the trimmed coupon text into the question and shows it through the activity with
         * couponListener, so the answer either applies it or starts without it.
         */
        private void showAddCouponYesNoDialog() {
            EditText couponTextView = (EditText) rootView.findViewById(R.id.couponTextField);
            String dialogMessage = getString(R.string.payment_info_apply_coupon_dialog_msg, couponTextView.getText().toString().trim());
            CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildTwoButtonDialog(dialogMessage, R.string.misc_yes, R.string.misc_no, true);
            CustomAlertDialogFragment.showDialog(getActivity(), COUPON_DIALOG, params, this.couponListener);
        }

        /**
         * Acts only on the add-card request code with an OK result. The returned visit info
         * replaces both this fragment's copy and the activity's field, so later start and cancel
         * requests carry the new card.
         */
        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            if ((requestCode == getAddCreditCardRequestCode()) && (resultCode == Activity.RESULT_OK)) {
                LogUtil.d(LOG_TAG, "on activity result called");
                engagementInfo = data.getParcelableExtra(ENGAGEMENT_INFO);
                ((PaymentInfoActivity) getActivity()).engagementInfo = engagementInfo;
                // Update the screen with the credit card on file.
                displayCreditCardOnFile();
            }
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A retained instance keeps its fields across configuration changes, and onCreate
            // isn't run again. So the preset coupon below is applied only once.
            setRetainInstance(true);
            engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
            matchMakerFlow = getArguments().getBoolean(MATCH_MAKER_FLOW);
            speedPass = getArguments().getParcelable(PaymentInfoActivity.SPEED_PASS);
            onDemandSpecialty = getArguments().getParcelable(ONDEMAND_SPECIALTY);
            // A preset code is applied right away when coupons are allowed. onCreateView hides the
            // whole view until the coupon result shows it again.
            if ((engagementInfo.getCouponCode() != null) && engagementInfo.isAllowCouponCode()) {
                applyCoupon(engagementInfo.getCouponCode());
            }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {

            // The view is built entirely from the visit info. Every branch below reads
            // engagementInfo without a null check, so it has to be present in the arguments.
            rootView = inflater.inflate(R.layout.payment_info_fragment, container, false);
            // Matchmaker flows show the timeline on its in-progress step and colour its finish
            // label.
            if (matchMakerFlow) {
                ImageView imageView = (ImageView) rootView.findViewById(R.id.engagement_timeline_image);
                imageView.setImageResource(R.drawable.img_intaketimeline_oncall_step_4);
                imageView.setContentDescription(getString(R.string.engagement_timeline_image_inprogress_wcag));
                TextView finish = (TextView) rootView.findViewById(R.id.engagement_timeline_finish);
                finish.setTextColor(getResources().getColor(R.color.engagement_timeline_finish));
            }
            // Determine if there was a problem getting the Cost for this visit.
            String x12Status = engagementInfo.getEligRequestStatus();
            TextView ediErrorLabel = (TextView) rootView.findViewById(R.id.ediErrorLabel);

            // Eligibility outcome. A failed check, unless charges are suppressed, or a cancelled
            // check shows "unable to get cost". A validation response naming inaccurate subscriber
            // details shows an error message and the customer service line. Any other validation
            // response also shows "unable". Each message has a dependent variant, chosen when a
            // dependent id is set.
            if ((X12EligibilityStatus.FAILED.toString().equals(x12Status) && !engagementInfo
                .getChargeSuppressed())
                || X12EligibilityStatus.CANCELLED.toString().equals(x12Status)) {
                if (engagementInfo.getDependentId() != null) {
                    ediErrorLabel.setText(getString(R.string.edicost_error_message_dependent_unable));
                } else {
                    ediErrorLabel.setText(getString(R.string.edicost_error_message_unable));
                }
                ediErrorLabel.setVisibility(View.VISIBLE);
            } else if (X12EligibilityStatus.REQUEST_VALIDATION_RESPONSE.toString().equals(x12Status)) {
                String error = engagementInfo.getEligRequestError();
                if (EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString()
                    .equals(error)
                    || EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString()
                    .equals(error)) {
                    addQuestionsText();
                    if (engagementInfo.getDependentId() != null) {
                        ediErrorLabel.setText(getString(R.string.edicost_error_message_dependent_error));
                    } else {
                        ediErrorLabel.setText(getString(R.string.edicost_error_message_error));
                    }
                } else {
                    if (engagementInfo.getDependentId() != null) {
                        ediErrorLabel.setText(getString(R.string.edicost_error_message_dependent_unable));
                    } else {
                        ediErrorLabel.setText(getString(R.string.edicost_error_message_unable));
                    }
                }
                ediErrorLabel.setVisibility(View.VISIBLE);
            }

            TextView notCharged = (TextView) rootView.findViewById(R.id.notCharged);
            // The "not charged" notice needs an eligible speed pass whose cost was waived or whose
            // visit was cancelled.
            if ((speedPass != null) && speedPass.getSpeedPassEligible()) {
                if (speedPass.getEngagementCostWaived() || speedPass.getEngagementCancelled()) {
                    notCharged.setVisibility(View.VISIBLE);
                }

            }
            // Set the additional text if deferred billing is enable
            if (engagementInfo.getEnabledDeferredBilling()) {
                // With deferred billing on, only backend text that is neither null nor empty is
                // shown. With billing off, suppressed charges show their own message; otherwise
                // the cost-based notices are shown.
                final String deferredBillingText = engagementInfo.getDeferredBillingText();
                if ((deferredBillingText != null) && (!deferredBillingText.isEmpty())) {
                    // Add additional text for deferred billing provided by backend
                    TextView deferredBillingTextView = (TextView) rootView.findViewById(R.id.deferredBillingText);
                    deferredBillingTextView.setText(deferredBillingText);
                    deferredBillingTextView.setVisibility(View.VISIBLE);
                }
            } else {
                if (engagementInfo.getChargeSuppressed()) {
                    String suppressChargeInfoText = engagementInfo.getSuppressChargePaymentMessage();
                    if (TextUtils.isEmpty(suppressChargeInfoText) == false) {
                        TextView suppressChargeInfoTextView = (TextView) rootView.findViewById(R.id.suppressChargeText);
                        suppressChargeInfoTextView.setText(suppressChargeInfoText);
                        suppressChargeInfoTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    showAdditionalTextBasedOnEngagementCost();
                }
            }

            // Check to see if the SelfPayText should be displayed
            MemberAppData appData = MemberAppData.getInstance();
            // Self-pay text appears when the installation shows health plan info but this visit
            // doesn't accept insurance.
            if (appData.getInstallationConfiguration().isShowHealthPlanInfo() && !engagementInfo.isAcceptInsuranceEnabled()) {
                String selfPayText = appData.getInstallationConfiguration().getSelfPayText();
                TextView selfPayTextView = (TextView) rootView.findViewById(R.id.selfPayText);
                selfPayTextView.setText(selfPayText);
                selfPayTextView.setVisibility(View.VISIBLE);
            }

            // Need to display the Payment Message (if it exists) for Matchmaker flow ONLY
            TextView paymentMessageTextView = (TextView) rootView.findViewById(R.id.paymentMessageTextView);
            // The payment message appears only in the matchmaker flow, and only when it isn't
            // empty.
            if ((matchMakerFlow) && (TextUtils.isEmpty(engagementInfo.getPaymentMessage()) == false)) {
                paymentMessageTextView.setText(engagementInfo.getPaymentMessage());
                paymentMessageTextView.setVisibility(View.VISIBLE);
            }

            // Only display the ability to apply a coupon if allowed
            if (!engagementInfo.isAllowCouponCode() || engagementInfo.getEnabledDeferredBilling() || engagementInfo.getChargeSuppressed()) {
                // The coupon form is removed when coupons aren't allowed, when billing is deferred
                // or when charges are suppressed. A removed field also isn't shown, so the submit
                // button then never prompts about coupons.
                rootView.findViewById(R.id.couponFormSection).setVisibility(View.GONE);
            }

            // The copay line uses the same currency formatting as afterCouponApplied and shows the
            // cost before any coupon.
            NumberFormat nf = NumberFormat.getCurrencyInstance();
            Currency currency = java.util.Currency.getInstance(appData.getInstallationConfiguration().getCurrencyCode());
            nf.setCurrency(currency);
            TextView coPay = (TextView) rootView.findViewById(R.id.coPayTextField);
            coPay.setText(Utils.fromHtml(getString(R.string.conversation_copay_label) + "&nbsp;<font color='#238907'>" + nf
                .format(engagementInfo.getEngagementCost()) + "</font>"));

            // Deferred billing hides both the copay line and its cost layout.
            coPay.setVisibility(engagementInfo.getEnabledDeferredBilling() ? View.GONE : View.VISIBLE);
            final RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.cost_layout);
            layout.setVisibility(engagementInfo.getEnabledDeferredBilling() ? View.GONE : View.VISIBLE);

            if (engagementInfo.getChargeSuppressed()) {
                String suppressChargeMaximumCostText = engagementInfo.getSuppressChargeMaximumCostMessage();
                if (TextUtils.isEmpty(suppressChargeMaximumCostText) == false) {
                    TextView suppressChargeMaximumCostTextView = (TextView) rootView.findViewById(R.id.suppressChargeCostText);
                    suppressChargeMaximumCostTextView.setText(suppressChargeMaximumCostText);
                    suppressChargeMaximumCostTextView.setVisibility(View.VISIBLE);
                }
            }

            // Draws the card on file now. onActivityResult runs the same method again after a card
            // is added.
            displayCreditCardOnFile();

            TextView addCreditCard = (TextView) rootView.findViewById(R.id.addCreditCard);
            addCreditCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started from the fragment, so the add-card result comes back to this
                    // fragment's onActivityResult with the matching request code.
                    Intent intent = AddCreditCardActivity.makeIntent(getContext(), getEngagementInfo(PaymentInfoFragment.this));
                    startActivityForResult(intent, getAddCreditCardRequestCode());
                }
            });

            Button applyCoupon = (Button) rootView.findViewById(R.id.btnApplyCoupon);
            // Both action buttons use the same high-contrast background helper.
            AccessibilityHelper.applyButtonBackground(getContext(), applyCoupon, R.drawable.btn_green_hi_contrast);
            applyCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final TextView couponInputField = (TextView) rootView.findViewById(R.id.couponTextField);
                    applyEnteredCoupon(PaymentInfoFragment.this, couponInputField.getText().toString().trim());
                }
            });
            // Button to begin the engagement and start the waiting room
            Button actionButton = (Button) rootView.findViewById(R.id.btnContinue);
            AccessibilityHelper.applyButtonBackground(getContext(), actionButton, R.drawable.btn_green_hi_contrast);
            // The submit button's label is set here in code.
            actionButton.setText(R.string.misc_sumbit);
            actionButton.setOnClickListener(new View.OnClickListener() {
                // Looked up once, when the listener is created. This works because rootView is set
                // by this point.
                final EditText couponTextView = (EditText) rootView.findViewById(R.id.couponTextField);

                @Override
                public void onClick(View view) {
                    // Text typed but never applied causes a prompt about applying it first. An
                    // empty, whitespace-only or hidden field goes straight to the card check.
                    if (couponTextView.isShown() && !couponTextView.getText().toString().trim().isEmpty()) {
                        promptAddCoupon(PaymentInfoFragment.this);
                    } else {
                        beginEngagement(PaymentInfoFragment.this);
                    }
                }
            });

            // While a preset coupon is being applied, the whole view stays hidden so the cost from
            // before the coupon never shows.
            if ((engagementInfo.getCouponCode() != null) && engagementInfo.isAllowCouponCode()) {
                rootView.setVisibility(View.GONE);
            }
            return rootView;
        }

        /**
         * Static helpers give the activity and the anonymous listeners access to private members
         * through one entry point each.
         */
        static EngagementInfo getEngagementInfo(PaymentInfoFragment paymentInfoFragment) {
            return paymentInfoFragment.engagementInfo;
        }

        static void resetAfterCouponError(final PaymentInfoFragment paymentInfoFragment) {
            paymentInfoFragment.afterCouponError();
        }

        static void applyEnteredCoupon(final PaymentInfoFragment paymentInfoFragment, final String couponCode) {
            paymentInfoFragment.applyCoupon(couponCode);
        }

        static void promptAddCoupon(PaymentInfoFragment paymentInfoFragment) {
            paymentInfoFragment.showAddCouponYesNoDialog();
        }

        static void beginEngagement(final PaymentInfoFragment paymentInfoFragment) {
            paymentInfoFragment.startEngagement();
        }
    }

    /**
     * Overload with no speed pass. The activity then reads a null speed pass, which
     * startWaitingRoom counts as waived for non-chat visits.
     */
    public static Intent makeIntent(Context context, EngagementInfo engagementInfo, ProviderInfo providerInfo, Appointment appointment,
            boolean matchmakerFlow, OnDemandSpecialty onDemandSpecialty) {
        Intent intent = new Intent(context, PaymentInfoActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        if (appointment != null) {
            intent.putExtra(APPOINTMENT, appointment);
        }
        intent.putExtra(MATCH_MAKER_FLOW, matchmakerFlow);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);
        return intent;
    }

    /**
     * Lets the cancel dialog's listener reach the private cancel request.
     */
    static void onCancelConfirmed(final PaymentInfoActivity activity) {
        activity.sendCancelEngagement();
    }

    /**
     * Lets the fragment start the responder without the tech check.
     */
    static void launchVideoEngagementResponder(final PaymentInfoActivity activity) {
        activity.startVideoEngagementResponder();
    }

    /**
     * Request code shared by the add-card launch and the check in onActivityResult.
     */
    static Integer getAddCreditCardRequestCode() {
        return ADD_CREDIT_CARD;
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Same as the other overload, but also carries the speed pass, which decides the waived flag
     * and the not-charged notice.
     */
    public static Intent makeIntent(Context context, EngagementInfo engagementInfo, ProviderInfo providerInfo, Appointment appointment,
            boolean matchmakerFlow, SpeedPass speedPass, OnDemandSpecialty onDemandSpecialty) {
        Intent intent = new Intent(context, PaymentInfoActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        if (appointment != null) {
            intent.putExtra(APPOINTMENT, appointment);
        }
        intent.putExtra(MATCH_MAKER_FLOW, matchmakerFlow);
        intent.putExtra(SPEED_PASS, speedPass);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);
        return intent;
    }
}
