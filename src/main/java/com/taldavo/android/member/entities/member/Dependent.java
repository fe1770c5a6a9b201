package com.taldavo.android.member.entities.member;

/**
 * A dependent of the member (a child the member may act for). The member can also stand in a
 * dependent list as a copy of itself.
 */
public class Dependent extends Member {
    public static final AbsParcelableCreator<Dependent> CREATOR = new AbsParcelableCreator<>(Dependent.class);

    public Dependent() {
        // for Gson
    }

    /**
     * @param member the member whose details the dependent entry copies
     */
    public Dependent(final Member member) {
        super(member);
    }

    /**
     * @return first and last name, separated by a space; a missing part is left out
     */
    public String getFullName() {
        final StringBuilder name = new StringBuilder();
        if (getFirstName() != null && !getFirstName().isEmpty()) {
            name.append(getFirstName());
        }
        if (getLastName() != null && !getLastName().isEmpty()) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(getLastName());
        }
        return name.toString();
    }
}
