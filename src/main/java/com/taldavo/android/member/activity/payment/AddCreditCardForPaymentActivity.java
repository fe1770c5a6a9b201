/*
 * Collects the card form into a CreatePaymentRequest and saves it through a headless responder
 * fragment that sends it to the member's payment path. submit() validates first, then replaces any
 * responder already attached under the same tag with a new one carrying the request. The responder
 * parses the reply and calls back into the hosting activity. onPaymentMethodUpdated ends the
 * screen with RESULT_OK and the saved method, while onPaymentMethodUpdateError logs the service's
 * reason and shows a refusal. The accepted card types shown by the base form come from the intent
 * extra that makeIntent writes.
 */
package com.taldavo.android.member.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.CreatePaymentRequest;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.wrapper.PaymentMethodWrapper;
import com.taldavo.android.member.fragment.RestClientResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the member enter a new credit card outside of a visit. The card is saved as the member's
 * payment method, and the saved payment method is returned to the caller in the result intent
 * under {@link #PAYMENT_METHOD}.
 */
public class AddCreditCardForPaymentActivity extends AbsAddCreditCardActivity {
    private static final String LOG_TAG = AddCreditCardForPaymentActivity.class.getName();

    /**
     * Extra key shared by makeIntent, which writes the accepted card list, and acceptedCards,
     * which reads it back, so both must keep using this constant.
     */
    private static final String CREDIT_CARDS = "creditCards";
    /**
     * The result extra the callers read in onActivityResult.
     */
    private static final String PAYMENT_METHOD = "paymentMethod";
    /**
     * Tag that submit() uses both to find an earlier responder and to add the new one, so a
     * repeated tap swaps the pending fragment instead of attaching a second one.
     */
    private static final String UPDATE_PAYMENT_RESPONDER_TAG = "UpdatePaymentMethodResponder";

    /**
     * @param creditCards the card types the service accepts, listed above the form
     */
    public static Intent makeIntent(final Context context, final ArrayList<CreditCard> creditCards) {
        final Intent intent = new Intent(context, AddCreditCardForPaymentActivity.class);
        intent.putParcelableArrayListExtra(CREDIT_CARDS, creditCards);
        return intent;
    }

    @Override
    protected List<CreditCard> acceptedCards() {
        // Returns the list exactly as makeIntent stored it, or null when the activity was started
        // without that extra.
        return getIntent().getParcelableArrayListExtra(CREDIT_CARDS);
    }

    /**
     * Name, security code and zip are trimmed strings, so a blank field becomes an empty string.
     * The address lines and city go through textOrNull, and state and country use the selected
     * codes.
     */
    private CreatePaymentRequest buildRequest() {
        final CreatePaymentRequest request = new CreatePaymentRequest();
        request.setNameOnCard(binding.nameOnCreditCard.getText().toString().trim());
        request.setCreditCardNumber(cardNumber());
        request.setCreditCardSecCode(binding.ccSecCode.getText().toString().trim());
        request.setCreditCardMonth(selectedMonth());
        request.setCreditCardYear(selectedYear());
        request.setCreditCardZip(binding.ccZipCode.getText().toString().trim());
        request.setAddress1(textOrNull(binding.ccAddress1));
        request.setAddress2(textOrNull(binding.ccAddress2));
        request.setCity(textOrNull(binding.ccCity));
        request.setState(selectedStateCode());
        request.setCountry(selectedCountryCode());
        return request;
    }

    @Override
    protected void submit() {
        // No request is built or sent while validate() reports the form as invalid.
        if (!validate()) {
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old responder is removed in the same transaction that adds the new one, so only the
        // newest request's fragment stays attached under the tag.
        final Fragment running = getSupportFragmentManager().findFragmentByTag(UPDATE_PAYMENT_RESPONDER_TAG);
        if (running != null) {
            transaction.remove(running);
        }
        transaction.add(UpdatePaymentMethodResponderFragment.newInstance(buildRequest()),
                UPDATE_PAYMENT_RESPONDER_TAG);
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state;
        // in that case the transaction can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called by the responder with the saved payment method; hands it back to the caller.
     */
    public void onPaymentMethodUpdated(final PaymentMethod paymentMethod) {
        final Intent result = new Intent();
        // The payment method can be null when the response body parsed to no wrapper; the caller
        // receives it as given.
        result.putExtra(PAYMENT_METHOD, paymentMethod);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Called by the responder when the service refused the card (HTTP 400).
     */
    public void onPaymentMethodUpdateError(final RestClientError error) {
        // The error is null when Gson parsed the body to nothing, and the null reason is then
        // logged and passed on to showRefusal unchanged.
        final RestClientErrorReason reason = error != null ? error.getOlcError() : null;
        LogUtil.e(LOG_TAG, "saving the credit card failed: " + reason);
        showRefusal(reason);
    }

    /**
     * Saves the entered card as the member's payment method:
     * PUT_JSON /restws/api/member/{memberId}/payment with the card as the body, answered with the
     * saved payment method (PaymentMethodWrapper, as the GET of the same path).
     */
    public static class UpdatePaymentMethodResponderFragment extends RestClientResponderFragment {
        private static final String MEMBER_PATH = "/restws/api/member/";
        private static final String PAYMENT = "/payment";
        /**
         * Argument key holding the request parcelable from newInstance until sendRequest reads it
         * back.
         */
        private static final String REQUEST = "request";

        public static UpdatePaymentMethodResponderFragment newInstance(
                @NonNull final CreatePaymentRequest request) {
            final UpdatePaymentMethodResponderFragment f = new UpdatePaymentMethodResponderFragment();
            final Bundle args = new Bundle();
            args.putParcelable(REQUEST, request);
            f.setArguments(args);
            return f;
        }

        private AddCreditCardForPaymentActivity getListener() {
            // The result callbacks are called on this cast, so the fragment must be attached to an
            // AddCreditCardForPaymentActivity.
            return (AddCreditCardForPaymentActivity) getActivity();
        }

        @Override
        public void sendRequest() {
            final MemberAppData appData = MemberAppData.getInstance();
            final String accountKey = appData.getAccountKey();
            // Returns without sending anything when there is no account key or member info, so
            // neither callback reaches the activity in that case.
            if (accountKey == null || appData.getMemberInfo() == null) {
                return;
            }
            final CreatePaymentRequest request = getArguments().getParcelable(REQUEST);
            // For example, an encrypted id of "abc" gives "/restws/api/member/abc/payment".
            final String path = MEMBER_PATH + appData.getMemberInfo().getId().getEncryptedId() + PAYMENT;
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT_JSON, accountKey,
                    appData.getDeviceToken(), request);
        }

        @Override
        public void handleRestClientResult(final int statusCode, final String result) {
            final Gson gson = new Gson();
            // Success needs both a 200 or 201 status and a body; a 201 with a null body falls
            // through to handleRestClientError.
            if ((statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED)
                    && result != null) {
                final PaymentMethodWrapper wrapper = gson.fromJson(result, PaymentMethodWrapper.class);
                getListener().onPaymentMethodUpdated(wrapper != null ? wrapper.getWrapped() : null);
            } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST && result != null) {
                // Only a 400 with a body is parsed as a RestClientError. Every other status, and a
                // 400 without a body, takes the generic error path below.
                getListener().onPaymentMethodUpdateError(gson.fromJson(result, RestClientError.class));
            } else {
                handleRestClientError(statusCode, result);
            }
        }
    }
}
