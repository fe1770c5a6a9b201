/*
 * A Gson target whose only field reads the JSON key member, not consumer, as a Consumer that
 * getWrapped returns.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.Consumer;

import com.google.gson.annotations.SerializedName;

/**
 * An
 * {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a {@link Consumer}.
 */
public class ConsumerWrapper extends AbsEntityWrapper<Consumer> {

  @SerializedName("member")
  private Consumer consumer;

  /**
   * Returns null when the member key was missing.
   */
  @Override
  public Consumer getWrapped() {
    return consumer;
  }
}
