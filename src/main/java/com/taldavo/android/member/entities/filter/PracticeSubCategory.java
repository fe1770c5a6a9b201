package com.taldavo.android.member.entities.filter;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.google.gson.annotations.Expose;

/**
 * Sub-category within a PracticeCategory.
 */
public class PracticeSubCategory extends AbsParcelableEntity {
    public static final AbsParcelableCreator<PracticeSubCategory> CREATOR = new AbsParcelableCreator<>(
            PracticeSubCategory.class);

    @Expose
    private Identity id;

    @Expose
    String name;

    @Expose
    int practiceCount;

    public Identity getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPracticeCount() {
        return practiceCount;
    }

    public void setId(final Identity id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
