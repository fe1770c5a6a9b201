/*
 * Sends one PUT that marks a secure message read and stores the unread count the server returns.
 * The message's encrypted id goes from newInstance into the fragment arguments and then into the
 * path built in sendRequest. Nothing is sent without an account key. Any answer other than a 200
 * with a body Gson reads goes to the base class's error dialog.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.entities.secureMessages.UnreadCount;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Marks a secure message as read. The server answers with the member's new unread count, which is
 * kept in {@link MemberAppData}; the menu drawer's counter is refreshed. The screen itself is told
 * of the change by the caller.
 */
public class MessageReadResponderFragment extends RestClientResponderFragment {

    private static final String SECURE_MESSAGE_PATH = "/restws/mem/entities/secureMessage/";
    private static final String READ = "/read";

    private static final String ENCRYPTED_ID = "encryptedId";

    public static MessageReadResponderFragment newInstance(final SecureMessage message) {
        final MessageReadResponderFragment fragment = new MessageReadResponderFragment();
        final Bundle args = new Bundle();
        // Only the encrypted id is kept, in the arguments, so it stays with the fragment; a
        // message whose getId() returns null throws here.
        args.putString(ENCRYPTED_ID, message.getId().getEncryptedId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean showProgressDialog() {
        // No progress dialog shows while the PUT is out.
        return false;
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // A status of 0 for no answer, any status but 200, or a null body leaves unreadCount null,
        // so the error path runs.
        final UnreadCount unreadCount = (statusCode == HttpURLConnection.HTTP_OK && result != null)
                ? (UnreadCount) new Gson().fromJson(result, UnreadCount.class) : null;
        if (unreadCount != null) {
            MemberAppData.getInstance().setUnreadCount(unreadCount.getUnreadCount());
            // Refreshes the menu drawer's counters.
            if (getActivity() instanceof AppCompatActivity) {
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
            }
        } else {
            handleRestClientError(statusCode, result);
        }
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        if (accountKey == null) {
            // Without an account key nothing is sent and nobody is told. The base class set
            // requestSent before calling sendRequest, so a later attach does not try again.
            return;
        }
        // For example, message "m5" gives "/restws/mem/entities/secureMessage/m5/read".
        final String path = SECURE_MESSAGE_PATH + getArguments().getString(ENCRYPTED_ID) + READ;
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, accountKey, memberAppData.getDeviceToken(), null);
    }
}
