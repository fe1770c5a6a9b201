/*
 * A Gson target that maps the JSON key estimatedCost onto an EstimatedVisitCost and returns it
 * through getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.provider.info.EstimatedVisitCost;

import com.google.gson.annotations.SerializedName;

/**
 * An
 * {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a
 * {@link EstimatedVisitCost}.
 */
public class EstimatedVisitCostEntityWrapper extends AbsEntityWrapper<EstimatedVisitCost> {

  /**
   * The field name and the JSON key differ, so only this annotation decides which property is
   * read.
   */
  @SerializedName("estimatedCost")
  private EstimatedVisitCost estimatedVisitCost;

  @Override
  public EstimatedVisitCost getWrapped() {
    return estimatedVisitCost;
  }
}
