package com.taldavo.android.member.entities.user;

/**
 * Who wrote a chat item: the member, the provider, or the system (admin).
 */
public enum UserType {
    MEMBER,
    PROVIDER,
    ADMIN
}
