/*
 * Searches for providers with future availability, scoped either to a practice or to a practice
 * subcategory, and reports the results to the hosting activity. The two factories differ only in
 * which scope ID they store; both also keep the search term and the appointment date string.
 * sendRequest builds the GET parameter bundle from those arguments plus the member's ID, language
 * and time zone, and saves the term and date in instance fields. handleRestClientResult parses the
 * wrapped result with Gson and returns it to OnProviderFutureAvailabilitySearchResultListener
 * together with the saved term and date. This lets the activity match the response to the query it
 * made.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.ProviderFutureAvailabilitySearchResult;
import com.taldavo.android.member.entities.wrapper.ProviderFutureAvailabilitySearchResultWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.TimeZone;

import com.google.gson.Gson;

public class ProviderFutureAvailaibilitySearchResponderFragment extends
        RestClientResponderFragment {

    /**
     * Public tag string for callers; it is not used inside this class.
     */
    public static final String PROVIDER_FUTURE_AVAILABIITY_SEARCH_RESPONDER_TAG = "ProviderFutureAvailaibilitySearchResponder";

    private static final String LOG_TAG = ProviderFutureAvailaibilitySearchResponderFragment.class.getName();

    private static final String PROVIDER_FUTURE_AVAILABILITY_SEARCH_PATH = "/restws/api/providerFutureAvailabilitySearch";

    private static final String PRACTICE_SUBCATEGORY_ID = "practiceSubCategoryId";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String SEARCH_TERM = "searchTerm";
    private static final String LANGUAGE_SPOKEN = "languageSpoken";
    /**
     * The argument and request key is "limit", not the constant's name.
     */
    private static final String MAX_RESULTS = "limit";
    private static final String USER_CURRENT_TIME = "currentTime";
    private static final String USER_TIME_ZONE = "timeZone";
    private static final String PRACTICE_ID = "practiceId";
    private static final String MEMBER_ID = "memberId";

    /**
     * searchTerm and appointmentDateString are filled in by sendRequest and echoed back in the
     * success callback.
     */
    private String searchTerm;
    private String appointmentDateString;

    /**
     * Host activities must implement this; the success callback receives the parsed result
     * together with the term and date string that sendRequest sent.
     */
    public interface OnProviderFutureAvailabilitySearchResultListener {
        void onProviderFutureAvailabilitySearchResultResponse(ProviderFutureAvailabilitySearchResult
                                                                      providerFutureAvailabilitySearchResult, String searchTerm, String appointmentDateString);

        void onProviderFutureAvailabilitySearchResultError();
    }

    /**
     * Create a new instance of the fragment.
     *
     * @param pracSuSubCategory The subcategory of filter selected.
     * @param searchTerm        The term searched for.
     * @param apptDateString    The appointment date.
     * @return the new instance of this fragment.
     */
    public static ProviderFutureAvailaibilitySearchResponderFragment newInstance(
            PracticeSubCategory pracSuSubCategory, String searchTerm, String apptDateString) {
        ProviderFutureAvailaibilitySearchResponderFragment instance = new ProviderFutureAvailaibilitySearchResponderFragment();
        Bundle args = new Bundle();

        // A missing subcategory, or one without an ID, leaves the key absent, so sendRequest
        // forwards null for it.
        if (pracSuSubCategory != null && pracSuSubCategory.getId() != null) {
            args.putString(PRACTICE_SUBCATEGORY_ID, pracSuSubCategory.getId()
                    .getEncryptedId());
        }
        args.putString(SEARCH_TERM, searchTerm);
        args.putString(APPOINTMENT_DATE, apptDateString);

        instance.setArguments(args);
        return instance;
    }

    /**
     * Practice-scoped variant that stores the practice's encrypted ID instead of a subcategory ID;
     * a null practice or ID leaves the key unset.
     */
    public static ProviderFutureAvailaibilitySearchResponderFragment newInstance(
            Practice practice, String searchTerm, String apptDateString) {
        ProviderFutureAvailaibilitySearchResponderFragment instance = new ProviderFutureAvailaibilitySearchResponderFragment();
        Bundle args = new Bundle();

        if (practice != null && practice.getId() != null) {
            args.putString(PRACTICE_ID, practice.getId().getEncryptedId());
        }
        args.putString(SEARCH_TERM, searchTerm);
        args.putString(APPOINTMENT_DATE, apptDateString);

        instance.setArguments(args);
        return instance;
    }

    /**
     * Get the listener for this Fragments events.
     *
     * @return the listener.
     */
    public OnProviderFutureAvailabilitySearchResultListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener
        // interface.
        return (OnProviderFutureAvailabilitySearchResultListener) getActivity();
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
            // Both scope keys are always put; each factory stores at most one of them, so the
            // other is null here.
            bundle.putString(PRACTICE_ID, arguments.getString(PRACTICE_ID));
            bundle.putString(PRACTICE_SUBCATEGORY_ID, arguments.getString(PRACTICE_SUBCATEGORY_ID));
            searchTerm = arguments.getString(SEARCH_TERM);
            bundle.putString(SEARCH_TERM, searchTerm);

            // The zone is fetched once, so the current time and the zone ID sent below agree with
            // each other.
            TimeZone memberTZ = Utils.getMemberTimeZone(getContext());
            appointmentDateString = arguments.getString(APPOINTMENT_DATE);
            bundle.putString(APPOINTMENT_DATE, appointmentDateString);
            // Sends the current device time, formatted by Utils.formatISODateTime in the member's
            // zone.
            bundle.putString(USER_CURRENT_TIME, Utils.formatISODateTime(Calendar.getInstance().getTime(), memberTZ));
            // Sends the zone's ID string, for example "America/New_York".
            bundle.putString(USER_TIME_ZONE, memberTZ.getID());

            String memberPreferredLanguageSpoken = memberInfoHolder.getLanguageKey(true);
            // The language parameter is omitted when the member's preferred language key is null
            // or empty.
            if (!TextUtils.isEmpty(memberPreferredLanguageSpoken)) {
                bundle.putString(LANGUAGE_SPOKEN, memberPreferredLanguageSpoken);
            }

            // Bundle.getInt returns 0 when the key is absent from the arguments.
            bundle.putInt(MAX_RESULTS, arguments.getInt(MAX_RESULTS));


            requestData(statusUri,
                    PROVIDER_FUTURE_AVAILABILITY_SEARCH_PATH,
                    RestClientService.GET,
                    accountKey,
                    deviceToken,
                    bundle);
        }

    }

    @Override
    public void handleRestClientResult(final int statusCode, final String response) {
        if (statusCode == HttpURLConnection.HTTP_OK && response != null) {
            ProviderFutureAvailabilitySearchResultWrapper pfas = (ProviderFutureAvailabilitySearchResultWrapper) new Gson().fromJson(response,
                    ProviderFutureAvailabilitySearchResultWrapper.class);
            // The saved searchTerm and appointmentDateString come from the most recent sendRequest
            // on this instance.
            getListener().onProviderFutureAvailabilitySearchResultResponse(pfas.getProviderFutureAvailabilitySearchResult(),
                    searchTerm, appointmentDateString);

        } else {
            // Any non-200 status or null body is logged at info level and reported through the
            // error callback.
            LogUtil.i(LOG_TAG, "HTTP Error on getting provider search result");
            getListener().onProviderFutureAvailabilitySearchResultError();
        }
    }
}
