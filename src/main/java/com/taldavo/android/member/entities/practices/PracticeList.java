package com.taldavo.android.member.entities.practices;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * List of Practices and categories
 */
public class PracticeList extends AbsEntity {
    public static final AbsParcelableCreator<PracticeList> CREATOR = new AbsParcelableCreator<>(PracticeList.class);

    @Expose
    private List<PracticeCategory> categories;

    @Expose
    private List<Practice> practices;

    /**
     * Get list of practice categories
     *
     * @return a list of practice categories
     */
    public List<PracticeCategory> getCategories() {
        return categories;
    }

    /**
     * Get list of practices
     *
     * @return a list of practices
     */
    public List<Practice> getPractices() {
        return practices;
    }

}
