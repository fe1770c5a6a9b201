/*
 * Shows a single string resource as the body of a static info screen. newInstance stores the
 * resource id in the fragment arguments, and onCreateView reads it back and sets it on the
 * inflated text view.
 */
package com.taldavo.android.member.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.taldavo.android.member.R
import com.taldavo.android.member.activity.TrackingFragment

/**
 * A general informational fragment that can set the description text displayed based on what's passed in the bundle.
 */
class InsuranceDescriptionFragment : TrackingFragment() {

    private lateinit var descriptionTextView : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_insurance_description, container, false)

        // A missing arguments bundle gives 0 here, and so does a bundle without the key, because
        // Bundle.getInt returns 0 for an absent key.
        val descriptionResId = arguments?.getInt(INTENT_DESCRIPTION_EXTRA) ?: 0

        descriptionTextView = rootView.findViewById(R.id.insurance_description_text_view)

        // Zero means no text was passed. Skipping it keeps the layout's own text, since
        // getString(0) would throw Resources.NotFoundException.
        if (descriptionResId != 0) {
            descriptionTextView.text = getString(descriptionResId)
        }

        return rootView
    }

    companion object {

        private const val INTENT_DESCRIPTION_EXTRA = "intentExtraDescriptionText"

        @JvmStatic
        fun newInstance(descriptionTextResId: Int): InsuranceDescriptionFragment {
            val fragment = InsuranceDescriptionFragment()
            val args = Bundle()
            // Must use the same key that onCreateView reads with getInt.
            args.putInt(INTENT_DESCRIPTION_EXTRA, descriptionTextResId)
            fragment.arguments = args
            return fragment
        }
    }

}
