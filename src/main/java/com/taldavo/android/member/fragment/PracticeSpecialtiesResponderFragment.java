/*
 * Fetches the specialties of one practice, optionally narrowed by a search term, and reports them
 * to the hosting activity. The static factory stores the practice ID and search term in the
 * fragment arguments. sendRequest reads them back, builds a GET path and a parameter bundle
 * carrying the current member's ID, and hands both to the inherited requestData.
 * handleRestClientResult later parses the JSON with Gson and calls back into the activity, which
 * must implement OnPracticeSpecialtiesListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.PracticeSpecialties;
import com.taldavo.android.member.entities.practices.PracticeSpecialty;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.util.List;

import com.google.gson.Gson;

/**
 * Retrieves practice specialties
 */
public class PracticeSpecialtiesResponderFragment extends RestClientResponderFragment {

    private static final String TAG = PracticeSpecialtiesResponderFragment.class.getName();

    /**
     * Argument key only; the practice ID is never sent as a parameter because it goes into the
     * request path instead.
     */
    private static final String PRACTICE_ID = "practiceId";
    /**
     * Serves as both the argument key and the request parameter name, so the stored term is
     * forwarded under the same name.
     */
    private static final String SEARCH_TERM = "searchTerm";
    private static final String PRACTICE_SPECIALTIES_PATH = "/restws/api/practice/";
    private static final String SPECIALTIES = "/specialties";
    private static final String MEMBER_ID = "memberId";

    public interface OnPracticeSpecialtiesListener {
        /**
         * This function is called when practice specialties was found
         *
         * @param practiceSpecialties the found practice specialties
         */
        void onPracticeSpecialtiesFound(List<PracticeSpecialty> practiceSpecialties);

        /**
         * This function is called when communication error occurred
         */
        void onPracticeSpecialtiesError();
    }

    /**
     * Create a new instance of this Fragment with the required arguments.
     *
     * @param practiceEncryptedId the practice id
     * @param searchTerm          the search term
     * @return the new instance
     */
    public static PracticeSpecialtiesResponderFragment newInstance(final String practiceEncryptedId, final String searchTerm) {
        PracticeSpecialtiesResponderFragment instance = new PracticeSpecialtiesResponderFragment();
        Bundle args = new Bundle();
        args.putString(PRACTICE_ID, practiceEncryptedId);
        args.putString(SEARCH_TERM, searchTerm);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Get the listener for this Fragments events.
     *
     * @return the listener.
     */
    public OnPracticeSpecialtiesListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement
        // OnPracticeSpecialtiesListener.
        return (OnPracticeSpecialtiesListener) getActivity();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a host activity that lacks the listener interface fails as
        // soon as it is created rather than when a response arrives.
        getListener();
    }

    @Override
    public void sendRequest() {
        final Bundle bundle = getArguments();
        final String practiceEncryptedId = bundle.getString(PRACTICE_ID);
        // Without an ID the path would be incomplete, so nothing is requested; TextUtils.isEmpty
        // covers both null and zero length.
        if (TextUtils.isEmpty(practiceEncryptedId)) {
            LogUtil.d(TAG, "Request not sent. Practice ID is null or empty");
            return;
        }
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();
        // For an ID of "p1" the path is /restws/api/practice/p1/specialties.
        final String path = PRACTICE_SPECIALTIES_PATH + practiceEncryptedId + SPECIALTIES;

        final Bundle params = new Bundle();
        params.putString(MEMBER_ID, memberAppData.getMemberInfo().getId().getEncryptedId());
        params.putString(SEARCH_TERM, bundle.getString(SEARCH_TERM));
        // With no account key no request is made, so no listener callback fires either.
        if (accountKey != null) {
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), path,
                    RestClientService.GET, accountKey, deviceToken, params);
        }
    }

    @Override
    public void handleRestClientResult(int statusCode, String response) {
        // Any other status, or a null body, goes to onPracticeSpecialtiesError; a 200 whose JSON
        // parses to null produces no callback at all.
        if (statusCode == HttpURLConnection.HTTP_OK && response != null) {
            PracticeSpecialties practiceSpecialties = (PracticeSpecialties) new Gson().fromJson(response, PracticeSpecialties.class);
            if (practiceSpecialties != null) {
                getListener().onPracticeSpecialtiesFound(practiceSpecialties.getPracticeSpecialties());
            }
        } else {
            getListener().onPracticeSpecialtiesError();
        }
    }
}
