/*
 * Sends one PUT that stores the member's legal residence. The country and state codes given to
 * newInstance are kept in the fragment arguments and sent as the form parameters. On success the
 * same codes go back to the host through OnLocationUpdatedListener. Success means 200 or 204. Any
 * other status goes to the base class's error handling: a dialog, or a new sign-in on 401.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Changes the member's legal residence (country and state).
 * The host activity must implement {@link OnLocationUpdatedListener}.
 */
public class UpdateLegalResidenceResponderFragment extends RestClientResponderFragment {

    private static final String LEGAL_RESIDENCE_PATH = "/restws/mem/entities/member/legalResidence";

    /**
     * Same strings as the request parameter names.
     */
    private static final String LEGAL_RESIDENCY_COUNTRY = "legalResidencyCountry";
    private static final String LEGAL_RESIDENCY_STATE = "legalResidencyState";

    public interface OnLocationUpdatedListener {
        /**
         * The residence was changed on the server to the given codes.
         */
        void onLocationUpdated(String countryCode, String stateCode);
    }

    public static UpdateLegalResidenceResponderFragment newInstance(final String countryCode, final String stateCode) {
        final UpdateLegalResidenceResponderFragment fragment = new UpdateLegalResidenceResponderFragment();
        final Bundle args = new Bundle();
        // The argument keys double as the parameter names, so sendRequest can send the arguments
        // as they are.
        args.putString(LEGAL_RESIDENCY_COUNTRY, countryCode);
        args.putString(LEGAL_RESIDENCY_STATE, stateCode);
        fragment.setArguments(args);
        return fragment;
    }

    public OnLocationUpdatedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnLocationUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            final Bundle args = getArguments();
            // The listener gets the codes that were sent; the response body is never read.
            getListener().onLocationUpdated(args.getString(LEGAL_RESIDENCY_COUNTRY), args.getString(LEGAL_RESIDENCY_STATE));
        } else {
            handleRestClientError(statusCode, result);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a host without the listener fails as soon as its activity
        // is created, not when the answer arrives.
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        if (accountKey == null) {
            // Without an account key nothing is sent and the host is not called; the base class
            // has already marked the request as sent.
            return;
        }
        // A copy of the arguments is sent, so the fragment's own arguments, read again in
        // handleRestClientResult, are not touched by the request.
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), LEGAL_RESIDENCE_PATH, RestClientService.PUT, accountKey,
                memberAppData.getDeviceToken(), new Bundle(getArguments()));
    }
}
