package com.taldavo.android.member.entities.legal;

/**
 * The legal text of a legal entity (e.g. a practice's privacy notice), as the server sends it.
 */
public class LegalTextEntity extends LegalTextBody {
    public static final AbsParcelableCreator<LegalTextEntity> CREATOR = new AbsParcelableCreator<>(LegalTextEntity.class);
}
