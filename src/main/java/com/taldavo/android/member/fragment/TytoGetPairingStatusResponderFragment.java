/*
 * Fetches the Tyto device live-stream pairing status for the current member. sendRequest issues a
 * GET whose path ends with the member's encrypted id, and handleRestClientResult passes the status
 * text, the HTTP code and the device's online flag to the listener set by setListener. A 404 is
 * reported as a null status with online false, and other failures go to the base class error
 * handling. The handlers call the listener without a null check, so setListener must run before a
 * response arrives.
 */
package com.taldavo.android.member.fragment;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.tyto.TytoPairingCodeResponse;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

public class TytoGetPairingStatusResponderFragment extends RestClientResponderFragment {

    public interface PairingStatusListener {
        /**
         * pairingStatus is the status value's toString() or null; isDeviceOnline is false whenever
         * no response object was parsed.
         */
        void onPairingStatusReceived(String pairingStatus, int httpStatusCode, boolean isDeviceOnline);
    }

    private PairingStatusListener       pairingStatusListener;

    /* Path name used to form the URL to the RESTWS endpoint used for getting
    * Tyto pairing status*/
    private static final String       TYTO_PAIRING_STATUS_PATH = "/restws/api/tytoDeviceLiveStreamPairing/";

    /**
     * Creates a new instance of this fragment.
     *
     */
    public static TytoGetPairingStatusResponderFragment newInstance() {
        return new TytoGetPairingStatusResponderFragment();
    }

    @Override
    public boolean showProgressDialog(){
        // Answers false so this request runs without the progress dialog.
        return false;
    }

    @Override
    public void handleRestClientError(int theHttpResponseCode, String theExceptionMessage) {
        if (theHttpResponseCode == 404) {
            // A 404 is reported as no pairing: status null, online false.
            pairingStatusListener.onPairingStatusReceived(null, theHttpResponseCode, false);
        }
        else {
            super.handleRestClientError(theHttpResponseCode, theExceptionMessage);
        }
    }

    @Override
    public void handleRestClientResult(int theHttpResponseCode, String theResponse) {
        if ((theHttpResponseCode == 200 || theHttpResponseCode == 201) && theResponse != null) {
            final Gson gson = new Gson();
            final TytoPairingCodeResponse response = (TytoPairingCodeResponse) gson.fromJson(theResponse, TytoPairingCodeResponse.class);
             // A parsed response with no pairing status still reports its online flag, while a
             // null parse forces false.
             if (response == null || response.getTytoLiveStreamPairingResponse().getDevicePairingStatus() == null)
                 pairingStatusListener.onPairingStatusReceived(null, theHttpResponseCode, response != null && response.getTytoLiveStreamPairingResponse().isDeviceOnline());
             else
                pairingStatusListener.onPairingStatusReceived(response.getTytoLiveStreamPairingResponse().getDevicePairingStatus().toString(), theHttpResponseCode, response.getTytoLiveStreamPairingResponse().isDeviceOnline());
        }
        else {
            // Passes a null message; a 404 then reaches the listener through the override above.
            handleRestClientError(theHttpResponseCode, null);
        }
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        String urlStr = Utils.getOnlineCareBaseUrl(getActivity());
        String token = memberAppData.getAccountKey();
        // The member id is read before the token check, so member info must be loaded even when
        // the call is skipped.
        String encryptedMemberId = MemberAppData.getInstance().getMemberInfo().getId().getEncryptedId();
        if (token == null) {
            return;
        }
        String deviceToken = memberAppData.getDeviceToken();
        // Example: id abc gives the path /restws/api/tytoDeviceLiveStreamPairing/abc, sent with no
        // body.
        requestData(urlStr, TYTO_PAIRING_STATUS_PATH+encryptedMemberId, RestClientService.GET, token, deviceToken, null);

    }

    public void setListener(PairingStatusListener pairingStatusListener) {
        this.pairingStatusListener = pairingStatusListener;
    }




}
