package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * What changed for the member since the last poll: the reminders of appointments about to start,
 * the unread message count and when the appointments last changed.
 */
public class MemberUpdates extends AbsEntity {
    public static final AbsParcelableCreator<MemberUpdates> CREATOR = new AbsParcelableCreator<>(MemberUpdates.class);

    @Expose
    private List<AppointmentReminder> appointmentReminders = new ArrayList<>();

    @Expose
    private int unreadCount;

    // when the member's appointments last changed, in milliseconds since the epoch
    @Expose
    private long appointmentsTimestamp;

    public List<AppointmentReminder> getAppointmentReminders() {
        return appointmentReminders;
    }

    /**
     * @return the number of unread messages in the inbox
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public long getAppointmentsTimestamp() {
        return appointmentsTimestamp;
    }
}
