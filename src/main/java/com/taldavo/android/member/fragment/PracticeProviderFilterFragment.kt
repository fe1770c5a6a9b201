/*
 * Lets the user narrow a provider list by gender, language and specialty, then hands the choice to
 * a host listener. It collects the distinct values from ProviderHelper.combinedProviders. It hides
 * any filter that PracticeProviders switches off or that has fewer than two values, and gives each
 * remaining list a sorted adapter. The selections live in
 * ProviderHelper.selectedFilteredProviderValues, which the expand check, clearAllSelections and
 * updateFilter all read or reset. The steps run in order: onCreate reads practiceProviders,
 * onViewCreated binds views, hides filters and then builds adapters; a click on the view-providers
 * button sends tracking events and calls the listener.
 */
package com.taldavo.android.member.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldavo.android.member.R
import com.taldavo.android.member.activity.TrackingFragment
import com.taldavo.android.member.adapters.ProviderFilterListAdapter
import com.taldavo.android.member.entities.MemberAppData
import com.taldavo.android.member.entities.filter.ProviderFilterSelection
import com.taldavo.android.member.entities.provider.info.Language
import com.taldavo.android.member.entities.provider.info.Specialty
import com.taldavo.android.member.entities.providers.PracticeProviders
import com.taldavo.android.member.util.LogUtil
import com.taldavo.android.member.util.ProviderHelper
import com.taldavo.android.member.widget.CollapsibleRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Provides the UI and filter logic for filtering provider list
 */
class PracticeProviderFilterFragment : TrackingFragment() {

    // UI Controls
    private lateinit var viewProvidersButton: Button
    /**
     * Only the language and specialty lists get a 'Show more' button; listReadyUpdate makes it
     * visible and wires it.
     */
    private lateinit var showMoreSpecialitiesButton: Button
    private lateinit var showMoreLanguagesButton: Button

    private lateinit var genderListContainer: ConstraintLayout
    private lateinit var languageListContainer: ConstraintLayout
    private lateinit var specialtyListContainer: ConstraintLayout

    private lateinit var genderRecyclerView: RecyclerView
    private lateinit var languageRecyclerView: CollapsibleRecyclerView
    private lateinit var specialtyRecyclerView: CollapsibleRecyclerView

    /**
     * The adapters are assigned only when their container is still visible after
     * checkFiltersToBeEnabled, so a hidden filter's adapter is never initialized.
     */
    private lateinit var genderFilterListAdapter: ProviderFilterListAdapter
    private lateinit var languageFilterListAdapter: ProviderFilterListAdapter
    private lateinit var specialityFilterListAdapter: ProviderFilterListAdapter

    /**
     * Set by newInstance, or in onAttach for a recreated instance; updateFilter needs it set
     * before it runs.
     */
    private lateinit var listener: OnPracticeProvidersFilterUpdateListener
    private lateinit var practiceProviders: PracticeProviders

