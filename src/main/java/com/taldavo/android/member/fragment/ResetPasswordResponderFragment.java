/*
 * Requests a password reset for a NewAccount by sending its email, last name and date of birth in
 * a PUT signed with the anonymous credentials from string resources. The health plan id and
 * subscriber id are added when the account's subscription has both. On a 200 it reads
 * linkTimeToLive from the JSON body and passes it to the hosting activity, which must implement
 * ResetPasswordListener. Any other status calls onResetPasswordError with no detail.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.enrollment.NewAccount;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a password reset for a NewAccount, identified by email, last name and date of birth.
 */
public class ResetPasswordResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = ResetPasswordResponderFragment.class.getName();
    private static final String RESET_PASSWORD_PATH = "/restws/anon/entities/auth/resetPassword";

    private static final String EMAIL = "email";
    private static final String LAST_NAME = "lastName";
    private static final String DOB = "dob";
    private static final String HEALTH_PLAN_ID = "healthPlanId";
    private static final String SUBSCRIBER_ID = "subscriberId";
    private static final String NEW_ACCOUNT = "newAccount";

    /*
     * Factory (newInstance) method. Can't use a constructor with arguments with fragments.
     */
    public static ResetPasswordResponderFragment newInstance(final NewAccount newAccount) {
        final ResetPasswordResponderFragment frag = new ResetPasswordResponderFragment();

        final Bundle args = new Bundle();
        args.putParcelable(NEW_ACCOUNT, newAccount);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String jsonData) {
        if (statusCode == 200) {
            // Stays null when the body cannot be parsed or lacks the key, and success is still
            // reported with that null.
            java.lang.String linkTimeToLive = null;
            try {
                // A body of {"linkTimeToLive":"30"} yields "30"; a body without that key throws
                // JSONException and is only logged.
                linkTimeToLive = (new JSONObject(jsonData)).getString("linkTimeToLive");
            } catch (JSONException e) {
                LogUtil.d(LOG_TAG, "unable to parse json response: " + jsonData);
            }
            getListener().onResetPassword(linkTimeToLive);
        } else {
            getListener().onResetPasswordError();
        }
    }

    @Override
    public void sendRequest() {
        final String anonyUsername = getString(R.string.online_care_anon_user);
        final String anonyPassword = getString(R.string.online_care_anon_password);

        final NewAccount newAccount = (NewAccount) getArguments().get(NEW_ACCOUNT);

        Bundle bundle = new Bundle();
        bundle.putString(EMAIL, newAccount.getEmail());
        bundle.putString(LAST_NAME, newAccount.getLastName());
        bundle.putString(DOB, newAccount.getDob());

        // If there is subscriber id and healthplan information, pass it along.
        if (newAccount.getSubscription().getSubscriberId() != null && newAccount.getSubscription().getHealthPlan() != null) {
            // The health plan goes out as its encrypted id, not the whole object.
            bundle.putString(HEALTH_PLAN_ID, newAccount.getSubscription().getHealthPlan().getId().getEncryptedId());
            bundle.putString(SUBSCRIBER_ID, newAccount.getSubscription().getSubscriberId());
        }

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), RESET_PASSWORD_PATH, RestClientService.PUT, anonyUsername, anonyPassword, bundle);
    }

    public ResetPasswordListener getListener() {
        return (ResetPasswordListener) getActivity();
    }

    /**
     * Interface definition for a callback to be invoked when the password reset request completes.
     */
    public interface ResetPasswordListener {

        /**
         * linkTimeToLive is null when the success response could not be parsed.
         */
        void onResetPassword(java.lang.String linkTimeToLive);

        void onResetPasswordError();

    }

}
