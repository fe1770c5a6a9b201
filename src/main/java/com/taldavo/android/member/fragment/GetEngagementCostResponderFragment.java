package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementCostInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * That fragments is responsible for making a network request that will fetch the cost
 * associated with an active engagement
 */
public class GetEngagementCostResponderFragment extends RestClientResponderFragment {
    protected static final String LOG_TAG = GetEngagementCostResponderFragment.class.getName();
    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    private static final String CALCULATE_COST = "/calculateCost";
    private static final String ENGAGEMENT_INFO = "enagegementInfo";

    /**
     * Creates a new instance given the supplied info
     *
     * @return a new instance
     */
    public static GetEngagementCostResponderFragment newInstance(EngagementInfo engagementInfo) {
        GetEngagementCostResponderFragment frag = new GetEngagementCostResponderFragment();
        Bundle args = new Bundle();

        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);

        frag.setArguments(args);
        return frag;
    }

    public OnGetEngagementCostListener getListener() {
        return (OnGetEngagementCostListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int httpStatusCode, String result) {

        if (httpStatusCode == 200) {
            Gson gson = new Gson();
            EngagementCostInfo engagementCosInfo = gson.fromJson(result, EngagementCostInfo.class);
            getListener().onGetEngagementCost(engagementCosInfo);
        } else if (httpStatusCode == 400 && result != null) {
            Gson gson = new Gson();
            RestClientError restClientError = gson.fromJson(result, RestClientError.class);
            if (restClientError != null && restClientError.getOlcError() != null) {
                RestClientErrorReason error = restClientError.getOlcError();
                getListener().onGetEngagementCostError(error);
            } else {
                handleRestClientError(httpStatusCode, result);
            }
        } else {
            handleRestClientError(httpStatusCode, result);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {
        EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);

        if (engagementInfo != null) {

            String sessionId = engagementInfo.getEngagementId().getEncryptedId();

            MemberAppData appData = MemberAppData.getInstance();
            String accountKey = appData.getAccountKey();
            String deviceToken = appData.getDeviceToken();


            final StringBuilder path =
                    new StringBuilder(VIDYO_ENGAGEMENT_PATH)
                            .append(sessionId)
                            .append(CALCULATE_COST);

            requestData(Utils.getOnlineCareBaseUrl(getActivity()), path.toString(), RestClientService.GET, accountKey, deviceToken,
                    null);
        }
    }

    public interface OnGetEngagementCostListener {
        void onGetEngagementCost(final EngagementCostInfo engagementCostInfo);

        void onGetEngagementCostError(final RestClientErrorReason error);
    }

}
