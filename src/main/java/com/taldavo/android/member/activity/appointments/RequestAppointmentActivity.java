/*
 * Drives the request-an-appointment flow for one practice through a chain of container-less
 * responder fragments whose callbacks land in this activity. A fresh start fetches the practice's
 * modalities and drops the phone ones. It then either fetches the member's dependents or builds a
 * member-only Dependents, and shows RequestAppointmentFragment. When updateAppointmentRequest
 * delivers the member's choices, a practice that requires payment has its payment method and saved
 * cards fetched and AppointmentPaymentFragment shown; otherwise the request is sent at once. A
 * completed request swaps in AppointmentConfirmedFragment and sets a result code the caller can
 * read.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.AvailableModalitiesResponderFragment;
import com.taldavo.android.member.fragment.GetCreditCardsResponderFragment;
import com.taldavo.android.member.fragment.GetMemberPaymentResponderFragment;
import com.taldavo.android.member.fragment.MemberDependentResponderFragment;
import com.taldavo.android.member.fragment.RequestAppointmentResponderFragment;
import com.taldavo.android.member.tracking.EventTracker;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RequestAppointmentActivity extends BaseApplicationFragmentActivity implements RequestAppointmentFragment.AppointmentRequestListener, MemberDependentResponderFragment.OnExistingDependentListener, AvailableModalitiesResponderFragment.OnAvailableModalitiesListener, RequestAppointmentResponderFragment.OnRequestAppointmentListener, GetMemberPaymentResponderFragment.OnMemberPaymentRetrievedListener, GetCreditCardsResponderFragment.OnCreditCardsRetrievedListener {

    public static final int REQUEST_CODE_APPOINTMENT_STATUS = 100;
    /**
     * Result codes this activity sets for its caller: 5 once a request is confirmed, 6 when the
     * payment screen is shown.
     */
    public static final  int RESULT_CODE_APPOINTMENT_CONFIRMED = 5;
    public static final  int RESULT_CODE_APPOINTMENT_PAYMENT = 6;

    protected static final String LOG_TAG = RequestAppointmentActivity.class.getName();

    private static final String PRACTICE = "practice";
    private static final String PROVIDER = "provider";
    private static final String BY_PROVIDER = "byProvider";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String DEPENDENT = "dependent";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String MINUTES_REMINDER = "minutesReminder";
    private static final String SELECTED_MODALITY = "selectedModality";
    private static final String PAYMENT_METHOD = "paymentMethod";


    /**
     * practice, provider and byProvider come from the intent. dependent, phoneNumber,
     * selectedModality, minutesBeforeReminder and paymentMethod are filled in by callbacks and
     * written to the saved instance state.
     */
    private Practice practice;
    private Provider provider;
    private boolean byProvider;
    private Calendar appointmentDate;
    private Dependent dependent;
    private String phoneNumber;
    private Modality selectedModality;
    /**
     * The practice's modalities minus phone ones, passed to RequestAppointmentFragment. It is
     * built only in onAvailableModalities and is not part of the saved instance state.
     */
    private ArrayList<Modality> availableModalities;
    private PaymentMethod paymentMethod;
    private int minutesBeforeReminder;

    @SuppressWarnings("SameParameterValue")
    public static Intent makeIntent(Context context, Practice practice, Provider provider, Calendar appointmentDate, boolean byProvider) {
        Intent intent = new Intent(context, RequestAppointmentActivity.class);
        intent.putExtra(PRACTICE, practice);
        intent.putExtra(PROVIDER, provider);

        if (appointmentDate != null) {
            intent.putExtra(APPOINTMENT_DATE, Utils.formatISODateTime(appointmentDate.getTime(), Utils.getMemberTimeZone(context)));
        }

        intent.putExtra(BY_PROVIDER, byProvider);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from a child activity is passed straight up to this activity's caller
        // and ends this activity too.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when this window gains input focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }

        final Intent intent = getIntent();
        practice = intent.getParcelableExtra(PRACTICE);
        provider = intent.getParcelableExtra(PROVIDER);
        byProvider = intent.getBooleanExtra(BY_PROVIDER, false);
        String appointmentDateStr = intent.getStringExtra(APPOINTMENT_DATE);
        // A missing, blank or unparsable date leaves appointmentDate null. A parsed date keeps its
        // instant and is then given the member's time zone, so its calendar fields read in that
        // zone.
        if (!Utils.isBlank(appointmentDateStr)) {
            Date appointmentDateObj = Utils.parseISODateTime(appointmentDateStr);
            if (appointmentDateObj != null) {
                appointmentDate = Calendar.getInstance();
                appointmentDate.setTime(appointmentDateObj);
                appointmentDate.setTimeZone(Utils.getMemberTimeZone(this));
            }
        }

        // Only a fresh start begins the modality lookup. On recreation the fragment manager
        // restores the added fragments, and the member's choices come back from the saved bundle
        // instead.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            AvailableModalitiesResponderFragment modalityFragment = AvailableModalitiesResponderFragment.newInstance(practice);
            fragmentTransaction.add(modalityFragment, "AvailableModalitiesResponderFragment");
            fragmentTransaction.commit();
        } else {
            dependent = savedInstanceState.getParcelable(DEPENDENT);
            phoneNumber = savedInstanceState.getString(PHONE_NUMBER);
            minutesBeforeReminder = savedInstanceState.getInt(MINUTES_REMINDER);
            selectedModality = savedInstanceState.getParcelable(SELECTED_MODALITY);
            paymentMethod = savedInstanceState.getParcelable(PAYMENT_METHOD);
        }
    }

    @Override
    public void onExistingDependentsRetrieved(Dependents dependents) {
        // Shows the request form with the fetched dependents.
        Fragment fragment = RequestAppointmentFragment.newInstance(practice, provider, availableModalities, appointmentDate, dependents);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(android.R.id.content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onAvailableModalities(List<Modality> modalities) {
        // Rebuilt on each call, keeping every modality whose isPhone() is false; for example,
        // three modalities of which one is a phone modality give a list of two.
        availableModalities = new ArrayList<Modality>();
        for (Modality m : modalities) {
            if (!m.isPhone()) {
                availableModalities.add(m);
            }
        }
        Member member = MemberAppData.getInstance().getMemberInfo();
        // This member flag decides whether dependents are fetched or a member-only Dependents is
        // built locally.
        if (member.isShowDependentsSection()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(MemberDependentResponderFragment.newInstance(), "ExistingDependentResponderFragment");
            fragmentTransaction.commit();
        } else {
            // otherwise - we just need to manufacture a Dependents instance that includes the member off our member info Member.
            // Plus set "canAdd" dependents to false.
            Dependents dependents = new Dependents();
            dependents.setCanAddDependents(false);
            dependents.setMember(new Dependent(member));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Same form as onExistingDependentsRetrieved, but fed the locally built Dependents, so
            // no dependents request is made.
            fragmentTransaction.add(android.R.id.content,
                    RequestAppointmentFragment.newInstance(practice, provider, availableModalities, appointmentDate, dependents));
            fragmentTransaction.commit();
        }
    }

    @Override
    public void updateAppointmentRequest(Dependent dep, Modality mod, String phone, int minutes) {
        // The choices are kept on the activity so that the payment callbacks,
        // sendAppointmentRequest and onSaveInstanceState can read them later.
        dependent = dep;
        phoneNumber = phone;
        selectedModality = mod;
        minutesBeforeReminder = minutes;

        // Practices that require payment take a detour through the payment method and card
        // lookups; all others send the request immediately.
        if (practice.isPaymentRequiredForScheduledVisits()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(GetMemberPaymentResponderFragment.newInstance(), GetMemberPaymentResponderFragment.TAG);
            fragmentTransaction.commit();
        } else {
            sendAppointmentRequest();
        }
    }

    @Override
    public void onAppointmentRequestComplete() {
        // Tracking is skipped when no tracker collection is set.
        EventTracker tracker = MemberAppData.getInstance().getEventTrackerCollection();
        if (tracker != null) {
            tracker.trackAppointmentScheduled(dependent);
        }

        Fragment appointmentConfirmedFragment = AppointmentConfirmedFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so the confirmation takes the place of whatever fragment is in
        // the content container; nothing goes on the back stack here.
        fragmentTransaction.replace(android.R.id.content, appointmentConfirmedFragment);
        fragmentTransaction.commit();

        // Only the result is set; the activity stays open showing the confirmation.
        setResult(RESULT_CODE_APPOINTMENT_CONFIRMED);

    }

    @Override
    public void onAvailablePaymentMethod(PaymentMethod paymentMethod) {
        // Kept for AppointmentPaymentFragment, which is built once the cards arrive.
        this.paymentMethod = paymentMethod;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(GetCreditCardsResponderFragment.newInstance(), GetCreditCardsResponderFragment.TAG);
        fragmentTransaction.commit();

    }

    @Override
    public void onAvailablePaymentMethodError() {
        // Both payment lookups show the same one-button dialog on error, and nothing further
        // happens in the flow.
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(R.string.payment_information_error_text, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(this, "payment_information_error_text", params, null);
    }

    @Override
    public void onCreditCardsRetrieved(ArrayList<CreditCard> cards) {
        String instructions = practice.getPaymentRequiredForScheduledVisitsText();
        // The practice's payment text is passed as instructions, together with the date, provider,
        // payment method and cards.
        Fragment appointmentPaymentFragment = AppointmentPaymentFragment.newInstance(appointmentDate, provider, paymentMethod, instructions, cards);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(android.R.id.content, appointmentPaymentFragment);
        // Added to the back stack so Back undoes this replace and brings back the content that was
        // there before.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        // Set as soon as the payment screen appears. If onAppointmentRequestComplete runs
        // afterwards, it overwrites this with RESULT_CODE_APPOINTMENT_CONFIRMED.
        setResult(RESULT_CODE_APPOINTMENT_PAYMENT);

    }

    @Override
    public void onCreditCardsRetrievedError() {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(R.string.payment_information_error_text, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(this, "payment_information_error_text", params, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // dependent is written only when set. The other values are written even when null or zero,
        // and onCreate reads them all back in its recreation branch.
        if (dependent != null) {
            outState.putParcelable(DEPENDENT, dependent);
        }
        outState.putString(PHONE_NUMBER, phoneNumber);
        outState.putInt(MINUTES_REMINDER, minutesBeforeReminder);
        outState.putParcelable(SELECTED_MODALITY, selectedModality);
        outState.putParcelable(PAYMENT_METHOD, paymentMethod);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void sendAppointmentRequest() {

        // The label given to the tracker depends only on whether the practice requires payment,
        // not on selectedModality.
        String modality = practice.isPaymentRequiredForScheduledVisits() ? "cnt" : "bok";
        final EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
        if (tracker != null) {
            tracker.trackStartVisitBookOrStart(modality);
        }

        LogUtil.d(LOG_TAG, "request appoint modality=" + selectedModality);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Everything the request needs is handed to the responder fragment when it is created;
        // completion comes back through onAppointmentRequestComplete.
        fragmentTransaction.add(RequestAppointmentResponderFragment.newInstance(practice, provider, dependent, phoneNumber, appointmentDate, minutesBeforeReminder,
                byProvider, selectedModality), RequestAppointmentResponderFragment.TAG);
        fragmentTransaction.commit();
    }
}
