package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;

import u1.a_2;
import u1.c_2;

/**
 * An
 * {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a {@link PracticeSubCategory}.
 */
public class SubCategorySearchWrapper extends AbsEntityWrapper<PracticeSubCategory> {

  @a_2
  @c_2("subCategory")
  private PracticeSubCategory practiceSubCategory;

  /**
   * Returns practiceSubCategory as stored; nothing in this class assigns it, so it starts null.
   */
  @Override
  public PracticeSubCategory getWrapped() {
    return practiceSubCategory;
  }
}
