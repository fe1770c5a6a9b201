package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.sdk.AWSDKAmWell;
import com.taldavo.sdk.entity.visit.Visit;
import com.google.gson.Gson;

/**
 * That fragments is responsible for making a network request that will fetch a persisted visit
 */
public class GetVisitResponderFragment extends RestClientResponderFragment {
    public static final String TAG = GetVisitResponderFragment.class.getName();
    private static final String VISIT_PATH = "/restws/api/visit/";
    private static final String VISIT_ID = "VISIT_ID";

    /**
     * Creates a new instance given the supplied info.
     *
     * @return a new instance
     */
    public static GetVisitResponderFragment newInstance(String visitId) {
        GetVisitResponderFragment frag = new GetVisitResponderFragment();
        Bundle args = new Bundle();

        args.putString(VISIT_ID, visitId);
        frag.setArguments(args);
        return frag;
    }

    public OnVisitRetrievedListener getListener() {
        return (OnVisitRetrievedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int httpStatusCode, String result) {
        if (httpStatusCode == 200 && result != null) {
            LogUtil.i(getTag(), "Received visit");
            Visit visit;
            try {
                final Gson gson = new Gson();
                visit = AWSDKAmWell.makeVisitFromJson(result);
            } catch (RuntimeException exception) {
                LogUtil.e(getTag(), "Error making visit object", exception);
                getListener().onVisitRetrievedError();
                return;
            }
            getListener().onVisitRetrieved(visit);
        } else {
            getListener().onVisitRetrievedError();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String visitId = getArguments().getString(VISIT_ID);
        final String accountKey = appData.getAccountKey();
        final String deviceToken = appData.getDeviceToken();

        final StringBuilder path = new StringBuilder(VISIT_PATH).append(visitId);

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path.toString(), RestClientService.GET, accountKey, deviceToken,
                null);
    }

    public interface OnVisitRetrievedListener {
        void onVisitRetrieved(final Visit visit);

        void onVisitRetrievedError();
    }
}
