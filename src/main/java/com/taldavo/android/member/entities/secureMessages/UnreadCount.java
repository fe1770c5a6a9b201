package com.taldavo.android.member.entities.secureMessages;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * The number of unread messages in the member's inbox.
 */
public class UnreadCount extends AbsEntity {
    public static final AbsParcelableCreator<UnreadCount> CREATOR = new AbsParcelableCreator<>(UnreadCount.class);

    @Expose
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }
}
