package com.taldavo.android.member.entities.secureMessages;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A batch of the member's secure messages (one page of a mailbox).
 */
public class SecureMessages extends AbsEntity {
    public static final AbsParcelableCreator<SecureMessages> CREATOR = new AbsParcelableCreator<>(SecureMessages.class);

    @Expose
    private SecureMessage[] messages = new SecureMessage[0];

    public SecureMessage[] getMessages() {
        return messages;
    }
}
