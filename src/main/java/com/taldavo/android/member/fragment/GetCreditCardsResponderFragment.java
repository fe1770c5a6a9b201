package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.wrapper.CreditCardsWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import com.google.gson.Gson;

/**
 * This fires off the restClient calls to get credit card info and statuses from the server
 *
 */
public class GetCreditCardsResponderFragment extends RestClientResponderFragment {

    public final static String TAG = GetCreditCardsResponderFragment.class.getSimpleName();

    private static final String GET_CREDIT_CARDS_PATH = "/restws/api/creditCards/";

    /**
     * Takes no arguments. The account key and device token are read from MemberAppData when the
     * request is sent.
     */
    public static GetCreditCardsResponderFragment newInstance() {
        return new GetCreditCardsResponderFragment();
    }


    /**
     * Credit cards retrieved listener interface. Used by the activity calling the fragment
     */
    public interface OnCreditCardsRetrievedListener {

        void onCreditCardsRetrieved(ArrayList<CreditCard> creditCards);

        void onCreditCardsRetrievedError();
    }

    /**
     * Gets a reference to the parent activity which is implementing this fragment's specific listener.
     *
     * @return Return the parent activity cast to {@link OnCreditCardsRetrievedListener}.
     */
    public OnCreditCardsRetrievedListener getListener() {
        // Throws ClassCastException if the host activity does not implement the listener. Returns
        // null while the fragment has no activity.
        return (OnCreditCardsRetrievedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // On 200 with a body, the wrapped list is passed on unchanged. Every other answer calls
        // the error callback.
        if (statusCode == HttpURLConnection.HTTP_OK && result != null && !result.trim().isEmpty()) {
            Gson gson = new Gson();
            CreditCardsWrapper wrapper = (CreditCardsWrapper) gson.fromJson(result, CreditCardsWrapper.class);
            ArrayList<CreditCard> creditCards = wrapper.getWrapped();
            getListener().onCreditCardsRetrieved(creditCards);
        } else {
            getListener().onCreditCardsRetrievedError();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Make sure our listener activity is implementing the proper interface.
        // Calling getListener will throw an exception if it is not.
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData appData = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String acctKey = appData.getAccountKey();

        if (acctKey == null) {
            // Don't report an error. The caller can do that.
            return;
        } else {
            // The request is sent with no parameters. Only the account key and device token go
            // with it.
            String deviceToken = appData.getDeviceToken();
            final String path = GET_CREDIT_CARDS_PATH;

            Bundle params = null;
            //null is passed in for the parameters
            requestData(baseUrl, path, RestClientService.GET, acctKey, deviceToken, params);
        }
    }
}
