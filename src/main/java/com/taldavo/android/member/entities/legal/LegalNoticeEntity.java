package com.taldavo.android.member.entities.legal;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsIdEntity;
import com.google.gson.annotations.Expose;

/**
 *
 *
 * Legal notice
 */
public class LegalNoticeEntity extends AbsIdEntity implements LegalNotice {
    public static final AbsParcelableCreator<LegalNoticeEntity> CREATOR = new AbsParcelableCreator<>(
            LegalNoticeEntity.class);

    @Expose
    private String legalText;

    @Expose
    private String title;

    /**
     * Get Legal Text
     *
     * @return String object with legal text
     */
    @Override
    @NonNull
    public String getLegalText() {
        return legalText;
    }

    /**
     * Get Title
     *
     * @return String object with title
     */
    @Override
    public String getTitle() {
        return title;
    }
}
