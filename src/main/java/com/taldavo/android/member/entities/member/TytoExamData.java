package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;

/**
 * One exam recorded by a TYTO device (the server's record of it, passed on as it came).
 */
public class TytoExamData extends AbsEntity {
    public static final AbsParcelableCreator<TytoExamData> CREATOR = new AbsParcelableCreator<>(TytoExamData.class);
}
