package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;

/**
 * Adds a dependent to the member's account. The server may first ask for an eligibility check of
 * the dependent's health plan subscription; the add is then sent again with the checks skipped or
 * with the id of the check.
 * The host activity must implement {@link OnAddDependentListener}.
 */
public class AddDependentResponderFragment extends RestClientResponderFragment {

    private static final String DEPENDENTS_PATH = "/restws/mem/entities/dependents/";

    private static final String DEPENDENT = "dependent";
    private static final String IGNORE_ELIGIBILITY_CHECKS = "ignoreEligibilityChecks";
    private static final String INCLUDE_HEALTH_PLAN = "includeHealthPlan";
    private static final String ELIGIBILITY_REQUEST_ID = "eligibilityRequestId";
    /**
     * The dependent's JSON member holding its health plan subscription.
     */
    private static final String SUBSCRIPTION = "subscription";

    public interface OnAddDependentListener {
        /**
         * The dependent was added.
         *
         * @param dependent the dependent as stored, with its id
         * @param reason    an eligibility problem the server accepted the dependent with, or null
         */
        void onDependentAdded(Dependent dependent, RestClientErrorReason reason);

        void onAddDependentError(Dependent dependent, RestClientError error);

        /**
         * The subscription must pass an eligibility check before the dependent can be added.
         */
        void onPerformEligibilityCheck(Dependent dependent, EligibilityRequest eligibilityRequest);
    }

    /**
     * @param ignoreEligibility true to add without checking the subscription's eligibility
     * @param includeHealthPlan true to send the dependent's health plan subscription with it
     */
    public static AddDependentResponderFragment newInstance(final Dependent dependent, final boolean ignoreEligibility,
                                                            final boolean includeHealthPlan) {
        final AddDependentResponderFragment fragment = new AddDependentResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(DEPENDENT, dependent);
        args.putBoolean(IGNORE_ELIGIBILITY_CHECKS, ignoreEligibility);
        args.putBoolean(INCLUDE_HEALTH_PLAN, includeHealthPlan);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the dependent with its health plan again after the eligibility check.
     *
     * @param eligibilityRequestId the id of the finished eligibility check of the subscription
     */
    public static AddDependentResponderFragment newInstance(final Dependent dependent, final String eligibilityRequestId) {
        final AddDependentResponderFragment fragment = newInstance(dependent, false, true);
        fragment.getArguments().putString(ELIGIBILITY_REQUEST_ID, eligibilityRequestId);
        return fragment;
    }

    public OnAddDependentListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnAddDependentListener) getActivity();
    }

    /**
     * 201 with the added dependent; 202 with the eligibility check to run first; 400, 403 and 409
     * with the error.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        final Dependent sent = getArguments().getParcelable(DEPENDENT);
        final Gson gson = new Gson();
        if (result == null) {
            handleRestClientError(statusCode, result);
        } else if (statusCode == HttpURLConnection.HTTP_CREATED || statusCode == HttpURLConnection.HTTP_OK) {
            final Dependent added = (Dependent) gson.fromJson(result, Dependent.class);
            // A dependent accepted despite an eligibility problem carries the reason beside it.
            final RestClientError warning = (RestClientError) gson.fromJson(result, RestClientError.class);
            getListener().onDependentAdded(added, warning == null ? null : warning.getOlcError());
        } else if (statusCode == HttpURLConnection.HTTP_ACCEPTED) {
            final EligibilityRequest request = (EligibilityRequest) gson.fromJson(result, EligibilityRequest.class);
            getListener().onPerformEligibilityCheck(sent, request);
        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST || statusCode == HttpURLConnection.HTTP_FORBIDDEN
                || statusCode == HttpURLConnection.HTTP_CONFLICT) {
            final RestClientError error = (RestClientError) gson.fromJson(result, RestClientError.class);
            if (error != null) {
                getListener().onAddDependentError(sent, error);
            } else {
                handleRestClientError(statusCode, result);
            }
        } else {
            handleRestClientError(statusCode, result);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        if (accountKey == null) {
            return;
        }
        final Bundle args = getArguments();
        final Dependent dependent = args.getParcelable(DEPENDENT);
        // The dependent as JSON, with the eligibility choice beside its fields.
        final JsonObject body = new Gson().toJsonTree(dependent).getAsJsonObject();
        if (!args.getBoolean(INCLUDE_HEALTH_PLAN)) {
            body.remove(SUBSCRIPTION);
        }
        body.addProperty(IGNORE_ELIGIBILITY_CHECKS, args.getBoolean(IGNORE_ELIGIBILITY_CHECKS));
        if (args.getString(ELIGIBILITY_REQUEST_ID) != null) {
            body.addProperty(ELIGIBILITY_REQUEST_ID, args.getString(ELIGIBILITY_REQUEST_ID));
        }
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), DEPENDENTS_PATH, RestClientService.POST_JSON, accountKey,
                memberAppData.getDeviceToken(), body);
    }
}
