/*
 * A Gson target that reads the JSON key LegalTextEntity as a LegalTextEntity. LegalTextBodyWrapper
 * reads that same key into a LegalTextBody.
 */
package com.taldavo.android.member.entities.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.legal.LegalTextEntity;

import com.google.gson.annotations.SerializedName;

public class LegalTextWrapper extends AbsEntityWrapper<LegalTextEntity> {
  @SerializedName("LegalTextEntity")
  private LegalTextEntity legalText;

  /**
   * Returns the parsed field unchanged.
   */
  @Override
  @NonNull
  public LegalTextEntity getWrapped() {
    return legalText;
  }

}
