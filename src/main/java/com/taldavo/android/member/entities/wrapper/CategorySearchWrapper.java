package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.filter.PracticeCategory;

import u1.a_2;
import u1.c_2;

/**
 * An
 * {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a {@link PracticeCategory}.
 */
public class CategorySearchWrapper extends AbsEntityWrapper<PracticeCategory> {

  @a_2
  @c_2("practiceCategory")
  private PracticeCategory practiceCategory;

  /**
   * Returns practiceCategory as stored; it stays null until something outside this class assigns
   * it.
   */
  @Override
  public PracticeCategory getWrapped() {
    return practiceCategory;
  }
}
