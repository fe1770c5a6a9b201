package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * The RESTful API to Cancel Appointments
 */
public class CancelAppointmentResponderFragment extends RestClientResponderFragment {


    /**
     * Tag for this responder
     */
    public static final String CANCEL_APPOINTMENT_RESPONDER_TAG = "CancelAppointmentResponder";

    /************** Bundle keys ******************/
    private static final String ENGAGEMENT_ID = "encyptedEngagementId";

    private static final String LOG_TAG = "com.taldavo.android.member.fragment.CancelAppointmentResponderFragment";

    /************** REST paths ******************/
    private static final String APPOINTMENT_PATH = "/restws/api/appointment/";
    private static final String CANCEL_APPOINTMENT_PATH = "/cancel";


    /************** Methods ******************/

    // required empty constructor
    public CancelAppointmentResponderFragment() {
    }

    /**
     * Creates an instance of {@link CancelAppointmentResponderFragment}
     *
     * @param engagementId engagement ID of the appointment
     * @return populated fragment
     */
    public static CancelAppointmentResponderFragment newInstance(String engagementId) {
        CancelAppointmentResponderFragment frag = new CancelAppointmentResponderFragment();
        Bundle args = new Bundle();
        args.putString(ENGAGEMENT_ID, engagementId);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Listener interface for this Fragment callbacks
     */
    public interface onCancelAppointmentListener {

        /**
         * The triggered method for successful {@link CancelAppointmentResponderFragment} Responses
         */
        public void onCancelAppointmentResponse();

        /**
         * The triggered method for Error {@link CancelAppointmentResponderFragment} Responses
         */
        public void onCancelAppointmentErrorResponse();
    }

    /**
     * Retrieves the Activity callback
     *
     * @return the Activity callback
     */
    public onCancelAppointmentListener getListener() {
        // The host activity must implement onCancelAppointmentListener, or this cast throws
        // ClassCastException.
        return (onCancelAppointmentListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ensure the listener exists
        this.getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData memAppData = MemberAppData.getInstance();
        String url = Utils.getOnlineCareBaseUrl(getActivity());

        String basicPw = memAppData.getAccountKey();
        // No account key means nothing is sent and neither callback fires.
        if (basicPw == null) {
            return;
        }
        String token = memAppData.getDeviceToken();
        Bundle args = this.getArguments();
        // For example, engagement id "abc" gives "/restws/api/appointment/abc/cancel".
        String path = APPOINTMENT_PATH + args.getString(ENGAGEMENT_ID) + CANCEL_APPOINTMENT_PATH;

        // No parameters are sent; the engagement is identified only by the path.
        this.requestData(url, path, RestClientService.POST, basicPw, token, null);
    }

    @Override
    public void handleRestClientResult(int respondCode, String respondData) {
        // response should be 204 which indicates successful request
        if (respondCode == HttpURLConnection.HTTP_NO_CONTENT) {
            this.getListener().onCancelAppointmentResponse();
        } else {
            // Any other code, 200 included, is reported as an error, and the body is never read.
            this.getListener().onCancelAppointmentErrorResponse();
        }
    }
}
