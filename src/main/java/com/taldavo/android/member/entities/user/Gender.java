package com.taldavo.android.member.entities.user;

/**
 * The gender of a chat participant, as the server names it.
 */
public enum Gender {
    MALE,
    FEMALE
}
