/*
 * A Gson target that reads a PracticeCategory from the JSON key practiceCategory and returns it
 * through getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.filter.PracticeCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An
 * {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a {@link PracticeCategory}.
 */
public class CategorySearchWrapper extends AbsEntityWrapper<PracticeCategory> {

  @Expose
  @SerializedName("practiceCategory")
  private PracticeCategory practiceCategory;

  /**
   * Returns the parsed field as it is, or null when the key was absent from the JSON.
   */
  @Override
  public PracticeCategory getWrapped() {
    return practiceCategory;
  }
}
