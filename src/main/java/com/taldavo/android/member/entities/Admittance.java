package com.taldavo.android.member.entities;

/**
 * Whether and how a provider's waiting room admits the member, as the server sends it with the
 * provider's details.
 */
public class Admittance extends AbsEntity {
    public static final AbsParcelableCreator<Admittance> CREATOR = new AbsParcelableCreator<>(Admittance.class);
}
