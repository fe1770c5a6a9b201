package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.billing.PaymentMethod;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 * This is the invocation fragment for the update billing operation.
 * 
 * 
 */
public class UpdateBillingResponderFragment extends RestClientResponderFragment {

    /* Path names used to form the URL to the various REST services. */
    private static final String      ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
    /**
     * Appended after the engagement id, giving
     * "/restws/mem/entities/engagement/<id>/updateMemberBilling".
     */
    private static final String      UPDATE_MEMBER_BILLING_PATH = "/updateMemberBilling";

    /**
     * Each of these keys is used in both the fragment arguments and the request bundle, so the two
     * must stay in step.
     */
    private static final String      CREDIT_CARD_RESOURCE = "creditCardResource";
    private static final String      CREDIT_CARD_NUMBER = "creditCardNumber";
    private static final String      CREDIT_CARD_NAME = "creditCardName";
    private static final String      CREDIT_CARD_MONTH = "creditCardMonth";
    private static final String      CREDIT_CARD_YEAR = "creditCardYear";
    private static final String      CREDIT_CARD_ZIP = "creditCardZip";
    private static final String      CVV_CODE = "cvvCode";
    private static final String      ADDRESS_1 = "address1";
    private static final String      ADDRESS_2 = "address2";
    private static final String      CITY = "city";
    private static final String      STATE = "state";
    private static final String      COUNTRY = "country";

    /**
     * Kept only in the arguments and never copied into the request. The result handler reads it
     * back to attach the new payment method.
     */
    private static final String      ENGAGEMENT_INFO = "engagementInfo";

    /**
     * This interface defines the call-back methods that the activity must
     * implement (and will be called from this fragment).
     */
    public interface OnUpdatedBillingListener {
        /**
         * This is the call-back method used when the results of the update call
         * have successfully returned.
         * 
         * @param theEngagementInfo the engagement info with the updated payment method
         */
        void onUpdatedBilling(EngagementInfo theEngagementInfo);
        /**
         * Called only for a 400 whose body yields a RestClientError, and it is passed that error's
         * OLC reason.
         */
        void onUpdatedBillingError(RestClientErrorReason error);
    }

    /**
     * This method is used as the Fragment constructor to provide the appropriate
     * arguments to the Bundle passed to the Fragment for future use.
     * 
     * @return A fully-setup instance of the UpdateBillingResponderFragment.
     */
    public static UpdateBillingResponderFragment newInstance(final EngagementInfo theEngagementInfo, final CreditCard theCreditCardResource,
            final String theCreditCardNumber, final int theCreditCardMonthValue, final String theCreditCardYearValue, final String theCreditCardZipcodeValue,
            final String theCvvCodeValue, final String theAddress1Value, final String theAddress2Value, final String theCityValue, final String theStateValue,
            final String theCountryValue, final String theCreditCardNameValue) {
        final UpdateBillingResponderFragment f = new UpdateBillingResponderFragment();

        /* Supply the input values as arguments. */
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, theEngagementInfo);
        // theCreditCardResource must be non-null. Only its resource name is stored.
        args.putString(CREDIT_CARD_RESOURCE, theCreditCardResource.getResourceName());
        args.putString(CREDIT_CARD_NUMBER, theCreditCardNumber);
        args.putInt(CREDIT_CARD_MONTH, theCreditCardMonthValue);
        // The year must be a decimal integer string: "2030" becomes 2030, while "30a" throws
        // NumberFormatException before the fragment is returned.
        args.putInt(CREDIT_CARD_YEAR, Integer.parseInt(theCreditCardYearValue));
        args.putString(CREDIT_CARD_ZIP, theCreditCardZipcodeValue);
        args.putString(CVV_CODE, theCvvCodeValue);
        args.putString(ADDRESS_1, theAddress1Value);
        args.putString(ADDRESS_2, theAddress2Value);
        args.putString(CITY, theCityValue);
        args.putString(STATE, theStateValue);
        args.putString(COUNTRY, theCountryValue);
        args.putString(CREDIT_CARD_NAME, theCreditCardNameValue);
        f.setArguments(args);

