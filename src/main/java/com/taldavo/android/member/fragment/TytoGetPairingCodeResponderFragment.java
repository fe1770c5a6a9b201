/*
 * Requests a pairing code for the Tyto device live stream. sendRequest POSTs a JSON body holding
 * the member's encrypted id, and handleRestClientResult turns a 200 or 201 reply into a compact
 * JSON string for the listener set through setListener. Replies missing the code or the server
 * URL, and 404 errors, reach the listener with a null string and the status code as text; other
 * failures go to the base class error handling. The handlers call the listener directly, so
 * setListener must be called before any response arrives.
 */
package com.taldavo.android.member.fragment;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.tyto.TytoPairingCodeResponse;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class TytoGetPairingCodeResponderFragment extends RestClientResponderFragment {

    /**
     * pairingCode is the rebuilt JSON string or null; errorCode is the HTTP status as decimal
     * text, so it is "200" or "201" on success too.
     */
    public interface PairingCodeListener {
        void onPairingCodeRecieved(String pairingCode, String errorCode);
    }

    private PairingCodeListener       pairingCodeListener;

    /* Path name used to form the URL to the RESTWS endpoint used for getting
    * Tyto pairing code*/
    private static final String       TYTO_PAIRINGCODE_PATH = "/restws/api/tytoDeviceLiveStreamPairing";
    private static final String       PAIRING_CODE = "{\"pairingCode\":\"";
    private static final String       APPLICATION_SERVER_URL = "\",\"applicationServerUrl\":\"";

    private static final String       ID = "id";

    /**
     * Creates a new instance of this fragment.
     *
     */
    public static TytoGetPairingCodeResponderFragment newInstance() {
        return new TytoGetPairingCodeResponderFragment();
    }

    @Override
    public void handleRestClientError(int theHttpResponseCode, String theExceptionMessage) {
        // Only 404 becomes a listener callback, with a null code and "404" as errorCode.
        if (theHttpResponseCode == 404) {
            pairingCodeListener.onPairingCodeRecieved(null, String.valueOf(theHttpResponseCode));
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
                 // All four values must be present; any missing one yields a null pairing string
                 // alongside the status code.
                 if (response == null || response.getTytoLiveStreamPairingResponse() == null || response.getTytoLiveStreamPairingResponse().getPairingCode() == null || response.getTytoLiveStreamPairingResponse().getApplicationServerUrl() == null)
                    pairingCodeListener.onPairingCodeRecieved(null, String.valueOf(theHttpResponseCode));
                else {
                    // Rebuilds a two-field JSON object by concatenation, e.g. code 123456 and URL
                    // s give {"pairingCode":"123456","applicationServerUrl":"s"}.
                    String responseJson = PAIRING_CODE + response.getTytoLiveStreamPairingResponse().getPairingCode() + APPLICATION_SERVER_URL + response.getTytoLiveStreamPairingResponse().getApplicationServerUrl() + "\"}";
                    pairingCodeListener.onPairingCodeRecieved(responseJson, String.valueOf(theHttpResponseCode));
                }

        }
        else {
            // Non-success codes and empty bodies go through the override above with a null
            // message, so a 404 still reaches the listener.
            handleRestClientError(theHttpResponseCode, null);
        }
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        String urlStr = Utils.getOnlineCareBaseUrl(getActivity());
        String token = memberAppData.getAccountKey();
        // With no account key there is no request and no callback.
        if (token == null) {
            return;
        }
        String deviceToken = memberAppData.getDeviceToken();
        String encryptedMemberId = MemberAppData.getInstance().getMemberInfo().getId().getEncryptedId();
        final JsonObject data = new JsonObject();
        data.addProperty(ID, encryptedMemberId);
        // The body sent is {"id": <encrypted member id>}.
        requestData(urlStr, TYTO_PAIRINGCODE_PATH, RestClientService.POST_JSON, token, deviceToken, data);

    }

    public void setListener(PairingCodeListener pairingCodeListener) {
        this.pairingCodeListener = pairingCodeListener;
    }




}
