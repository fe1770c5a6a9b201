package com.taldavo.android.member.entities.member;

/**
 * A member known to the server whose enrollment is not complete yet (e.g. added by a health plan
 * feed); sign-in returns it so the app can prefill the rest of the enrollment.
 */
public class UnenrolledMember extends Member {
    public static final AbsParcelableCreator<UnenrolledMember> CREATOR = new AbsParcelableCreator<>(UnenrolledMember.class);
}
