package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Updates single settings of the member: the phone number with the appointment text reminders,
 * and the accessibility mode. Only the values given are sent.
 * The host activity must implement {@link onUpdateMemberListener}.
 */
public class UpdateMemberResponderFragment extends RestClientResponderFragment {

    private static final String UPDATE_MEMBER_PATH = "/restws/mem/entities/member/update";

    /**
     * Same strings as the request parameter names.
     */
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String TEXT_REMINDERS_ENABLED = "textRemindersEnabled";
    private static final String ACCESSIBILITY_MODE_ENABLED = "accessibilityModeEnabled";

    public interface onUpdateMemberListener {
        void onUpdateMemberResponse();

        void onUpdateMemberResponseError();
    }

    /**
     * @param phoneNumber              the phone number for text reminders, or null to leave it
     * @param textRemindersEnabled     whether appointment reminders are texted, or null to leave it
     * @param accessibilityModeEnabled whether the accessibility mode is on, or null to leave it
     */
    public static UpdateMemberResponderFragment newInstance(final String phoneNumber, final Boolean textRemindersEnabled,
                                                            final Boolean accessibilityModeEnabled) {
        final UpdateMemberResponderFragment fragment = new UpdateMemberResponderFragment();
        final Bundle args = new Bundle();
        if (!TextUtils.isEmpty(phoneNumber)) {
            args.putString(PHONE_NUMBER, phoneNumber);
        }
        if (textRemindersEnabled != null) {
            args.putBoolean(TEXT_REMINDERS_ENABLED, textRemindersEnabled);
        }
        if (accessibilityModeEnabled != null) {
            args.putBoolean(ACCESSIBILITY_MODE_ENABLED, accessibilityModeEnabled);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public onUpdateMemberListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (onUpdateMemberListener) getActivity();
    }

    /**
     * Every outcome reaches the listener: the hosts decide themselves how to go on after a failure.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            getListener().onUpdateMemberResponse();
        } else {
            getListener().onUpdateMemberResponseError();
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
            getListener().onUpdateMemberResponseError();
            return;
        }
        // The arguments hold exactly the values to change, under their parameter names.
        final Bundle params = new Bundle(getArguments());
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), UPDATE_MEMBER_PATH, RestClientService.PUT, accountKey,
                memberAppData.getDeviceToken(), params);
    }
}
