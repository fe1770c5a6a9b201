package com.taldavo.android.member.entities.legal;

import com.taldavo.android.member.entities.AbsHashableEntity;
import com.google.gson.annotations.Expose;

/**
 *
 *
 * Legal Text
 */
public class LegalTextBody extends AbsHashableEntity {
    public static final AbsParcelableCreator<LegalTextBody> CREATOR = new AbsParcelableCreator<>(LegalTextBody.class);

    @Expose
    private String legalText;

    @Override
    protected Object[] getHashable() {
        return new Object[]{legalText};
    }

    /**
     * Get the legal text
     *
     * @return a String object with the legal text
     */
    public String getLegalText() {
        return legalText;
    }
}
