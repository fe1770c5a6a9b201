/*
 * A Gson target that reads the JSON array under creditCards into an ArrayList of CreditCard and
 * hands it out through getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.creditcard.CreditCard;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * An
 * {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a list of
 * {@link CreditCard}.
 */
public class CreditCardsWrapper extends AbsEntityWrapper<ArrayList<CreditCard>> {

  @SerializedName("creditCards")
  private ArrayList<CreditCard> creditCards;

  /**
   * Returns the stored list itself, not a copy, or null if creditCards was absent.
   */
  @Override
  public ArrayList<CreditCard> getWrapped() {
    return creditCards;
  }
}
