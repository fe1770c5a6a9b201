/*
 * Sends a DELETE for the current member, addressed by the member's encrypted id and signed with
 * the account key and device token from MemberAppData. The Activity learns the outcome through
 * OnDeleteMemberListener.onAppointmentReadinessResponse: true for a 200 and false for any other
 * code. The body is never read. When no account key or member info is held, nothing is sent, only
 * an error is logged, and no callback fires.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Fragment to represent Delete member functionality.
 */
public class DeleteMemberResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = DeleteMemberResponderFragment.class.getName();
    /**
     * Prefix of the member path; the encrypted member id is appended in sendRequest.
     */
    private static final String CHECK_APPOINTMENT_READINESS_PATH = "/restws/api/member/";

    /**
     * Factory for obtaining a DeleteMemberResponderFragment - should always use this method
     * rather than a constructor.
     *
     * @return An initialized Fragment.
     */
    public static DeleteMemberResponderFragment newInstance() {
        return new DeleteMemberResponderFragment();
    }

    public OnDeleteMemberListener getListener() {
        // Cast throws ClassCastException if the Activity does not implement
        // OnDeleteMemberListener.
        return (OnDeleteMemberListener) getActivity();
    }

    @Override
    public void handleRestClientResult(final int resultCode, final String result) {
        if (resultCode == HttpURLConnection.HTTP_OK) {
            getListener().onAppointmentReadinessResponse(true);
        } else {
            LogUtil.i(LOG_TAG, "HTTP Error on appointment readiness check");
            getListener().onAppointmentReadinessResponse(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assures the implementing Activity has implemented this listener.
        getListener();

    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String username = memberAppData.getAccountKey();
        // Both are needed: the account key is the username, and the member info supplies the id in
        // the path.
        if (username != null && memberAppData.getMemberInfo() != null) {
            String password = memberAppData.getDeviceToken();
            String path = CHECK_APPOINTMENT_READINESS_PATH + memberAppData.getMemberInfo().getId()
                    .getEncryptedId();
            requestData(baseUrl, path, RestClientService.DELETE, username, password, null);
        } else {
            LogUtil.e(LOG_TAG, "Account Key OR Member Info is null. Send request skipped.");
        }
    }

    /**
     * Listener for receiving a callback from the OnlineCare service for the delete member request.
     */
    public interface OnDeleteMemberListener {

        void onAppointmentReadinessResponse(Boolean readyToDeleteMember);
    }
}
