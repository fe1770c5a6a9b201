/*
 * Fetches one visit's wrap-up with a GET request and hands the parsed WrapUp to the host activity.
 * newInstance stores the visit id in the arguments, sendRequest builds the request path from that
 * id, and handleRestClientResult passes the result either to the listener or to the shared error
 * handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Fetches the wrap-up of a finished visit: its summary, the feedback question and any transfer.
 * The host activity must implement {@link OnWrapUpInfoUpdatedListener}.
 */
public class WrapUpInfoResponderFragment extends RestClientResponderFragment {

    /**
     * The request path is ENGAGEMENT_PATH, then the id, then WRAP_UP; for the id "abc" it becomes
     * /restws/mem/entities/engagement/abc/wrapUp.
     */
    private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
    private static final String WRAP_UP = "/wrapUp";

    private static final String ENGAGEMENT_ID = "engagementId";

    public interface OnWrapUpInfoUpdatedListener {
        void onWrapUpInfoUpdated(WrapUp wrapUp);
    }

    /**
     * @param engagementId the encrypted id of the visit
     */
    public static WrapUpInfoResponderFragment newInstance(final String engagementId) {
        final WrapUpInfoResponderFragment fragment = new WrapUpInfoResponderFragment();
        final Bundle args = new Bundle();
        args.putString(ENGAGEMENT_ID, engagementId);
        fragment.setArguments(args);
        return fragment;
    }

    public OnWrapUpInfoUpdatedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnWrapUpInfoUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // Parsing is tried only on a 200 with a non-null body. Any other status, a null body, or a
        // body that Gson turns into null all take the error branch instead of reaching the
        // listener.
        final WrapUp wrapUp = (statusCode == HttpURLConnection.HTTP_OK && result != null)
                ? (WrapUp) new Gson().fromJson(result, WrapUp.class) : null;
        if (wrapUp != null) {
            getListener().onWrapUpInfoUpdated(wrapUp);
        } else {
            handleRestClientError(statusCode, result);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a host that lacks the listener fails here, when the
        // activity is created, rather than later when a result arrives.
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        // Without an account key no request goes out and no callback follows.
        if (accountKey == null) {
            return;
        }
        final String path = ENGAGEMENT_PATH + getArguments().getString(ENGAGEMENT_ID) + WRAP_UP;
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.GET, accountKey, memberAppData.getDeviceToken(), null);
    }
}
