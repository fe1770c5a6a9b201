/*
 * A Gson target that reads a TwoFactorAuthentication from the JSON key twoFactorAuthentication and
 * returns it through getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An
 * {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a
 * {@link TwoFactorAuthentication}.
 */
public class TwoFactorAuthenticationWrapper extends AbsEntityWrapper<TwoFactorAuthentication> {

  @Expose
  @SerializedName("twoFactorAuthentication")
  private TwoFactorAuthentication twoFactorAuthentication;

  /**
   * Returns the field as Gson set it, with no check or default, so a response that lacks
   * twoFactorAuthentication leaves it null.
   */
  @Override
  @NonNull
  public TwoFactorAuthentication getWrapped() {
    return twoFactorAuthentication;
  }
}
