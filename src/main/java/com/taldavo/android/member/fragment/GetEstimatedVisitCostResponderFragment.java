package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.provider.info.EstimatedVisitCost;
import com.taldavo.android.member.entities.wrapper.EstimatedVisitCostEntityWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * Fragment that gets the estimated costs of a visit from the server.
 *
 */
public class GetEstimatedVisitCostResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = GetEstimatedVisitCostResponderFragment.class.getName();

    private static final String PROVIDER_ID = "providerId";
    private static final String PROVIDER_ID_PATH = "/restws/api/provider/";
    private static final String ESTIMATED_VISIT_COST_PATH = "/estimatedVisitCost";

    private static final String MEMBER_ID = "memberId";
    private static final String VIEW_POSITION = "viewPosition";
    private static final String IGNORE_COST_SCRIPT_CALCULATION = "ignoreCostScriptCalculation";


    /**
     * viewPosition is handed back unchanged with each callback so the caller can match the answer
     * to a row. A negative position causes the response to be dropped.
     */
    public static GetEstimatedVisitCostResponderFragment newInstance(final String providerId, final int viewPosition,
                                                                     boolean ignoreCostScriptCalculation) {
        GetEstimatedVisitCostResponderFragment fragment = new GetEstimatedVisitCostResponderFragment();
        Bundle args = new Bundle();
        args.putString(PROVIDER_ID, providerId);
        args.putInt(VIEW_POSITION, viewPosition);
        args.putBoolean(IGNORE_COST_SCRIPT_CALCULATION, ignoreCostScriptCalculation);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Estimated visit cost listener interface.
     */
    public interface OnGetEstimatedCostListener {

        /**
         * callback when the estimated visit cost was retrieved.
         *
         * @param estimatedCost
         *         The new estimated cost object that can be displayed in the UI
         * @param providerId
         *         The id of the provider the data was fetched for
         * @param viewPosition
         *         The view position passed in when the request was created
         */
        void onGetEstimatedCost(final EstimatedVisitCost estimatedCost, final String providerId, final int viewPosition);

        /**
         * callback when the estimated visit cost was called but returned an error.
         *
         * @param providerId
         *         The id of the provider the data was fetched for
         * @param viewPosition
         *         The view position passed in when the request was created
         */
        void onGetEstimatedCostError(final String providerId, final int viewPosition);
    }

    /**
     * Gets a reference to the parent activity which is implementing this fragment's specific listener.
     *
     * @return Return the parent activity cast to {@link OnGetEstimatedCostListener}.
     */
    public OnGetEstimatedCostListener getListener() {
        return (OnGetEstimatedCostListener) getActivity();
    }

    @Override
    public boolean showProgressDialog() {
        // Returns false so this lookup runs without the progress dialog.
        return false;
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // Defaults to -1 so a fragment without arguments hits the invalid-position check below and
        // produces no callback.
        int viewPosition = -1;
        String providerId = null;
        Bundle args = getArguments();
        if (args != null) {
            providerId = args.getString(PROVIDER_ID);
            viewPosition = args.getInt(VIEW_POSITION);
        }


        if (viewPosition < 0) {
            // Negative view positions are invalid.
            LogUtil.e(LOG_TAG, "invalid position requested. ignoring response for: " + viewPosition);
            return;
        }

        // Non-200 statuses call the error callback with the same provider id and position.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            Gson gson = new Gson();
            final EstimatedVisitCost estimatedVisitCost =
                    ((EstimatedVisitCostEntityWrapper) gson.fromJson(result, EstimatedVisitCostEntityWrapper.class)).getWrapped();
            getListener().onGetEstimatedCost(estimatedVisitCost, providerId, viewPosition);
        } else {
            LogUtil.e(LOG_TAG, "error while trying to estimate the cost, error code :" + statusCode);
            getListener().onGetEstimatedCostError(providerId, viewPosition);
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
        Bundle args = getArguments();
        String providerId = args.getString(PROVIDER_ID);
        // A missing flag reads as false.
        boolean ignoreCostScriptCalculation = args.getBoolean(IGNORE_COST_SCRIPT_CALCULATION);
        MemberAppData appData = MemberAppData.getInstance();
        final String accountKey;

        accountKey = appData.getAccountKey();
        String deviceToken = appData.getDeviceToken();
        Bundle params = new Bundle();
        // Member info must be loaded before the request. The member id is sent as a parameter,
        // while the provider id goes into the path, e.g.
        // /restws/api/provider/<providerId>/estimatedVisitCost.
        params.putString(MEMBER_ID, appData.getMemberInfo().getId().getEncryptedId());
        params.putBoolean(IGNORE_COST_SCRIPT_CALCULATION, ignoreCostScriptCalculation);

        final String path =
                PROVIDER_ID_PATH + providerId + ESTIMATED_VISIT_COST_PATH;

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.GET, accountKey,
                deviceToken, params);
    }

}
