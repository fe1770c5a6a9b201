package com.taldavo.android.member.entities.filter;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;

import java.util.List;

import com.google.gson.annotations.Expose;

public class PracticeCategory extends AbsEntity {

    @Expose
    private Identity id;

    @Expose
    List<PracticeSubCategory> subCategories;

    @Expose
    String title;

    /**
     * <p>
     * Gets Id of Category.
     * </p>
     * @return Id of Category.
     */
    public Identity getId() {
        return id;
    }

    /**
     * <p>
     * Gets SubCategories of categories.
     * </p>
     * @return SubCategories of Category.
     */
    public List<PracticeSubCategory> getSubCategories() {
        return subCategories;
    }

    /**
     * <p>
     * Gets title of Category.
     * </p>
     * @return Title of Category.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the ID
     * @param id id
     */
    public void setId(Identity id) {
        this.id = id;
    }

    /**
     * Sets subCategories of Category
     * @param subCategories List of subcategories that belongs to category
     */
    public void setSubCategories(List<PracticeSubCategory> subCategories) {
        // Keeps the caller's list, not a copy. Later changes to that list show through
        // getSubCategories.
        this.subCategories = subCategories;
    }

    /**
     * Sets title of category
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns title directly, so the result is null when no title has been set.
     */
    @Override
    public String toString() {
        return this.title;
    }

    /**
     * Parcel IO.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<PracticeCategory> CREATOR =
            new AbsParcelableEntity.AbsParcelableCreator<>(PracticeCategory.class);
}
