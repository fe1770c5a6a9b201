/*
 * A Gson target whose one field reads the JSON key payment as a PaymentMethod, which getWrapped
 * returns.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodWrapper extends AbsEntityWrapper<PaymentMethod> {

  @SerializedName("payment")
  private PaymentMethod paymentMethod;

  /**
   * Returns null when payment was absent.
   */
  @Override
  public PaymentMethod getWrapped() {
    return paymentMethod;
  }
}
