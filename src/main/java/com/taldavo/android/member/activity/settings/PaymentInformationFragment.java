/*
 * Shows the member's payment card on file in a settings screen and lets them add a card or replace
 * the current one. newInstance packs the card list and the current payment method into the
 * fragment arguments. onCreateView reads them back, preferring the saved-state method after
 * recreation, sets the add button to launch the add-card activity for a result, and renders.
 * onActivityResult swaps in the returned method and renders again, and onSaveInstanceState keeps
 * that method across recreation.
 */
package com.taldavo.android.member.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.payment.AddCreditCardForPaymentActivity;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.util.EngagementUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;

public class PaymentInformationFragment extends TrackingFragment {

    private static final String LOG_TAG = PaymentInformationFragment.class.getName();

    private static final String CREDIT_CARD = "creditCard";
    private static final String PAYMENT_METHOD = "paymentMethod";

    //Integer used to start add credit card for payment activity
    private static final Integer ADD_PAYMENT_CREDIT_CARD = 3;

    /**
     * The card list handed to the add-card activity; it is read from the arguments on each view
     * creation and is not put in saved state.
     */
    private ArrayList<CreditCard> creditCards;

    /**
     * The card currently shown; null means there is no card to display. An add-card result
     * replaces it.
     */
    private PaymentMethod paymentMethod;

    /**
     * Root of the inflated layout. Every lookup in displayCreditCardOnFile goes through it, so it
     * must be set before that method runs.
     */
    private View containerView;

    /**
     * onClick uses this accessor, so the request code sent matches the one checked in
     * onActivityResult, which is 3.
     */
    static final Integer getAddPaymentCreditCard() {
        return ADD_PAYMENT_CREDIT_CARD;
    }

    /**
     * Both values are stored as parcelables under fixed keys, so a fragment recreated by the
     * framework can still read them in onCreateView.
     */
    public static PaymentInformationFragment newInstance(PaymentMethod paymentMethod, ArrayList<CreditCard> creditCard) {
        PaymentInformationFragment fragment = new PaymentInformationFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(CREDIT_CARD, creditCard);
        arguments.putParcelable(PAYMENT_METHOD, paymentMethod);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(LOG_TAG, "on activity result called");
        // Only a successful result for request code 3 is handled; a cancelled add leaves the
        // current card and the view as they were.
        if(requestCode == ADD_PAYMENT_CREDIT_CARD && resultCode == Activity.RESULT_OK){
            // Replacing the field means onSaveInstanceState keeps the new card rather than the one
            // from the arguments.
            paymentMethod = data.getParcelableExtra(PAYMENT_METHOD);
            displayCreditCardOnFile();
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        containerView =  inflater.inflate(R.layout.payment_information_fragment, container, false);

        Bundle arguments = getArguments();
        creditCards = arguments.getParcelableArrayList(CREDIT_CARD);
        // After recreation the saved method takes priority over the argument, so a card returned
        // through onActivityResult survives a view rebuild.
        if (savedInstanceState != null) {
            paymentMethod = savedInstanceState.getParcelable(PAYMENT_METHOD);
        } else {
            paymentMethod = arguments.getParcelable(PAYMENT_METHOD);
        }

        TextView addCreditCard = containerView.findViewById(R.id.addCreditCard);
        addCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent launchAddPaymentCreditCard = AddCreditCardForPaymentActivity.makeIntent(getContext(), creditCards);
                startActivityForResult(launchAddPaymentCreditCard, getAddPaymentCreditCard());
            }
        });

        // Runs after the fields are set. With a null method, only the info label is hidden and the
        // card rows keep their layout defaults.
        displayCreditCardOnFile();

        getActivity().setTitle(getString(R.string.payment_info_settings_title));

        return containerView;
    }

    private void displayCreditCardOnFile() {
        TextView ccLabel = containerView.findViewById(R.id.ccInfoLabel);
        // The info label is hidden on every render, whatever the method.
        ccLabel.setVisibility(View.GONE);
        if (paymentMethod != null) {
            LinearLayout creditCardLayout = containerView.findViewById(R.id.credit_card_layout);
            TextView creditCardExpired = containerView.findViewById(R.id.creditCardExpired);
            // An expired card shows only the expiry message with its last digits and hides the
            // card row. A current card shows "type - last digits" with a matching icon and
            // relabels the add button to offer a different card.
            if (paymentMethod.getExpired()) {
                LogUtil.d(LOG_TAG, "credit card expired");
                creditCardExpired.setText(Utils.formatString(getContext(), getString(R.string.credit_card_expired_text), paymentMethod.getLastDigits()));
                creditCardExpired.setVisibility(View.VISIBLE);
                creditCardLayout.setVisibility(View.GONE);
            } else {
                creditCardLayout.setVisibility(View.VISIBLE);
                TextView ccText = containerView.findViewById(R.id.ccText);
                ccText.setText(paymentMethod.getType() + " - " + paymentMethod.getLastDigits());
                ImageView ccImage = containerView.findViewById(R.id.ccImage);
                ccImage.setImageResource(EngagementUtils.getCreditCardImageByName(paymentMethod.getType()));
                creditCardExpired.setVisibility(View.GONE);
                TextView addCreditCard = containerView.findViewById(R.id.addCreditCard);
                addCreditCard.setText(R.string.use_different_credit_card_text);
            }
            // The separator is shown in both branches whenever a method exists.
            View creditCardSep = containerView.findViewById(R.id.creditCard_separator);
            creditCardSep.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Stores the current method, including one returned by the add-card activity, so
        // onCreateView can restore it.
        outState.putParcelable(PAYMENT_METHOD, paymentMethod);
        super.onSaveInstanceState(outState);
    }

}
