/*
 * A Gson target that reads a LegalNoticeEntity from the JSON key legalNotice and returns it from
 * getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.legal.LegalNoticeEntity;

import com.google.gson.annotations.SerializedName;

/**
 * EntityWrapper class for Legal Notice
 */
public class LegalNoticeWrapper extends AbsEntityWrapper<LegalNoticeEntity> {

  @SerializedName("legalNotice")
  private LegalNoticeEntity legalNotice;


  /**
   * Returns the field as Gson filled it, with no check and no default supplied here.
   */
  @NonNull
  @Override
  public LegalNoticeEntity getWrapped() {
    return legalNotice;
  }

}
