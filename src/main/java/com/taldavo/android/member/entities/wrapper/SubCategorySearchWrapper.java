/*
 * A Gson target that reads a PracticeSubCategory from the JSON key subCategory and returns it
 * through getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An
 * {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a {@link PracticeSubCategory}.
 */
public class SubCategorySearchWrapper extends AbsEntityWrapper<PracticeSubCategory> {

  /**
   * The key is subCategory, not the field name, so JSON that uses practiceSubCategory leaves this
   * null.
   */
  @Expose
  @SerializedName("subCategory")
  private PracticeSubCategory practiceSubCategory;

  @Override
  public PracticeSubCategory getWrapped() {
    return practiceSubCategory;
  }
}
