/*
 * Fetches one dependent's health summary with a GET and hands the parsed HealthSummaryResponse to
 * the host Activity. The username comes from the account key passed to newInstance, while the
 * password is the device token from MemberAppData. A 200 with a non-null body is parsed with Gson.
 * Every other reply goes to the base-class handleRestClientError. The Activity must implement
 * OnDependentHealthSummaryUpdatedListener, which the cast in getListener checks once the Activity
 * is created.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.healthSummary.HealthSummaryResponse;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * The fragment representing a health summary request for an expanded dependent
 */
public class DependentHealthSummaryResponderFragment extends RestClientResponderFragment {

    private static final String HEALTH_SUMMARY_URL = "/restws/mem/entities/dependent/";
    private static final String ACCOUNT_KEY = "accountKey";
    private static final String DEPENDENT_ID = "dependentId";
    OnDependentHealthSummaryUpdatedListener listener;

    public static DependentHealthSummaryResponderFragment newInstance(final String accountKey, final String dependentId) {
        final DependentHealthSummaryResponderFragment f = new DependentHealthSummaryResponderFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(ACCOUNT_KEY, accountKey);
        arguments.putString(DEPENDENT_ID, dependentId);

        f.setArguments(arguments);
        return f;
    }

    public OnDependentHealthSummaryUpdatedListener getListener() {

        // Throws ClassCastException if the Activity does not implement the listener.
        return (OnDependentHealthSummaryUpdatedListener) getActivity();
    }


    @Override
    public void handleRestClientResult(int responseCode, String result) {
        if (responseCode == HttpURLConnection.HTTP_OK && result != null) {
            final Gson gson = new Gson();
            // Gson returns null for an empty body, in which case the listener receives null.
            final HealthSummaryResponse response = (HealthSummaryResponse) gson.fromJson(result, HealthSummaryResponse.class);
            getListener().onDependentHealthSummaryUpdated(response);
        } else {
            handleRestClientError(responseCode, result);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // verify the containing Activity implements the listener
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final Bundle arguments = getArguments();
        // The account key comes from the arguments, so the caller picks which account is used as
        // the username.
        final String username = arguments.getString(ACCOUNT_KEY);
        final String password = memberAppData.getDeviceToken();

        // For dependent id "d1" the path is "/restws/mem/entities/dependent/d1/healthSummary".
        String path = HEALTH_SUMMARY_URL + arguments.getString(DEPENDENT_ID) + "/healthSummary";
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path,
                RestClientService.GET, username, password, null);
    }

    /**
     * The Activity calling this fragment (the containing Activity) must implement this fragments
     * listener interface to receive the updated health summary
     */
    public interface OnDependentHealthSummaryUpdatedListener {

        void onDependentHealthSummaryUpdated(HealthSummaryResponse healthSummaryResponse);
    }
}
