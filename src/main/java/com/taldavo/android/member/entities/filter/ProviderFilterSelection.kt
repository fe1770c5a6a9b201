/*
 * Holds a provider list filter's gender, language and specialty choices in mutable lists that
 * callers share by reference. Clearing empties those same lists in place, and data class equality
 * compares the lists' contents.
 */
package com.taldavo.android.member.entities.filter

import com.taldavo.android.member.entities.provider.info.Language
import com.taldavo.android.member.entities.provider.info.Specialty

/**
 * Class to hold state for a providerlist filter
 */
data class ProviderFilterSelection(
    val filteredGenders: ArrayList<String> = ArrayList(),
    val filteredLanguages: ArrayList<Language> = ArrayList(),
    val filteredSpecialities: ArrayList<Specialty> = ArrayList()
) {

    /**
     * Clear all selections
     */
    fun clearAll() {
        filteredGenders.clear()
        filteredLanguages.clear()
        filteredSpecialities.clear()
    }

    /**
     * Counts categories with at least one choice, not single choices: two languages and one
     * specialty give 2.
     */
    fun getNumFilterSelections(): Int {
        var numSelections = 0
        if (filteredGenders.size > 0) {
            numSelections++
        }
        if (filteredLanguages.size > 0) {
            numSelections++
        }
        if (filteredSpecialities.size > 0) {
            numSelections++
        }
        return numSelections
    }
}
