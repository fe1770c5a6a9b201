package com.taldavo.android.member.entities.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.legal.LegalTextBody;

import u1.c_2;

public class LegalTextBodyWrapper extends AbsEntityWrapper<LegalTextBody> {
  /**
   * Uses the same "LegalTextEntity" label as LegalTextWrapper but holds a LegalTextBody.
   */
  @c_2("LegalTextEntity")
  private LegalTextBody legalTextBody;

  @Override
  @NonNull
  public LegalTextBody getWrapped() {
    return legalTextBody;
  }

}
