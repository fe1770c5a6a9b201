/*
 * Runs a free-text provider search for the current member and delivers the results to the hosting
 * activity. The factory stores the search term and a language in the arguments. sendRequest copies
 * them, along with the member's encrypted ID, into the GET parameters and remembers the term on
 * the instance. handleRestClientResult parses the wrapper with Gson on a 200 response and passes
 * the list plus that remembered term to OnProviderSearchResultListener; otherwise it reports an
 * error. cacheResult answers true for 200 statuses.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.entities.wrapper.ProviderSearchResultsWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.util.List;

import com.google.gson.Gson;

/**
 * Handler for all provider search requests.
 */
public class ProviderSearchResultResponderFragment extends RestClientResponderFragment {

    /**
     * Public tag string for callers; it is not used inside this class.
     */
    public static final String PROVIDER_SEARCH_RESULT_RESPONDER_TAG = "ProviderSearchResultResponder";

    private static final String LOG_TAG = ProviderSearchResultResponderFragment.class.getName();

    /**
     * Fixed endpoint; the term travels as a parameter, not in the path.
     */
    private static final String GET_PROVIDERS_WITH_SEARCH_TERM_PATH = "/restws/api/providerSearch";

    private static final String SEARCH_TERM = "searchTerm";
    private static final String LANGUAGE_SPOKEN = "languageSpoken";
    private static final String MEMBER_ID = "memberId";
    /**
     * Held per instance, so each request keeps its own value.
     */
    private String searchTerm;

    /**
     * Interface for objects that want to handle provider search results.
     */
    public interface OnProviderSearchResultListener {

        /**
         * Provider search results.
         *
         * @param providerSearchResults      the provider search results response
         * @param providerSearchTerm search term
         */
        void onProviderSearchResultResponse(List<ProviderSearchResult> providerSearchResults,
                                            String providerSearchTerm);

        /**
         * Provider search results error.
         */
        void onProviderSearchResultError();
    }

    /**
     * Create a new instance of this responder fragment for search term and
     * language spoken.
     *
     *
     * @param searchTerm    search term
     * @param languageSpoken search term language
     * @return instance
     */
    public static ProviderSearchResultResponderFragment newInstance(
            String searchTerm, String languageSpoken) {
        ProviderSearchResultResponderFragment instance = new ProviderSearchResultResponderFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_TERM, searchTerm);
        // Stored exactly as given; here the language comes from the caller rather than from
        // MemberAppData.
        args.putString(LANGUAGE_SPOKEN, languageSpoken);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Get the listener for this Fragments events.
     *
     * @return the listener.
     */
    public OnProviderSearchResultListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement
        // OnProviderSearchResultListener.
        return (OnProviderSearchResultListener) getActivity();
    }

    @Override
    public boolean cacheResult(final Integer statusCode) {
        // Returns true only for a non-null status equal to 200.
        return statusCode != null && statusCode.equals(HttpURLConnection.HTTP_OK);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a wrongly wired host activity fails at creation time.
        getListener();
    }

    @Override
    public void sendRequest() {

        final Bundle bundle;
        final String statusUri;
        final MemberAppData memberInfoHolder = MemberAppData.getInstance();
        statusUri = Utils.getOnlineCareBaseUrl(getActivity());
        String accountKey = memberInfoHolder.getAccountKey();

        // Without an account key nothing is requested and no callback fires.
        if (accountKey == null) {
            return;
        } else {

            String deviceToken = memberInfoHolder.getDeviceToken();
            final Bundle arguments = getArguments();

            bundle = new Bundle();
            bundle.putString(MEMBER_ID, memberInfoHolder.getMemberInfo().getId().getEncryptedId());
            // Saved before the request so that handleRestClientResult can echo the same term,
            // which lets the activity match results to its query.
            searchTerm = arguments.getString(SEARCH_TERM);
            bundle.putString(SEARCH_TERM, arguments.getString(SEARCH_TERM));
            // Forwarded as stored, with no emptiness check.
            bundle.putString(LANGUAGE_SPOKEN, arguments.getString(LANGUAGE_SPOKEN));

            requestData(statusUri,
                    GET_PROVIDERS_WITH_SEARCH_TERM_PATH,
                    RestClientService.GET,
                    accountKey,
                    deviceToken,
                    bundle);
        }
    }


    @Override
    public void handleRestClientResult(final int statusCode, final String response) {

        if (statusCode == HttpURLConnection.HTTP_OK && response != null) {
            ProviderSearchResultsWrapper wrapper = (ProviderSearchResultsWrapper) new Gson().fromJson(response,
                    ProviderSearchResultsWrapper.class);
            // The listener receives the wrapper's list as is.
            getListener().onProviderSearchResultResponse(wrapper.getProviderSearchResults(), searchTerm);

        } else {
            // Any non-200 status or null body is logged and reported through
            // onProviderSearchResultError.
            LogUtil.i(LOG_TAG, "HTTP Error on getting provider search result");
            getListener().onProviderSearchResultError();
        }
    }
}
