/*
 * Asks the server for the device integration with a given id and passes the exam data of the first
 * entry typed TYTO to the hosting activity. newInstance stores the id in the argument bundle;
 * sendRequest reads it back into the request path and authenticates with the account key and
 * device token from the MemberAppData singleton. handleRestClientResult parses the JSON answer
 * with Gson and scans the integrations it holds. The hosting activity must implement
 * OnFetchExamDataListener, and onActivityCreated forces that cast early so a wrong host fails at
 * attach time.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.DeviceIntegrations;
import com.taldavo.android.member.entities.member.TytoExamData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * This fires off the restClient calls to get TYTO info from the server
 *
 */
public class FetchExamDataResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = FetchExamDataResponderFragment.class.getName();

    public final static String FETCH_EXAM_DATA_RESPONDER_TAG = "FetchExamDataResponderFragment";

    /**
     * Bundle key under which newInstance stores the id and from which sendRequest reads it back.
     */
    private static final String DEVICE_INTEGRATION_ID = "deviceIntegrationId";
    private static final String FETCH_DEVICE_INTEGRATION_EXAM_DATA_PATH =
            "/restws/api/deviceIntegration/";
    /**
     * Compared case-sensitively, via equals, with each integration's type.
     */
    private static final String PARAMS_VALUE_TYTO = "TYTO";

    public static FetchExamDataResponderFragment newInstance(final String deviceIntegrationId) {
        FetchExamDataResponderFragment f = new FetchExamDataResponderFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_INTEGRATION_ID, deviceIntegrationId);

        f.setArguments(args);
        return f;
    }

    /**
     * Fetch exam data listener interface.
     */
    public interface OnFetchExamDataListener {

        void onFetchExamData(String deviceIntegrationId, TytoExamData[] examData);
    }

    /**
     * Gets a reference to the parent activity which is implementing this fragment's specific listener.
     *
     * @return Return the parent activity cast to {@link OnFetchExamDataListener}.
     */
    public OnFetchExamDataListener getListener() {
        // Throws ClassCastException if the activity does not implement the interface, and yields
        // null while the fragment is not attached.
        return (OnFetchExamDataListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // A non-200 status or a null body ends here with no listener call, so the caller hears
        // nothing on failure.
        if (statusCode == HttpURLConnection.HTTP_OK && result != null) {
            Gson gson = new Gson();
            DeviceIntegrations integrations = (DeviceIntegrations) gson.fromJson(result, DeviceIntegrations.class);
            // A null parse result or an empty integrations array also produces no callback.
            if (integrations != null && integrations.getDeviceIntegrations().length > 0) {
                TytoExamData[] tytoExamData = null;
                String deviceIntegrationId = null;

                // The first TYTO entry wins and break stops the scan; if none match, both locals
                // stay null.
                for (int i = 0; i < integrations.getDeviceIntegrations().length; i++) {

                    if (integrations.getDeviceIntegrations()[i].getType().equals(PARAMS_VALUE_TYTO)) {
                        tytoExamData = integrations.getDeviceIntegrations()[i].getExamData();
                        deviceIntegrationId = integrations.getDeviceIntegrations()[i].getId();
                        break;
                    }

                }
                // Example: types [OTHER, TYTO, TYTO] gives the id and exam data of index 1; types
                // [OTHER] gives (null, null).
                getListener().onFetchExamData(deviceIntegrationId, tytoExamData);

            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Make sure our listener activity is implementing the proper interface.
        // Calling getListener will throw an exception if it is not.
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData appData = MemberAppData.getInstance();

        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String acctKey;

        acctKey = appData.getAccountKey();
        // Without an account key no request is sent, so no callback ever follows.
        if (acctKey == null) {
            // Don't report an error. The caller can do that.
            return;
        } else {
            String deviceToken = appData.getDeviceToken();
            // Example: id "abc" gives the path "/restws/api/deviceIntegration/abc".
            final String path = FETCH_DEVICE_INTEGRATION_EXAM_DATA_PATH +
                    getArguments().getString(DEVICE_INTEGRATION_ID);

            Bundle params = new Bundle();
            // The account key travels twice: as the credential argument of requestData and as this
            // request parameter.
            params.putString("accountKey", acctKey);
            requestData(baseUrl, path, RestClientService.GET, acctKey, deviceToken, params);
        }
    }
}
