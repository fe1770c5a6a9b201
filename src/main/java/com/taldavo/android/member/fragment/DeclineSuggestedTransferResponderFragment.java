/*
 * Tells the service that the member declined a suggested transfer for an engagement, along with a
 * flag saying whether to stop suggesting it. newInstance stores the EngagementInfo and the flag as
 * arguments. sendRequest builds a PUT path from the engagement's encrypted id and sends the flag
 * under the member's account key and device token. The response code is only logged, and every
 * reply is reported the same way through DeclineSuggestedTransferListener, without a progress
 * dialog.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * Decline suggested transfer call
 */
public class DeclineSuggestedTransferResponderFragment extends RestClientResponderFragment {

    public static final String TAG = DeclineSuggestedTransferResponderFragment.class.getSimpleName();

    private static final String ENGAGEMENT_INFO = "engagementInfo";
    /**
     * Key for both the fragment argument and the request parameter of the same name.
     */
    private static final String STOP_ASKING = "dontSuggestTransferAgain";

    /**
     * The path is this prefix, then the encrypted engagement id, then DECLINE_TRANSFER_END_PATH;
     * for id "abc" that gives
     * "/restws/mem/entities/vidyoEngagement/abc/declineSuggestedTransfer/".
     */
    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    private static final String DECLINE_TRANSFER_END_PATH = "/declineSuggestedTransfer/";

    public static DeclineSuggestedTransferResponderFragment newInstance(final EngagementInfo engagementInfo,
                                                                        final boolean dontSuggestTransferAgain) {
        final DeclineSuggestedTransferResponderFragment f = new DeclineSuggestedTransferResponderFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        arguments.putBoolean(STOP_ASKING, dontSuggestTransferAgain);
        f.setArguments(arguments);
        return f;
    }

    public DeclineSuggestedTransferListener getListener() {

        // Unlike the plain casts in the other responders, this returns null when the Activity does
        // not implement the listener or the fragment is detached.
        if (getActivity() instanceof DeclineSuggestedTransferListener) {
            return (DeclineSuggestedTransferListener) getActivity();
        } else {
            return null;
        }
    }

    @Override
    public boolean showProgressDialog() {
        // Turns off the base-class progress dialog for this request.
        return false;
    }

    @Override
    public void handleRestClientResult(int responseCode, String result) {
        // Neither the code nor the body changes the outcome; every reply triggers the same
        // callback.
        LogUtil.d(TAG, "Decline suggested transfer request returned with result code " + responseCode);
        final DeclineSuggestedTransferListener listener = getListener();
        listener.onDeclineSuggestedTransferResponded();
    }

    @Override
    public void sendRequest() {

        final MemberAppData memberAppData = MemberAppData.getInstance();

        final Bundle arguments = getArguments();
        final EngagementInfo engagementInfo = arguments.getParcelable(ENGAGEMENT_INFO);
        final String username = memberAppData.getAccountKey();
        final String password = memberAppData.getDeviceToken();

        // Needs the EngagementInfo given to newInstance, with an engagement id.
        final String path = VIDYO_ENGAGEMENT_PATH + engagementInfo.getEngagementId().getEncryptedId() +
                DECLINE_TRANSFER_END_PATH;
        final Bundle params = new Bundle();
        params.putBoolean(STOP_ASKING, arguments.getBoolean(STOP_ASKING));

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, username, password, params);
    }

    /**
     * This listener should be implemented by calling Activity
     */
    public interface DeclineSuggestedTransferListener {

        void onDeclineSuggestedTransferResponded();
    }
}
