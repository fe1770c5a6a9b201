package com.taldavo.android.member.activity.messages;

/**
 * Told when the status of a secure message changes, e.g. when it is read.
 */
public interface OnMessageStatusChangedListener {

    enum MessageStatusChange {
        READ
    }

    /**
     * @param persistentId the persistent id of the message
     * @param change       what changed
     * @param sendStatus   whether the change should be passed on further
     */
    void onMessageStatusChanged(String persistentId, MessageStatusChange change, boolean sendStatus);
}
