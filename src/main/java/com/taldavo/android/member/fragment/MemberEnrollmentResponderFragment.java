package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.enrollment.EnrolledAccount;
import com.taldavo.android.member.entities.enrollment.NewAccount;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;

/**
 * Enrolls a new member with the app's anonymous credentials. The server may first ask for an
 * eligibility check of the health plan subscription; the enrollment is then sent again with the
 * id of the finished check, or with the checks skipped. On success the new account key is kept in
 * {@link MemberAppData}.
 * The host activity must implement {@link OnMemberEnrollmentListener}.
 */
public class MemberEnrollmentResponderFragment extends RestClientResponderFragment {

    private static final String ENROLLMENT_PATH = "/restws/anon/entities/enrollment";

    private static final String NEW_ACCOUNT = "newAccount";
    private static final String IGNORE_ELIGIBILITY_CHECKS = "ignoreEligibilityChecks";
    private static final String ELIGIBILITY_REQUEST_ID = "eligibilityRequestId";

    public interface OnMemberEnrollmentListener {
        /**
         * The data matches an existing account (or a part of one), e.g. the email is in use.
         */
        void onMemberEnrollmentAccountMatched(RestClientEnrollmentError enrollmentError);

        void onMemberEnrollmentCreated(NewAccount account, EnrolledAccount enrolledAccount);

        void onMemberEnrollmentError(NewAccount account, RestClientEnrollmentError enrollmentError);

        /**
         * The subscription must pass an eligibility check before the account can be created.
         */
        void onMemberEnrollmentPerformEligibilityCheck(NewAccount account, EligibilityRequest eligibilityRequest);
    }

    public static MemberEnrollmentResponderFragment newInstance(final NewAccount newAccount) {
        return newInstance(newAccount, false, null);
    }

    /**
     * @param ignoreEligibility true to enroll without checking the subscription's eligibility
     */
    public static MemberEnrollmentResponderFragment newInstance(final NewAccount newAccount, final boolean ignoreEligibility) {
        return newInstance(newAccount, ignoreEligibility, null);
    }

    /**
     * @param eligibilityRequestId the id of the finished eligibility check of the subscription
     */
    public static MemberEnrollmentResponderFragment newInstance(final NewAccount newAccount, final String eligibilityRequestId) {
        return newInstance(newAccount, false, eligibilityRequestId);
    }

    private static MemberEnrollmentResponderFragment newInstance(final NewAccount newAccount, final boolean ignoreEligibility,
                                                                 final String eligibilityRequestId) {
        final MemberEnrollmentResponderFragment fragment = new MemberEnrollmentResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(NEW_ACCOUNT, newAccount);
        args.putBoolean(IGNORE_ELIGIBILITY_CHECKS, ignoreEligibility);
        args.putString(ELIGIBILITY_REQUEST_ID, eligibilityRequestId);
        fragment.setArguments(args);
        return fragment;
    }

    public OnMemberEnrollmentListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnMemberEnrollmentListener) getActivity();
    }

    /**
     * 200 or 201 with the enrolled account; 202 with the eligibility check to run first; 409 when
     * the data matches an existing account; 400 and 403 with the enrollment error.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        final NewAccount account = getArguments().getParcelable(NEW_ACCOUNT);
        final Gson gson = new Gson();
        if (result == null) {
            handleRestClientError(statusCode, result);
        } else if (statusCode == HttpURLConnection.HTTP_CREATED || statusCode == HttpURLConnection.HTTP_OK) {
            final EnrolledAccount enrolledAccount = (EnrolledAccount) gson.fromJson(result, EnrolledAccount.class);
            // The account key is kept before the listener runs, which fetches the account with it.
            MemberAppData.getInstance().setAccountKey(enrolledAccount.getAccountKey());
            ((MyApplication) getActivity().getApplication()).saveDeviceToken(enrolledAccount.getDeviceToken());
            ((MyApplication) getActivity().getApplication()).saveEnrollmentStatus("Y");
            getListener().onMemberEnrollmentCreated(account, enrolledAccount);
        } else if (statusCode == HttpURLConnection.HTTP_ACCEPTED) {
            final EligibilityRequest request = (EligibilityRequest) gson.fromJson(result, EligibilityRequest.class);
            getListener().onMemberEnrollmentPerformEligibilityCheck(account, request);
        } else if (statusCode == HttpURLConnection.HTTP_CONFLICT || statusCode == HttpURLConnection.HTTP_BAD_REQUEST
                || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            final RestClientEnrollmentError error =
                    (RestClientEnrollmentError) gson.fromJson(result, RestClientEnrollmentError.class);
            if (error == null) {
                handleRestClientError(statusCode, result);
            } else if (statusCode == HttpURLConnection.HTTP_CONFLICT) {
                getListener().onMemberEnrollmentAccountMatched(error);
            } else {
                getListener().onMemberEnrollmentError(account, error);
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
        // The member has no account key yet, so the app's anonymous credentials are used.
        final String anonymousUser = getString(R.string.online_care_anon_user);
        final String anonymousPassword = getString(R.string.online_care_anon_password);
        final Bundle args = getArguments();
        final NewAccount account = args.getParcelable(NEW_ACCOUNT);

        // The new account as JSON, with the eligibility choice and this device beside its fields.
        final JsonObject body = new Gson().toJsonTree(account).getAsJsonObject();
        body.addProperty(IGNORE_ELIGIBILITY_CHECKS, args.getBoolean(IGNORE_ELIGIBILITY_CHECKS));
        if (args.getString(ELIGIBILITY_REQUEST_ID) != null) {
            body.addProperty(ELIGIBILITY_REQUEST_ID, args.getString(ELIGIBILITY_REQUEST_ID));
        }
        body.addProperty("deviceToken", MemberAppData.getInstance().getDeviceToken());
        body.addProperty("deviceName", Utils.getDeviceName());
        body.addProperty("deviceModel", Utils.getDeviceModel());
        body.addProperty("deviceOS", Utils.getDeviceOS());
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), ENROLLMENT_PATH, RestClientService.POST_JSON, anonymousUser, anonymousPassword, body);
    }
}
