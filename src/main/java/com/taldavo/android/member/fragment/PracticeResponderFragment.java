package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.wrapper.PracticeWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 * Fragment to get a Practice.
 *
 * This fragment will issue the service request to get a Practice.
 * The calling Activity should implement {@link OnPracticeFoundListener} to receive notification of the response.
 */
public class PracticeResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = PracticesResponderFragment.class.getName();

    /**
     * The encrypted practice id is appended after the trailing slash.
     */
    private static final String PRACTICE_PATH = "/restws/api/practice/";

    private static final String ENCRYPTED_PRACTICE_ID = "encryptedPracticeId";

    /**
     * Callback used to pass practices back to Activity.
     */
    public interface OnPracticeFoundListener {

        /**
         * Called if the practice was found.
         *
         * @param practiceMatch The practice found.
         */
        void onPracticeFoundSuccess(Practice practiceMatch);

        /**
         * Called if the practice could not be found.
         */
        void onPracticeFoundFailure();
    }

    /**
     * Convenience method for creating a PracticeResponderFragment.
     *
     * @param encryptedPracticeId The ID of the Practice.
     */
    public static PracticeResponderFragment newInstance(String encryptedPracticeId) {
        PracticeResponderFragment listener = new PracticeResponderFragment();

        final Bundle args = new Bundle();
        // The id may be null, and sendRequest puts it into the path as is.
        args.putString(ENCRYPTED_PRACTICE_ID, encryptedPracticeId);
        listener.setArguments(args);

        return listener;
    }

    /*
    Return instance of OnPracticeFoundListener in Activity
     */
    public OnPracticeFoundListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnPracticeFoundListener) getActivity();
    }

    /*
    Client delegate to handle rest client request success and failure
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String eTag) {
        // A 200 whose wrapper holds no practice is reported as onPracticeFoundFailure, not as an
        // error.
        if (statusCode == 200 && eTag != null) {
            // Parse practice result and send back to Activity
            final Gson parser = new Gson();
            final PracticeWrapper practiceWrapper = (PracticeWrapper) parser.fromJson(eTag, PracticeWrapper.class);
            final Practice practice = practiceWrapper.getWrapped();

            if (practice != null) {
                final OnPracticeFoundListener listener = getListener();
                listener.onPracticeFoundSuccess(practice);
            } else {
                // This covers a 200 with an empty wrapper. A 404 with an eTag also ends in
                // onPracticeFoundFailure below.
                getListener().onPracticeFoundFailure();
            }

        } else if (statusCode == 404 && eTag != null) {
            getListener().onPracticeFoundFailure();
        } else {

            // Any other status, and a 404 without an eTag, goes to handleRestClientError.
            handleRestClientError(statusCode, eTag);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called only for its cast, so a host missing the listener fails before any request.
        getListener(); // Check listener instructed in Activity prior to calling service
    }

    /*
    Request the practice for the encrypted practice id
     */
    @Override
    public void sendRequest() {


        Bundle data = new Bundle();

        final MemberAppData memberData = MemberAppData.getInstance();
        final String umbrellaUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String accountKey = memberData.getAccountKey();
        final String deviceId = memberData.getDeviceToken();

        Bundle args = getArguments();

        if (args != null) {
            // The same id is sent twice: as a request parameter here and in the path below.
            data.putString(ENCRYPTED_PRACTICE_ID, args.getString(ENCRYPTED_PRACTICE_ID)); // Practice ID to look up
        }

        // With no account key the request is skipped and no callback fires. Only a log entry is
        // written.
        if (accountKey == null) {
            LogUtil.e(LOG_TAG, "Missing account key");
            return;
        }

        // Construct path
        final String practiceServicePath = PRACTICE_PATH + args.getString(ENCRYPTED_PRACTICE_ID);

        // The data goes out even when empty, which is the case when there were no arguments.
        requestData(umbrellaUrl, practiceServicePath, RestClientService.GET, accountKey, deviceId, data);
    }
}
