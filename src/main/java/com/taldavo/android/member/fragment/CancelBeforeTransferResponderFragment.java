/*
 * Cancels an engagement before transfer with a PUT signed by the stored account key and device
 * token, and reports the outcome to the host activity. newInstance stores a parcelable
 * EngagementInfo in the arguments, and sendRequest reads it back and builds the path from its
 * encrypted engagement id. handleRestClientResult decides by status code: 200 or 204 means
 * success. A 409 body is parsed with Gson into CancelBeforeTransferResponse for
 * onProviderUnavailable, and every other code goes to onTransferFailed with that code.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.CancelBeforeTransferResponse;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

public class CancelBeforeTransferResponderFragment extends RestClientResponderFragment {

    /**
     * Tag to represent this class
     */
    public static final String TAG = CancelBeforeTransferResponderFragment.class.getName();

    //-----------------------------------------------------------------------------
    //Private Constants
    //-----------------------------------------------------------------------------
    // Bundle keys
    private static final String ENGAGEMENT_INFO = "engagementInfo";

    // Accessing TRANSFERS
    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    /**
     * The encrypted engagement id sits between the two path constants, and this suffix keeps a
     * trailing slash.
     */
    private static final String CANCEL_BEFORE_TRANSFER_PATH = "/cancelBeforeTransfer/";

    //-----------------------------------------------------------------------------
    //Constructors
    //-----------------------------------------------------------------------------

    /***
     * Required empty constructor
     */
    public CancelBeforeTransferResponderFragment() {

    }
    //-----------------------------------------------------------------------------
    //CancelBeforeTransferListener
    //-----------------------------------------------------------------------------

    /**
     * CancelBeforeTransferListener callback
     */
    public interface CancelBeforeTransferListener {
        /***
         * Method to act upon from the Activity
         */
        void onTransferSuccess();

        /***
         * Method to act upon call back from Activity - in respect to failure
         * @param statusCode respond code from Rest Client to describe error
         */
        void onTransferFailed(int statusCode);

        /***
         * Method to act upon from the Activity
         */
        void onProviderUnavailable(final CancelBeforeTransferResponse result);
    }

    //-----------------------------------------------------------------------------
    //Creation methods
    //-----------------------------------------------------------------------------

    /***
     * Instantiates a new instance of {@link CancelBeforeTransferResponderFragment}
     * @param engagementInfo EngagementInfo object
     * @return populated fragment
     */
    public static CancelBeforeTransferResponderFragment newInstance(final EngagementInfo engagementInfo) {

        CancelBeforeTransferResponderFragment frag = new CancelBeforeTransferResponderFragment();
        Bundle args = new Bundle();
        // EngagementInfo travels as a Parcelable and is read back with getParcelable in
        // sendRequest.
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        frag.setArguments(args);
        return frag;
    }
    //-----------------------------------------------------------------------------
    //Retrieving the callbacks
    //-----------------------------------------------------------------------------

    /**
     * Retrieves the Activity callback.
     *
     * @return the Activity callback
     */
    public CancelBeforeTransferListener getListener() {
        // The host activity must implement CancelBeforeTransferListener, otherwise this cast
        // throws ClassCastException.
        return (CancelBeforeTransferListener) getActivity();
    }

    //-----------------------------------------------------------------------------
    //Activity Calls
    //-----------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ensure the listener exists
        this.getListener();
    }
    //-----------------------------------------------------------------------------
    //Methods
    //-----------------------------------------------------------------------------

    @Override
    public void sendRequest() {
        final MemberAppData memAppData = MemberAppData.getInstance();

        final Bundle args = getArguments();
        // The EngagementInfo must come from newInstance; if it is absent, building the path below
        // throws.
        final EngagementInfo param = args.getParcelable(ENGAGEMENT_INFO);

        final String basicPw = memAppData.getAccountKey();
        final String token = memAppData.getDeviceToken();
        final String path = VIDYO_ENGAGEMENT_PATH + param.getEngagementId().getEncryptedId() +
                CANCEL_BEFORE_TRANSFER_PATH;

        // The PUT carries no parameters because a null bundle is passed.
        this.requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, basicPw, token, null);
    }

    @Override
    public void handleRestClientResult(int respondCode, final String respondData) {

        // The listener is fetched once, so every branch of the switch uses the same instance.
        final CancelBeforeTransferListener theListener = getListener();

        switch (respondCode) {
            // For success codes the body is ignored, and 204 and 200 are treated alike.
            case HttpURLConnection.HTTP_NO_CONTENT:
            case HttpURLConnection.HTTP_OK:
                theListener.onTransferSuccess();
                break;

            case HttpURLConnection.HTTP_CONFLICT:
                final Gson gson = new Gson();

                // Gson returns null for a null string, so a 409 without a body reaches
                // onProviderUnavailable with null.
                theListener.onProviderUnavailable((CancelBeforeTransferResponse) gson.fromJson(respondData, CancelBeforeTransferResponse.class));
                break;

            default:
                // The raw status code is passed on so the activity can tell different failures
                // apart.
                theListener.onTransferFailed(respondCode);
                break;
        }
    }

}
