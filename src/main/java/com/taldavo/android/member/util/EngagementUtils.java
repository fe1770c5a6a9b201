package com.taldavo.android.member.util;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.creditcard.CreditCard;

import java.util.List;

/**
 * Helpers of the visit (engagement) screens.
 */
public final class EngagementUtils {

    private static final String ALREADY_IN_VISIT_DIALOG_TAG = "already_in_visit_dialog";

    private EngagementUtils() {
    }

    /**
     * @param cardName the card's brand as the server names it, e.g. "Visa" or "MASTERCARD"
     * @return the image shown for the card. The app has no brand artwork, so every brand shows
     * the same secure-payment image.
     */
    public static int getCreditCardImageByName(final String cardName) {
        return android.R.drawable.ic_secure;
    }

    /**
     * @param resourceName how a payment method names its card type
     * @return the accepted card type with that resource name, or null
     */
    public static CreditCard getCreditCardByResourceName(final List<CreditCard> creditCards, final String resourceName) {
        if (creditCards != null && resourceName != null) {
            for (CreditCard creditCard : creditCards) {
                if (creditCard != null && resourceName.equalsIgnoreCase(creditCard.getResourceName())) {
                    return creditCard;
                }
            }
        }
        return null;
    }

    /**
     * Tells the member a visit of theirs is already under way (on this or another device), so no
     * new one can start.
     */
    public static void showAlreadyInVisitDialog(final FragmentActivity activity,
                                                final CustomAlertDialogFragment.CustomAlertDialogListener listener) {
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(R.string.engagement_user_already_active, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(activity, ALREADY_IN_VISIT_DIALOG_TAG, params, listener);
    }
}
