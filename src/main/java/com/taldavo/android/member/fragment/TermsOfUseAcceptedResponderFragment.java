package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

/**
 * Fragment that will get the invocation response from accepting a member disclaimer
 * 
 */
public class TermsOfUseAcceptedResponderFragment extends RestClientResponderFragment {

    /** Path name used to form the URL to the member disclaimer accept REST service. */
    private static final String      ACCEPT_MEMBER_DISCLAIMER_PATH = "/restws/mem/entities/member/disclaimer/accept";

    /**
     * Used as the key in both the fragment arguments and the request bundle.
     */
    private static final String      MEMBER_DISCLAIMER_ACCEPTED = "acceptedMemberDisclaimer";

    /**
     * This method is used as the Fragment constructor to provide the appropriate
     * arguments to the Bundle passed to the Fragment for future use.
     * 
     * @return A fully-setup instance of the TermsOfUseAcceptedResponderFragment.
     */
    public static TermsOfUseAcceptedResponderFragment newInstance(boolean isDisclaimerAccepted) {
        final TermsOfUseAcceptedResponderFragment f = new TermsOfUseAcceptedResponderFragment();

        /* Supply the input value as an argument. */
        final Bundle args = new Bundle();
        args.putBoolean(MEMBER_DISCLAIMER_ACCEPTED, isDisclaimerAccepted);
        f.setArguments(args);

        return f;
    }

    /**
     * Convenience method used to get the listener.
     * 
     * @return the hosting activity as the listener
     */
    public AuthenticateMemberResponderFragment.DisclaimerAcceptedListener getListener() {
        // The cast throws ClassCastException if the hosting activity does not implement
        // DisclaimerAcceptedListener.
        return (AuthenticateMemberResponderFragment.DisclaimerAcceptedListener)getActivity();
    }

    /**
     * Any 200 counts as acceptance whatever the body holds, and the listener is always told true.
     * Other codes go to the shared error handling.
     */
    @Override
    public void handleRestClientResult(int theHttpResponseCode, String theResponseContent) {

        if (theHttpResponseCode == 200) {
            getListener().onMemberDisclaimerAccepted(true);
        }
        else {
            handleRestClientError(theHttpResponseCode, theResponseContent);
        }
    }

    @Override
    public void onActivityCreated(Bundle theSavedInstanceState) {
        super.onActivityCreated(theSavedInstanceState);

        /*
         * Calls the method in this very fragment just to make sure the user
         * interface has implemented the listener before invoking the call to
         * the web service.
         */
        getListener();
    }

    @Override
    public void sendRequest() {
        final Bundle args = getArguments();
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String token = memberAppData.getAccountKey();
        // The arguments must be non-null, so the fragment has to be built through newInstance.
        // getBoolean gives false when the key is absent.
        final Boolean isDisclaimerAccepted = args.getBoolean(MEMBER_DISCLAIMER_ACCEPTED);
        if (token == null) {
            return;
        }
        final String urlStr = Utils.getOnlineCareBaseUrl(getActivity());
        final String deviceToken = memberAppData.getDeviceToken();
        final Bundle bundle = new Bundle();
        bundle.putBoolean(MEMBER_DISCLAIMER_ACCEPTED, isDisclaimerAccepted);

        requestData(urlStr, ACCEPT_MEMBER_DISCLAIMER_PATH, RestClientService.PUT, token, deviceToken, bundle);
    }

}
