package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Calendar;

import com.google.gson.Gson;

/**
 *
 * Fragment to get a list of providers for a specific Practice.
 *
 * This fragment will issue the service request to get a list of Providers for a given Practice.
 * The calling Activity should implement {@link OnPracticeProvidersUpdatedListener} to receive notification of the response.
 *
 */
public class PracticeProvidersResponderFragment extends RestClientResponderFragment {

    private static final String TAG = PracticeProvidersResponderFragment.class.getName();

    /**
     * The encrypted practice id is appended after the trailing slash.
     */
    private static final String PRACTICE_PROVIDERS_PATH = "/restws/mem/entities/providers/practice/";
    private static final String USE_IMAGE_URLS = "useImageURLs";

    /**
     * These key names are used both as argument keys and as request parameter names.
     */
    private static final String FILTER = "filter";
    private static final String SEARCH_TEXT = "searchText";
    private static final String USER_CURRENT_TIME = "currentTime";
    private static final String USER_TIME_ZONE = "timeZone";
    private static final String NOTIFY_LINK_DEPENDENT = "notifyLinkDependent";
    private static final String LANGUAGE_SPOKEN = "languageSpoken";
    private static final String STATE = "state";
    private static final String COUNTRY = "country";
    private static final String PRACTICE = "practice";

    // indicate this is getting providers in the context of scheduling an appointment/visit
    private static final String IN_SCHEDULING_CONTEXT = "inSchedulingContext";
    private static final String APPOINTMENT_DATE = "appointmentDate";


    /**
     * Callback used to pass practice providers back to Activity
     */
    public interface OnPracticeProvidersUpdatedListener {
        /**
         * Callback used to provide {@code PracticeProviders} data model to the implementing
         * class.
         *
         * @param practiceProviders the {@code PracticeProviders} data model.
         * @param searchText        the search text passed to locate this provider group.
         */
        void onPracticeProvidersUpdated(PracticeProviders practiceProviders,
                                        String searchText);

        /**
         * Called if an error occurred fetching providers
         */
        void onPracticeProvidersError();
    }

    /**
     * Convenience method for creating a PracticeProvidersResponderFragment.
     *
     * @param practice  The Practice for which to retrieve the list of providers.
     * @param country   The country for which to retrieve the list of providers.
     * @param state     The state for which to retrieve the list of providers.
     */
    public static PracticeProvidersResponderFragment newInstance(Practice practice,
                                                                 String country,
                                                                 String state) {
        // This overload sets no search text or appointment date. IN_SCHEDULING_CONTEXT is absent,
        // so getBoolean later reads false.
        PracticeProvidersResponderFragment listener = new PracticeProvidersResponderFragment();

        final Bundle args = new Bundle();
        // The Practice is kept in the arguments so handleRestClientResult can attach it to the
        // response.
        args.putParcelable(PRACTICE, practice);
        args.putString(COUNTRY, country);
        args.putString(STATE, state);
        listener.setArguments(args);

        return listener;
    }

    /**
     * Convenience method for creating a PracticeProvidersResponderFragment.
     *
     * @param practice  The Practice for which to retrieve the list of providers.
     * @param country   The country for which to retrieve the list of providers.
     * @param state     The state for which to retrieve the list of providers.
     * @param searchText    Search text sent with the request if not empty.
     * @param appointmentDate optional appointment date sent with the request if not empty.
     * @param sendFilter whether the providers are requested in a scheduling context.
     */
    public static PracticeProvidersResponderFragment newInstance(Practice practice,
                                                                 String country,
                                                                 String state,
                                                                 String searchText,
                                                                 String appointmentDate,
                                                                 boolean sendFilter) {
        PracticeProvidersResponderFragment listener = new PracticeProvidersResponderFragment();

        final Bundle args = new Bundle();
        args.putParcelable(PRACTICE, practice);
        args.putString(COUNTRY, country);
        args.putString(STATE, state);
        args.putString(SEARCH_TEXT, searchText);
        args.putString(APPOINTMENT_DATE,appointmentDate);
        // The sendFilter flag is stored under IN_SCHEDULING_CONTEXT, which is the name it is sent
        // under.
        args.putBoolean(IN_SCHEDULING_CONTEXT, sendFilter);
        listener.setArguments( args );
        return listener;
    }

