package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.Medication;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searches the medications whose names match what the member typed, for the medication list of
 * the visit intake.
 * The host activity must implement {@link OnMedicationsRetrievedListener}; it lets the member pick
 * from the matches and adds the pick to the intake's medication list.
 */
public class MedicationsResponderFragment extends RestClientResponderFragment {

    private static final String MEDICATIONS_PATH = "/restws/mem/entities/medications";

    /**
     * Same string as the request parameter name.
     */
    private static final String SEARCH_TERM = "searchTerm";

    public interface OnMedicationsRetrievedListener {
        /**
         * @param medications the matches, empty if none
         */
        void onMedicationsRetrieved(List<Medication> medications);
    }

    public static MedicationsResponderFragment newInstance(final String searchTerm) {
        final MedicationsResponderFragment fragment = new MedicationsResponderFragment();
        final Bundle args = new Bundle();
        args.putString(SEARCH_TERM, searchTerm);
        fragment.setArguments(args);
        return fragment;
    }

    public OnMedicationsRetrievedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnMedicationsRetrievedListener) getActivity();
    }

    /**
     * The body of a 200 is the array of matching medications.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode == HttpURLConnection.HTTP_OK && result != null) {
            final Medication[] medications = (Medication[]) new Gson().fromJson(result, Medication[].class);
            getListener().onMedicationsRetrieved(medications == null
                    ? new ArrayList<>() : new ArrayList<>(Arrays.asList(medications)));
        } else {
            handleRestClientError(statusCode, result);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        if (accountKey == null) {
            return;
        }
        final Bundle params = new Bundle();
        params.putString(SEARCH_TERM, getArguments().getString(SEARCH_TERM));
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), MEDICATIONS_PATH, RestClientService.GET, accountKey,
                memberAppData.getDeviceToken(), params);
    }
}
