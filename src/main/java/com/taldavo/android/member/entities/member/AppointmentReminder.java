package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsHashableEntity;
import com.taldavo.android.member.entities.Identity;

import com.google.gson.annotations.Expose;

/**
 * A reminder of an upcoming appointment; reminders of the same appointment are equal.
 */
public class AppointmentReminder extends AbsHashableEntity {
    public static final AbsParcelableCreator<AppointmentReminder> CREATOR = new AbsParcelableCreator<>(AppointmentReminder.class);

    @Expose
    private Identity engagementId;

    @Override
    protected Object[] getHashable() {
        return new Object[] {engagementId};
    }

    /**
     * @return the id of the appointment's engagement
     */
    public Identity getEngagementId() {
        return engagementId;
    }
}