    /*
    Return instance of OnPracticeProvidersUpdatedListener in Activity
     */
    public OnPracticeProvidersUpdatedListener getListener() {
        return (OnPracticeProvidersUpdatedListener) getActivity();
    }

    /*
    Only successful responses are cached.
     */
    @Override
    public boolean cacheResult(final Integer statusCode) {
        // statusCode may be null. Only a 200 is cached.
        return statusCode != null && statusCode.equals(200);
    }

    /*
    Client delegate to handle rest client request success and failure
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String eTag) {
        // Unlike the other responders, every failure goes to onPracticeProvidersError, including a
        // 200 without an eTag. handleRestClientError is never used here.
        if (statusCode == 200) {
            if (eTag != null) {

                // Parse Practice Providers results and send back to Activity
                final Gson parser = new Gson();
                final Bundle args = getArguments();
                final Practice practice = (Practice) args.getParcelable( PRACTICE );
                final PracticeProviders practiceProviders = (PracticeProviders) parser.fromJson(eTag, PracticeProviders.class);
                // The Practice comes from the arguments, not the response. The result must be
                // non-null for this call.
                practiceProviders.setPractice(practice);

                final OnPracticeProvidersUpdatedListener listener = getListener();
                // The search text comes from the arguments and is null when the first overload was
                // used.
                listener.onPracticeProvidersUpdated(practiceProviders, args.getString(SEARCH_TEXT));

            } else {
                getListener().onPracticeProvidersError();
            }
        } else {
            getListener().onPracticeProvidersError();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListener(); // Check listener instructed in Activity prior to calling service

    }

    /*
    Get provider list for url
     */
    @Override
    public void sendRequest() {
        // Get arguments and make sure Practice Id exists
        final Bundle args = getArguments();
        final Practice practice = (Practice) args.getParcelable( PRACTICE );
        // Without a practice or its id nothing is sent and no callback fires. Only a log entry is
        // written.
        if ((practice != null) && (practice.getId() != null)) {
            final String encryptedPracticeId = practice.getId().getEncryptedId();
            final String country = args.getString(COUNTRY);
            final String state = args.getString(STATE);
            final Bundle data = new Bundle();
            final MemberAppData memberData = MemberAppData.getInstance();
            final String accountKey = memberData.getAccountKey();
            final String deviceId = memberData.getDeviceToken();
            data.putString(COUNTRY, country);
            data.putString(STATE, state);
            // A null or empty language is left out of the request.
            String languageSpoken = memberData.getLanguageKey( true );
            if(!TextUtils.isEmpty( languageSpoken )){
                data.putString(LANGUAGE_SPOKEN, languageSpoken);
            }

            String searchText = args.getString( SEARCH_TEXT );
            if(!TextUtils.isEmpty( searchText )) {
                data.putString(SEARCH_TEXT, searchText);
            }

            boolean sendProviderFilter = args.getBoolean(IN_SCHEDULING_CONTEXT);
            // Always sent, as false when no flag was given.
            data.putBoolean(IN_SCHEDULING_CONTEXT, sendProviderFilter);
            // Always sent as true.
            data.putBoolean(USE_IMAGE_URLS, true);

            String appointmentDate = args.getString( APPOINTMENT_DATE );
            if( !TextUtils.isEmpty(appointmentDate)) {
                data.putString(APPOINTMENT_DATE, appointmentDate);
            }

            // get the providers with Member's current time in timeslots

            final String memberCurrentTime =
                    Utils.formatISODateTime(Calendar.getInstance().getTime(), Utils.getMemberTimeZone(getContext()));
            data.putString(USER_CURRENT_TIME, memberCurrentTime);
            data.putString(USER_TIME_ZONE, Utils.getMemberTimeZone(getContext()).getID());

            // Construct path
            final String practiceProvidersPath = PRACTICE_PROVIDERS_PATH + encryptedPracticeId;

            // A null account key skips the request silently, with no error callback.
            if (accountKey != null) {
                requestData(Utils.getOnlineCareBaseUrl(getActivity()), practiceProvidersPath, RestClientService.GET,
                        accountKey, deviceId, data);
            }
        } else {
            LogUtil.d(TAG, "Request not sent. Practice ID is null or empty");
        }
    }

}
