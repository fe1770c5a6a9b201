package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;

/**
 * An additional item of a visit summary (beyond diagnoses, prescriptions and follow-ups), shown as the server sends it.
 */
public class AdditionalItem extends AbsEntity {
    public static final AbsParcelableCreator<AdditionalItem> CREATOR = new AbsParcelableCreator<>(AdditionalItem.class);
}
