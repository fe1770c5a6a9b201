/*
 * Keeps one app-wide provider list merged from a PracticeProviders result, and a shared filter
 * selection. Callers fill the list with setCombinedProviders and test each provider against the
 * current selection with isHiddenByFilter.
 */
package com.taldavo.android.member.util

import com.taldavo.android.member.entities.filter.ProviderFilterSelection
import com.taldavo.android.member.entities.providers.PracticeProviders
import com.taldavo.android.member.entities.providers.Provider

/**
 * Helper class that holds Provider utility methods including filtering of provider by Gender, Speciality or Languages.
 */
object ProviderHelper {
    /**
     * The setter is private, but the list itself is exposed and mutable.
     */
    var combinedProviders = ArrayList<Provider>()
        private set
    val selectedFilteredProviderValues = ProviderFilterSelection()

    /**
     * A provider is hidden as soon as any non-empty filter rejects it, and empty filter sets
     * restrict nothing. Example: with genders {F} and a provider whose gender is M, this returns
     * true before speciality is checked.
     */
    fun isHiddenByFilter(provider: Provider): Boolean {
        // Filter gender
        if (selectedFilteredProviderValues.filteredGenders.isNotEmpty()) {
            if (!selectedFilteredProviderValues.filteredGenders.contains(provider.gender))
                return true
        }
        // Filter speciality
        if (selectedFilteredProviderValues.filteredSpecialities.isNotEmpty()) {
            if (!selectedFilteredProviderValues.filteredSpecialities.contains(provider.specialty))
                return true
        }
        // Filter language. Return true if the intersection is empty
        if (selectedFilteredProviderValues.filteredLanguages.isNotEmpty()) {
            // The provider is kept if at least one of its languages is among the selected ones.
            if (selectedFilteredProviderValues.filteredLanguages.intersect(provider.languages.asList()).isEmpty())
                return true
        }

        return false
    }

    fun setCombinedProviders(practiceProviders: PracticeProviders) {
        // Clearing first makes each call replace the earlier contents. Groups are appended in
        // offline, online, scheduled order, null groups are skipped, and a provider found in
        // several groups appears more than once.
        combinedProviders.clear()
        combinedProviders.apply {
            practiceProviders.offlineProviders?.let {
                addAll(it)
            }

            practiceProviders.onlineProviders?.let {
                addAll(it)
            }

            practiceProviders.scheduledProviders?.let {
                addAll(it)
            }
        }
    }

}
