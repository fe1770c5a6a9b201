/*
 * Asks the server to send a password reset for the email of the NewAccount passed to newInstance,
 * with requireEmailOnly set so only the email is sent. The PUT uses the installation's client key
 * as its first credential rather than the anonymous user. The hosting activity must implement
 * ResetPasswordListener. It gets onResetPassword only for status 204 and onResetPasswordError for
 * any other status, and the response body is never read.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.enrollment.NewAccount;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

/**
 * Requests a password reset for the email address of a NewAccount.
 */
public class ResetPasswordImprovedResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = ResetPasswordImprovedResponderFragment.class.getName();
    private static final String RESET_PASSWORD_PATH = "/restws/api/resetPassword";

    private static final String EMAIL = "email";
    private static final String NEW_ACCOUNT = "newAccount";
    private static final String REQUIRE_EMAIL_ONLY = "requireEmailOnly";

    /*
     * Factory (newInstance) method. Can't use a constructor with arguments with fragments.
     */
    public static ResetPasswordImprovedResponderFragment newInstance(final NewAccount newAccount) {
        final ResetPasswordImprovedResponderFragment frag = new ResetPasswordImprovedResponderFragment();

        final Bundle args = new Bundle();
        args.putParcelable(NEW_ACCOUNT, newAccount);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String jsonData) {
        // Only 204 counts as success; a 200 or any other status reports an error with no detail.
        if (statusCode == 204) {

            getListener().onResetPassword();

        } else {
            getListener().onResetPasswordError();
        }
    }

    @Override
    public void sendRequest() {
        final String clientKey = MemberAppData.getInstance().getInstallationConfiguration().getClientKey();
        // The NewAccount must have been passed to newInstance; a missing one makes getEmail fail.
        final NewAccount newAccount = (NewAccount) getArguments().get(NEW_ACCOUNT);

        Bundle bundle = new Bundle();
        bundle.putString(EMAIL, newAccount.getEmail());
        // Sent as true every time, alongside the email as the only other field.
        bundle.putBoolean(REQUIRE_EMAIL_ONLY, true);

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), RESET_PASSWORD_PATH, RestClientService.PUT, clientKey, "", bundle);
    }

    public ResetPasswordListener getListener() {
        return (ResetPasswordListener) getActivity();
    }

    /**
     * Interface definition for a callback to be invoked when the password reset request completes.
     */
    public interface ResetPasswordListener {

        void onResetPassword();

        void onResetPasswordError();

    }

}
