package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 * Fragment to get a Member's Secure Message details.
 *
 * This fragment will issue the service request to get a Member's message details.
 * The calling Activity should implement {@link OnMessageDetailUpdatedListener} to receive notification of the response.
 *
 */
public class MessageDetailResponderFragment extends RestClientResponderFragment {

    /**
     * The encrypted id is appended straight onto this path, so the trailing slash must stay. For
     * example, id "abc" gives "/restws/mem/entities/secureMessage/abc".
     */
    private static final String SECURE_MESSAGE_PATH = "/restws/mem/entities/secureMessage/";

    private static final String MESSAGE_TYPE = "messageType";
    private static final String ENCRYPTED_ID = "encryptedId";

    /*
    Callback used to pass secure message details back to Activity
     */
    public interface OnMessageDetailUpdatedListener {

        /**
         * Callback used to pass secure message details back to Activity
         * @param updatedMessage Secure message details
         */
        public void onMessageDetailUpdated(SecureMessage updatedMessage);
    }

    /**
     * Convenience method for creating a MessageDetailResponderFragment.
     *
     * @param member        The identity whose encrypted id selects the message to retrieve.
     * @param mailboxType   The type of mailbox containing the desired message.
     */
    public static MessageDetailResponderFragment newInstance(Identity member,
                                                            MessageConstants.MailboxType mailboxType) {
        MessageDetailResponderFragment listener = new MessageDetailResponderFragment();

        final Bundle args = new Bundle();
        // member must not be null, because getEncryptedId is called on it directly. The same holds
        // for mailboxType on the next line.
        args.putString(ENCRYPTED_ID, member.getEncryptedId());
        args.putString(MESSAGE_TYPE, mailboxType.toString());
        listener.setArguments(args);

        return listener;
    }

    /**
     * Returns the encrypted id used to retrieve the message details.
     *
     * @return The encrypted id used to retrieve the message details.
     */
    public String getEncryptedId() {
        return getArguments().getString(ENCRYPTED_ID);
    }

    /*
    Return instance of OnMessageDetailUpdatedListener in Activity
     */
    public OnMessageDetailUpdatedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        // It yields null while the fragment has no activity.
        return (OnMessageDetailUpdatedListener) getActivity();
    }

    /**
     * Returns the desired message type.
     *
     * @return The desired message type.
     */
    public String getMessageType() {
        return getArguments().getString(MESSAGE_TYPE);
    }

    /*
    Client delegate to handle rest client request success and failure
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String eTag) {
        // Only a 200 with a non-null eTag reaches the listener. A 200 without an eTag and every
        // other status go to handleRestClientError.
        if (statusCode == 200) {
            if (eTag != null) {

                // Parse Msgs results and send back to Activity
                final Gson parser = new Gson();
                final SecureMessage updatedMessage = (SecureMessage) parser.fromJson(eTag, SecureMessage.class);
                final OnMessageDetailUpdatedListener listener = getListener();
                listener.onMessageDetailUpdated(updatedMessage);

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

        // Called only for its cast. A host that does not implement the listener fails here, before
        // any request is sent.
        getListener(); // Check listener instructed in Activity prior to calling service

    }

    /*
    Send service request
     */
    @Override
    public void sendRequest() {
        // Get arguments
        final Bundle args = getArguments();
        final String encryptedId = args.getString(ENCRYPTED_ID);
        final String messageType = args.getString(MESSAGE_TYPE);

        final MemberAppData memberData = MemberAppData.getInstance();
        final String accountKey = memberData.getAccountKey();
        // Without an account key no request is made and no callback of any kind fires.
        if (accountKey == null) {
            return;
        }
        final String deviceId = memberData.getDeviceToken();


        // Construct path
        final String contactsPath = SECURE_MESSAGE_PATH + encryptedId;

        // Data bundle
        final Bundle data = new Bundle();
        // Only the message type goes into the request data. The encrypted id travels in the path
        // instead.
        data.putString(MESSAGE_TYPE, messageType);

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), contactsPath, RestClientService.GET, accountKey,
                deviceId, data);
    }
}
