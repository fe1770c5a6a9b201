package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.practices.Practice;

import com.google.gson.annotations.Expose;

/**
 * The providers of a practice: those online now, those offline, those with appointments to book
 * (from the appointment date asked for), the specialties that take visits with the first available
 * provider, and which filters the practice allows on its provider list.
 */
public class PracticeProviders extends AbsEntity {
    public static final AbsParcelableCreator<PracticeProviders> CREATOR = new AbsParcelableCreator<>(PracticeProviders.class);

    @Expose
    private Practice practice;

    @Expose
    private Provider[] onlineProviders = new Provider[0];

    @Expose
    private Provider[] offlineProviders = new Provider[0];

    @Expose
    private Provider[] scheduledProviders = new Provider[0];

    @Expose
    private OnDemandSpecialty[] onDemandSpecialties = new OnDemandSpecialty[0];

    // the number of providers matching the search text, in any list
    @Expose
    private int searchedProvidersCount;

    // the date the scheduled providers have appointments on
    @Expose
    private String appointmentDate;

    @Expose
    private boolean filterProvidersByGenderEnabled;

    @Expose
    private boolean filterProvidersByLanguageEnabled;

    @Expose
    private boolean filterProvidersByProviderTypeEnabled;

    public Practice getPractice() {
        return practice;
    }

    public void setPractice(final Practice practice) {
        this.practice = practice;
    }

    public Provider[] getOnlineProviders() {
        return onlineProviders;
    }

    public int getOnlineProvidersCount() {
        return onlineProviders == null ? 0 : onlineProviders.length;
    }

    public Provider[] getOfflineProviders() {
        return offlineProviders;
    }

    public int getOfflineProvidersCount() {
        return offlineProviders == null ? 0 : offlineProviders.length;
    }

    public Provider[] getScheduledProviders() {
        return scheduledProviders;
    }

    public boolean hasScheduledProvidersAvailable() {
        return scheduledProviders != null && scheduledProviders.length > 0;
    }

    public OnDemandSpecialty[] getOnDemandSpecialties() {
        return onDemandSpecialties;
    }

    public int getOnDemandSpecialtiesCount() {
        return onDemandSpecialties == null ? 0 : onDemandSpecialties.length;
    }

    public int getSearchedProvidersCount() {
        return searchedProvidersCount;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public boolean getFilterProvidersByGenderEnabled() {
        return filterProvidersByGenderEnabled;
    }

    public boolean getFilterProvidersByLanguageEnabled() {
        return filterProvidersByLanguageEnabled;
    }

    public boolean getFilterProvidersByProviderTypeEnabled() {
        return filterProvidersByProviderTypeEnabled;
    }
}
