/*
 * A Gson target that reads a LegalTextBody from the JSON key LegalTextEntity. LegalTextWrapper
 * reads that same key as a LegalTextEntity.
 */
package com.taldavo.android.member.entities.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.legal.LegalTextBody;

import com.google.gson.annotations.SerializedName;

public class LegalTextBodyWrapper extends AbsEntityWrapper<LegalTextBody> {
  @SerializedName("LegalTextEntity")
  private LegalTextBody legalTextBody;

  /**
   * Returns the parsed field unchanged.
   */
  @Override
  @NonNull
  public LegalTextBody getWrapped() {
    return legalTextBody;
  }

}
