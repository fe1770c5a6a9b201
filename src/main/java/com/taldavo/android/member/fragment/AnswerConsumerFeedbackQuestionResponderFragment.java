/*
 * Sends the member's answer to an end-of-visit feedback question and tells the host activity when
 * the server has stored it. newInstance puts the visit id, question and answer in the fragment
 * arguments. sendRequest reads them back, puts the id into the path, and sends the question and
 * answer in a PUT with the account key and device token. handleRestClientResult then calls the
 * host's listener on success and hands any other status to the inherited error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Sends the member's answer to the feedback question asked at the end of a visit.
 * The host activity must implement {@link OnConsumerFeedbackUpdatedListener}.
 */
public class AnswerConsumerFeedbackQuestionResponderFragment extends RestClientResponderFragment {

    private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
    private static final String FEEDBACK = "/feedback";

    /**
     * Argument key only: the id goes into the URL path, not into the request parameters.
     */
    private static final String ENGAGEMENT_ID = "engagementId";
    /**
     * Same strings as the request parameter names.
     */
    private static final String FEEDBACK_QUESTION = "feedbackQuestion";
    private static final String FEEDBACK_ANSWER = "feedbackAnswer";

    public interface OnConsumerFeedbackUpdatedListener {
        void onConsumerFeedbackUpdated();
    }

    /**
     * @param engagementId the encrypted id of the visit
     */
    public static AnswerConsumerFeedbackQuestionResponderFragment newInstance(final String engagementId, final String question,
                                                                              final String answer) {
        final AnswerConsumerFeedbackQuestionResponderFragment fragment = new AnswerConsumerFeedbackQuestionResponderFragment();
        final Bundle args = new Bundle();
        args.putString(ENGAGEMENT_ID, engagementId);
        args.putString(FEEDBACK_QUESTION, question);
        args.putString(FEEDBACK_ANSWER, answer);
        fragment.setArguments(args);
        return fragment;
    }

    public OnConsumerFeedbackUpdatedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnConsumerFeedbackUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // A 204 carries no body, so result is never read here; 200 and 204 both count as stored.
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            getListener().onConsumerFeedbackUpdated();
        } else {
            // Any other status, such as a 4xx or 5xx, goes to the inherited handleRestClientError.
            handleRestClientError(statusCode, result);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a host without the listener fails when the activity is
        // created rather than when the response arrives.
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        // Without an account key no request is sent and the listener is not called.
        if (accountKey == null) {
            return;
        }
        final Bundle args = getArguments();
        // For example, id "abc" gives "/restws/mem/entities/engagement/abc/feedback".
        final String path = ENGAGEMENT_PATH + args.getString(ENGAGEMENT_ID) + FEEDBACK;
        final Bundle params = new Bundle();
        params.putString(FEEDBACK_QUESTION, args.getString(FEEDBACK_QUESTION));
        params.putString(FEEDBACK_ANSWER, args.getString(FEEDBACK_ANSWER));
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, accountKey, memberAppData.getDeviceToken(), params);
    }
}
