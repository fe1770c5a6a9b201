/*
 * Shows a full-screen description screen. makeIntent puts a string resource id into the launching
 * intent, and onCreate reads it back and hosts an InsuranceDescriptionFragment built from it in
 * the layout's container. The toolbar's close icon is handled through onBackPressed, so system
 * back and the toolbar close play the same slide-down exit animation.
 */
package com.taldavo.android.member.activity.engagement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView

import com.taldavo.android.member.R
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity
import com.taldavo.android.member.fragment.InsuranceDescriptionFragment

class InsuranceDescriptionActivity : BaseApplicationFragmentActivity() {
    private lateinit var insuranceDescriptionFragmentContainer: FragmentContainerView

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed so the transition applies to the finishing activity;
        // this screen slides down while the one revealed below uses the stay animation.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_description)
        insuranceDescriptionFragmentContainer = findViewById(R.id.insurance_description_fragment_container)

        // prepare toolbar
        findViewById<Toolbar>(R.id.toolbar).run {
            title = getString(R.string.insurance_description_activity_title)
            setNavigationIcon(R.drawable.close)
            setSupportActionBar(this)
        }
        // A missing extra or a null intent gives 0, which is passed to the fragment unchanged.
        val descriptionResId: Int = intent?.getIntExtra(INTENT_EXTRA_DESC_TEXT_RES_ID, 0) ?: 0
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would duplicate it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(insuranceDescriptionFragmentContainer.id,
            InsuranceDescriptionFragment.newInstance(descriptionResId)).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private val LOG_TAG: String? = InsuranceDescriptionActivity::class.simpleName
        private const val INTENT_EXTRA_DESC_TEXT_RES_ID: String = "intentExtraDescriptionTextResId"

        @JvmStatic
        fun makeIntent(context: Context?, descriptionTextResId: Int): Intent =
            Intent(context, InsuranceDescriptionActivity::class.java).apply {
                putExtra(INTENT_EXTRA_DESC_TEXT_RES_ID, descriptionTextResId)
            }

    }
}
