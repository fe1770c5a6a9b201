package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Fetches the example card image of a health plan, so the member can see where the subscriber id
 * is printed. It uses the app's anonymous credentials, as it is needed before enrollment.
 * The host activity must implement {@link OnHealthPlanCardImageRetrievedListener}.
 */
public class HealthPlanCardImageResponderFragment extends RestClientResponderFragment {

    private static final String HEALTH_PLAN_PATH = "/restws/anon/entities/healthPlan/";
    private static final String CARD_IMAGE = "/cardImage";
    private static final String HEALTH_PLAN_ID = "healthPlanId";

    public interface OnHealthPlanCardImageRetrievedListener {
        /**
         * @param imageData the card image, Base64 encoded
         */
        void onHealthPlanCardImageRetrieved(String imageData);
    }

    /**
     * @param healthPlanId the encrypted id of the health plan
     */
    public static HealthPlanCardImageResponderFragment newInstance(final String healthPlanId) {
        final HealthPlanCardImageResponderFragment fragment = new HealthPlanCardImageResponderFragment();
        final Bundle args = new Bundle();
        args.putString(HEALTH_PLAN_ID, healthPlanId);
        fragment.setArguments(args);
        return fragment;
    }

    public OnHealthPlanCardImageRetrievedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnHealthPlanCardImageRetrievedListener) getActivity();
    }

    /**
     * The body of a 200 is the Base64 text of the image.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode == HttpURLConnection.HTTP_OK && result != null && !result.trim().isEmpty()) {
            getListener().onHealthPlanCardImageRetrieved(result.trim());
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
        final String healthPlanId = getArguments().getString(HEALTH_PLAN_ID);
        final String anonymousUser = getString(R.string.online_care_anon_user);
        final String anonymousPassword = getString(R.string.online_care_anon_password);
        // For example, plan "hp1" gives "/restws/anon/entities/healthPlan/hp1/cardImage".
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), HEALTH_PLAN_PATH + healthPlanId + CARD_IMAGE, RestClientService.GET,
                anonymousUser, anonymousPassword, null);
    }
}
