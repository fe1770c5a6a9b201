package com.taldavo.android.member.entities.legal;

import androidx.annotation.NonNull;

/**
 * A legal notice: its title and text.
 */
public interface LegalNotice {

    @NonNull
    String getLegalText();

    String getTitle();
}
