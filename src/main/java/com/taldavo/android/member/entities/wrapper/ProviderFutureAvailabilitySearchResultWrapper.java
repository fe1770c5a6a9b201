package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.providers.ProviderFutureAvailabilitySearchResult;

import u1.a_2;
import u1.c_2;

public class ProviderFutureAvailabilitySearchResultWrapper extends AbsEntityWrapper<ProviderFutureAvailabilitySearchResult> {

  @a_2
  @c_2("providers")
  private ProviderFutureAvailabilitySearchResult providerFutureAvailabilitySearchResult;

  /**
   * Returns the same field as getWrapped, so the two getters always agree.
   */
  public ProviderFutureAvailabilitySearchResult getProviderFutureAvailabilitySearchResult() {
    return providerFutureAvailabilitySearchResult;
  }

  /**
   * Writes the one field both getters read, so a later getWrapped returns this value, null
   * included.
   */
  public void setFutureAvailabilityProvidersSearchResultWrapper(ProviderFutureAvailabilitySearchResult providerFutureAvailabilitySearchResult) {
    this.providerFutureAvailabilitySearchResult = providerFutureAvailabilitySearchResult;
  }

  @Override
  public ProviderFutureAvailabilitySearchResult getWrapped() {
    return providerFutureAvailabilitySearchResult;
  }
}
