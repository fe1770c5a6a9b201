/*
 * Sets the member's primary pharmacy through a PUT and returns the outcome to the hosting
 * activity. The pharmacy and an optional shipping address are stored as parcelables in the
 * arguments. sendRequest sends the pharmacy id, plus the address fields when a container exists,
 * and copies that container into the shippingContainer field. handleRestClientResult then hands
 * the activity the pharmacy from the arguments and that field, so the result is only meaningful on
 * the same instance whose sendRequest ran first.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.pharmacies.ShippingContainer;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import org.apache.http.HttpStatus;

import com.google.gson.Gson;

public class UpdatePrimaryPharmacyResponderFragment extends RestClientResponderFragment {

    private static final String PHARMACY = "pharmacy";

    private static final String SHIPPING_CONTAINER = "shippingContainer";

    /**
     * Either argument may be null, but sendRequest reads the pharmacy id without a check, so a
     * non-null pharmacy is expected.
     */
    public static UpdatePrimaryPharmacyResponderFragment newInstance (final Pharmacy toUpdate, final ShippingContainer container) {
        final UpdatePrimaryPharmacyResponderFragment fragment = new UpdatePrimaryPharmacyResponderFragment();
        final Bundle extras = new Bundle();
        extras.putParcelable(PHARMACY, toUpdate);
        extras.putParcelable(SHIPPING_CONTAINER, container);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * The hosting activity must implement this; on success it gets the pharmacy that was asked
     * for, not one parsed from the response.
     */
    public interface OnPrimaryPharmacyUpdatedListener {

        void onPrimaryPharmacyUpdated(Pharmacy result, ShippingContainer shippingContainer);

        void onPrimaryPharmacyUpdatedError(RestClientError error);

    }

    private static final String PRIMARY_PHARMACY_PATH = "/restws/mem/entities/member/primaryPharmacy";

    public OnPrimaryPharmacyUpdatedListener getListener () {
        return (OnPrimaryPharmacyUpdatedListener) getActivity();
    }

    private static final String PHARMACY_ID = "pharmacyId";

    private static final String ADDRESS1 = "address1";

    private static final String ADDRESS2 = "address2";

    private static final String CITY = "city";

    private static final String STATE = "state";

    private static final String ZIP = "zipCode";

    /**
     * Set only in sendRequest and not saved in the arguments, so it stays null until a request has
     * been sent from this instance.
     */
    private ShippingContainer shippingContainer;

    @Override
    public void handleRestClientResult (final int statusCode, final String responseString) {
        // Any 200 counts as success and the response body is ignored.
        if (statusCode == HttpStatus.SC_OK) {
            final Bundle arguments = getArguments();
            final Pharmacy pharmacy = arguments.getParcelable(PHARMACY);
            getListener().onPrimaryPharmacyUpdated(pharmacy, shippingContainer);
        }
        else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
            // A 400 body is parsed as a RestClientError; when parsing yields null, the generic
            // error path is used instead.
            RestClientError error = (RestClientError) new Gson().fromJson(responseString, RestClientError.class);
            if (null != error) {
                getListener().onPrimaryPharmacyUpdatedError(error);
            }
            else {
                handleRestClientError(statusCode, responseString);
            }
        }
        else {
            // Every status other than 200 or 400 goes to the generic error handling.
            handleRestClientError(statusCode, responseString);
        }
    }

    @Override
    public void onActivityCreated (final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the cast fails early if the activity does not implement the listener
        getListener();
    }

    @Override
    public void sendRequest () {
        final MemberAppData appData = MemberAppData.getInstance();
        final Bundle arguments = getArguments();
        final Pharmacy pharmacy = arguments.getParcelable(PHARMACY);
        final String accountKey = appData.getAccountKey();
        final String deviceToken = appData.getDeviceToken();
        final Bundle dataBundle = new Bundle();
        dataBundle.putString(PHARMACY_ID, pharmacy.getPharmacyId());
        ShippingContainer temp = arguments.getParcelable(SHIPPING_CONTAINER);
        // With no container, only pharmacyId is sent and the address keys are left out of the
        // body.
        if (temp != null) {
            dataBundle.putString(ADDRESS1, temp.getAddress1());
            dataBundle.putString(ADDRESS2, temp.getAddress2());
            dataBundle.putString(CITY, temp.getCity());
            dataBundle.putString(STATE, temp.getState());
            dataBundle.putString(ZIP, temp.getZip());
        }
        // Stored even when null, so a success callback then gets a null shipping container.
        shippingContainer = temp;
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), PRIMARY_PHARMACY_PATH, RestClientService.PUT, accountKey, deviceToken,
                dataBundle);
    }
}
