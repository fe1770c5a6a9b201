/*
 * Opens the insurance description screen for an event ordinal id with a slide-up transition, then
 * records that the insurance modal was shown.
 */
package com.taldavo.android.member.util

import androidx.fragment.app.FragmentActivity

import com.taldavo.android.member.R
import com.taldavo.android.member.activity.engagement.InsuranceDescriptionActivity
import com.taldavo.android.member.entities.MemberAppData

/**
 * Helper class that holds Health Plan utility methods
 */
class HealthPlanHelper {
    companion object {
        @JvmStatic
        fun openInsuranceDescriptionActivity(activity: FragmentActivity?, eventOrdinalId: Int) {
            val intent = InsuranceDescriptionActivity.makeIntent(activity, eventOrdinalId)
            activity?.startActivity(intent)
            // Called straight after startActivity so the slide-in-up animation applies to this
            // launch; with a null activity both steps are skipped, but tracking still runs.
            activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.stay)

            MemberAppData.getInstance().eventTrackerCollection.trackInsuranceModalShown(activity)
        }
    }
}
