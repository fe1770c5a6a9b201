package com.taldavo.android.member.entities.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthentication;

import u1.a_2;
import u1.c_2;

/**
 * An
 * {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a
 * {@link TwoFactorAuthentication}.
 */
public class TwoFactorAuthenticationWrapper extends AbsEntityWrapper<TwoFactorAuthentication> {

  @a_2
  @c_2("twoFactorAuthentication")
  private TwoFactorAuthentication twoFactorAuthentication;

  /**
   * The field is returned unchanged and nothing in this class assigns it, so the NonNull mark
   * rests on outside code.
   */
  @Override
  @NonNull
  public TwoFactorAuthentication getWrapped() {
    return twoFactorAuthentication;
  }
}
