package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.contacts.Contacts;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 *
 * Fragment to get a Member's list of contacts.
 *
 * This fragment will issue the service request to get a Member's list of contacts.
 * The calling Activity should implement {@link OnContactInfoUpdatedListener} to receive notification of the response.
 *
 */
public class NewMessageInfoResponderFragment extends RestClientResponderFragment {

    /**
     * The path carries no id and no request data goes with it, so every call asks for the same
     * contact list.
     */
    private static final String CONTACTS_PATH = "/restws/mem/entities/contacts/";

    /*
    Callback used to pass contacts back to Activity for composition of a new message
     */
    public interface OnContactInfoUpdatedListener {
        /**
         * Callback used to pass contacts back to Activity for composition of a new message
         * @param contacts List of contacts
         */
        public void onContactInfoUpdated(Contacts contacts);
    }

    /**
     * Convenience method for creating a NewMessageInfoResponderFragment.
     */
    public static NewMessageInfoResponderFragment newInstance() {
        // No arguments are set, so getArguments() returns null for this fragment. sendRequest
        // never reads it.
        return new NewMessageInfoResponderFragment();
    }

    /*
    Return instance of OnContactInfoUpdatedListener in Activity
     */
    public OnContactInfoUpdatedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnContactInfoUpdatedListener) getActivity();
    }

    /*
    Delegate to handle rest client request success and failure
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String eTag) {
        // Only a 200 with a non-null eTag reaches the listener. Any other result goes to
        // handleRestClientError.
        if (statusCode == 200) {
            if (eTag != null) {

                // Parse Contacts results and send back to Activity
                final Gson parser = new Gson();
                final Contacts contacts = (Contacts) parser.fromJson(eTag, Contacts.class);
                final OnContactInfoUpdatedListener listener = getListener();
                listener.onContactInfoUpdated(contacts);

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

        // Called only for its cast, so a host missing the listener fails before any request.
        getListener(); // Check listener instructed in Activity prior to calling service

    }

    /*
    Service request to get Contact list
     */
    @Override
    public void sendRequest() {
        final MemberAppData memberData = MemberAppData.getInstance();
        final String accountKey = memberData.getAccountKey();
        // Without an account key nothing is sent and the listener is never called.
        if (accountKey == null) {
            return;
        }
        final String deviceId = memberData.getDeviceToken();

        // null is passed as the data bundle, so only the path and credentials go with the request.
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), CONTACTS_PATH, RestClientService.GET, accountKey,
                deviceId, null);
    }
}
