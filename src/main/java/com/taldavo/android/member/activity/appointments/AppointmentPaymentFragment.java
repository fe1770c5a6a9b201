/*
 * Builds the payment step of an appointment request: a banner with the appointment date, time and
 * provider, the payment reason and the current card on file, plus buttons to add a card and to
 * continue. newInstance stores every input in the arguments bundle, and onCreateView reads them
 * back. It takes the selected payment method from saved state when there is one, so a card picked
 * later survives recreation. The add-card button starts AddCreditCardForPaymentActivity for a
 * result, and onActivityResult replaces the payment method and redraws the card section. Continue
 * checks that a non-expired card is selected, then asks the host activity, acting as an
 * AppointmentRequestListener, to send the request.
 */
package com.taldavo.android.member.activity.appointments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.payment.AddCreditCardForPaymentActivity;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.EngagementUtils;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment for appointment payment (credit card)
 */
public class AppointmentPaymentFragment extends TrackingFragment {
    private static final String PROVIDER = "provider";
    private static final String CREDIT_CARD = "creditCard";
    private static final String PAYMENT_METHOD = "paymentMethod";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String PAYMENT_REASON = "paymentReason";
    /**
     * Request code for the add-card activity; onActivityResult compares the incoming int against
     * it by unboxing.
     */
    private static final Integer ADD_APPOINTMENT_CREDIT_CARD = Integer.valueOf(2);
    private View containerView;
    /**
     * Cards from the arguments, passed on to the add-card activity when it is opened.
     */
    private ArrayList<CreditCard> creditCards;
    /**
     * The card the request will use; null means none is chosen, and that blocks Continue with an
     * error dialog.
     */
    private PaymentMethod paymentMethod;

    /**
     * Display the selected (on file) credit card.
     */
    private void displayCreditCardOnFile() {
        // With no payment method, the section is left as the layout inflated it.
        if (paymentMethod != null) {
            final LinearLayout creditCardLayout = containerView.findViewById(
                    R.id.credit_card_layout);
            final TextView creditCardExpired = containerView.findViewById(
                    R.id.creditCardExpired);
            // An expired card hides the card row and shows only the expired message with its last
            // digits; the add-card label is not changed in this branch.
            if (paymentMethod.getExpired()) {
                creditCardExpired.setText(Utils.formatString(getContext(),
                        getString(R.string.credit_card_expired_text), paymentMethod.getLastDigits()));
                creditCardExpired.setVisibility(View.VISIBLE);
                creditCardLayout.setVisibility(View.GONE);
            } else {
                creditCardLayout.setVisibility(View.VISIBLE);
                final TextView displayCreditCardValue = containerView.findViewById(
                        R.id.ccText);
                displayCreditCardValue.setText(paymentMethod.getType() +
                        " - " + paymentMethod.getLastDigits());
                final ImageView creditCardImage = containerView.findViewById(
                        R.id.ccImage);
                creditCardImage.setImageResource(EngagementUtils
                        .getCreditCardImageByName(paymentMethod.getType()));
                creditCardExpired.setVisibility(View.GONE);
                final TextView addCreditCard = containerView.findViewById(R.id.addCreditCard);

                // Once a usable card shows, the add link is relabelled as switching to a different
                // card.
                addCreditCard.setText(R.string.use_different_credit_card_text);
            }
        }
    }