    // Data sets
    private val allGenders = ArrayList<String>()
    /**
     * Distinct values gathered by checkFiltersToBeEnabled; equality is decided by contains, so
     * they depend on these types' equals.
     */
    private val allLanguages = ArrayList<Language>()
    private val allSpecialities = ArrayList<Specialty>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A recreated instance has no listener yet, so take it from the hosting fragment or activity.
        if (!::listener.isInitialized) {
            (parentFragment as? OnPracticeProvidersFilterUpdateListener
                ?: context as? OnPracticeProvidersFilterUpdateListener)?.let { listener = it }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Reads the same key that newInstance writes; the type check turns a missing or mismatched
        // value into null.
        val parcelable = arguments?.getParcelable<PracticeProviders>("practiceProviders")
        val providers = if (parcelable is PracticeProviders) parcelable else null

        if (providers == null) {
            LogUtil.e(LOG_TAG, "PracticeProviders must not be null")
            // In this branch practiceProviders stays unassigned.
            onDestroy()
        } else {
            practiceProviders = providers
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_practice_provider_filter, viewGroup, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Views must be bound first, because both following steps touch the lateinit containers
        // and recycler views.
        initializeUI(view)

        // Must run before initializeAllListViews, which uses the GONE state set here to decide
        // which adapters to build.
        checkFiltersToBeEnabled()
        initializeAllListViews()

        viewProvidersButton.apply { setOnClickListener { buttonClickHandler(it) } }
    }

    private fun initializeUI(view: View) {
        viewProvidersButton = view.findViewById(R.id.view_providers_button)!!
        showMoreLanguagesButton = view.findViewById(R.id.show_more_languages_button)!!
        showMoreSpecialitiesButton = view.findViewById(R.id.show_more_specialties_button)!!

        genderListContainer = view.findViewById(R.id.gender_list_container)!!
        languageListContainer = view.findViewById(R.id.language_list_container)!!
        specialtyListContainer = view.findViewById(R.id.speciality_list_container)!!

        genderRecyclerView = view.findViewById(R.id.gender_list_recyclerview)!!
        languageRecyclerView = view.findViewById(R.id.language_list_recyclerview)!!
        specialtyRecyclerView = view.findViewById(R.id.speciality_list_recyclerview)!!
    }

    /**
     * Called once a `CollapsibleRecyclerView` is populated
     * Sets its initial expanded state and displays its 'Show more' button
     */
    fun listReadyUpdate(recyclerView: CollapsibleRecyclerView) {
        (recyclerView.adapter as? ProviderFilterListAdapter)?.also { adapter: ProviderFilterListAdapter ->
            if (!shouldListInitiallyExpand(adapter)) recyclerView.collapse()
            else recyclerView.expand()

            // Gender lists fall to the else branch and get no button; a recycler with no
            // ProviderFilterListAdapter skips the whole block.
            when (adapter.adapterType) {
                ProviderFilterListAdapter.Adapter.LANGUAGE -> setShowMoreButton(recyclerView, showMoreLanguagesButton)
                ProviderFilterListAdapter.Adapter.SPECIALITY -> setShowMoreButton(recyclerView, showMoreSpecialitiesButton)
                else -> {}
            }
        }
    }

    // Shows the 'Show more' button and initializes its state
    private fun setShowMoreButton(view: CollapsibleRecyclerView, button: Button) {
        button.visibility = View.VISIBLE
        updateShowMoreText(view, button)
        // The click toggles the list height first and then rereads isExpanded, so the label
        // describes the state after the toggle.
        button.setOnClickListener {
            view.updateLayoutHeight()
            updateShowMoreText(view, button)
        }
    }

    // Updates the text of a show more or show less button
    private fun updateShowMoreText(view: CollapsibleRecyclerView, button: Button) {
        // Driven only by the view's current state, so the initial label matches whatever expand or
        // collapse listReadyUpdate just applied.
        if (view.isExpanded) button.text = getString(R.string.show_less_button_text)
        else button.text = getString(R.string.show_more_button_text)
    }

    // Compares the language and speciality list values with the selected filters and auto expands the list to show the active selection
    private fun shouldListInitiallyExpand(adapter: ProviderFilterListAdapter): Boolean =
        ProviderHelper.selectedFilteredProviderValues.filteredLanguages.any { adapter.filterList.contains(it) } ||
                ProviderHelper.selectedFilteredProviderValues.filteredSpecialities.any { adapter.filterList.contains(it) }

    /**
     * Collects the distinct genders, languages and specialities of all providers
     * and hides the filters that should not be shown
     */
    private fun checkFiltersToBeEnabled() {
        // The sets are fields that are never cleared, so if the view is created again on the same
        // instance, contains keeps values from being added twice.
        ProviderHelper.combinedProviders.forEach { provider ->
            if (!allGenders.contains(provider.gender)) allGenders.add(provider.gender)
            if (!allSpecialities.contains(provider.specialty)) allSpecialities.add(provider.specialty)

            // Providers with a null language list add nothing here.
            provider.languages?.forEach { language: Language ->
                if (!allLanguages.contains(language)) allLanguages.add(language)
            }
        }

        // If a filter is disabled in Practice Providers or if a filter does not have at least 2 values, hide it
        practiceProviders.also { providers ->
            if (!providers.filterProvidersByGenderEnabled || allGenders.size < 2) genderListContainer.visibility = View.GONE
            // Example: if every provider speaks only one language, allLanguages has size 1 and the
            // language filter is hidden even when it is enabled.
            if (!providers.filterProvidersByLanguageEnabled || allLanguages.size < 2) languageListContainer.visibility = View.GONE
            if (!providers.filterProvidersByProviderTypeEnabled || allSpecialities.size < 2) specialtyListContainer.visibility = View.GONE
        }
    }

    // Sets up a `RecyclerView` adapter, layout manager, and data set for each list that is visible
    private fun initializeAllListViews() {
        // Each list gets a sorted copy, so the adapters never share the backing sets: genders in
        // natural string order, languages by displayName and specialties by title.
        if (genderListContainer.visibility != View.GONE) {
            genderFilterListAdapter = ProviderFilterListAdapter(ArrayList(allGenders.sorted()))
            genderRecyclerView.apply {
                // The cast needs the fragment to be attached to an activity at this point.
                layoutManager = LinearLayoutManager(activity as Context)
                adapter = genderFilterListAdapter
            }
        }

        if (languageListContainer.visibility != View.GONE) {
            languageFilterListAdapter = ProviderFilterListAdapter(ArrayList(allLanguages.sortedBy { it.displayName }))
            languageRecyclerView.apply {
                layoutManager = LinearLayoutManager(activity as Context)
                adapter = languageFilterListAdapter
            }
        }

        if (specialtyListContainer.visibility != View.GONE) {
            specialityFilterListAdapter = ProviderFilterListAdapter(ArrayList(allSpecialities.sortedBy { it.title }))
            specialtyRecyclerView.apply {
                layoutManager = LinearLayoutManager(activity as Context)
                adapter = specialityFilterListAdapter
            }
        }
    }

    fun clearAllSelections() {
        // The selection object is shared through ProviderHelper, so clearing it also affects every
        // other reader of that object.
        ProviderHelper.selectedFilteredProviderValues.clearAll()

        // Refresh all lists to reflect the cleared selections
        arrayOf(genderRecyclerView, languageRecyclerView, specialtyRecyclerView).forEach { recyclerView ->
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    private fun buttonClickHandler(view: View?) {
        // Only the view-providers button is routed here; any other id, or a null view, does
        // nothing.
        when (view?.id) {
            R.id.view_providers_button -> updateFilter()
        }
    }

    fun updateFilter() {
        // Build a list out of our filtered selections
        // Takes the localized translations of them and adds them to a list
        val trackEventFilters = ArrayList<String>()

        // Each label is a format template; its one argument is the lowercased selected value or
        // key.
        val genderTrackText = getString(R.string.track_filter_gender_label)
        val languageTrackText = getString(R.string.track_filter_language_label)
        val specialtyTrackText = getString(R.string.track_filter_specialty_label)
        // The device's default locale is used for lowercasing, so the tracked text can differ
        // between locales.
        val locale = Locale.getDefault()

        // Example: a selected gender "Female" with template "gender: %s" gives "gender: female".
        ProviderHelper.selectedFilteredProviderValues.filteredGenders.forEach { value ->
            trackEventFilters.add(String.format(genderTrackText, value.lowercase(locale)))
        }

        ProviderHelper.selectedFilteredProviderValues.filteredLanguages.forEach { language: Language ->
            trackEventFilters.add(String.format(languageTrackText, language.key.lowercase(locale)))
        }

        ProviderHelper.selectedFilteredProviderValues.filteredSpecialities.forEach { specialty: Specialty ->
            trackEventFilters.add(String.format(specialtyTrackText, specialty.key?.lowercase(locale)))
        }


        // Tracking runs before the listener is called, but the asynchronous branch may finish
        // after it.
        MemberAppData.getInstance().eventTrackerCollection.apply {
            // With no selections a single "closed without selection" event is sent at once;
            // otherwise the whole list is sent from a new coroutine on the Default dispatcher that
            // no lifecycle cancels.
            if (ProviderHelper.selectedFilteredProviderValues.getNumFilterSelections() == 0) trackProviderFilterClosedWithoutSelection()
            else CoroutineScope(Dispatchers.Default).launch { trackProviderFilterAllSelections(trackEventFilters) } // Track events
        }

        // Called in both branches, so the host gets the current selection even when it is empty.
        listener.onPracticeProvidersFilterUpdated(ProviderHelper.selectedFilteredProviderValues) // Pass selections
    }

    companion object {
        private val LOG_TAG = PracticeProviderFilterFragment::class.simpleName

        @JvmStatic
        fun newInstance(listener: OnPracticeProvidersFilterUpdateListener,
                        practiceProviders: PracticeProviders): PracticeProviderFilterFragment {
            val fragment = PracticeProviderFilterFragment()
            // The listener is kept on the instance rather than in the arguments bundle; a recreated
            // instance takes it from its host in onAttach when the host implements the interface.
            fragment.listener = listener
            // Only practiceProviders goes into the arguments; onCreate reads it back from there
            // under the same key.
            val args = Bundle()
            args.putParcelable("practiceProviders", practiceProviders)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Hosts implement this to receive the selection; onAttach uses it to find the listener on the
     * parent fragment first and then on the context.
     */
    interface OnPracticeProvidersFilterUpdateListener {
        fun onPracticeProvidersFilterUpdated(selection: ProviderFilterSelection)
    }
}
