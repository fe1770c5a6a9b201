/*
 * A Gson target that reads the JSON key providers as one ProviderFutureAvailabilitySearchResult
 * object, readable through a plain getter and through getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.providers.ProviderFutureAvailabilitySearchResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderFutureAvailabilitySearchResultWrapper extends AbsEntityWrapper<ProviderFutureAvailabilitySearchResult> {

  /**
   * ProviderSearchResultsWrapper reads this same key as a list, but here it must be a single JSON
   * object.
   */
  @Expose
  @SerializedName("providers")
  private ProviderFutureAvailabilitySearchResult providerFutureAvailabilitySearchResult;

  public ProviderFutureAvailabilitySearchResult getProviderFutureAvailabilitySearchResult() {
    return providerFutureAvailabilitySearchResult;
  }

  /**
   * Replaces the one field that both getters return.
   */
  public void setFutureAvailabilityProvidersSearchResultWrapper(ProviderFutureAvailabilitySearchResult providerFutureAvailabilitySearchResult) {
    this.providerFutureAvailabilitySearchResult = providerFutureAvailabilitySearchResult;
  }

  @Override
  public ProviderFutureAvailabilitySearchResult getWrapped() {
    return providerFutureAvailabilitySearchResult;
  }
}
