/*
 * Loads the current member's practice list and reports it to the hosting activity, either as a
 * plain update or as a search result. One factory sets no arguments; the other stores a search
 * term. sendRequest copies that term into the instance field searchTerm and into the request
 * bundle, then issues a GET under the member's path. handleRestClientResult parses the wrapped
 * list and records in MemberAppData whether the member has more than one practice. It then picks
 * the callback by whether searchTerm is empty, so sendRequest must run on the same instance before
 * the result is handled.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.practices.PracticeList;
import com.taldavo.android.member.entities.wrapper.PracticeListWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.util.List;

import com.google.gson.Gson;

/**
 * Handler for all practice requests.
 */
public class PracticesResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG =
            PracticesResponderFragment.class.getName();

    private static final String SEARCH_TERM = "searchTerm";
    private static final String PRACTICES = "/practiceList";
    private static final String MEMBER_PATH = "/restws/api/member/";
    private static final String NOTIFY_LINK_DEPENDENT = "notifyLinkDependent";

    /**
     * Set only in sendRequest and read in handleRestClientResult; it stays null for the
     * no-argument factory, which routes results to onPracticesUpdated.
     */
    String searchTerm = null;


    /**
     * Create a new instance of this responder fragment
     * @return instance
     */
    public static PracticesResponderFragment newInstance() {
        // No arguments bundle is set here, which is why sendRequest checks getArguments() for
        // null.
        return new PracticesResponderFragment();
    }

    /**
     * Create a new instance of this responder fragment for searchTerm
     *@param searchTerm searchTerm
     * @return instance
     */
    public static PracticesResponderFragment newInstance(final String searchTerm) {
        PracticesResponderFragment instance = new PracticesResponderFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_TERM, searchTerm);
        instance.setArguments(args);
        return instance;
    }


    /**
     * Interface for objects that want to handle practice update results.
     */
    public interface OnPracticesUpdatedListener {
        /**
         * Practice were updated.
         *
         * @param practiceList response
         */
        void onPracticesUpdated(PracticeList practiceList);
        /**
         * Practice list search completed.
         *
         * @param practiceList response
         * @param practiceSearchTerm search term
         */
        void onPracticeSearchResultResponse(PracticeList practiceList, String practiceSearchTerm);

    }

    /**
     * Get the listener for this Fragments events.
     * @return the listener.
     */
    public OnPracticesUpdatedListener getListener() {
        return (OnPracticesUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a host activity without OnPracticesUpdatedListener fails at
        // creation time.
        getListener();

    }

    @Override
    public void handleRestClientResult(final int statusCode, final String response) {

        if (statusCode == HttpURLConnection.HTTP_OK && response != null) {

            PracticeListWrapper wrapper =
                    (PracticeListWrapper) new Gson().fromJson(response, PracticeListWrapper.class);
            // The list arrives inside a wrapper object; only its wrapped PracticeList is used.
            PracticeList updatedPracticeList = wrapper.getWrapped();
            if (updatedPracticeList != null) {
                final List<Practice> practiceList = updatedPracticeList.getPractices();
                // Example: two practices give true; one or zero give false.
                final boolean memberHasMultiplePractices = practiceList.size() > 1;
                MemberAppData.getInstance().setHasMultiplePractices(memberHasMultiplePractices);
                // Null and zero-length terms both count as no search.
                if (TextUtils.isEmpty(searchTerm)) {
                    getListener().onPracticesUpdated(updatedPracticeList);
                } else {
                    getListener().onPracticeSearchResultResponse(updatedPracticeList, searchTerm);
                }


            } else {
                // A 200 body whose wrapped list is null is treated as an error and passed to the
                // inherited handleRestClientError with the original status and body.
                LogUtil.e(LOG_TAG, "Error while fetching PracticeList");
                handleRestClientError(statusCode, response);
            }
        }
    }

    @Override
    public void sendRequest() {

        final String statusUri;
        final MemberAppData memberAppData;
        String accountKey;
        String deviceToken;
        final Bundle headers = new Bundle();

        memberAppData = MemberAppData.getInstance();
        statusUri = Utils.getOnlineCareBaseUrl(getActivity());
        accountKey = memberAppData.getAccountKey();
        deviceToken = memberAppData.getDeviceToken();
        final Bundle bundle = getArguments();
        // containsKey tells the search factory apart from the plain one, even when the stored term
        // is null.
        if (bundle != null && bundle.containsKey(SEARCH_TERM)) {
            searchTerm = bundle.getString(SEARCH_TERM);
            headers.putString(SEARCH_TERM, searchTerm);
        }
        if (accountKey != null) {
            // For member ID "m1" the path is /restws/api/member/m1/practiceList; without an
            // account key the request is skipped entirely.
            requestData(statusUri, MEMBER_PATH + memberAppData.getMemberInfo().getId().getEncryptedId() + PRACTICES, RestClientService.GET,
                    accountKey, deviceToken, headers);
        }
    }

    @Override
    public boolean cacheResult(final Integer statusCode) {
        // Returns true only for a non-null status equal to 200; for example, 404 or null return
        // false.
        return statusCode != null && statusCode.equals(HttpURLConnection.HTTP_OK);
    }
}
