package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.MemberUpdates;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Fetches the member's pending updates once: appointment reminders, the unread message count and
 * the time the appointments last changed. The count is kept in {@link MemberAppData}.
 * The host activity must implement {@link OnMemberUpdatesListener}.
 */
public class MemberUpdatesResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = MemberUpdatesResponderFragment.class.getName();

    static final String MEMBER_UPDATES_PATH = "/restws/mem/entities/member/updates";

    public interface OnMemberUpdatesListener {
        void onMemberUpdates(MemberUpdates memberUpdates);

        void onMemberUpdatesError();
    }

    public OnMemberUpdatesListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnMemberUpdatesListener) getActivity();
    }

    /**
     * The updates load in the background of the screen that asks for them.
     */
    @Override
    public boolean showProgressDialog() {
        return false;
    }

    /**
     * Any failure goes to onMemberUpdatesError: the host carries on without the updates.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        final MemberUpdates updates = (statusCode == HttpURLConnection.HTTP_OK && result != null)
                ? (MemberUpdates) new Gson().fromJson(result, MemberUpdates.class) : null;
        if (updates != null) {
            MemberAppData.getInstance().setUnreadCount(updates.getUnreadCount());
            getListener().onMemberUpdates(updates);
        } else {
            LogUtil.e(LOG_TAG, "member updates failed with status " + statusCode);
            getListener().onMemberUpdatesError();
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
        if (accountKey == null) {
            getListener().onMemberUpdatesError();
            return;
        }
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), MEMBER_UPDATES_PATH, RestClientService.GET, accountKey,
                memberAppData.getDeviceToken(), null);
    }
}
