/*
 * A Gson target that reads the JSON array under passwordHints into an ArrayList of PasswordHint
 * and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.enrollment.PasswordHint;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Used for password hint JSON input processing.
 */
public class PasswordHintsWrapper extends AbsEntityWrapper<ArrayList<PasswordHint>> {

  /**
   * Null if passwordHints is absent. An empty JSON array yields an empty list.
   */
  @SerializedName("passwordHints")
  private ArrayList<PasswordHint> passwordHints;

  @Override
  public ArrayList<PasswordHint> getWrapped() {
    return passwordHints;
  }
}
