package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 * Looks up a member by last name and date of birth, using the app's anonymous credentials, so the
 * member's email can be recovered.
 */
public class RecoverEmailResponderFragment extends RestClientResponderFragment {

    /**
     * Interface definition for a callback to be invoked when the email recovery request completes.
     */
    public interface RecoverEmailListener {

        void onRecoverEmailMemberFound(final Member member);

        void onRecoverEmailMemberNotFound();
    }

    private static final String RECOVER_EMAIL_PATH = "/restws/anon/entities/auth/recoverEmail";
    private static final String DOB = "dob";
    private static final String LAST_NAME = "lastName";

    public static RecoverEmailResponderFragment newInstance(final String lastName, final String dob) {
        final RecoverEmailResponderFragment frag = new RecoverEmailResponderFragment();

        final Bundle args = new Bundle();
        args.putString(LAST_NAME, lastName);
        args.putString(DOB, dob);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void handleRestClientResult(int statusCode, String jsonData) {
        // Only 200 and 404, each with a body, reach the listener. Any other status, or either code
        // without a body, is shown to the member as an error.
        if (statusCode == 200 && jsonData != null) {
            final Gson jsonParser = new Gson();
            final Member member = (Member) jsonParser.fromJson(jsonData, Member.class);
            getListener().onRecoverEmailMemberFound(member);
        } else if (statusCode == 404 && jsonData != null) {
            getListener().onRecoverEmailMemberNotFound();
        } else {
            handleRestClientError(statusCode, jsonData);
        }
    }

    @Override
    public void sendRequest() {
        final String anonyUsername = getString(R.string.online_care_anon_user);
        final String anonyPassword = getString(R.string.online_care_anon_password);

        // Normally, we put extras in a bundle to pass them around. Instead of doing that, since the data is already in
        // getArguments(), we will just use that instead
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), RECOVER_EMAIL_PATH, RestClientService.GET, anonyUsername, anonyPassword, getArguments());
    }

    /**
     * The host activity must implement RecoverEmailListener, or this cast throws
     * ClassCastException.
     */
    public RecoverEmailListener getListener() {
        return (RecoverEmailListener) getActivity();
    }

}
