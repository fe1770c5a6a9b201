/*
 * Checks with the server whether a member exists for an email address, as a step of password
 * retrieval, signing in with anonymous credentials taken from string resources. newInstance puts
 * the email into the argument bundle, and sendRequest posts that whole bundle as the request
 * parameters. On 200 handleRestClientResult hands the same email from the arguments to the
 * listener; on 404 with a body it parses the body with Gson into RestClientError and passes that
 * on. Other outcomes produce no callback.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * Finds the member for the password retrieval flow
 */
public class FindMemberResponderFragment extends RestClientResponderFragment {

    private static final String FIND_MEMBER_PATH = "/restws/anon/entities/auth/findMember";
    /**
     * Serves both as the bundle key and as the posted parameter name, since sendRequest sends the
     * argument bundle unchanged.
     */
    private static final String EMAIL = "email";

    public static FindMemberResponderFragment newInstance(final String email) {
        FindMemberResponderFragment f = new FindMemberResponderFragment();
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        f.setArguments(args);
        return f;
    }

    /**
     * Member retrieved from an email listener interface.
     */
    public interface ForgotPasswordFindMemberListener {

        void onForgotPasswordFindMemberFound(final String email);


        void onForgotPasswordFindMemberNotFound(final RestClientError errors);
    }

    /**
     * Gets a reference to the parent activity which is implementing this fragment's specific
     * listener.
     *
     * @return Return the parent activity cast to {@link ForgotPasswordFindMemberListener}.
     */
    public ForgotPasswordFindMemberListener getListener() {
        // Nothing checks this cast early here, so a host activity without the interface fails only
        // when a result arrives.
        return (ForgotPasswordFindMemberListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            // The email comes from the arguments, not the response, so a 200 body is ignored.
            String email = getArguments().getString(EMAIL);
            getListener().onForgotPasswordFindMemberFound(email);
        } else if (statusCode == HttpURLConnection.HTTP_NOT_FOUND && result != null) {
            Gson gson = new Gson();
            RestClientError errors = (RestClientError) gson.fromJson(result, RestClientError.class);
            getListener().onForgotPasswordFindMemberNotFound(errors);
        }
    }

    @Override
    public void sendRequest() {
        String anonUser = getString(R.string.online_care_anon_user);
        String anonPassword = getString(R.string.online_care_anon_password);
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        // The anonymous user and password fill the two credential slots that member requests fill
        // with account key and device token.
        requestData(baseUrl, FIND_MEMBER_PATH, RestClientService.POST, anonUser, anonPassword, getArguments());
    }
}