    private void requestAppointment() {
        String error = null;
        // The missing-card check comes before the expiry check, so a null method never reaches
        // getExpired.
        if (paymentMethod == null) {
            error = getString(R.string.appointment_request_credit_card_missing_error);
        } else if (paymentMethod.getExpired()) {
            error = getString(R.string.appointment_request_credit_card_expired_error);
        }
        if (error != null) {
            final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildOneButtonDialog(error, R.string.misc_ok, false);
            // Only informs the member; both button callbacks do nothing, so the member stays on
            // this screen to choose a card.
            CustomAlertDialogFragment.showDialog(this, "add a credit card", params,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onNegativeClick(final int id) {
                        }

                        @Override
                        public void onPositiveClick(final int id) {
                        }
                    });
        } else {
            // Requires the host activity to implement AppointmentRequestListener; otherwise
            // getActivityListener yields null.
            getActivityListener().sendAppointmentRequest();
        }
    }

    private RequestAppointmentFragment.AppointmentRequestListener getActivityListener() {
        // Null when the fragment is detached or the host is not a listener.
        final FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof RequestAppointmentFragment.AppointmentRequestListener) {
            return (RequestAppointmentFragment.AppointmentRequestListener) activity;
        }
        return null;
    }

    private void setupTopBanner(final View view, final Calendar appointmentDate,
            final Provider provider) {
        //Build Banner
        //Display name and speciality
        final Date date = appointmentDate.getTime();
        final String week = Utils.formatMessage(getContext(),
                getString(R.string.appointment_details_startDate_banner), date);
        // Capitalises only the first character of the formatted day text, so "tuesday, ..."
        // becomes "Tuesday, ..."; an empty string would make substring throw.
        final String startDate = week.substring(0, 1).toUpperCase()
                + week.substring(1);

        // The time comes from the same Date but is formatted in the member's time zone.
        final String time = Utils.formatMessageTimeZone(getContext(),
                Utils.getMemberTimeZone(getContext()),
                getString(R.string.appointment_details_startTime), date);
        final String at = getString(R.string.request_appointment_banner_at);
        final String banner = startDate + at + time;
        final SpannableString fullText = new SpannableString(banner);
        // Both spans cover only the joining text between date and time. If startDate is 12
        // characters and at is 4, characters 12 to 15 are drawn at normal weight and 0.8 size,
        // while the date and time keep the view's own style.
        fullText.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), startDate.length(),
                startDate.length() + at.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        fullText.setSpan(new RelativeSizeSpan(0.8f), startDate.length(),
                startDate.length() + at.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        final TextView bannerView = view.findViewById(
                R.id.request_appointment_date);
        final TextView providerView = view.findViewById(
                R.id.request_appointment_provider);
        bannerView.setText(fullText);
        // Formats with the app's supported locale, giving "full name, specialty".
        providerView.setText(String.format(Utils.getSupportedLocale(getContext()), "%s, %s",
                provider.fullName(), provider.getSpecialty()));
    }

    /**
     * Creates a new appointment payment fragment.
     *
     * @param appointmentDate the appointment date
     * @param provider        the provider
     * @param paymentMethod   the payment method
     * @param paymentReason   the payment reason
     * @param creditCards     the credit cards
     * @return the appointment payment fragment
     */
    public static AppointmentPaymentFragment newInstance(final Calendar appointmentDate, final Provider provider,
            final PaymentMethod paymentMethod,
            final String paymentReason,
            final ArrayList<CreditCard> creditCards) {
        final AppointmentPaymentFragment fragment = new AppointmentPaymentFragment();
        // Arguments survive fragment recreation, which is why onCreateView reads every input from
        // them rather than from fields.
        final Bundle args = new Bundle();
        args.putParcelable(PROVIDER, provider);
        args.putParcelableArrayList(CREDIT_CARD, creditCards);
        args.putParcelable(PAYMENT_METHOD, paymentMethod);
        args.putSerializable(APPOINTMENT_DATE, appointmentDate);
        args.putString(PAYMENT_REASON, paymentReason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Cancelled or unrelated results leave the current card unchanged; on success, the
        // add-card activity returns the chosen method under the same paymentMethod key.
        if (requestCode == ADD_APPOINTMENT_CREDIT_CARD && resultCode == Activity.RESULT_OK) {
            paymentMethod = data.getParcelableExtra(PAYMENT_METHOD);
            displayCreditCardOnFile();
        }
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.request_appointment_payment,
                container, false);
        // get arguments
        final Bundle args = getArguments();
        final Provider provider = args.getParcelable(PROVIDER);
        final Calendar appointmentDate = (Calendar) args
                .getSerializable(APPOINTMENT_DATE);
        final String paymentReason = args.getString(PAYMENT_REASON);
        creditCards = args.getParcelableArrayList(CREDIT_CARD);
        // Saved state takes priority because the arguments still hold the card passed at creation,
        // not one picked later through onActivityResult.
        if (savedInstanceState != null) {
            paymentMethod = savedInstanceState.getParcelable(PAYMENT_METHOD);
        } else {
            paymentMethod = args.getParcelable(PAYMENT_METHOD);
        }
        setupTopBanner(containerView, appointmentDate, provider);

        ((TextView) containerView.findViewById(R.id.appointment_payment_reason_textview))
                .setText(paymentReason);

        final TextView addCardButton = containerView.findViewById(R.id.addCreditCard);
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View addBtn) {
                // Go to add a credit card view
                final Intent intent = AddCreditCardForPaymentActivity.makeIntent(getContext(),
                        creditCards);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, ADD_APPOINTMENT_CREDIT_CARD);
            }
        });

        // request the appointment on continue button click
        final Button btnContinue = containerView.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View addBtn) {
                requestAppointment();
            }
        });

        // Runs after the restore above, so the card section reflects the restored or initial
        // method.
        displayCreditCardOnFile();

        getActivity().setTitle(getString(R.string.appointment_request_payment_title));
        return containerView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Stores the current choice, which may be null, for onCreateView to restore.
        outState.putParcelable(PAYMENT_METHOD, paymentMethod);
        super.onSaveInstanceState(outState);
    }
}
