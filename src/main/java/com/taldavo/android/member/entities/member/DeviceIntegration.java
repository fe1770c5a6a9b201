package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A device paired with the member's account (e.g. a TYTO exam device) and the exam data it sent.
 */
public class DeviceIntegration extends AbsEntity {
    public static final AbsParcelableCreator<DeviceIntegration> CREATOR = new AbsParcelableCreator<>(DeviceIntegration.class);

    @Expose
    private String id;

    @Expose
    private String type;

    @Expose
    private TytoExamData[] examData;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public TytoExamData[] getExamData() {
        return examData;
    }
}
