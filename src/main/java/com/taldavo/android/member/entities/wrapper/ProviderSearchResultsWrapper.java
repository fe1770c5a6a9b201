/*
 * A Gson target that reads the JSON array under providers into a List of ProviderSearchResult. The
 * getter, the setter and getWrapped all work on that one field.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An {@link com.taldavo.android.member.entities.AbsEntityWrapper} that wraps a list of
 * {@link ProviderSearchResult}.
 */
public class ProviderSearchResultsWrapper extends AbsEntityWrapper<List<ProviderSearchResult>> {

  @Expose
  @SerializedName("providers")
  private List<ProviderSearchResult> providerSearchResults;

  public List<ProviderSearchResult> getProviderSearchResults() {
    return providerSearchResults;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show through both getters.
   */
  public void setProviderSearchResults(List<ProviderSearchResult> providerSearchResults) {
    this.providerSearchResults = providerSearchResults;
  }

  /**
   * Returns the same value as getProviderSearchResults.
   */
  @Override
  public List<ProviderSearchResult> getWrapped() {
    return providerSearchResults;
  }
}
