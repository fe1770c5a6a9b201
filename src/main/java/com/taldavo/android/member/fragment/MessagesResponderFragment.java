package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessages;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 * Fragment to get a Member's Secure Message list.
 *
 * This fragment will issue the service request to get a batch of Member's messages.
 * The calling Activity should implement {@link OnMessagesUpdatedListener} to receive notification of the response.
 *
 */
public class MessagesResponderFragment extends RestClientResponderFragment {

    /**
     * The path is sent as is, with its trailing slash. Paging and filter values travel in the
     * request data, not in the path.
     */
    private static final String SECURE_MESSAGES_BATCH_MESSAGES_PATH =
            "/restws/mem/entities/secureMessages/batchMessages/";

    private static final String MESSAGE_TYPE = "messageType";
    private static final String START_INDEX = "startIndex";
    private static final String MAX_RESULTS = "maxResults";
    private static final String SINCE = "since";

    /**
     *
     * Callback used to pass secure messages back to Activity
     */
    public interface OnMessagesUpdatedListener {

        /**
         * Callback used to pass secure messages back to Activity
         * @param updatedMessages Secure messages
         */
        public void onMessagesUpdated(SecureMessages updatedMessages);
    }

    /**
     * Convenience method for creating a MessagesResponderFragment.
     *
     * @param mailboxType   The type of mailbox containing the desired messages.
     * @param startIndex    The index in the list of desired conversations to return.
     * @param maxResults    The maximum number of conversations to return.
     * @param since         The since value sent with the request.
     */
    public static MessagesResponderFragment newInstance(MessageConstants.MailboxType mailboxType,
                                                       int startIndex,
                                                       int maxResults,
                                                       String since) {
        MessagesResponderFragment listener = new MessagesResponderFragment();

        final Bundle args = new Bundle();
        args.putString(MESSAGE_TYPE, mailboxType.toString());
        // getInt returns 0 for a missing key, so startIndex and maxResults default to 0 if these
        // were never put.
        args.putInt(START_INDEX, startIndex);
        args.putInt(MAX_RESULTS, maxResults);
        // since may be null and is passed along unchanged.
        args.putString(SINCE, since);

        listener.setArguments(args);

        return listener;
    }

    /*
    Return instance of OnMessagesUpdatedListener in Activity
     */
    public OnMessagesUpdatedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        // It yields null once the fragment is detached.
        return (OnMessagesUpdatedListener) getActivity();
    }

    /*
    Only successful responses are cached.
     */
    @Override
    public boolean cacheResult(final Integer statusCode) {
        // statusCode is boxed and may be null. A null status or any non-200 status is never
        // cached.
        return statusCode != null && statusCode.equals(200);
    }

    /*
    Client delegate to handle rest client request success and failure
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String eTag) {

        // Only a 200 with a non-null eTag reaches the listener. Everything else, including a 200
        // without an eTag, goes to handleRestClientError.
        if (statusCode == 200) {
            if (eTag != null) {

                // Parse Msgs results and send back to Activity
                final Gson parser = new Gson();
                final SecureMessages updatedMessages = (SecureMessages) parser.fromJson(eTag, SecureMessages.class);
                final OnMessagesUpdatedListener listener = getListener();
                listener.onMessagesUpdated(updatedMessages);

            } else {
                handleRestClientError(statusCode, eTag);
            }
        } else {
            handleRestClientError(statusCode, eTag);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called only for its cast, so a host missing the listener fails before the request is
        // sent.
        getListener(); // Check listener instructed in Activity prior to calling service

    }

    /*
    Calls out to server to get member's secure message conversations
     */
    @Override
    public void sendRequest() {
        // Get arguments
        final Bundle args = getArguments();
        final String messageType = args.getString(MESSAGE_TYPE);
        // Each argument is copied into the request data under the same key. These key names are
        // therefore also the request parameter names.
        final int startIndex = args.getInt(START_INDEX);
        final int maxResults = args.getInt(MAX_RESULTS);
        final String since = args.getString(SINCE);

        final Bundle data = new Bundle();
        data.putString(MESSAGE_TYPE, messageType);
        data.putInt(START_INDEX, startIndex);
        data.putInt(MAX_RESULTS, maxResults);
        data.putString(SINCE, since);

        final MemberAppData memberData = MemberAppData.getInstance();
        final String accountKey = memberData.getAccountKey();
        // When there is no account key, the data built above is dropped and no callback fires.
        if (accountKey == null) {
            return;
        }
        final String deviceId = memberData.getDeviceToken();

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), SECURE_MESSAGES_BATCH_MESSAGES_PATH, RestClientService.GET, accountKey,
                deviceId, data);
    }
}
