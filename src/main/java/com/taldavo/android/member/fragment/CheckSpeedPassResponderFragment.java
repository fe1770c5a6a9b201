package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * That fragments is responsible for making a network request that will check if a session
 * is eligible for a speed pass payment
 */
public class CheckSpeedPassResponderFragment extends RestClientResponderFragment {
    protected static final String LOG_TAG = CheckSpeedPassResponderFragment.class.getName();
    private static final String CHECK_SPEED_PASS_PATH = "/restws/mem/entities/speedPassEligible";
    private static final String PROVIDER_ID = "providerId";
    private static final String ONDEMAND_SPECIALITY_ID = "encryptedOnDemandSpecialtyId";
    public static final String CHECK_SPEED_PASS_RESPONDER_TAG = "CheckSpeedPassResponderFragment";

    /**
     * Creates a new instance given the supplied info
     *
     * @return a new instance
     */
    public static CheckSpeedPassResponderFragment newInstance(boolean isProviderId, String id) {
        CheckSpeedPassResponderFragment frag = new CheckSpeedPassResponderFragment();
        Bundle args = new Bundle();

        if (isProviderId) {
            args.putString(PROVIDER_ID, id);
        } else {
            args.putString(ONDEMAND_SPECIALITY_ID, id);
        }

        frag.setArguments(args);
        return frag;
    }

    public OnCheckSpeedPassListener getListener() {
        return (OnCheckSpeedPassListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int httpStatusCode, String result) {
        if (httpStatusCode == 200 && result != null) {
            Gson gson = new Gson();
            SpeedPass speedPass = gson.fromJson(result, SpeedPass.class);
            if (speedPass != null) {
                speedPass.clearLegalEntityText();
                getListener().onSpeedPassEligibilityResponse(speedPass);
            }
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData appData = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String accountKey = appData.getAccountKey();

        if (accountKey == null) {
            return;
        }

        String deviceToken = appData.getDeviceToken();

        // figure out whether this is for a provider or an on-demand speciality
        final Bundle args = getArguments();

        String requestUrlPath = CHECK_SPEED_PASS_PATH;
        final Bundle paramData = new Bundle();
        if (args.containsKey(PROVIDER_ID)) {
            final String providerId = args.getString(PROVIDER_ID);
            if (providerId != null) {
                paramData.putString(PROVIDER_ID, providerId);
            }
            requestUrlPath += "/provider";
        }
        if (args.containsKey(ONDEMAND_SPECIALITY_ID)) {
            final String specId = args.getString(ONDEMAND_SPECIALITY_ID);
            if (specId != null) {
                paramData.putString(ONDEMAND_SPECIALITY_ID, specId);
            }
            requestUrlPath += "/getStarted";

        }

        requestData(baseUrl, requestUrlPath, RestClientService.GET, accountKey, deviceToken, paramData);
    }

    public interface OnCheckSpeedPassListener {
        void onSpeedPassEligibilityResponse(final SpeedPass speedPass);
    }

}
