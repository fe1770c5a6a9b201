package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.AbsEntity;
import com.google.gson.annotations.Expose;

/**
 * A ProviderSearchResult expanded with scheduling metadata.
 */
public class ProviderAvailabilitySearchResult extends AbsEntity {
    public static final AbsParcelableCreator<ProviderAvailabilitySearchResult> CREATOR = new AbsParcelableCreator<>(
            ProviderAvailabilitySearchResult.class);

    @Expose
    private ProviderSearchResult providerSearchResult;
    @Expose
    private String[] availableAppointmentTimeSlots;

    public String[] getAvailableAppointmentTimeSlots() {
        return availableAppointmentTimeSlots;
    }

    public ProviderSearchResult getProviderSearchResult() {
        return providerSearchResult;
    }

    public void setAvailableAppointmentTimeSlots(final String[] availableAppointmentTimeSlots) {
        this.availableAppointmentTimeSlots = availableAppointmentTimeSlots;
    }

    public void setProviderSearchResult(final ProviderSearchResult providerSearchResult) {
        this.providerSearchResult = providerSearchResult;
    }
}
