/*
 * A Gson target that reads the JSON key visit straight into the SDK's VisitImpl class and returns
 * it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import com.google.gson.annotations.SerializedName;

/**
 * An
 * {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a {@link VisitImpl}.
 */
public class VisitWrapper extends AbsEntityWrapper<VisitImpl> {

  @SerializedName("visit")
  private VisitImpl visit;

  /**
   * Returns null if visit was absent.
   */
  @Override
  public VisitImpl getWrapped() {
    return visit;
  }
}
