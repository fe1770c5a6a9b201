/*
 * RecyclerView adapter that shows one checkbox row per filter value and keeps the shared selection
 * in ProviderHelper.selectedFilteredProviderValues in step with clicks. The type of the first item
 * fixes what kind of list it is. Language and Specialty items map to their own selection lists,
 * and any other item is treated as a String and stored with the genders. Binding sets each row's
 * label and restores its checked state from the shared selection, so rows show earlier choices.
 * Clicks then add the row's item to, or remove it from, the matching selection list.
 */
package com.taldavo.android.member.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.taldavo.android.member.R
import com.taldavo.android.member.entities.provider.info.Language
import com.taldavo.android.member.entities.provider.info.Specialty
import com.taldavo.android.member.util.ProviderHelper
import java.util.Locale

/**
 * Items are typed as Any; the casts in onBindViewHolder rely on every item having the same type as
 * the first one.
 */
class ProviderFilterListAdapter(val filterList: ArrayList<Any>) : RecyclerView.Adapter<ProviderFilterListAdapter.ViewHolder>() {

    /**
     * Computed once, on first access. Inside this class that happens only in onBindViewHolder,
     * which runs only when the list has at least one item.
     */
    val adapterType by lazy {
        when (filterList[0]) {
            is Language -> {
                Adapter.LANGUAGE
            }
            is Specialty -> {
                Adapter.SPECIALITY
            }
            else -> {
                Adapter.SIMPLE
            }
        }
    }

    /**
     * add does not check whether the item is already present, and remove drops only the first
     * equal entry.
     */
    private fun <T> addOrRemoveFromList(list: ArrayList<T>, checked: Boolean, item: T) {
        if (checked) {
            list.add(item)
        } else {
            list.remove(item)
        }
    }

    override fun getItemCount() = filterList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item is stored as the row's tag so the click listener reads the item currently bound
        // to this holder.
        holder.itemView.tag = filterList[position]

        holder.filterCheckBox.apply {
            // Holders are recycled, so the checked state is cleared first; otherwise a row could
            // keep the previous row's tick.
            isChecked = false
        }
        when (adapterType) {
            Adapter.SIMPLE -> {
                val textViewString = holder.itemView.tag as String
                // Example: "FEMALE" becomes "female" and is then shown as "Female"; membership is
                // checked against the raw string.
                holder.filterCheckBox.text = textViewString.lowercase(Locale.getDefault()).capitalize()
                if (ProviderHelper.selectedFilteredProviderValues.filteredGenders.contains(textViewString)) {
                    holder.filterCheckBox.isChecked = true
                }
            }
            Adapter.LANGUAGE -> {
                val language = holder.itemView.tag as Language
                holder.filterCheckBox.text = language.displayName
                if (ProviderHelper.selectedFilteredProviderValues.filteredLanguages.contains(language)) {
                    holder.filterCheckBox.isChecked = true
                }
            }
            Adapter.SPECIALITY -> {
                val specialty = holder.itemView.tag as Specialty
                holder.filterCheckBox.text = specialty.title
                if (ProviderHelper.selectedFilteredProviderValues.filteredSpecialities.contains(specialty)) {
                    holder.filterCheckBox.isChecked = true
                }
            }
        }
        // The listener reads the checkbox's checked state at the moment of the click and uses it
        // to add or remove the tagged item from the matching shared list.
        holder.itemView.setOnClickListener {
            when (adapterType) {
                Adapter.SIMPLE -> addOrRemoveFromList(
                    ProviderHelper.selectedFilteredProviderValues.filteredGenders,
                    holder.filterCheckBox.isChecked,
                    holder.itemView.tag as String
                )
                Adapter.LANGUAGE -> addOrRemoveFromList(
                    ProviderHelper.selectedFilteredProviderValues.filteredLanguages,
                    holder.filterCheckBox.isChecked,
                    holder.itemView.tag as Language
                )
                Adapter.SPECIALITY -> addOrRemoveFromList(
                    ProviderHelper.selectedFilteredProviderValues.filteredSpecialities,
                    holder.filterCheckBox.isChecked,
                    holder.itemView.tag as Specialty
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.provider_filter_item, parent, false)!!)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val filterCheckBox: CheckBox = itemView.findViewById(R.id.filter_checkbox)!!
    }

    enum class Adapter {
        SIMPLE, LANGUAGE, SPECIALITY
    }
}
