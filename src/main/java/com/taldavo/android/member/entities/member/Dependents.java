package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's dependents: the member itself (as the first choice of who a visit is for), the
 * existing dependents, and whether more may be added.
 */
public class Dependents extends AbsEntity {
    public static final AbsParcelableCreator<Dependents> CREATOR = new AbsParcelableCreator<>(Dependents.class);

    @Expose
    private Dependent member;

    @Expose
    private List<Dependent> existing = new ArrayList<>();

    @Expose
    private boolean canAddDependents;

    public Dependent getMember() {
        return member;
    }

    public void setMember(final Dependent member) {
        this.member = member;
    }

    public List<Dependent> getExisting() {
        return existing;
    }

    public boolean isCanAddDependents() {
        return canAddDependents;
    }

    public void setCanAddDependents(final boolean canAddDependents) {
        this.canAddDependents = canAddDependents;
    }
}
