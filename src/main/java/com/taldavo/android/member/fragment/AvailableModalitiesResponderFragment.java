/*
 * Asks the server which modalities the member can use at one practice. It sends the member's and
 * the practice's encrypted ids as parameters of a GET signed by the stored account key and device
 * token. newInstance stores only the practice id; the member id is read from MemberAppData when
 * sendRequest runs. A 200 with a body is parsed with Gson into AvailableModalitiesWrapper, and its
 * wrapped list goes to onAvailableModalities. Everything else goes to handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.wrapper.AvailableModalitiesWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.util.List;

import com.google.gson.Gson;

/**
 * Get the list of available modalities for the member on the provided practice.
 */
public class AvailableModalitiesResponderFragment extends RestClientResponderFragment {

    /**
     * Tag for this responder.
     */
    public static final String AVAILABLE_MODALITIES_RESPONDER_TAG = "AvailableModalitiesResponderFragment";

    //	Argument keys
    private static final String PRACTICE_ID = "practiceId";
    /**
     * Used only as a request parameter key; newInstance never puts it in the arguments.
     */
    private static final String MEMBER_ID = "memberId";

    // URL settings
    private static final String AVAILABLE_MODALITIES_PATH = "/restws/api/availableModalities";
    protected static final String LOG_TAG = PracticesResponderFragment.class.getName();

    /**
     * OnAvailableModalitiesListener callback
     */
    public interface OnAvailableModalitiesListener {
        void onAvailableModalities(List<Modality> modalities);
    }

    // required Empty Constructor
    public AvailableModalitiesResponderFragment() {
    }

    /**
     * Creates an instance of AvailableModalitiesResponderFragment
     *
     * @param practice used to retrieve id
     * @return populated fragment
     */
    public static AvailableModalitiesResponderFragment newInstance(@NonNull Practice practice) {
        AvailableModalitiesResponderFragment frag =
                new AvailableModalitiesResponderFragment();
        Bundle args = new Bundle();
        // Both the practice and its id must be non-null, and only the encrypted id string is kept.
        args.putString(PRACTICE_ID, practice.getId().getEncryptedId());
        frag.setArguments(args);
        return frag;
    }

    public OnAvailableModalitiesListener getListener() {
        // The host activity must implement OnAvailableModalitiesListener, otherwise this cast
        // throws ClassCastException.
        return (OnAvailableModalitiesListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int respondCode, String respondData) {
        if (respondCode == HttpURLConnection.HTTP_OK && respondData != null) {
            Gson gson = new Gson();
            AvailableModalitiesWrapper modalities = (AvailableModalitiesWrapper) gson.fromJson(respondData, AvailableModalitiesWrapper.class);

            // The wrapper is unwrapped here, so the listener receives the plain list.
            getListener().onAvailableModalities(modalities.getWrapped());
        } else {
            handleRestClientError(respondCode, respondData);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ensure the listener exists
        getListener();
    }

    @Override
    public void sendRequest() {
        Bundle params = new Bundle();

        MemberAppData memAppData = MemberAppData.getInstance();
        String url = Utils.getOnlineCareBaseUrl(getActivity());
        String basicPw = memAppData.getAccountKey();
        String token = memAppData.getDeviceToken();


        Bundle restArgs = getArguments();

        // Member info is read before the account key check, so it must already be loaded even when
        // the request is then abandoned.
        params.putString(MEMBER_ID, memAppData.getMemberInfo().getId().getEncryptedId());
        params.putString(PRACTICE_ID, restArgs.getString(PRACTICE_ID));


        // A missing account key is logged and the method returns without any listener callback.
        if (basicPw == null) {
            LogUtil.e(LOG_TAG, "Missing account key");
            return;
        }
        this.requestData(url, AVAILABLE_MODALITIES_PATH, RestClientService.GET, basicPw, token, params);
    }

}
