package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * Sends the member's star ratings of the provider and of the visit.
 * The host activity must implement {@link OnConsumerRatingsListener}.
 */
public class ConsumerRatingsResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = ConsumerRatingsResponderFragment.class.getName();

    private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
    private static final String RATINGS = "/ratings";

    private static final String ENGAGEMENT_INFO = "engagementInfo";
    /**
     * Same strings as the request parameter names.
     */
    private static final String PROVIDER_RATING = "providerRating";
    private static final String ENGAGEMENT_RATING = "engagementRating";

    public interface OnConsumerRatingsListener {
        /**
         * @param requestCode the HTTP status of the request
         * @param happiness   the visit rating that was sent
         */
        void onConsumerRatings(int requestCode, int happiness);
    }

    /**
     * @param providerRating   stars given to the provider, 0 for none
     * @param engagementRating stars given to the visit, 0 for none
     */
    public static ConsumerRatingsResponderFragment newInstance(final EngagementInfo engagementInfo, final int providerRating,
                                                               final int engagementRating) {
        final ConsumerRatingsResponderFragment fragment = new ConsumerRatingsResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        args.putInt(PROVIDER_RATING, providerRating);
        args.putInt(ENGAGEMENT_RATING, engagementRating);
        fragment.setArguments(args);
        return fragment;
    }

    public OnConsumerRatingsListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnConsumerRatingsListener) getActivity();
    }

    @Override
    public boolean showProgressDialog() {
        return false;
    }

    /**
     * The listener hears every outcome with its status; a rating that was not stored only costs
     * the rating.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        LogUtil.d(LOG_TAG, "ratings sent, status " + statusCode);
        getListener().onConsumerRatings(statusCode, getArguments().getInt(ENGAGEMENT_RATING));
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
        final EngagementInfo engagementInfo = args.getParcelable(ENGAGEMENT_INFO);
        final String path = ENGAGEMENT_PATH + engagementInfo.getEngagementId().getEncryptedId() + RATINGS;
        final Bundle params = new Bundle();
        // A rating of 0 means none was given and is left out.
        if (args.getInt(PROVIDER_RATING) > 0) {
            params.putInt(PROVIDER_RATING, args.getInt(PROVIDER_RATING));
        }
        if (args.getInt(ENGAGEMENT_RATING) > 0) {
            params.putInt(ENGAGEMENT_RATING, args.getInt(ENGAGEMENT_RATING));
        }
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, accountKey, memberAppData.getDeviceToken(), params);
    }
}
