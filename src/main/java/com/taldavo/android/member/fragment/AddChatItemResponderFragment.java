package com.taldavo.android.member.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.activity.chat.ChatFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.chat.ChatItems;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Sends a chat message of the member in a visit. The server answers with the chat items newer
 * than the given ordinal, the new message included; they are handed to the chat screens of the
 * activity.
 */
public class AddChatItemResponderFragment extends RestClientResponderFragment {

    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    private static final String ADD_CHAT_ITEM = "/addChatItem/";

    private static final String ENGAGEMENT_INFO = "engagementInfo";
    /**
     * Same strings as the request parameter names.
     */
    private static final String MESSAGE = "message";
    private static final String ORDINAL = "ordinal";

    /**
     * @param ordinal the ordinal of the newest chat item shown, or null for none
     */
    public static AddChatItemResponderFragment newInstance(final EngagementInfo engagementInfo, final String message,
                                                           final Long ordinal) {
        final AddChatItemResponderFragment fragment = new AddChatItemResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        args.putString(MESSAGE, message);
        if (ordinal != null) {
            args.putLong(ORDINAL, ordinal);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean showProgressDialog() {
        return false;
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        final ChatItems chatItems = (statusCode == HttpURLConnection.HTTP_OK && result != null)
                ? (ChatItems) new Gson().fromJson(result, ChatItems.class) : null;
        if (chatItems != null) {
            // Every chat screen of the activity shows the new items; each drops items it already has.
            deliver(getParentFragmentManager(), chatItems);
        } else {
            handleRestClientError(statusCode, result);
        }
    }

    /**
     * Hands the items to the chat screens of the manager and of its fragments' own managers.
     */
    private static void deliver(final FragmentManager fragmentManager, final ChatItems chatItems) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ChatFragment) {
                ((ChatFragment) fragment).addChatItems(chatItems.getChatItems());
            } else if (fragment.isAdded()) {
                deliver(fragment.getChildFragmentManager(), chatItems);
            }
        }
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
        final String path = VIDYO_ENGAGEMENT_PATH + engagementInfo.getEngagementId().getEncryptedId() + ADD_CHAT_ITEM;
        final Bundle params = new Bundle();
        params.putString(MESSAGE, args.getString(MESSAGE));
        if (args.containsKey(ORDINAL)) {
            params.putLong(ORDINAL, args.getLong(ORDINAL));
        }
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, accountKey, memberAppData.getDeviceToken(), params);
    }
}
