package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.pairedAccounts.PairedAccount;
import com.taldavo.android.member.entities.pairedAccounts.PairedAccounts;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 *
 * A {@link RestClientResponderFragment} which is responsible for pairing the member's device with their account.
 *
 */
public class PairAccountsResponderFragment extends RestClientResponderFragment {

    /**
     * This path has no "/restws/mem" prefix. It is joined to the umbrella REST URL rather than the
     * online care base URL.
     */
    private static final String PAIRED_ACCOUNTS_PATH = "/entities/pairedAccounts";

    private static final String PIN = "pin";

    /**
     * Callback used to pass paired accounts back to Activity
     */
    public interface OnPairedAccountsUpdatedListener {
        /**
         * Callback used to pass PairedAccounts back to Activity
         * @param pairedAccounts The device's paired account
         */
        void onPairedAccountsUpdated(PairedAccounts pairedAccounts);

        /**
         * Callback used to inform Activity of an invalid pin
         */
        void onInvalidPin();

        /**
         * Callback used to inform Activity that this device cannot be paired to an account; the device id
         * has been removed
         */
        void onInvalidDevice();

        /**
         * Callback used to notify that the server returned an unexpected status
         * @param statusCode the HTTP status code
         */
        void onServerError(final int statusCode);

        /**
         * Notifies client that the pairing request was rejected as a bad request, possibly because of an
         * incompatible version.
         */
        void onVersionIncompatible();
    }

    /**
     * Convenience method to construct a {@code PairAccountsResponderFragment}.
     * @param pin The pin to be used for pairing the device with an account.
     * @return The {@code PairAccountsResponderFragment}.
     */
    public static PairAccountsResponderFragment newInstance(final String pin) {
        final PairAccountsResponderFragment fragment = new PairAccountsResponderFragment();
        final Bundle b = new Bundle();
        b.putString(PIN, pin);
        fragment.setArguments(b);
        return fragment;
    }

    public OnPairedAccountsUpdatedListener getListener() {
        return (OnPairedAccountsUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String eTag) {
        // A 200 with a null eTag falls through every branch below and ends as onServerError(200).
        if (statusCode == 200 && eTag != null) {
            final Gson parser = new Gson();
            final MemberAppData memberAppData = MemberAppData.getInstance();
            final PairedAccounts pairedAccounts = (PairedAccounts) parser.fromJson(eTag, PairedAccounts.class);
            final PairedAccount[] accounts = pairedAccounts.getPairedAccounts();
            // Only the first paired account's key is stored. An empty array clears the stored key
            // to null. getPairedAccounts() must not return null, because its length is read.
            memberAppData.setAccountKey(accounts.length > 0 ? accounts[0].getAccountKey() : null);
            LogUtil.i(getTag(), "Device is now paired with account");
            getListener().onPairedAccountsUpdated(pairedAccounts);
        } else if (statusCode == 401) {
            LogUtil.w(getTag(), "Attempted to pair account, but PIN was invalid.");
            getListener().onInvalidPin();
        } else if (statusCode == 404) {
            LogUtil.w(getTag(), "Could not find account to pair; member's data is being reset.");
            // The device id is removed before onInvalidDevice fires, so the listener already sees
            // it gone. getActivity() must be non-null here.
            final MyApplication application = (MyApplication)getActivity().getApplication();
            application.removeDeviceId();
            getListener().onInvalidDevice();
        } else if( statusCode == 400 ) {
            LogUtil.w(getTag(),
                    "Attempted to pair account, but received a bad request - possibly an incompatible version.");
            getListener().onVersionIncompatible();
        } else {
            getListener().onServerError(statusCode);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a host missing the listener fails before sendRequest.
        getListener(); //check listener is available before landing on sendRequest
    }

    @Override
    public void sendRequest() {
        final Bundle args = getArguments();
        final String pin = args.getString(PIN);
        final MemberAppData memberData = MemberAppData.getInstance();
        // does not actually need account key

        final String deviceType = memberData.getDeviceId();

        // The arguments are positional. The device id and the pin fill the slots where other
        // fragments pass the account key and the device token.
        requestData(Utils.getUmbrellaRestWSUrl(getActivity()),
                PAIRED_ACCOUNTS_PATH,
                RestClientService.GET,
                deviceType,
                pin,
                null);
    }
}
