package com.taldavo.android.member.activity.engagement

import android.content.Context
import android.view.View

import com.taldavo.android.member.R
import com.taldavo.android.member.entities.pharmacies.AddressContainer
import com.taldavo.android.member.util.LogUtil

/**
 * Handles collection of a member's primary address.
 */
class PrimaryAddressFragment : ShippingAddressFragment() {
    private var primaryAddressFragmentListener: PrimaryAddressFragmentListener? = null

    /**
     * Primary address listener.  If implemented by the hosting activity, the fragment can deliver its primary
     * address results to the activity via this listener.
     */
    interface PrimaryAddressFragmentListener {
        /**
         * Delivers validated primary address values.
         *
         * @param addressContainer primary address values
         */
        fun onPrimaryAddressContinue(addressContainer: AddressContainer)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is wired automatically only if it implements the listener. Otherwise
        // setListener must be called, or a valid address goes nowhere.
        if (context is PrimaryAddressFragmentListener) {
            setListener(context)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun populateViews() {
        super.populateViews()
        headerView.text = getString(R.string.primary_address_required)
        requiredFieldText.visibility = View.VISIBLE
        // activity is null when detached, so the title update is skipped then.
        activity?.let {
            it.title = getString(R.string.primary_address_title)
        }
    }

    /**
     * Sets the listener for primary address events.
     *
     * @param l the listener
     */
    fun setListener(l: PrimaryAddressFragmentListener) {
        primaryAddressFragmentListener = l
    }

    /**
     * {@inheritDoc}
     */
    override fun validateAndContinue() {
        LogUtil.d(LOG_TAG, "validateAndContinue")
        // The && chain short-circuits, so later validators do not run once one field fails.
        val isValid = validateAddress1() && validateAddress2() && validateCity() && validateState() && validateZip()
        if (isValid) {
            // The country is always US; no country field is read.
            val addressContainer = AddressContainer(address1, address2, city, state, zip,
                COUNTRY_CODE_US)
            LogUtil.d(LOG_TAG, "Valid. Invoke onPrimaryAddressContinue listener")
            // With no listener set, a valid address is silently dropped.
            primaryAddressFragmentListener?.onPrimaryAddressContinue(addressContainer)
        }
    }

    companion object {
        private const val COUNTRY_CODE_US = "US"
        private val LOG_TAG = PrimaryAddressFragment::class.java.name

        /**
         * Static factory method that instantiates a new instance of [PrimaryAddressFragment].
         *
         * @return a new [PrimaryAddressFragment] instance
         */
        @JvmStatic
        fun newInstance() = PrimaryAddressFragment()
    }
}