        return f;
    }

    /**
     * Convenience method used to get the listener.
     * 
     * @return the hosting activity as the listener
     */
    public OnUpdatedBillingListener getListener() {
        // The cast throws ClassCastException if the hosting activity does not implement
        // OnUpdatedBillingListener.
        return (OnUpdatedBillingListener)getActivity();
    }

    /**
     * A 200 attaches the payment method to the engagement info and reports it. A 400 reports the
     * server's error reason. Anything else goes to the shared error handling.
     */
    @Override
    public void handleRestClientResult(final int theHttpResponseCode, final String theResponseContent) {
        /*
         * 200 is the expected success response code.
         */
        if (theHttpResponseCode == 200 && theResponseContent != null) {
            /* Parse the JSON data into the expected POJO. */
            final Gson gson = new Gson();
            final PaymentMethod paymentMethod = (PaymentMethod) gson.fromJson(theResponseContent, PaymentMethod.class);
            EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
            // When the arguments hold no engagement info, the listener receives null.
            if (engagementInfo != null) {
                engagementInfo.setPaymentMethod(paymentMethod);
            }
            getListener().onUpdatedBilling(engagementInfo);
        }
        else if (theHttpResponseCode == 400 && theResponseContent != null) {
            /* Parse the JSON data into the expected POJO. */
            final Gson gson = new Gson();
            final RestClientError errObject = (RestClientError) gson.fromJson(theResponseContent, RestClientError.class);
            // A 400 body that yields no error object produces no call-back at all.
            if (errObject != null) {
                getListener().onUpdatedBillingError(errObject.getOlcError());
            }
        }
        else {
            handleRestClientError(theHttpResponseCode, theResponseContent);
        }
    }

    @Override
    public void onActivityCreated(final Bundle theSavedInstanceState) {
        super.onActivityCreated(theSavedInstanceState);

        /*
         * Calls the method in this very fragment just to make sure the user
         * interface has implemented the listener before invoking the call to
         * the web service.
         */
        getListener();
    }

    /**
     * Unlike the other responders, there is no account-key check here, so the request is sent even
     * when the token is null.
     */
    @Override
    public void sendRequest() {
        /* Pull out the values from the fragment bundle. */
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final Bundle bundle = getArguments();
        final EngagementInfo engagementInfo = bundle.getParcelable(ENGAGEMENT_INFO);
        final String cvvValue = bundle.getString(CVV_CODE);
        final String creditCardResource = bundle.getString(CREDIT_CARD_RESOURCE);
        final String creditCardNumber = bundle.getString(CREDIT_CARD_NUMBER);
        final int creditCardMonth = bundle.getInt(CREDIT_CARD_MONTH);
        final int creditCardYear = bundle.getInt(CREDIT_CARD_YEAR);
        final String creditCardZip = bundle.getString(CREDIT_CARD_ZIP);
        final String address1 = bundle.getString(ADDRESS_1);
        final String address2 = bundle.getString(ADDRESS_2);
        final String city = bundle.getString(CITY);
        final String state = bundle.getString(STATE);
        final String country = bundle.getString(COUNTRY);
        final String creditCardName = bundle.getString(CREDIT_CARD_NAME);

        // Without engagement info the id part is empty, giving
        // "/restws/mem/entities/engagement//updateMemberBilling".
        final String queryString = ENGAGEMENT_PATH + ((engagementInfo != null) ? engagementInfo.getEngagementId().getEncryptedId() : "") + UPDATE_MEMBER_BILLING_PATH;
        final String token = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();
        final Bundle bundleToUpdateBilling = new Bundle();
        // Every argument except the engagement info is copied across. The engagement reaches the
        // service only through the path.
        bundleToUpdateBilling.putString(CREDIT_CARD_NAME, creditCardName);
        bundleToUpdateBilling.putString(CREDIT_CARD_RESOURCE, creditCardResource);
        bundleToUpdateBilling.putString(CREDIT_CARD_NUMBER, creditCardNumber);
        bundleToUpdateBilling.putInt(CREDIT_CARD_MONTH, creditCardMonth);
        bundleToUpdateBilling.putInt(CREDIT_CARD_YEAR, creditCardYear);
        bundleToUpdateBilling.putString(CREDIT_CARD_ZIP, creditCardZip);
        bundleToUpdateBilling.putString(CVV_CODE, cvvValue);
        bundleToUpdateBilling.putString(ADDRESS_1, address1);
        bundleToUpdateBilling.putString(ADDRESS_2, address2);
        bundleToUpdateBilling.putString(CITY, city);
        bundleToUpdateBilling.putString(STATE, state);
        bundleToUpdateBilling.putString(COUNTRY, country);

        /* Delegate to the super class to invoke the web service. */
        final String urlStr = Utils.getOnlineCareBaseUrl(getActivity());
        requestData(urlStr, queryString, RestClientService.PUT, token, deviceToken, bundleToUpdateBilling);
    }
}
