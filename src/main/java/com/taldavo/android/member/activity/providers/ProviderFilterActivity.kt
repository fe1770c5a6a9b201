/*
 * Hosts a provider filter screen. It reads a PracticeProviders object from the launching intent,
 * shows a toolbar with a close icon and a clear menu item, and adds a
 * PracticeProviderFilterFragment built from those providers. User actions go to that fragment:
 * clear asks it to clear selections, while back and the toolbar close icon ask it to update the
 * filter. The activity finishes only when the fragment calls onPracticeProvidersFilterUpdated, and
 * it then returns RESULT_OK. When a CollapsibleRecyclerView reports that its list is ready, the
 * activity passes that on to the fragment.
 */
package com.taldavo.android.member.activity.providers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import com.taldavo.android.member.R
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity
import com.taldavo.android.member.entities.MemberAppData
import com.taldavo.android.member.entities.filter.ProviderFilterSelection
import com.taldavo.android.member.entities.providers.PracticeProviders
import com.taldavo.android.member.fragment.PracticeProviderFilterFragment
import com.taldavo.android.member.util.LogUtil
import com.taldavo.android.member.widget.CollapsibleRecyclerView

class ProviderFilterActivity : BaseApplicationFragmentActivity(), PracticeProviderFilterFragment.OnPracticeProvidersFilterUpdateListener,
    CollapsibleRecyclerView.ListReadyListener {

    private lateinit var filterFragment: PracticeProviderFilterFragment
    private lateinit var fragmentContainerView: FragmentContainerView
    /**
     * Filled in onCreate from the intent extra; the fragment is later built from this value
     * through a non-null cast.
     */
    private var practiceProviders: PracticeProviders? = null

    companion object {
        private val LOG_TAG: String = ProviderFilterActivity::class.java.simpleName
        const val REQUEST_FILTER_PROVIDER = 1000
        const val PRACTICES_PROVIDERS_FILTER_TAG = "PracticesProvidersFilter"

        @JvmStatic
        fun makeIntent(context: Context, practiceProviders: PracticeProviders): Intent {
            return Intent(context, ProviderFilterActivity::class.java).apply {
                // The extra key "practiceProviders" must match the key read in onCreate.
                putExtra("practiceProviders", practiceProviders)
            }
        }
    }

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the same key that makeIntent writes.
        practiceProviders = intent.getParcelableExtra("practiceProviders")

        if (practiceProviders == null) {
            LogUtil.e(LOG_TAG, "calling onDestroy, practiceProviders must not be null")
            onDestroy()
        }

        setContentView(R.layout.activity_provider_filter)
        fragmentContainerView = findViewById(R.id.filter_fragment_placeholder)!!

        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = getString(R.string.provider_filter_activity_title)
        toolbar.setNavigationIcon(R.drawable.close)
        setSupportActionBar(toolbar)

        // The fragment is added under PRACTICES_PROVIDERS_FILTER_TAG inside the
        // filter_fragment_placeholder container, and the transaction is committed right away.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        filterFragment = PracticeProviderFilterFragment.newInstance(this, practiceProviders as PracticeProviders)
        fragmentTransaction.add(fragmentContainerView.id, filterFragment, PRACTICES_PROVIDERS_FILTER_TAG).commit()
        MemberAppData.getInstance().eventTrackerCollection.trackProviderFilterClick()
    }

    /**
     * Only lists that report ready are forwarded; a false flag is ignored.
     */
    override fun onListReady(recyclerView: CollapsibleRecyclerView, isReady: Boolean) {
        if (isReady) {
            filterFragment.listReadyUpdate(recyclerView)
        }
    }

    /**
     * Back does not close the screen directly. It asks the fragment to update the filter, and
     * closing happens in onPracticeProvidersFilterUpdated.
     */
    override fun onBackPressed() {
        filterFragment.updateFilter()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.filters_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filters_clear_menu_item -> filterFragment.clearAllSelections()
            // The toolbar close icon, set as the navigation icon, takes the same path as back.
            android.R.id.home -> filterFragment.updateFilter()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Only RESULT_OK is set and no intent data is attached, so the caller learns that the filter
     * changed but gets no values through the result.
     */
    override fun onPracticeProvidersFilterUpdated(selectedFilteredProviderValues: ProviderFilterSelection) {
        setResult(RESULT_OK)
        finish()
        // Called after finish so the closing screen slides down while the one below stays in
        // place.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down)
    }
}
