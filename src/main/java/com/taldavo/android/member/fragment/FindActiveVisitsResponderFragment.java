package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.util.Log;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.wrapper.VisitWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * This fires off the restClient calls to get the member's active visit from the server
 *
 */
public class FindActiveVisitsResponderFragment extends RestClientResponderFragment {

    public final static String TAG = FindActiveVisitsResponderFragment.class.getSimpleName();

    private static final String ACTIVE_VISITS_PATH = "/activeVisit";
    private static final String MEMBER_PATH = "/restws/api/member/";

    public static FindActiveVisitsResponderFragment newInstance() {
        return new FindActiveVisitsResponderFragment();
    }

    /**
     * Fetch visit listener interface.
     */
    public interface OnVisitActiveVisitsRetrievedListener {
        /**
         * encryptedPersistentId is null when the response text has no suggestedProviderForTransfer
         * marker.
         */
        void onAvailableVisit(Visit lastActiveVisit, String encryptedPersistentId);

        void onAvailableVisitError();
    }

    /**
     * Gets a reference to the parent activity which is implementing this fragment's specific listener.
     *
     * @return Return the parent activity cast to {@link OnVisitActiveVisitsRetrievedListener}.
     */
    public OnVisitActiveVisitsRetrievedListener getListener() {
        return (OnVisitActiveVisitsRetrievedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        Log.e("tests", "findActiveVisits results: " + result);
        // Every non-200 status goes to onAvailableVisitError. On 200, both the visit and the
        // transfer id are taken from the same raw response text.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            Gson gson = new Gson();
            VisitImpl visit = ((VisitWrapper) gson.fromJson(result, VisitWrapper.class)).getWrapped();
            getListener().onAvailableVisit(visit, getEncryptedIdString(result));
        } else {
            getListener().onAvailableVisitError();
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
        if (acctKey == null) {
            // Don't report an error. The caller can do that.
            return;
        } else {
            String deviceToken = appData.getDeviceToken();

            // Member info must already be loaded. The path looks like
            // /restws/api/member/<encryptedId>/activeVisit.
            final String path = MEMBER_PATH +
                    appData.getMemberInfo().getId().getEncryptedId() +
                    ACTIVE_VISITS_PATH;
            Bundle params = null;
            //null is passed in for the parameters
            requestData(baseUrl, path, RestClientService.GET, acctKey, deviceToken, params);
        }
    }

    /**
     * Cuts the encrypted id of the suggested transfer provider out of the raw response text.
     */
    private String getEncryptedIdString(String result) {
        // Scans the raw text rather than the parsed visit. Returns null unless the marker is found
        // past index 0.
        boolean foundTransferId = false;
        if (result.indexOf("suggestedProviderForTransfer") > 0) {
            foundTransferId = true;

        }
        String encrypted_id_for_provider = null;
        if (foundTransferId) {
            // Only the 200 characters starting at the marker are searched. Both encryptedId and
            // persistentId must fall inside that window, with encryptedId first.
            String tempStr = result.substring(result.indexOf("suggestedProviderForTransfer"),
                    Math.min(result.length(), result.indexOf("suggestedProviderForTransfer") + 200));

            int idStart = tempStr.indexOf("encryptedId") + 14;
            int idEnd = tempStr.indexOf("persistentId") - 3;
            if (tempStr.indexOf("encryptedId") >= 0 && idEnd >= idStart) {
                encrypted_id_for_provider = tempStr.substring(idStart, idEnd);
            }
        }

        return encrypted_id_for_provider;
    }


}
