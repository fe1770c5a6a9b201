package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The providers with appointment times on the first date, from the date asked for, that has any.
 */
public class ProviderFutureAvailabilitySearchResult extends AbsEntity {
    public static final AbsParcelableCreator<ProviderFutureAvailabilitySearchResult> CREATOR =
            new AbsParcelableCreator<>(ProviderFutureAvailabilitySearchResult.class);

    // the date found, or empty if none
    @Expose
    private String date;

    @Expose
    private List<ProviderAvailabilitySearchResult> futureAvailableProviders = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public List<ProviderAvailabilitySearchResult> getFutureAvailableProviders() {
        return futureAvailableProviders;
    }
}
