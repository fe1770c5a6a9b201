package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * That fragments is responsible for making a network request that will fetch the current members
 * existing dependents
 */
public class MemberDependentResponderFragment extends RestClientResponderFragment {
    protected static final String LOG_TAG = MemberDependentResponderFragment.class.getName();
    private static final String EXISTING_DEPENDENT_PATH = "/restws/mem/entities/dependents";
    public static final String EXISITING_DEPENDENT_RESPONDER_TAG = "ExistingDependentResponderFragment";

    /**
     * Creates a new instance given the supplied info
     *
     * @return a new instance
     */
    public static MemberDependentResponderFragment newInstance() {
        return new MemberDependentResponderFragment();
    }

    public OnExistingDependentListener getListener() {
        return (OnExistingDependentListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int httpStatusCode, String result) {
        if (httpStatusCode == 200 && result != null) {
            Gson gson = new Gson();
            Dependents dependents = gson.fromJson(result, Dependents.class);
            attachHealthPlanToDependents(dependents);
            getListener().onExistingDependentsRetrieved(dependents);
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
        final MemberAppData appData = MemberAppData.getInstance();
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String accountKey = appData.getAccountKey();
        final String deviceToken = appData.getDeviceToken();

        if (accountKey != null) {
            requestData(baseUrl, EXISTING_DEPENDENT_PATH, RestClientService.GET, accountKey, deviceToken, null);
        }
    }

    private void attachHealthPlanToDependents(final Dependents dependents) {
        final MemberAppData appData = MemberAppData.getInstance();
        final InstallationConfiguration installationConfiguration = appData.getInstallationConfiguration();

        for (final Dependent dependent : dependents.getExisting()) {
            final Subscription sub = dependent.getSubscription();

            if (sub != null && sub.getHealthPlan() == null && sub.getHealthPlanId() != null) {
                HealthPlan plan = null;
                final String healthPlanIdStr = sub.getHealthPlanId().getPersistentId();

                if (healthPlanIdStr != null) {
                    plan = installationConfiguration.getHealthPlanById(healthPlanIdStr);
                }
                if (plan != null) {
                    sub.setHealthPlan(plan);
                }
            }
        }
    }

    public interface OnExistingDependentListener {
        void onExistingDependentsRetrieved(final Dependents dependents);
    }

}
