/*
 * Completes the card-payment form from AbsAddCreditCardActivity for one visit: the accepted card
 * types come from the visit's engagement info, and submit turns the form into a billing update.
 * submit checks the form, matches the number's leading digits to an accepted card type, then hands
 * the form fields to a headless UpdateBillingResponderFragment. That responder's callbacks either
 * return its engagement info as the OK result or show the base class's refusal for the error
 * reason.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.payment.AbsAddCreditCardActivity;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.UpdateBillingResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the member pay for a visit with a new credit card. The card becomes the visit's billing
 * (updateMemberBilling), and the visit's engagement info, now carrying the new payment method,
 * goes back to the caller under "engagementInfo".
 */
public class AddCreditCardActivity extends AbsAddCreditCardActivity implements
        UpdateBillingResponderFragment.OnUpdatedBillingListener {

    private static final String LOG_TAG = AddCreditCardActivity.class.getName();
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String UPDATE_BILLING_TAG = "UpdateBillingResponderTag";

    private EngagementInfo engagementInfo;

    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo) {
        final Intent intent = new Intent(context, AddCreditCardActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Read before super.onCreate, so acceptedCards already sees it if the base class's setup
        // calls it.
        engagementInfo = getIntent().getParcelableExtra(ENGAGEMENT_INFO);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<CreditCard> acceptedCards() {
        // No engagement info or no card list gives an empty list, so cardTypeOf then finds nothing
        // and submit refuses every number.
        return engagementInfo != null && engagementInfo.getCreditCards() != null
                ? engagementInfo.getCreditCards() : new ArrayList<CreditCard>();
    }

    /**
     * The accepted card type the number belongs to, told by its leading digits; null when the
     * visit accepts no card of that type.
     */
    private CreditCard cardTypeOf(final String number) {
        final String brand;
        // Prefixes map to brands: 4 is visa; 51 to 55 or 22 to 27 is master; 34 or 37 is american;
        // 6011, 65 or 644 to 649 is discover. For example, 5412... and 2720... are both master.
        if (number.startsWith("4")) {
            brand = "visa";
        } else if (number.matches("^(5[1-5]|2[2-7]).*")) {
            brand = "master";
        } else if (number.matches("^3[47].*")) {
            brand = "american";
        } else if (number.matches("^(6011|65|64[4-9]).*")) {
            brand = "discover";
        } else {
            // Any other prefix, such as 30 or 6012, has no type.
            return null;
        }
        // The first accepted card whose name or resource name contains the brand wins, compared in
        // lower case; american also matches amex.
        for (final CreditCard card : acceptedCards()) {
            final String name = (card.getName() + " " + card.getResourceName()).toLowerCase(Locale.US);
            if (name.contains(brand) || ("american".equals(brand) && name.contains("amex"))) {
                return card;
            }
        }
        return null;
    }

    @Override
    protected void submit() {
        final String number = cardNumber();
        if (!validate()) {
            return;
        }
        // A number that cannot be typed stops here with an alert and sends nothing; the lookup
        // runs again below for the responder.
        if (cardTypeOf(number) == null) {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.valid_credit_card_type_alert);
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Fragment running = getSupportFragmentManager().findFragmentByTag(UPDATE_BILLING_TAG);
        if (running != null) {
            transaction.remove(running);
        }
        // The year is sent as text and the address fields go through textOrNull, while zip,
        // security code and name are sent as trimmed strings.
        transaction.add(UpdateBillingResponderFragment.newInstance(engagementInfo, cardTypeOf(number), number,
                selectedMonth(),
                String.valueOf(selectedYear()),
                binding.ccZipCode.getText().toString().trim(),
                binding.ccSecCode.getText().toString().trim(),
                textOrNull(binding.ccAddress1), textOrNull(binding.ccAddress2), textOrNull(binding.ccCity),
                selectedStateCode(), selectedCountryCode(),
                binding.nameOnCreditCard.getText().toString().trim()), UPDATE_BILLING_TAG);
        // commitAllowingStateLoss lets submit run even after the state is saved, but the
        // transaction is then dropped if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onUpdatedBilling(final EngagementInfo theEngagementInfo) {
        final Intent result = new Intent();
        // This uses the same key as the incoming extra, so the caller reads the updated info the
        // way it sent it.
        result.putExtra(ENGAGEMENT_INFO, theEngagementInfo);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onUpdatedBillingError(final RestClientErrorReason error) {
        LogUtil.e(LOG_TAG, "updating the visit's billing failed: " + error);
        showRefusal(error);
    }
}
