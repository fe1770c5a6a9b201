package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;

/**
 * Checks the status of the AI chat of a visit that was just started, at the status URL the visit
 * start returned; a ready chat gives its page. Either way the host goes on to the waiting room.
 * The host activity must implement {@link CheckAIChatStatusListener}.
 */
public class CheckAIChatStatusResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = CheckAIChatStatusResponderFragment.class.getName();

    private static final String ENGAGEMENT_STARTED_DATA = "engagementStartedData";

    public interface CheckAIChatStatusListener {
        /**
         * @param engagementStartedData the data of the started visit the status was checked for
         */
        void onStatusSuccess(EngagementStartedData engagementStartedData);

        void onStatusFailure();
    }

    public static CheckAIChatStatusResponderFragment newInstance(final EngagementStartedData engagementStartedData) {
        final CheckAIChatStatusResponderFragment fragment = new CheckAIChatStatusResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_STARTED_DATA, engagementStartedData);
        fragment.setArguments(args);
        return fragment;
    }

    public CheckAIChatStatusListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (CheckAIChatStatusListener) getActivity();
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            final EngagementStartedData engagementStartedData = getArguments().getParcelable(ENGAGEMENT_STARTED_DATA);
            final JsonObject status = result == null ? null : new Gson().fromJson(result, JsonObject.class);
            // a ready AI chat answers with its page, which the waiting room shows
            if (status != null && status.has("chatUrl") && !status.get("chatUrl").isJsonNull()) {
                engagementStartedData.setChatAIUrl(status.get("chatUrl").getAsString());
            }
            getListener().onStatusSuccess(engagementStartedData);
        } else {
            LogUtil.e(LOG_TAG, "AI chat status check failed with status " + statusCode);
            getListener().onStatusFailure();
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
        final EngagementStartedData engagementStartedData = getArguments().getParcelable(ENGAGEMENT_STARTED_DATA);
        if (accountKey == null) {
            getListener().onStatusFailure();
            return;
        }
        // The status URL is complete, so the path is empty.
        requestData(engagementStartedData.getChatAIStatusUrl(), "", RestClientService.GET, accountKey, memberAppData.getDeviceToken(), null);
    }
}
