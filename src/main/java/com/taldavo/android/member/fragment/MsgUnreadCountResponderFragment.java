package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.UnreadCount;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class MsgUnreadCountResponderFragment extends RestClientResponderFragment {
    private static final String SECURE_MESSAGES_UNREAD_COUNT_PATH = "/restws/mem/entities/secureMessages/unreadCount/";
    private static final String LOG_TAG = MsgUnreadCountResponderFragment.class.getName();

    /**
     * Creates a new instance given the supplied info.
     *
     * @return a new instance
     */
    public static MsgUnreadCountResponderFragment newInstance() {
        final MsgUnreadCountResponderFragment frag = new MsgUnreadCountResponderFragment();
        final Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public boolean showProgressDialog() {
        return false;
    }

    public OnUnreadCountUpdatedListener getListener() {
        return (OnUnreadCountUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(final int httpStatusCode, final String result) {
        LogUtil.d(LOG_TAG, "result = " + result);
        if (httpStatusCode == 200 && result != null) {
            final Gson gson = new Gson();
            final UnreadCount unreadCount = gson.fromJson(result, UnreadCount.class);

            final MemberAppData appData = MemberAppData.getInstance();
            appData.setUnreadCount(unreadCount.getUnreadCount());

            getListener().onUnreadCountUpdated(unreadCount.getUnreadCount());

        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {

        LogUtil.d(LOG_TAG, "requestUnreadCount");
        final MemberAppData appData = MemberAppData.getInstance();

        final String accountKey = appData.getAccountKey();
        if (accountKey != null) {
            final String deviceToken = appData.getDeviceToken();
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), SECURE_MESSAGES_UNREAD_COUNT_PATH,
                    RestClientService.GET, accountKey, deviceToken, null);
        }
    }

    public interface OnUnreadCountUpdatedListener {
        void onUnreadCountUpdated(int newUnreadCount);
    }
}
