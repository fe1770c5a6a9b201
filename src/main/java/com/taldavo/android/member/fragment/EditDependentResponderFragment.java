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
 * Saves the changes to one of the member's dependents, with its health plan subscription. The
 * server may first ask for an eligibility check of the subscription; the save is then sent again
 * with the id of the finished check, or with the checks skipped.
 * The host activity must implement {@link OnEditDependentListener}.
 */
public class EditDependentResponderFragment extends RestClientResponderFragment {

    private static final String DEPENDENT_PATH = "/restws/mem/entities/dependent/";

    private static final String DEPENDENT = "dependent";
    private static final String IGNORE_ELIGIBILITY_CHECKS = "ignoreEligibilityChecks";
    private static final String ELIGIBILITY_REQUEST_ID = "eligibilityRequestId";

    public interface OnEditDependentListener {
        /**
         * The dependent was saved.
         *
         * @param reason an eligibility problem the server accepted the dependent with, or null
         */
        void onEditDependentAdded(Dependent dependent, RestClientErrorReason reason);

        void onEditDependentError(Dependent dependent, RestClientError error);

        /**
         * The subscription must pass an eligibility check before the dependent can be saved.
         */
        void onPerformEligibilityCheck(Dependent dependent, EligibilityRequest eligibilityRequest);
    }

    public static EditDependentResponderFragment newInstance(final Dependent dependent) {
        return newInstance(dependent, false, null);
    }

    /**
     * @param ignoreEligibility true to save without checking the subscription's eligibility
     */
    public static EditDependentResponderFragment newInstance(final Dependent dependent, final boolean ignoreEligibility) {
        return newInstance(dependent, ignoreEligibility, null);
    }

    /**
     * @param eligibilityRequestId the id of the finished eligibility check of the subscription
     */
    public static EditDependentResponderFragment newInstance(final Dependent dependent, final String eligibilityRequestId) {
        return newInstance(dependent, false, eligibilityRequestId);
    }

    private static EditDependentResponderFragment newInstance(final Dependent dependent, final boolean ignoreEligibility,
                                                              final String eligibilityRequestId) {
        final EditDependentResponderFragment fragment = new EditDependentResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(DEPENDENT, dependent);
        args.putBoolean(IGNORE_ELIGIBILITY_CHECKS, ignoreEligibility);
        args.putString(ELIGIBILITY_REQUEST_ID, eligibilityRequestId);
        fragment.setArguments(args);
        return fragment;
    }

    public OnEditDependentListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnEditDependentListener) getActivity();
    }

    /**
     * 200 with the saved dependent; 202 with the eligibility check to run first; 400, 403 and 409
     * with the error.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        final Dependent sent = getArguments().getParcelable(DEPENDENT);
        final Gson gson = new Gson();
        if (result == null) {
            handleRestClientError(statusCode, result);
        } else if (statusCode == HttpURLConnection.HTTP_OK) {
            final Dependent saved = (Dependent) gson.fromJson(result, Dependent.class);
            // A dependent accepted despite an eligibility problem carries the reason beside it.
            final RestClientError warning = (RestClientError) gson.fromJson(result, RestClientError.class);
            getListener().onEditDependentAdded(saved, warning == null ? null : warning.getOlcError());
        } else if (statusCode == HttpURLConnection.HTTP_ACCEPTED) {
            final EligibilityRequest request = (EligibilityRequest) gson.fromJson(result, EligibilityRequest.class);
            getListener().onPerformEligibilityCheck(sent, request);
        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST || statusCode == HttpURLConnection.HTTP_FORBIDDEN
                || statusCode == HttpURLConnection.HTTP_CONFLICT) {
            final RestClientError error = (RestClientError) gson.fromJson(result, RestClientError.class);
            if (error != null) {
                getListener().onEditDependentError(sent, error);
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
        // For example, dependent "d7" gives "/restws/mem/entities/dependent/d7".
        final String path = DEPENDENT_PATH + dependent.getId().getEncryptedId();
        // The dependent as JSON, with the eligibility choice beside its fields.
        final JsonObject body = new Gson().toJsonTree(dependent).getAsJsonObject();
        body.addProperty(IGNORE_ELIGIBILITY_CHECKS, args.getBoolean(IGNORE_ELIGIBILITY_CHECKS));
        if (args.getString(ELIGIBILITY_REQUEST_ID) != null) {
            body.addProperty(ELIGIBILITY_REQUEST_ID, args.getString(ELIGIBILITY_REQUEST_ID));
        }
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT_JSON, accountKey, memberAppData.getDeviceToken(), body);
    }
}
