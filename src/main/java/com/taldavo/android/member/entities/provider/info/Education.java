package com.taldavo.android.member.entities.provider.info;

import com.taldavo.android.member.entities.AbsEntity;

/**
 * A provider's education, as the server sends it with the provider's details.
 */
public class Education extends AbsEntity {
    public static final AbsParcelableCreator<Education> CREATOR = new AbsParcelableCreator<>(Education.class);
}
