package com.taldavo.android.member.activity.messages;

/**
 * Implemented by the host of the new message screen to close it when the member cancels.
 */
public interface OnCancelNewMsgListener {

    void onCancelNewMessage();
}
