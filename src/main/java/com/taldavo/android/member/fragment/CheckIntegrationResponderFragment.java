/*
 * Asks the server which device integrations exist for the member or one of their dependents, and
 * tells the hosting activity whether any were found. newInstance stores a dependent, a phone
 * number and guest emails in the arguments. sendRequest copies these into fields and POSTs the
 * member ids plus the account key. handleRestClientResult parses DeviceIntegrations with Gson and
 * calls one of the two OnCheckIntegrationListener methods.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.DeviceIntegrations;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;

import com.google.gson.Gson;

/**
 * Interaction with the REST service to determine whether a specific
 * dependent has integrations available.
 */
public class CheckIntegrationResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = CheckIntegrationResponderFragment.class.getName();

    /**
     * Public tag string that callers can use to name this fragment.
     */
    public static final String CHECK_INTEGRATION_RESPONDER_TAG = "CheckIntegrationResponderFragment";

    private static final String GUEST_EMAILS = "guestEmails";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String DEPENDENT = "dependent";

    private static final String CHECK_INTEGRATION_PATH = "/restws/api/deviceIntegrations";

    /**
     * These three fields are filled from the arguments on each sendRequest call, not in
     * newInstance.
     */
    private Dependent dependent;
    private ArrayList<String> guestEmails;
    private String phoneNumber;

    public static CheckIntegrationResponderFragment newInstance(Dependent dependent, String phoneNumber, ArrayList<String> guestEmails) {
        CheckIntegrationResponderFragment fragment = new CheckIntegrationResponderFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(DEPENDENT, dependent);
        arguments.putString(PHONE_NUMBER, phoneNumber);
        arguments.putStringArrayList(GUEST_EMAILS, guestEmails);

        fragment.setArguments(arguments);
        return fragment;
    }

    public OnCheckIntegrationListener getListener() {
        return (OnCheckIntegrationListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String content) {
        if ((statusCode == 200) && (content != null)) {
            Gson jsonParser = new Gson();
            DeviceIntegrations deviceIntegrations = (DeviceIntegrations) jsonParser.fromJson(content, DeviceIntegrations.class);
            // Found needs a non-null result holding at least one integration. An empty array, a
            // non-200 status or a null body all report not found.
            if ((deviceIntegrations != null) && (deviceIntegrations.getDeviceIntegrations().length > 0)) {
                getListener().onDeviceIntegrationsFound(deviceIntegrations);
            }
            else {
                getListener().onDeviceIntegrationsNotFound();
            }
        }
        else {
            getListener().onDeviceIntegrationsNotFound();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Discards the listener; the cast alone surfaces a host activity without
        // OnCheckIntegrationListener at creation.
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();

        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        String accountKey = memberAppData.getAccountKey();
        // With no account key, the method returns without a request and without any listener call.
        // Member info is not checked here but is dereferenced a few lines below.
        if (accountKey == null) {
            return;
        }

        String deviceToken = memberAppData.getDeviceToken();

        Bundle extras = getArguments();
        // Assumes arguments were set, as newInstance always does; a dependent of null selects the
        // member-only branch below.
        dependent = (Dependent) extras.getParcelable(DEPENDENT);
        phoneNumber = extras.getString(PHONE_NUMBER);
        guestEmails = extras.getStringArrayList(GUEST_EMAILS);

        Bundle arguments = new Bundle();

        String memberId = memberAppData.getMemberInfo().getId().getEncryptedId();
        if (dependent != null) {
            // a dependent is sent as the member, with the account holder as proxy
            arguments.putString("memberId", dependent.getId().getEncryptedId());
            arguments.putString("proxyMemberId", memberId);
        }
        else {
            // we only have to put the member id
            arguments.putString("memberId", memberId);
        }

        // The account key travels both as a request parameter and as the credential argument of
        // requestData.
        arguments.putString("accountKey", accountKey);

        requestData(baseUrl, CHECK_INTEGRATION_PATH, RestClientService.POST, accountKey, deviceToken, arguments);
    }

    public interface OnCheckIntegrationListener {
        void onDeviceIntegrationsFound(DeviceIntegrations deviceIntegrations);
        void onDeviceIntegrationsNotFound();
    }
}
