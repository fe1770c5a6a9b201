package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * One exam recorded by a TYTO device (the server's record of it, passed on as it came): its id, what
 * was examined and when.
 */
public class TytoExamData extends AbsEntity {
    public static final AbsParcelableCreator<TytoExamData> CREATOR = new AbsParcelableCreator<>(TytoExamData.class);

    @Expose
    private String id;

    @Expose
    private String type;

    @Expose
    private String dateTime;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDateTime() {
        return dateTime;
    }
}
